package com.selnelor.dlna.dmr.util;

import java.io.Serializable;

/**
 * One res element of DIDL-Lite metadata: its URL text and its protocolInfo attribute.
 */
public class ResNode implements Serializable {
	private static final long serialVersionUID = -3121509873261406585L;
	private String resUrl;
	private String protocolInfo;

	public ResNode(String resUrl, String protocolInfo) {
		this.resUrl = resUrl;
		this.protocolInfo = protocolInfo;
	}

	public String getResUrl() {
		return resUrl;
	}

	public String getProtocolInfo() {
		return protocolInfo;
	}
}
