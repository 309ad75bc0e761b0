/*
 * Action that asks the player to pause, carrying EV_PLAY_PAUSE and the type name "PauseAction".
 */
package com.selnelor.dlna.dmr.action;

public class PauseAction extends BaseAction {
	private static final long serialVersionUID = 9102253583415654613L;

	public PauseAction(Controller controller) {
		this.controller = controller;
		this.actionCode = ActionCode.EV_PLAY_PAUSE;
		ActionType = "PauseAction";
	}
}
