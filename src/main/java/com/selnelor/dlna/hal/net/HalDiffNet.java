/*
 * Picks the network interface name for the current connection by asking the connectivity, ethernet
 * and Wi-Fi services. A Wi-Fi hotspot or an active Wi-Fi network gives "wlan0", and an active
 * ethernet network gives the ethernet manager's interface name. When ethernet is active and Wi-Fi
 * is also connected, the caller's preference string decides.
 */
package com.selnelor.dlna.hal.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.EthernetManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class HalDiffNet {

	private static final String TAG = "DLNA_HalDiffNet";
	private static final String NIC_WIFI_NAME = "wlan0";
	private static final String NIC_DEFAULT_NAME   = "unknow";
	
	public static String getCurrentAdapterName(Context context, String defaultUse_WifiWithEthernet){
		
		// A null context gives an empty string, unlike the "unknow" result when a service is
		// missing or no case below matches.
		if (null==context) {
			return "";
		}
		
		String strAdapterName = NIC_DEFAULT_NAME;
		ConnectivityManager cntManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		EthernetManager ethManager = (EthernetManager) context.getSystemService(Context.ETHERNET_SERVICE);
		if(null != ethManager && null != cntManager) {

			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(null !=wifiManager 
			   &&wifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED) {
				Log.i(TAG,"[getCurrentAdapterName] AP is open");
				strAdapterName = NIC_WIFI_NAME;
			}
			
			// The active network type overrides the hotspot result: with the hotspot on and
			// ethernet active, the ethernet name wins.
			if(cntManager.getActiveDefaultNetwork() == ConnectivityManager.TYPE_WIFI) {
				Log.i(TAG,"[getCurrentAdapterName] wifi is open");
				strAdapterName = NIC_WIFI_NAME;
			} else if(cntManager.getActiveDefaultNetwork() == ConnectivityManager.TYPE_ETHERNET) {
				strAdapterName = ethManager.getInterfaceName();        	
				NetworkInfo ni = cntManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(null == ni) {
					Log.i(TAG,"NetworkInfo is null, wifi is close");
				} else {
				    if (ni.isConnected()){
				    	Log.i(TAG,"[getCurrentAdapterName] both ethernet and wifi is open");
						// Any preference containing "wlan", such as "wlan0", picks Wi-Fi; anything
						// else keeps the ethernet name.
						if (defaultUse_WifiWithEthernet.contains("wlan")) {
				    		Log.i(TAG,"default Use wifi");
				    		strAdapterName = NIC_WIFI_NAME;	
				    	} else {
				    		Log.i(TAG,"default Use ethernet");
				    	}
				    } else {
				    	Log.i(TAG,"[getCurrentAdapterName] ethernet is open");
				    }
				}
			}
		}
		Log.d(TAG, "getCurrentAdapterName start strAdapterName="+strAdapterName);
		return strAdapterName;
	}
}
