package com.selnelor.dlna.dms;

import android.content.Context;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.DMXBusyException;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.util.CommonDef;

/**
 * Name: DMSManager <br>
 * Description: DMSBinder的内部实现，本地调用该类。
 * 
 * 
 */
public class DMSManager {
	private DMSAbstractNative dmsNative;

	public DMSManager(DMSAbstractNative dmsNative) {
		this.dmsNative = dmsNative;
	}

	/**
	 * @param description_path
	 *            set description path
	 */
	public void setDescriptionPath(String description_path) {
		dmsNative.HI_DmsSetDescriptionPath(description_path);
	}

	/**
	 * <b>Function: </b>create
	 * <p>
	 * <b>Description: </b>创建一个DMS
	 * <p>
	 * 
	 * @param context
	 * @param strDeviceName
	 * @param strAdapterName
	 * @param dir
	 * @exception com.selnelor.dlna.exception.ApiCallFailException
	 * @exception com.selnelor.dlna.exception.ModuleNotInitException
	 * @exception com.selnelor.dlna.exception.DMXBusyException
	 * @exception com.selnelor.dlna.exception.ModuleAlreadyRunningException
	 */
	public void create(Context context, String strDeviceName,
			String strAdapterName, String dir) throws ApiCallFailException,
			ModuleNotInitException, DMXBusyException, ModuleAlreadyRunningException {
		int ret = dmsNative.HI_DmsInit();
		if (ret == 7) {
			throw new ApiCallFailException("HI_DmsInit");
		}
		String strMacAddress = CommonDef.getCurrentMacAddress(context,
				strAdapterName);
		ret = dmsNative.HI_DmsCreate(strAdapterName, strMacAddress,
				strDeviceName, dir);
		if (ret == 7) {
			throw new ApiCallFailException("HI_DmsCreate");
		} else if (ret == 9) {
			throw new ModuleNotInitException("dms");
		} else if (ret == 10) {
			throw new ModuleAlreadyRunningException("dms");
		}
	}

	/**
	 * <b>Function: </b>destroy
	 * <p>
	 * <b>Description: </b>销毁当前的DMS
	 * <p>
	 * 
	 * @exception com.selnelor.dlna.exception.ApiCallFailException
	 * @exception com.selnelor.dlna.exception.DMXBusyException
	 * @exception com.selnelor.dlna.exception.ModuleNotInitException
	 */
	public void destroy() throws ApiCallFailException, DMXBusyException,
			ModuleNotInitException {
		int ret = dmsNative.HI_DmsDestroy();
		if (ret == 7) {
			throw new ApiCallFailException("HI_DmsDestroy");
		} else if (ret == 9) {
			throw new ModuleNotInitException("dms");
		} else if (ret == 11) {
			throw new ApiCallFailException("HI_DmsDestroy");
		}

		ret = dmsNative.HI_DmsDeInit();
		if (ret == 7) {
			throw new ApiCallFailException("HI_DmsDeInit");
		} else if (ret == 8) {
			throw new DMXBusyException("dms");
		} else if (ret == 9) {
			throw new ModuleNotInitException("dms");
		}
	}

	/**
	 * <b>Function: </b>setDeviceName
	 * <p>
	 * <b>Description: </b>设置DMS的名字
	 * <p>
	 * 
	 * @param dmsName
	 * @param name
	 * @exception com.selnelor.dlna.exception.ApiCallFailException
	 */
	public void setDeviceName(String dmsName, String name)
			throws ApiCallFailException {
		if (dmsNative.HI_DmsSetDeviceName(dmsName, name) == 7) {
			throw new ApiCallFailException("HI_SetDeviceName");
		}
	}

	/**
	 * <b>Function: </b>addShareDir
	 * <p>
	 * <b>Description: </b>添加共享文件夹
	 * <p>
	 * 
	 * @param dmsName
	 * @param dir
	 * @return int
	 * @exception com.selnelor.dlna.exception.ApiCallFailException
	 */
	public int addShareDir(String dmsName, String dir)
			throws ApiCallFailException {
		int ret = dmsNative.HI_DmsAddShareDir(dmsName, dir);
		if (ret == 7)
			throw new ApiCallFailException("HI_DmsAddShareDir");

		return ret;
	}

	/**
	 * <b>Function: </b>delShareDir
	 * <p>
	 * <b>Description: </b>移除共享文件夹
	 * <p>
	 * 
	 * @param dmsName
	 * @param dir
	 * @return int
	 * @exception com.selnelor.dlna.exception.ApiCallFailException
	 */
	public int delShareDir(String dmsName, String dir)
			throws ApiCallFailException {
		int ret = dmsNative.HI_DmsDelShareDir(dmsName, dir);
		if (ret == 7)
			throw new ApiCallFailException("HI_DmsDelShareDir");

		return ret;
	}
}
