/*
 * Checked exception with a default handle-not-destroyed message or a caller-supplied one.
 */
package com.selnelor.dlna.exception;

public class DMXBusyException extends Exception {

	private static final long serialVersionUID = -6148980760952299622L;
	
	public DMXBusyException(){
		super("DMC handle is not destroyed");
	}
	
	public DMXBusyException(String msg) {
		super(msg);
	}

}
