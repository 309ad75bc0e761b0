/*
 * Describes a volume change carrying a VolType (Master, LF or RF) and an integer num, with action
 * code EV_PLAY_VOL.
 */
package com.selnelor.dlna.dmr.action;

public class SetVolAction extends BaseAction{

	public static enum VolType {
		Master,
		LF,
		RF
	}
	
	private VolType type;
	private int num;
	
	public VolType getType() {
		return type;
	}
	
	public int getNum() {
		return num;
	}
	
	public SetVolAction(Controller controller,VolType type,int num) {
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_VOL;
		this.type = type;
		this.num = num;		
	}
	
	
}
