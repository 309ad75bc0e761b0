/*
 * Serializable base for devices identified by a UUID and a name; its constructors are protected,
 * so instances come from subclasses or same-package code.
 */
package com.selnelor.dlna.file;

import java.io.Serializable;

public class DLNADevice implements Serializable,TopLevel {

	protected String UUID;
	protected String name;

	public String getUUID() {
		return UUID;
	}

	public String getName() {
		return name;
	}

	public void setUUID(String uuid) {
		UUID = uuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected DLNADevice() {

	}

	protected DLNADevice(String uUID, String name) {
		UUID = uUID;
		this.name = name;
	}
}
