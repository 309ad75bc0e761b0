/*
 * Builds a list of DMSFile entries from XML in which a rootmedia element carries a total attribute
 * and each item holds child elements such as OBJID, NAME, TYPE, URL and POS. Child text is
 * collected into tagBuffer and stored in a per-item field when its tag closes. The closing item
 * copies those fields into the file object and then resets them all. An item is kept only when
 * POS, OBJID, NAME and a recognized TYPE were all seen, and each kept file gets the rootmedia
 * total as its sum of sub files.
 */
package com.selnelor.dlna.file.util;

import android.util.Log;

import com.selnelor.dlna.file.AbstractFile;
import com.selnelor.dlna.file.DMSFile;
import com.selnelor.dlna.file.FileType;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FileHandler extends BaseHandler {

	@Override
	public boolean parse(String xml) {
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

	@Override
	public Vector<AbstractFile> getFiles() {
		return files;
	}	
	
	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		tagStack.push(qName);
		if (qName.equals("rootmedia")) {
			try {
				// A missing total makes getValue return null, which parseInt rejects with
				// NumberFormatException, so it falls back to 0 just like a non-numeric total.
				sumNumFile = Integer.parseInt(attr.getValue("total"));
			} catch (NumberFormatException e) {
				Log.e(TAG, "parseInt sumNumFile", e);
				sumNumFile = 0;
			}
		}
		// Clearing at every opening tag leaves only the text since the latest opening tag; a leaf
		// such as <NAME>a.mp3</NAME> yields "a.mp3".
		tagBuffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int len) throws SAXException {
		String str = new String(ch, start, len);
		tagBuffer.append(str);
	}

	@Override
	public void endDocument() throws SAXException {
		// Runs after every item has closed, so files already built keep the total read from
		// rootmedia; only this field becomes -1.
		sumNumFile = -1;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		tagStack.pop();
		if (qName.equals("item")) {
			// file is non-null only if a POS element closed inside this item, and type is set only
			// if TYPE parsed to 1 through 4; URL and the tag fields are optional and may be null,
			// with numeric fields at 0.
			if (file != null && id != null && name != null && type != null) {
				if (file instanceof DMSFile) {
					((DMSFile) file).setId(id);
					file.setName(name);
					file.setFileType(type);
					((DMSFile) file).setUrl(url);
					((DMSFile) file).setSumNumOfSubFiles(sumNumFile);
					((DMSFile) file).setNumOfChildren(numOfChildren);
					((DMSFile) file).setAlbum(album);
					((DMSFile) file).setArtist(artist);
					file.setFileSize(fileSize);
					((DMSFile) file).setDate(date);
					((DMSFile) file).setGenre(genre);
					((DMSFile) file).setAlbumArtURI(albumArtURI);
					files.add(file);
				}
			} else {
				// An incomplete item is only logged. Its gathered values are cleared below, as a
				// complete item's are, so none carries into the next item.
				Log.e(TAG, "file:" + file + ",id:" + id + ",name:" + name
						+ ",type:" + type + ",url:" + url);
			}
			file = null;
			id = null;
			name = null;
			type = null;
			url = null;
			numOfChildren = 0;
			album = null;
			artist = null;
			fileSize = 0;
			date = null;
			genre = null;
			albumArtURI = null;
		} else if (qName.equals("OBJID")) {
			id = tagBuffer.toString();
		} else if (qName.equals("NAME")) {
			name = tagBuffer.toString();
		} else if (qName.equals("TYPE")) {
			try{
				int typeInt = Integer.parseInt(tagBuffer.toString());
				// For example, TYPE text "4" gives DIRECTORY, while "7" or "x" leaves type unset
				// and, unless an earlier TYPE in this item set it, the item is dropped.
				switch(typeInt) {
				case 1:
					type = FileType.VIDEO;
					break;
				case 2:
					type = FileType.AUDIO;
					break;
				case 3:
					type = FileType.IMAGE;
					break;
				case 4:
					type = FileType.DIRECTORY;
					break;
				default:
					Log.e(TAG, "ContentType is not support: " + tagBuffer);
					break;
				}
			} catch (NumberFormatException e) {
				Log.e(TAG, "parseInt type", e);
			}
		} else if (qName.equals("URL")) {
			url = tagBuffer.toString();
		} else if (qName.equals("POS")) {
			// POS only creates the item's file object; its text is never read.
			file = new DMSFile();
		} else if (qName.equals("childCount")) {
			// An empty childCount counts as zero children rather than a parse error.
			if (tagBuffer.toString().length() == 0) {
				numOfChildren = 0;
			} else {
				try {
					numOfChildren = Integer.parseInt(tagBuffer.toString());
				} catch (NumberFormatException e) {
					Log.e(TAG, "parseInt, numOfChildren", e);
					numOfChildren = 0;
				}
			}
		} else if (qName.equals("album")) {
			album = tagBuffer.toString();
		} else if (qName.equals("artist")) {
			artist = tagBuffer.toString();
		} else if (qName.equals("size")) {
			try {
				// Parsed as a long so sizes above Integer.MAX_VALUE fit; unparsable text gives 0.
				fileSize = Long.parseLong(tagBuffer.toString());
			} catch (NumberFormatException e) {
				Log.e(TAG, "parseLong file size", e);
				fileSize = 0;
			}
		} else if (qName.equals("date")) {
			date = tagBuffer.toString();
		} else if (qName.equals("genre")) {
			genre = tagBuffer.toString();
		} else if (qName.equals("albumArtURI")) {
			albumArtURI = tagBuffer.toString();
		}

	}
	
	private int sumNumFile;
	private AbstractFile file;
	private String id;
	private String name;
	private FileType type;
	private String url;
	private int numOfChildren;
	private String album;
	private String artist;
	private long fileSize;
	private String date;
	private String genre;
	private String albumArtURI;
	private Stack<String> tagStack = new Stack<String>();
	/**
	 * Accumulates across parse calls on the same handler; nothing here clears it.
	 */
	private Vector<AbstractFile> files = new Vector<AbstractFile>();
	private StringBuffer tagBuffer = new StringBuffer();
	private static final String TAG = "FileHandler";
}
