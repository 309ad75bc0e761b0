/*
 * Gathers shared helpers: adapter lookup with a settable ethernet-or-Wi-Fi preference, MAC lookup
 * through the network management service, broadcasts sent to all users on newer platforms, toasts
 * gated by a system property, and a file-extension test on URLs.
 */
package com.selnelor.dlna.util;

import android.content.Context;
import android.content.Intent;
import android.net.InterfaceConfiguration;
import android.os.Build;
import android.os.IBinder;
import android.os.INetworkManagementService;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.util.Log;
import android.widget.Toast;

import com.selnelor.dlna.hal.net.HalDiffNet;

public class CommonDef {

	private static String TAG = "CommonDef";
	private static int MinimumApiVersion = 17;
	/**
	 * Read once when the class loads; both sendBroadcastEx overloads compare it with API level 17.
	 */
	private static int currentapiVersion = Build.VERSION.SDK_INT;
	/**
	 * Wi-Fi Certification on/off
	 *
	 * @return
	 */
	public static boolean isSupportCertification() {
		// Always false, so DecodeStreamMethod.decode takes its plain branch.
		return false;
	}
	
		/* preferred adapter when ethernet and wifi are both connected */
	private static String defaultUse_WifiWithEthernet  = "eth0";
	
	/**
	 * Sets the preference passed to HalDiffNet, which only matters when ethernet is the active
	 * network and Wi-Fi is also connected; a value containing "wlan" selects Wi-Fi.
	 */
	public static void setDefaultAdapterName(String adapterName) {
		CommonDef.defaultUse_WifiWithEthernet =adapterName;
	}
	
	public static String getCurrentAdapterName(Context context){
		return HalDiffNet.getCurrentAdapterName(context,defaultUse_WifiWithEthernet);
		
	}
	
    /**
     * Returns an empty string when the interface has no configuration or the remote call fails, so
     * callers must treat "" as not found.
     */
    public static String getCurrentMacAddress(Context context,String strAdapterName){
    	String macAddress="";
    	try {
     		IBinder b = ServiceManager.getService("network_management");
     		INetworkManagementService nwService = INetworkManagementService.Stub.asInterface(b);
     		InterfaceConfiguration ifc = nwService.getInterfaceConfig(strAdapterName);
     		if (ifc != null) {
     			macAddress = ifc.getHardwareAddress();
     		}
    	} catch (RemoteException e) {
    		Log.e(TAG,"get mac fail, RemoteException:", e);
    	}
    	return macAddress;
    }    
	public static void sendBroadcastEx(Context context,Intent intent) {
		if(currentapiVersion >= MinimumApiVersion) {
			// UserHandle.ALL delivers the intent to receivers in every user, not only the calling
			// one.
			context.sendBroadcastAsUser(intent, UserHandle.ALL);
		} else {
			context.sendBroadcast(intent);
		}
	} 
	
	public static void sendBroadcastEx(Context context,Intent intent, String receiverPermission) {
		if(currentapiVersion >= MinimumApiVersion) {
			context.sendBroadcastAsUser(intent, UserHandle.ALL, receiverPermission);
		} else {
			context.sendBroadcast(intent, receiverPermission);
		}
	} 
	
	public static void toastEx(Context context,int resId,int duration){
		// SystemProperties.get returns an empty string for an unset property, so toasts stay
		// hidden unless the value is exactly "true".
		String toastEnable=SystemProperties.get("ro.toastshow.enable");
		if(toastEnable.equals("true")){
			Toast.makeText(context,resId,duration).show();
		}
	}
	
	public static void toastEx(Context context,CharSequence text,int duration){
		String toastEnable=SystemProperties.get("ro.toastshow.enable");
		if(toastEnable.equals("true")){
			Toast.makeText(context,text,duration).show();
		}
	}

	public static boolean isVideo(String Url) {
		Url = Url.toLowerCase();
		if( Url.contains(".mp4") ||
			Url.contains(".flv") ||
			Url.contains(".mpeg")||
			Url.contains(".mkv") ||			
			Url.contains(".avi") ||
			Url.contains(".wmv") ||
			Url.contains(".rm")   ||
			Url.contains(".mpeg2") ||
			Url.contains(".3gpp")  ||
			Url.contains(".3gp")   ||
			Url.contains(".mov")   ||
			Url.contains(".wtv") ||
			Url.contains(".ts")  ||
			Url.contains(".mgp") ||
			Url.contains(".m3u8")) {
			return true;
		} else {
			return false;
		}
	}


	
}
