/*
 * Checked exception signalling that a module is already running, with a default or custom message.
 */
package com.selnelor.dlna.exception;

public class ModuleAlreadyRunningException extends Exception {

	private static final long serialVersionUID = -2572310449060688144L;
	
	public ModuleAlreadyRunningException(){
		super("module is already running");
	}
	
	public ModuleAlreadyRunningException(String msg) {
		super(msg);
	}

}
