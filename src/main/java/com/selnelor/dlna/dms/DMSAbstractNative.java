/*
 * Declares the native DMS entry points, each returning a byte status code that DMSManager maps to
 * exceptions; DMSNative implements them.
 */
package com.selnelor.dlna.dms;

/**
 * Name: DMSAbstractNative <br>
 * Description: JNI 接口类
 * 
 */
public interface DMSAbstractNative {
	byte HI_DmsDeInit();

	byte HI_DmsInit();

	byte HI_DmsCreate(String strAdapterName, String strMacAddress, String strDeviceName, String dir);

	byte HI_DmsDestroy();

	byte HI_DmsSetDeviceName(String dmsName, String name);

	byte HI_DmsAddShareDir(String dmsName, String dir);

	byte HI_DmsDelShareDir(String dmsName, String dir);

	void HI_DmsSetDescriptionPath(String descriptionPath);
}
