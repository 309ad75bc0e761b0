package com.selnelor.dlna.dms;

import android.content.Context;
import android.util.Log;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.DMXBusyException;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;

/**
 * Name: DMSBinder <br>
 * Description: 作为服务与本地的桥梁。
 * 
 * @see Service
 * 
 * 
 */
public class DMSBinder extends IDMSServer.Stub {
	private static final String TAG = "DMSBinder";
	private Context context;
	private DMSManager dmsManager;

	/**
	 * <b>Function: </b>DMSBinder
	 * <p>
	 * <b>Description: </b>构造函数
	 * <p>
	 * 
	 * @param context
	 *            应用的Context
	 */
	public DMSBinder(Context context) {
		dmsManager = new DMSManager(DMSNative.getInstance());
		this.context = context;
	}

	/**
	 * @param description_path
	 *            the description_path to set
	 */
	@Override
	public void setDescriptionPath(String description_path) {
		dmsManager.setDescriptionPath(description_path);
	}

	/**
	 * 调用方法创建一个DMS
	 * <p>
	 * 如果被调用了，可以认为DMS已经创建好，否则认为DMS因为某些原因导致创建失败
	 * 
	 * 
	 * @param strDeviceName
	 *            DMS的名称
	 * @param strAdapterName
	 *            设备的网络接口（如 eth0 / wlan0）
	 * @param dir
	 *            DMS共享路径
	 * @return boolean 初始化成功返回true,否则返回false
	 */
	@Override
	public boolean create(String strDeviceName, String strAdapterName, String dir) {
		boolean result = false;
		try {
			dmsManager.create(context, strDeviceName, strAdapterName, dir);
			result = true;
		} catch (ApiCallFailException e) {
			Log.e(TAG, "dmsCreate", e);
		} catch (ModuleNotInitException e) {
			Log.e(TAG, "dmsCreate", e);
		} catch (DMXBusyException e) {
			Log.e(TAG, "dmsCreate", e);
		} catch (ModuleAlreadyRunningException e) {
			Log.e(TAG, "dmsCreate", e);
		}

		return result;
	}

	/**
	 * 调用方法销毁DMS
	 * <p>
	 * 如果被调用了，则认为DMS已经被销毁，否则认为DMS因为某些原因销毁失败
	 * 
	 * 
	 * @return boolean 销毁成功返回true,否则返回false
	 */
	@Override
	public boolean destroy() {
		boolean result = false;
		try {
			dmsManager.destroy();
			result = true;
		} catch (ApiCallFailException e) {
			Log.e(TAG, "dmsDestroy", e);
		} catch (DMXBusyException e) {
			Log.e(TAG, "dmsDestroy", e);
		} catch (ModuleNotInitException e) {
			Log.e(TAG, "dmsDestroy", e);
		}
		return result;
	}

	/**
	 * 调用方法设置新建的DMS名字
	 * 
	 * 
	 * @param dmsName
	 *            DMS名称
	 * @param name
	 *            要设置的DMS名称
	 * @return boolean 成功设置修改的DMS名称返回true,否则返回false
	 */
	@Override
	public boolean setDeviceName(String dmsName, String name) {
		boolean result = false;
		try {
			dmsManager.setDeviceName(dmsName, name);
			result = true;
		} catch (ApiCallFailException e) {
			Log.e(TAG, "setDeviceName", e);
		}
		return result;
	}

	/**
	 * 调用方法设置新建的DMS的共享文件夹
	 * 
	 * 
	 * @param dmsName
	 *            DMS名称
	 * @param dir
	 *            DMS文件夹路径
	 * @return boolean 成功设置新建的DMS共享文件夹返回true,否则返回false
	 */
	@Override
	public boolean addShareDir(String dmsName, String dir) {
		boolean result = false;
		int returnCode;
		try {
			returnCode = dmsManager.addShareDir(dmsName, dir);
			if (returnCode == DMSNative.RET_OK)
				result = true;
			else {
				result = false;
			}
		} catch (ApiCallFailException e) {
			Log.e(TAG, "addShareDir", e);
		}
		return result;
	}

	/**
	 * 调用该方法从DMS的共享文件夹中减去一个文件夹
	 * 
	 * 
	 * @param dmsName
	 *            DMS名称
	 * @param dir
	 *            要减去的文件夹路径
	 * @return boolean 成功从新建的DMS的共享文件夹中减去该文件夹返回true,否则返回false
	 */
	@Override
	public boolean delShareDir(String dmsName, String dir) {
		boolean ret = false;
		try {
			ret = dmsManager.delShareDir(dmsName, dir) == DMSNative.RET_OK;
		} catch (ApiCallFailException e) {
			Log.e(TAG, "delShareDir", e);
		}
		return ret;
	}

}
