/*
 * Wraps a DMPAbstractNative and turns some of its integer status codes into checked exceptions.
 * create first looks up the MAC address of the named adapter and passes it with the adapter name
 * to the backend. The other methods forward their arguments and return the backend's raw strings
 * or bytes unchanged.
 */
package com.selnelor.dlna.dmp;

import android.content.Context;

import com.selnelor.dlna.exception.ApiCallFailException;
import com.selnelor.dlna.exception.ModuleAlreadyRunningException;
import com.selnelor.dlna.exception.ModuleNotInitException;
import com.selnelor.dlna.util.CommonDef;

import java.io.Serializable;

public class DMPManager implements Serializable {

	private DMPAbstractNative dmpNative;

	/**
	 * Every method uses this backend, so a null argument makes each later call throw
	 * NullPointerException.
	 */
	public DMPManager(DMPAbstractNative dmpNative) {
		this.dmpNative = dmpNative;
	}

	public void create(Context context, String strAdapterName)
			throws ApiCallFailException, ModuleNotInitException,
			ModuleAlreadyRunningException {

		String strMacAddress = CommonDef.getCurrentMacAddress(context,
				strAdapterName);
		int ret = dmpNative.DmpCreate(strAdapterName, strMacAddress);
		// Only codes 7, 9 and 10 throw; any other value returns normally.
		if (ret == 7) {
			throw new ApiCallFailException("DmcCreate");
		} else if (ret == 9) {
			throw new ModuleNotInitException("DmcCreate");
		} else if (ret == 10) {
			throw new ModuleAlreadyRunningException("dmc");
		}
	}

	public void destroy() throws ModuleNotInitException, ApiCallFailException {
		int ret = dmpNative.DmpDestroy();
		// Only 7 and 9 throw here; any other code, including 10, returns silently.
		if (ret == 7) {
			throw new ApiCallFailException("DmcDestroy");
		} else if (ret == 9) {
			throw new ModuleNotInitException("DmcDestroy");
		}

	}

	public String objectSearch(String strDmsName, String strTargetObjectID,
			short usStartIndex, short usReqNum, char ucSyPos, char ucSyType) {
		return dmpNative.DmpObjectSearch(strDmsName, strTargetObjectID,
				usStartIndex, usReqNum, ucSyPos, ucSyType);
	}

	public void breakBrowse() {
		// The backend's status code is discarded, so a failed cancel goes unreported.
		dmpNative.DmpBreakBrowse();
	}
	
    public String objectSearchByUUID(String strDmsUUID, String strTargetObjectID,
            short usStartIndex, short usReqNum, char ucSyPos, char ucSyType) {
        return dmpNative.DmpObjectSearch2(strDmsUUID, strTargetObjectID,
                usStartIndex, usReqNum, ucSyPos, ucSyType);
    }

	public String getDeviceList() {
		return dmpNative.DmpGetDeviceList();
	}
	
    public byte[] getDeviceList2() {
        return dmpNative.DmpGetDeviceList2();
    }
    public void setContext(Context context){dmpNative.setContext(context);}
	
}
