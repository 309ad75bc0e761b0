/*
 * Declares what a DMP backend must provide: create and destroy, device-list and object-search
 * queries in name and UUID forms, browse cancellation, and a context setter.
 */
package com.selnelor.dlna.dmp;

import android.content.Context;

public interface DMPAbstractNative {

	public int DmpCreate(String adapter_name, String mac_addr);

	public int DmpDestroy();

	public String DmpGetDeviceList();

	public String DmpObjectSearch(String strDmsName, String strTargetObjectID,
			short usStartIndex, short usReqNum, char ucSyPos, char ucSyType);

	public int DmpBreakBrowse();
	
	public byte[] DmpGetDeviceList2();

	public String DmpObjectSearch2(String strDmsUuid, String strTargetObjectID,
			short usStartIndex, short usReqNum, char ucSyPos, char ucSyType);
	
	 void setContext(Context context);
}
