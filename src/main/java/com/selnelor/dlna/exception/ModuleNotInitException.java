package com.selnelor.dlna.exception;

/**
 * Checked exception whose default message reports the module as not initialised.
 */
public class ModuleNotInitException extends Exception {

	private static final long serialVersionUID = 3425067203984178122L;
	
	public ModuleNotInitException(){
		super("module is not initialized");
	}
	
	public ModuleNotInitException(String msg) {
		super(msg);
	}

}
