package com.selnelor.dlna.file;

/**
 * Kind of a local or DMS file.
 */
public enum FileType {
	UNKNOW,
	VIDEO,
	AUDIO,
	IMAGE,
	DIRECTORY
}
