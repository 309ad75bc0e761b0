package com.selnelor.dlna.dmr.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the renderer knows of the item it was asked to open: its upnp class, its duration and its
 * res elements, in document order.
 */
public class DMRFileInfo implements Serializable {
	private static final long serialVersionUID = 2546185380519530913L;
	private String upnpClass;
	private String duration;
	private List<ResNode> currentResInfs = new ArrayList<ResNode>();

	public String getUpnpClass() {
		return upnpClass;
	}

	public void setUpnpClass(String upnpClass) {
		this.upnpClass = upnpClass;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<ResNode> getCurrentResInfs() {
		return currentResInfs;
	}
}
