package com.selnelor.dlna.dmr.action;

import com.selnelor.dlna.dmr.DMRNative;

/**
 * Player events carried by the actions; each value is DMRNative's EV_PLAY_* code of the same name.
 */
public enum ActionCode {
	EV_PLAY_OPEN(DMRNative.EV_PLAY_OPEN),
	EV_PLAY_PLAYing(DMRNative.EV_PLAY_PLAYing),
	EV_PLAY_PAUSE(DMRNative.EV_PLAY_PAUSE),
	EV_PLAY_STOPPED(DMRNative.EV_PLAY_STOPPED),
	EV_PLAY_SEEK(DMRNative.EV_PLAY_SEEK),
	EV_PLAY_VOL(DMRNative.EV_PLAY_VOL);

	private byte value;

	private ActionCode(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}
}
