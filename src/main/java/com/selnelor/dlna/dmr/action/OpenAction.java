/*
 * Action that asks the player to open, carrying EV_PLAY_OPEN and the type name "OpenAction".
 */
package com.selnelor.dlna.dmr.action;

public class OpenAction extends BaseAction {
	private static final long serialVersionUID = 9102253583415654612L;

	public OpenAction(Controller controller) {
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_OPEN;
		ActionType = "OpenAction";
	}
}
