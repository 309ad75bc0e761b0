/*
 * Stand-in, not the box's code: the box's "network_management" system service, which Robolectric
 * lacks. getInterfaceConfig answers this machine's hardware address of the interface, and null for
 * an interface this machine lacks. register() puts it into Robolectric's ServiceManager; do it
 * before each run, as Robolectric resets its registrations between tests.
 */
package com.selnelor.dlna.host;

import android.net.InterfaceConfiguration;
import android.os.INetworkManagementService;
import android.os.RemoteException;

import java.net.NetworkInterface;
import java.net.SocketException;

import org.robolectric.shadows.ShadowServiceManager;

public class NetworkManagementStandIn extends INetworkManagementService.Default {

	public static void register() {
		ShadowServiceManager.addBinderService("network_management",
				INetworkManagementService.class, new NetworkManagementStandIn());
	}

	@Override
	public InterfaceConfiguration getInterfaceConfig(String iface) throws RemoteException {
		try {
			NetworkInterface nic = iface != null ? NetworkInterface.getByName(iface) : null;
			if (nic == null) {
				return null;
			}
			StringBuilder mac = new StringBuilder();
			byte[] address = nic.getHardwareAddress();
			for (int i = 0; address != null && i < address.length; i++) {
				mac.append(i > 0 ? ":" : "").append(String.format("%02x", address[i]));
			}
			InterfaceConfiguration config = new InterfaceConfiguration();
			config.setHardwareAddress(mac.toString());
			return config;
		} catch (SocketException e) {
			throw new RemoteException(e.getMessage());
		}
	}
}
