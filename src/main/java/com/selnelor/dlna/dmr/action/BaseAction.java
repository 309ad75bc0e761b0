/*
 * Common base for player actions: subclass constructors set actionCode and controller, and some
 * also set the public ActionType string; instances are Serializable.
 */
package com.selnelor.dlna.dmr.action;

import java.io.Serializable;

public class BaseAction implements Serializable{
	private static final long serialVersionUID = 5999685965520315927L;
	protected ActionCode actionCode;
	protected Controller controller;
	
	
	public String ActionType;
	
	
	
	public ActionCode getActionCode() {
		return actionCode;
	}
	
	
	public Controller getController() {
		return controller;
	}
	
	
	
	public void setActionType(String actionType) {
		ActionType = actionType;
	}


	public String getActionType() {
		return ActionType;
	}
	
	
	
	
	

}
