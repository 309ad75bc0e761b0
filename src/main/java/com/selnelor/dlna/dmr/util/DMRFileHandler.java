/*
 * Builds the renderer's file info from DIDL-Lite text through SAX callbacks. parse hands the text
 * to parseXML with this handler. startElement opens a new DMRFileInfo at each item and notes a res
 * element's protocolInfo, and characters gathers element text. endElement then stores the
 * upnp:class text or adds a ResNode. The text buffer and protocolInfo are shared by these
 * callbacks during one parse.
 */
package com.selnelor.dlna.dmr.util;

import android.util.Log;

import com.selnelor.dlna.file.util.BaseHandler;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads DIDL-Lite metadata: the item's "upnp:class" and each "res" element's URL text and
 * protocolInfo attribute. getFileInfo is null until an item has been read.
 */
public class DMRFileHandler extends BaseHandler {

	@Override
	public boolean parse(String xml) {
		// A configuration, SAX or read error is logged and answered as false, and any info
		// gathered before the error is kept.
		try {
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

	public DMRFileInfo getFileInfo() {
		return fileInfo;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (qName.equals("item")) {
			// Each item replaces the previous info, so for several items only the last one's data
			// survives.
			fileInfo = new DMRFileInfo();
		} else if (qName.equals("res")) {
			protocolInfo = attr.getValue("protocolInfo");
		}
		tagBuffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int len) throws SAXException {
		tagBuffer.append(ch, start, len);
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (fileInfo == null) {
			return;
		}
		if (qName.equals("upnp:class")) {
			fileInfo.setUpnpClass(tagBuffer.toString().trim());
		} else if (qName.equals("res")) {
			fileInfo.getCurrentResInfs().add(new ResNode(tagBuffer.toString().trim(), protocolInfo));
		}
	}

	private DMRFileInfo fileInfo;
	private String protocolInfo;
	private StringBuffer tagBuffer = new StringBuffer();
	private static final String TAG = "DMRFileHandler";
}
