/*
 * DLNADevice subtype that adds no state, only public constructors.
 */
package com.selnelor.dlna.file;

public class DMRDevice extends DLNADevice {

	public DMRDevice() {
	}

	public DMRDevice(String uuid, String name) {
		super(uuid, name);
	}

}
