/*
 * Describes a seek request: SeekMode says how the target is measured, DataType says how the data
 * string is to be read, and url with DMRFileInfo may identify the media. Every constructor sets
 * code EV_PLAY_SEEK and ActionType "SeekAction"; the url-only constructor leaves mode, type and
 * data null, so readers of those getters must handle null.
 */
package com.selnelor.dlna.dmr.action;

import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.file.AbstractFile;

public class SeekAction extends BaseAction{
	/**
	 * Each mode has a fixed integer code; getSeekModeByValue maps 1 to 4 back to constants and
	 * returns null for any other value, so callers must check the result.
	 */
	public static enum SeekMode {
		DLNA_SEEK_MODE_ABS_TIME(1),
		DLNA_SEEK_MODE_REL_TIME(2),
		DLNA_SEEK_MODE_ABS_COUNT(3),
		DLNA_SEEK_MODE_REL_COUNT(4);
		
		private int value;
		private SeekMode(int value) {
			this.value=value;
		}
		public int getValue() {
			return value;
		}
		public static SeekMode getSeekModeByValue(int value) {
			switch(value) {
			case 1:
				return DLNA_SEEK_MODE_ABS_TIME;
			case 2:
				return DLNA_SEEK_MODE_REL_TIME;
			case 3:
				return DLNA_SEEK_MODE_ABS_COUNT;
			case 4:
				return DLNA_SEEK_MODE_REL_COUNT;
			}
			return null;
		}
	}
	/**
	 * The codes do not follow declaration order: INT32 is 1 and UINT32 is 2. Convert through
	 * getValue and getDataTypeByValue rather than ordinal(); unknown codes give null.
	 */
	public static enum DataType {
		DLNA_PARA_TYPE_STRING(0),
		DLNA_PARA_TYPE_UINT32(2),
		DLNA_PARA_TYPE_INT32(1);
		
		private int value;
		private DataType(int value) {
			this.value=value;
		}
		public int getValue() {
			return value;
		}
		public static DataType getDataTypeByValue(int value) {
			switch(value) {
			case 0:
				return DLNA_PARA_TYPE_STRING;
			case 1:
				return DLNA_PARA_TYPE_INT32;
			case 2:
				return DLNA_PARA_TYPE_UINT32;
			}
			return null;
		}
	}
	
	private SeekMode mode;	
	private DataType type;	
	private String data=null;
	private String url = null;
	private DMRFileInfo dmrFileInfo =null;
    private AbstractFile file = null;

	public SeekAction(Controller controller,
			SeekMode mode, DataType type, String data)
	{
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_SEEK;
		this.mode = mode;
		this.type = type;
		this.data = data;
		ActionType="SeekAction";
	}
	
	public SeekAction(Controller controller,
			SeekMode mode, DataType type, String data,String url,DMRFileInfo dmrFileInfo)
	{
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_SEEK;
		this.mode = mode;
		this.type = type;
		this.data = data;
		this.url = url;
		this.dmrFileInfo = dmrFileInfo;
		ActionType="SeekAction";
	}
	
	public SeekAction(Controller controller,String url,DMRFileInfo dmrFileInfo){
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_SEEK;
		this.url = url;
		this.dmrFileInfo = dmrFileInfo;
		ActionType="SeekAction";
	}
	
	public SeekMode getMode() {
		return mode;
	}
	public DataType getType() {
		return type;
	}
	public String getData() {
		return data;
	}
	
	
	
	
	public String getUrl() {
		return url;
	}

	/**
	 * Same stripping as in PlayAction: drops everything through "lpcm-" and anything from the
	 * first '?' on.
	 */
	public String getUrlwithOutlpcmhead(){
		if (url==null)
			return url;
		
		int lpcmbegin =url.indexOf("lpcm-");
		if (lpcmbegin>=0){
			int httpUrlend=url.indexOf("?");
			if (httpUrlend<0)
				httpUrlend=url.length();
			return url.substring(lpcmbegin+5, httpUrlend);
		}
		return url;
	}
	
	public AbstractFile getFile() {
		return file;
	}
	
	public DMRFileInfo getFileInfo(){
		return dmrFileInfo;
	}
}
