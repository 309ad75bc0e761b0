/*
 * Plain fields shared by listed files, each with a getter and a setter; nothing here checks the
 * values passed in.
 */
package com.selnelor.dlna.file;

import java.io.Serializable;

/**
 * Base of local and DMS files: name, file type, size and the parent it was listed from.
 */
public abstract class AbstractFile implements Serializable {

	protected String name;
	protected FileType fileType;
	protected long fileSize;
	/**
	 * Stays null until it is assigned.
	 */
	protected AbstractFile parent;

	/**
	 * Leaves name and fileType null and fileSize 0 until a setter or a subclass assigns them.
	 */
	protected AbstractFile() {
	}

	protected AbstractFile(String name, FileType fileType) {
		this.name = name;
		this.fileType = fileType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public AbstractFile getParent() {
		return parent;
	}

	public void setParent(AbstractFile parent) {
		this.parent = parent;
	}
}
