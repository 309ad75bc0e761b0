/*
 * Base for SAX handlers that parse an XML string held in memory. A subclass implements parse by
 * passing itself to parseXML, which builds a parser, installs the subclass as content handler and
 * streams the string through it. The subclass's callbacks collect results, which callers read
 * afterwards through getDevices or getFiles. Both getters return null here, so each subclass
 * overrides the one that matches what it collects.
 */
package com.selnelor.dlna.file.util;

import android.util.Log;

import com.selnelor.dlna.file.AbstractFile;
import com.selnelor.dlna.file.DLNADevice;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseHandler extends DefaultHandler {
	
	/**
	 * Subclasses return true when parsing ended without an exception and false otherwise; the
	 * collected results are then read from the getter.
	 */
	abstract public boolean parse(String xml);
	
	public static void parseXML(BaseHandler root, String xml)
			throws ParserConfigurationException, SAXException, IOException {
		// Null or empty input parses nothing and throws nothing, so a subclass's parse still
		// reports success, with whatever the handler already holds (an empty result on a new
		// handler).
		if ((xml == null) || (xml.length() == 0)) {
			return;
		}
		
		SAXParserFactory factory = SAXParserFactory.newInstance();

		// External entities must be disabled before the parser is created
		try {
			// Each feature is set in its own try, so a factory that rejects one still gets the
			// other; a rejection is only logged and parsing goes on with that parser's default.
			factory.setFeature("http://xml.org/sax/features/external-general-entities",
							false);
		} catch (ParserConfigurationException e) {
			Log.e(TAG,
					"setFeature(http://xml.org/sax/features/external-general-entities) failure throw ParserConfigurationException",
					e);
		} catch (SAXNotRecognizedException e) {
			Log.e(TAG,
					"setFeature(http://xml.org/sax/features/external-general-entities) failure throw SAXNotRecognizedException",
					e);
		} catch (SAXNotSupportedException e) {
			Log.e(TAG,
					"setFeature(http://xml.org/sax/features/external-general-entities) failure throw SAXNotSupportedException",
					e);
		}

		try {
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",
							false);
		} catch (ParserConfigurationException e) {
			Log.e(TAG,
					"setFeature(http://xml.org/sax/features/external-parameter-entities) failure throw ParserConfigurationException",
					e);
		} catch (SAXNotRecognizedException e) {
			Log.e(TAG,
					"setFeature(http://xml.org/sax/features/external-parameter-entities) failure throw SAXNotRecognizedException",
					e);
		} catch (SAXNotSupportedException e) {
			Log.e(TAG,
					"setFeature(http://xml.org/sax/features/external-parameter-entities) failure throw SAXNotSupportedException",
					e);
		}

		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// With namespace processing off, elements are reported by their raw tag name in qName,
		// which is the argument the subclasses match against.
		reader.setFeature("http://xml.org/sax/features/namespaces", false);
		reader.setFeature("http://xml.org/sax/features/namespace-prefixes",
				false);

		reader.setContentHandler(root);

		StringReader stringReader = new StringReader(xml);
		InputSource is = new InputSource(stringReader);

		// The handler's callbacks run synchronously inside this call, and a SAXException from
		// malformed XML or from a callback propagates to the caller.
		reader.parse(is);
		stringReader.close();
	}
	
	/**
	 * Default for handlers that collect no devices; DeviceHandler overrides it.
	 */
	public Vector<DLNADevice> getDevices() {
		return null;
	}

	public Vector<AbstractFile> getFiles() {
		return null;
	}

	@Override
	abstract public void characters(char[] ch, int start, int len) throws SAXException;

	@Override
	abstract public void endDocument() throws SAXException;

	@Override
	abstract public void endElement(String uri, String localName, String qName);

	@Override
	abstract public void startDocument() throws SAXException;

	@Override
	abstract public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException;
	
	private static final String TAG = "BaseHandler";
}
