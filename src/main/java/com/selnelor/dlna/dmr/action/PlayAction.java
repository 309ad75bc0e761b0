/*
 * Describes a request to start playback from either a URL or an AbstractFile, optionally with
 * DMRFileInfo; every constructor sets code EV_PLAY_PLAYing and ActionType "PlayAction".
 */
package com.selnelor.dlna.dmr.action;

import com.selnelor.dlna.dmr.util.DMRFileInfo;
import com.selnelor.dlna.file.AbstractFile;

public class PlayAction extends BaseAction {
	private static final long serialVersionUID = 9102253583415654611L;
	private String url = null;
	private DMRFileInfo dmrFileInfo =null;
    private AbstractFile file = null;

	public PlayAction(Controller controller,String url) {
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_PLAYing;
		this.url = url;
		ActionType = "PlayAction";
	}
	
	public PlayAction(Controller controller,String url,DMRFileInfo dmrFileInfo) {
		this.controller = controller;
		this.dmrFileInfo= dmrFileInfo;
		this.actionCode = ActionCode.EV_PLAY_PLAYing;
		this.url = url;
		ActionType = "PlayAction";
	}

	public PlayAction(Controller controller,AbstractFile file) {
		this.controller = controller;
		this.file = file;
		this.actionCode = ActionCode.EV_PLAY_PLAYing;
		ActionType = "PlayAction";
	}
	
	public PlayAction(Controller controller,AbstractFile file,DMRFileInfo dmrFileInfo) {
		this.controller = controller;
		this.file = file;
		this.dmrFileInfo = dmrFileInfo;
		this.actionCode = ActionCode.EV_PLAY_PLAYing;
		ActionType = "PlayAction";
	}

	public String getUrl() {
		return url;
	}
	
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
