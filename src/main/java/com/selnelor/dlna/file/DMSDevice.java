/*
 * Models a DMS and finds such devices by parsing the device list that a shared static DMPManager
 * returns. searchDMSDevices decodes the raw bytes as UTF-8, wraps the text in a single devs root
 * element so the fragment parses as one XML document, and copies the DMSDevice entries the
 * DeviceHandler produced into a fresh list. Equality and hashing use both name and UUID,
 * null-aware through Objects, so two devices are equal only when both fields match.
 */
package com.selnelor.dlna.file;

import android.util.Log;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.file.util.BaseHandler;
import com.selnelor.dlna.file.util.DeviceHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * 
 * this class represents a DMS, Digital Media Server
 * 
 */
public class DMSDevice extends DLNADevice {
	
	private static final String TAG = "DMSDevice";
	private static DMPManager dmpManager = new DMPManager(DMPNative.getInstance());
	public DMSDevice() {

	}
	
	public DMSDevice(String uuid, String name) {
		super(uuid, name);
	}
	
	/**
	 * search the DMS devices known to the DMP manager
	 * @return list of DMS devices, empty if none is found
	 */
	public static List<DMSDevice> searchDMSDevices(){
		List<DMSDevice> deviceList = new ArrayList<DMSDevice>();
		byte[] tmpDeviceList = dmpManager.getDeviceList2();
		String deviceListString = null;
		// If the manager returns null or decoding fails, deviceListString stays null and an empty
		// list is returned.
		if(tmpDeviceList != null){
			try {
				deviceListString = new String(tmpDeviceList,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "new String", e);
			}
		}
		Log.d(TAG, "deviceListString:" + deviceListString);
		if(deviceListString != null && deviceListString.length() > 0)
		{
			BaseHandler handler = new DeviceHandler();
			handler.parse("<devs>" + deviceListString + "</devs>");
			Vector<DLNADevice> devices = handler.getDevices();
			if(devices != null){
				Iterator<DLNADevice> deviceIterator = devices.iterator();
				while(deviceIterator.hasNext()){
					DLNADevice device = deviceIterator.next();
					// other device types are ignored
					if(device instanceof DMSDevice){
						deviceList.add((DMSDevice)device);
					}
				}
			}
		}
		return deviceList;
	}

	@Override
	public String toString() {
		return "UUID=" + UUID + ";name=" + name;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof DMSDevice){
			DMSDevice device = (DMSDevice)o;
			if(Objects.equals(device.getName(), name) && Objects.equals(device.getUUID(), UUID)){
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines both fields so equal devices hash alike; the constant 17*37 only offsets the
		// sum.
		return Objects.hashCode(name) + 17 * 37 + Objects.hashCode(UUID);
	}

	
}
