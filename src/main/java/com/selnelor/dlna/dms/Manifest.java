package com.selnelor.dlna.dms;

/**
 * <b>Class Name: </b>Manifest
 * <p>
 * <b>Description: </b>权限类<br>
 */
public final class Manifest {
	/**
	 * <b>Class Name: </b>permission
	 * <p>
	 * <b>Description: </b>权限常量类<br>
	 */
	public static final class permission {
		/** 服务，广播消息权限 */
		public static final String DMS_SYSTEM_BROADCAST = "com.selnelor.dlna.DMS_SYSTEM_BROADCAST";
	}
}
