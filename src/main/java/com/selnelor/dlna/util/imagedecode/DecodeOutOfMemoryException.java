/*
 * Decode failure for memory shortage, including a native handle that could not be created.
 */
package com.selnelor.dlna.util.imagedecode;

public class DecodeOutOfMemoryException extends DecodeException {
	
	public DecodeOutOfMemoryException(){
		super("out of memory");
	}
	
	public DecodeOutOfMemoryException(String detailMessage) {
		super(detailMessage);
	}
}
