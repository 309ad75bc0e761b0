/*
 * Checked exception for a failed API call; the no-argument form supplies a default message.
 */
package com.selnelor.dlna.exception;

public class ApiCallFailException extends Exception {

	private static final long serialVersionUID = -5354943796985508911L;

	public ApiCallFailException(){
		super("call api failed!");
	}
	
	public ApiCallFailException(String msg) {
		super(msg);
	}

}
