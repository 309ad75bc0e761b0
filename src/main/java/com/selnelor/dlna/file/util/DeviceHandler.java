/*
 * Collects devices from XML in which each dev element holds UUID, name and type child elements.
 * Text is gathered per element into tagBuffer, and each closing tag stores its text in a field.
 * The closing dev turns those fields into a device added to devices. The type text picks the
 * device class: "DMS" gives a DMSDevice and "DMR" gives a DMRDevice.
 */
package com.selnelor.dlna.file.util;

import android.util.Log;

import com.selnelor.dlna.file.DLNADevice;
import com.selnelor.dlna.file.DMRDevice;
import com.selnelor.dlna.file.DMSDevice;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceHandler extends BaseHandler {
	@Override
	public boolean parse(String xml) {
		try {
			// Returns true for null or empty input too, since parseXML skips it without throwing.
			parseXML(this, xml);
			return true;
		} catch (ParserConfigurationException e) {
			Log.e(TAG, "parseXML", e);
		} catch (SAXException e) {
			Log.e(TAG, "parseXML", e);
		} catch (IOException e) {
			Log.e(TAG, "parseXML", e);
		}
		return false;
	}
	
	@Override
	public Vector<DLNADevice> getDevices() {
		return devices;
	}	

	@Override
	public void characters(char[] ch, int start, int len) throws SAXException {
		// The parser may split one text run over several calls, so the pieces are appended rather
		// than assigned.
		String str = new String(ch, start, len);
		tagBuffer.append(str);
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("dev")) {
			// A dev that lacks any of the three is dropped; either way its values are cleared for
			// the next dev.
			if (device != null && name != null && UUID != null) {
				device.setUUID(UUID);
				device.setName(name);
				devices.add(device);
			}
			UUID = null;
			name = null;
			device = null;
		} else if (qName.equals("UUID")) {
			UUID = tagBuffer.toString();
			tagStack.pop();
		} else if (qName.equals("name")) {
			name = tagBuffer.toString();
			tagStack.pop();
		} else if (qName.equals("type")) {
			// The match is exact and case-sensitive, so "dms" or " DMS" falls to the unsupported
			// branch.
			if (tagBuffer.toString().equals("DMS")) {
				device = new DMSDevice();
			} else if (tagBuffer.toString().equals("DMR")) {
				device = new DMRDevice();
			} else {
				// An unsupported type leaves device null, so the dev is dropped.
				Log.e(TAG, "device type is not support: " + tagBuffer);
			}
			tagStack.pop();
		}

	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (!qName.equals("dev")) {
			tagStack.push(qName);
		}
		// A fresh buffer per opening tag means a closing tag sees only the text since the latest
		// opening tag; for <type>DMS</type> that is "DMS".
		tagBuffer = new StringBuffer();
	}
	
	private DLNADevice device;
	private String UUID;
	private String name;
	private Stack<String> tagStack = new Stack<String>();
	private StringBuffer tagBuffer;
	/**
	 * Grows across parse calls on the same handler, since nothing here clears it.
	 */
	private Vector<DLNADevice> devices = new Vector<DLNADevice>();
	private static final String TAG = "DeviceHandler";
}
