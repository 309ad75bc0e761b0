package com.selnelor.dlna.dms;

/**
 * <b>Class Name: </b>R
 * <p>
 * <b>Description: </b>资源类<br>
 */
public final class R {
	/**
	 * <b>Class Name: </b>attr
	 * <p>
	 * <b>Description: </b>ATTR类<br>
	 */
	public static final class attr {
	}

	/**
	 * <b>Class Name: </b>drawable
	 * <p>
	 * <b>Description: </b>DRAWABLE类<br>
	 */
	public static final class drawable {
		public static final int background = 0x7f020000;
		public static final int dms_icon = 0x7f020001;
		public static final int icon_off = 0x7f020002;
		public static final int icon_off_press = 0x7f020003;
		public static final int icon_off_selector = 0x7f020004;
		public static final int icon_on = 0x7f020005;
		public static final int icon_on_press = 0x7f020006;
		public static final int icon_on_selector = 0x7f020007;
		public static final int ready = 0x7f020008;
		public static final int settings_off = 0x7f020009;
		public static final int settings_on = 0x7f02000a;
		public static final int settings_on_press = 0x7f02000b;
		public static final int settings_on_selector = 0x7f02000c;
		public static final int sync = 0x7f02000d;
		public static final int update_off = 0x7f02000e;
		public static final int update_on = 0x7f02000f;
		public static final int update_on_press = 0x7f020010;
		public static final int update_on_selector = 0x7f020011;
		public static final int updating = 0x7f020012;
	}

	/**
	 * <b>Class Name: </b>id
	 * <p>
	 * <b>Description: </b>ID类<br>
	 */
	public static final class id {
		public static final int ButtonCome = 0x7f050005;
		public static final int ButtonDeInit = 0x7f050004;
		public static final int ButtonInit = 0x7f050003;
		public static final int btnMediaSetting = 0x7f050002;
		public static final int btnMediaStart = 0x7f050000;
		public static final int btnMediaUpdate = 0x7f050001;
	}

	/**
	 * <b>Class Name: </b>layout
	 * <p>
	 * <b>Description: </b>LAYOUT类<br>
	 */
	public static final class layout {
		public static final int main = 0x7f030000;
		public static final int test = 0x7f030001;
	}

	/**
	 * <b>Class Name: </b>string
	 * <p>
	 * <b>Description: </b>STRING类<br>
	 */
	public static final class string {
		public static final int Current_dir = 0x7f040023;
		public static final int add = 0x7f040036;
		public static final int alreadyExist = 0x7f040024;
		public static final int app_name = 0x7f040000;
		public static final int clicknotify = 0x7f040030;
		public static final int defaultUrl = 0x7f040007;
		public static final int deviceStart = 0x7f04001d;
		public static final int deviceStop = 0x7f04001e;
		public static final int dhcp_is_running = 0x7f040010;
		public static final int dig_title = 0x7f040020;
		public static final int dirAdd = 0x7f04001f;
		public static final int dirCancel = 0x7f040022;
		public static final int dirOK = 0x7f040021;
		public static final int dircory_name = 0x7f04001a;
		public static final int dlna_title = 0x7f040014;
		public static final int dlnasetting_is_running = 0x7f04003f;
		public static final int dlnasetting_title = 0x7f04003e;
		public static final int dmr_start = 0x7f040016;
		public static final int dmr_start_fail = 0x7f04003c;
		public static final int dmr_start_suc = 0x7f04003b;
		public static final int dmrdescription = 0x7f040040;
		public static final int dmsManagerSummary = 0x7f040025;
		public static final int dmsReady = 0x7f04002d;
		public static final int dmsStartFail = 0x7f04002f;
		public static final int dmsStartSucess = 0x7f04002e;
		public static final int dmsSync = 0x7f04002c;
		public static final int dms_direcory = 0x7f040018;
		public static final int dms_directory_name = 0x7f040019;
		public static final int dms_item = 0x7f04001b;
		public static final int dms_name = 0x7f040017;
		public static final int dms_start = 0x7f04001c;
		public static final int dmsdescription = 0x7f040041;
		public static final int downtask = 0x7f040008;
		public static final int error = 0x7f040034;
		public static final int exitDigTitle = 0x7f040026;
		public static final int exitDmrMsg = 0x7f040028;
		public static final int exitDmsMsg = 0x7f040027;
		public static final int fail = 0x7f040009;
		public static final int finished_restart = 0x7f04000d;
		public static final int hostname = 0x7f040013;
		public static final int inputNothing = 0x7f04003a;
		public static final int input_url = 0x7f040006;
		public static final int mediaReady = 0x7f04002b;
		public static final int mediaSync = 0x7f04002a;
		public static final int n_storage_m = 0x7f040005;
		public static final int n_update_f = 0x7f040002;
		public static final int n_url = 0x7f040004;
		public static final int netDisconnected = 0x7f040031;
		public static final int noPermissionAccess = 0x7f040032;
		public static final int quit_desc = 0x7f040029;
		public static final int readd_dir = 0x7f04003d;
		public static final int remove = 0x7f040037;
		public static final int restart = 0x7f04000a;
		public static final int restartDMR = 0x7f040039;
		public static final int restartDMS = 0x7f040038;
		public static final int restart_later = 0x7f04000b;
		public static final int ruleOfHostName = 0x7f040033;
		public static final int select_mount = 0x7f04000f;
		public static final int select_package = 0x7f04000e;
		public static final int set_net_host_label = 0x7f040012;
		public static final int set_other_update_label = 0x7f040003;
		public static final int set_upnp = 0x7f040015;
		public static final int setting_net_label = 0x7f040011;
		public static final int toast = 0x7f04000c;
		public static final int upnp = 0x7f040001;
		public static final int warning = 0x7f040035;
	}
}
