/*
 * Wraps a java.io.File path and lists the media files directly inside it, tagging each child as
 * IMAGE, AUDIO or VIDEO by its file-name extension. Listing runs three passes over the directory,
 * one per inner filter, so results come grouped as images, then audio, then video rather than in
 * directory order. The extension lists do not overlap, so a file appears at most once. The
 * filtered variant builds the same list and then keeps only what the given FileFilter accepts.
 */
package com.selnelor.dlna.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalFile extends  AbstractFile {

	protected File file;
	public LocalFile(String fullname, FileType fileType) {		
		super(fullname,fileType);
		file = new File(fullname);
	}
	
	public File getFile() {
		return file;
	}
	
	public LocalFile[] listFiles(){
		List<LocalFile> fileList = new ArrayList<LocalFile>();
		File[] files = file.listFiles(new ImageFileFilter());
		// File.listFiles returns null when the path is not a readable directory, so such a path
		// simply adds nothing.
		if(files !=  null){
			for(File file : files){
				fileList.add(new LocalFile(file.getAbsolutePath(), FileType.IMAGE));
			}
		}
		files = file.listFiles(new AudioFileFilter());
		if(files !=  null){
			for(File file : files){
				fileList.add(new LocalFile(file.getAbsolutePath(), FileType.AUDIO));
			}
		}
		files = file.listFiles(new VideoFileFilter());
		if(files !=  null){
			for(File file : files){
				fileList.add(new LocalFile(file.getAbsolutePath(), FileType.VIDEO));
			}
		}
		return fileList.toArray(new LocalFile[0]);
	}
	
	public LocalFile[] listFiles(FileFilter filter)
	{
		List<LocalFile> fileList = new ArrayList<LocalFile>();
		List<LocalFile> filterFileList = new ArrayList<LocalFile>();
		File[] files = file.listFiles(new ImageFileFilter());
		if(files !=  null){
			for(File file : files){
				fileList.add(new LocalFile(file.getAbsolutePath(), FileType.IMAGE));
			}
		}
		files = file.listFiles(new AudioFileFilter());
		if(files !=  null){
			for(File file : files){
				fileList.add(new LocalFile(file.getAbsolutePath(), FileType.AUDIO));
			}
		}
		files = file.listFiles(new VideoFileFilter());
		if(files !=  null){
			for(File file : files){
				fileList.add(new LocalFile(file.getAbsolutePath(), FileType.VIDEO));
			}
		}
		Iterator<LocalFile> fileIterator = fileList.iterator(); 
		while(fileIterator.hasNext()){
			LocalFile file = fileIterator.next();
		    if(filter.accept(file)){
		    	filterFileList.add(file);
		    }
		}
		return filterFileList.toArray(new LocalFile[0]);
	}
	
	/**
	 * return the extension of a file, or the whole file name if the file has no
	 * extension
	 * 
	 * @param file --
	 *            to get extension
	 * @return
	 */
	private String getExtension(File file) {
		String s = file.getName();

		if (s != null && s.length() > 0) {
			int i = s.lastIndexOf('.');
			// A name with no dot, or ending in a dot like "song.", returns the whole name;
			// "a.b.mp3" gives "mp3" from the last dot, and ".png" gives "png".
			if (i > -1 && i < s.length() - 1) {
				return s.substring(i + 1);
			}
		}
		return s;
	}

	/**
	 * whether the file's lower-cased extension is a whole entry of the comma-separated list, e.g.
	 * "PNG" becomes "png"
	 */
	private boolean isListed(String extensions, File file) {
		// Commas on both sides stop partial matches: with "mp3,wma" the haystack is ",mp3,wma,",
		// so "MP3" becomes ",mp3," and matches while "p3" does not.
		return ("," + extensions + ",").contains("," + getExtension(file).toLowerCase() + ",");
	}
	
	/**
	 * Non-static inner class because accept calls the enclosing instance's isListed.
	 */
	class ImageFileFilter implements java.io.FileFilter {
		
		private static final String imageExtension = "jpg,jpeg,png,gif";
		public boolean accept(File pathname) {
			// Directories never match.
			return pathname.isFile()&&isListed(imageExtension, pathname);
		}
	}
	
	class AudioFileFilter implements java.io.FileFilter {
		
		private static final String audioExtension = "mp3,wma";
		public boolean accept(File pathname) {
			return pathname.isFile()&&isListed(audioExtension, pathname);
		}
	}

	class VideoFileFilter implements java.io.FileFilter {
		
		private static final String videoExtension = "avi,mp4,rmvb,dat,wmv";
		public boolean accept(File pathname) {
			return pathname.isFile()&&isListed(videoExtension, pathname);
		}
	}
}
