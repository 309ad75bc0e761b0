package com.selnelor.dlna.file;

/**
 * Chooses the files that the listFiles(FileFilter) methods keep.
 */
public interface FileFilter {
	boolean accept(AbstractFile file);
}
