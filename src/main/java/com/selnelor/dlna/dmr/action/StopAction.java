/*
 * Action that asks the player to stop, carrying EV_PLAY_STOPPED and the type name "StopAction".
 */
package com.selnelor.dlna.dmr.action;

public class StopAction extends BaseAction {
	private static final long serialVersionUID = 9102253583415654614L;

	public StopAction(Controller controller) {
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_STOPPED;
		ActionType = "StopAction";
	}
}
