package com.selnelor.dlna.dms;

/**
 * Name: DMSNative <br>
 * Description: 本地方法类
 * 
 * @see DMSBinder
 * 
 * 
 */
public class DMSNative implements DMSAbstractNative {

	private static final String TAG = "DMSNative";

	public static final int MEDIA_SERVER_DO_NOTHING = 0xff;

	/* Mc handle */
	public static final int MEDIA_SERVER_START = 0x100;

	public static final int MEDIA_SERVER_STOP = 0x101;

	public static final int MEDIA_SERVER_SET_FRIEND_NAME = 0x102;

	public static final int MEDIA_SERVER_SET_SHARE_FOLDER = 0x103;

	public static final int RET_OK = 0x00;

	static {
		System.loadLibrary("dms_jni");
	}

	private static DMSNative instance;

	public static DMSNative getInstance() {
		if (instance == null)
			instance = new DMSNative();
		return instance;
	}

	/**
	 * deinit dms
	 * <p>
	 * 
	 * 
	 * @return byte
	 */
	@Override
	public native byte HI_DmsDeInit();

	/**
	 * init dms
	 * <p>
	 * 
	 * 
	 * @return byte
	 */
	@Override
	public native byte HI_DmsInit();

	/**
	 * create a dms
	 * <p>
	 * 
	 * @param strAdapterName
	 * @param strMacAddress
	 * @param strDeviceName
	 * @param dir
	 * @return byte
	 */
	@Override
	public native byte HI_DmsCreate(String strAdapterName,
			String strMacAddress, String strDeviceName, String dir);

	/**
	 * destroy dms
	 * <p>
	 * 
	 * 
	 * @return byte
	 */
	@Override
	public native byte HI_DmsDestroy();

	/**
	 * set dms device name
	 * <p>
	 * 
	 * @param dmsName
	 * @param name
	 * @return byte
	 */
	@Override
	public native byte HI_DmsSetDeviceName(String dmsName, String name);

	/**
	 * add share folder
	 * <p>
	 * 
	 * @param dmsName
	 * @param dir
	 * @return byte
	 */
	@Override
	public native byte HI_DmsAddShareDir(String dmsName, String dir);

	/**
	 * delete share dir
	 * <p>
	 * 
	 * @param dmsName
	 * @param dir
	 * @return byte
	 */
	@Override
	public native byte HI_DmsDelShareDir(String dmsName, String dir);

	/**
	 * set xml path info
	 * <p>
	 * 
	 * @param descriptionPath
	 */
	@Override
	public native void HI_DmsSetDescriptionPath(String descriptionPath);
}
