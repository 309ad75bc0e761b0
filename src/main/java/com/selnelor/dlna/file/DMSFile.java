package com.selnelor.dlna.file;

import android.util.Log;

import com.selnelor.dlna.dmp.DMPManager;
import com.selnelor.dlna.dmp.DMPNative;
import com.selnelor.dlna.file.util.BaseHandler;
import com.selnelor.dlna.file.util.FileHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A file or container on a DMS device, whose children are fetched page by page from the DMP
 * manager.
 */
public class DMSFile extends AbstractFile {

	private static final String TAG = "DMSFile";
	/**
	 * Page size for every listFiles call. It is shared by all files and stays 0 until
	 * setMaxNumEachSearch is called.
	 */
	protected static short maxNumEachSearch = 0;
	protected static DMPManager dmpManager = new DMPManager(
			DMPNative.getInstance());

	// offset of file in all files
	protected int offset;

	// the id of file
	protected String id;

	protected String url;

	/**
	 * offset at which the next search of the children of this file starts
	 */
	protected short offsetOfSearch = 0;
	protected int sumNumOfSubFiles;

	// DMS device which this file lie in
	protected DMSDevice device;
	
	protected String album;
	protected String artist;
	protected String date;
	protected String genre;
	protected String albumArtURI;
	
	//number of children files
	protected int numOfChildren;
	
	/**
	 * Searches the root object id "0" with offset 0 and count 0. Entries are numbered 0, 1, 2 in
	 * parse order. Parent and offsetOfSearch are not set. Returns null when the search or parse
	 * yields nothing.
	 */
	public static DMSFile[] getTopFiles(DMSDevice device) {
		Log.d(TAG, "getTopFiles(" + device + ")");
		String content = dmpManager.objectSearchByUUID(device.getUUID(), "0",
				(short) 0, (short) 0,
				'\0', '\0');

		if (content == null) {
			Log.e(TAG, "content=null");
			return null;
		} else {
			Log.e(TAG, "content=" + content);
		}
		BaseHandler handler = new FileHandler();
		handler.parse(content);
		Vector<AbstractFile> fileVector = handler.getFiles();
		if (fileVector == null) {
			return null;
		} else {
			int size = fileVector.size();
			Log.d(TAG, "fileVector.size():" + size);
			DMSFile[] dmsFiles = new DMSFile[size];
			// Every parsed entry must be a DMSFile, or this copy throws ArrayStoreException.
			System.arraycopy(fileVector.toArray(), 0, dmsFiles, 0, size);
			int offset = 0;
			for (DMSFile file : dmsFiles) {
				file.device = device;
				file.setOffset(offset);
				offset++;
			}
			return dmsFiles;
		}
	}

	/**
	 * return the next children files of this file, at most
	 * the max number each search
	 * @return the files or null if the search fails
	 */
	public DMSFile[] listFiles() {
		// Each call fetches the page after the previous one, so repeated calls walk through the
		// children; setOffsetOfSearch rewinds.
		String content = dmpManager.objectSearchByUUID(device.getUUID(), id,
				offsetOfSearch, maxNumEachSearch,
				'\0', '\0');

		if (content == null) {
			Log.e(TAG, "content=" + content);
			return null;
		} else {
			Log.d(TAG, "content=" + content);
		}
		FileHandler handler = new FileHandler();
		handler.parse(content);
		Vector<AbstractFile> fileVector = handler.getFiles();
		int size = fileVector.size();
		Log.d(TAG, "fileVector.size():" + size);
		int index = 0;
		Iterator<AbstractFile> fileIterator = fileVector.iterator(); 
		while(fileIterator.hasNext()){
			AbstractFile file = fileIterator.next();
			// ** set the DMSDevice of this file
			((DMSFile)file).setDevice(device);
			// ** set the parent DMSFile/DMSDircetory of this file
			file.setParent(this);
			// ** set the offset of this file in current search
			((DMSFile)file).setOffset(offsetOfSearch + index);
			index++;
			
		}
		
		DMSFile[] dmsFiles = new DMSFile[size];
		System.arraycopy(fileVector.toArray(), 0, dmsFiles, 0, size);
		//update offset of search
		offsetOfSearch += dmsFiles.length;
		return dmsFiles;
	}

	/**
	 * return the next children files of this file
	 * that are accepted by the filter
	 * 
	 * @param filter
	 * @return the files or null if the search returns no file list
	 */
	public DMSFile[] listFiles(FileFilter filter) {

		 // Every fetched entry gets its device, parent and absolute offset, whether or not the
		 // filter accepts it, so offsets match the server list.
		 String content =
		 dmpManager.objectSearchByUUID(device.getUUID(), id,
		 offsetOfSearch, maxNumEachSearch,
		 '\0', '\0');
		
		 BaseHandler handler = new FileHandler();
		 handler.parse(content);
		 Vector<AbstractFile> fileVector = handler.getFiles();
		 if(fileVector == null){
			 return null;
		 }
		 List<DMSFile> dmsFileList = new ArrayList<DMSFile>();
		 int size = fileVector.size();
		 Log.d(TAG, "fileVector.size():" + size);
		 int index = 0;
		 Iterator<AbstractFile> fileIterator = fileVector.iterator(); 
		 while(fileIterator.hasNext()){
			AbstractFile file = fileIterator.next();
			// ** set the DMSDevice of this file
			((DMSFile)file).setDevice(device);
			// ** set the parent DMSFile/DMSDircetory of this file
			file.setParent(this);
			// ** set the offset of this file in current search
			((DMSFile)file).setOffset(offsetOfSearch + index);
		    if(filter.accept(file)){
		    	dmsFileList.add((DMSFile) file);
		    }
		    index++;
		 }
		 int newsize = dmsFileList.size();
		 DMSFile[] dmsFiles = new DMSFile[newsize];
		 System.arraycopy(dmsFileList.toArray(), 0, dmsFiles, 0, newsize);
		 // Advances by the fetched count, not the accepted count, so rejected entries are not
		 // fetched again.
		 offsetOfSearch += size;
		 return dmsFiles;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}

	public void setSumNumOfSubFiles(int sumNumOfSubFiles) {
		this.sumNumOfSubFiles = sumNumOfSubFiles;
	}
	
	public static void setMaxNumEachSearch(short maxNumEachSearchArg){
		DMSFile.maxNumEachSearch = maxNumEachSearchArg;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Offsets are assigned only by the listing methods.
	 */
	private void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Clears only this file's own offset; offsetOfSearch is left unchanged.
	 */
	public void reset() {
		offset = 0;
	}

	public int getSumNumOfSubFiles() {
		return sumNumOfSubFiles;
	}

	public DMSDevice getDevice() {
		return device;
	}

	public void setDevice(DMSDevice device) {
		this.device = device;
	}

	public void setOffsetOfSearch(short offsetOfSearch) {
		this.offsetOfSearch = offsetOfSearch;
	}

	public void setNumOfChildren(int numOfChildren) {
		this.numOfChildren = numOfChildren;
	}

	public int getNumOfChildren() {
		return numOfChildren;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getAlbum() {
		return album;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getArtist() {
		return artist;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getAlbumArtURI() {
		return albumArtURI;
	}

	public void setAlbumArtURI(String albumArtURI) {
		this.albumArtURI = albumArtURI;
	}

	public String getId() {
		return id;
	}

}
