/*
 * Checked exception for image decoding failures, with a default message.
 */
package com.selnelor.dlna.util.imagedecode;

public class DecodeException extends Exception {
	
	public DecodeException(){
		super("DecodeException");
	}
	
	public DecodeException(String detailMessage) {
		super(detailMessage);
	}

}
