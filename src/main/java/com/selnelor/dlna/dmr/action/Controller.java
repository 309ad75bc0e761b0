package com.selnelor.dlna.dmr.action;

/**
 * Who sends an action to the player.
 */
public enum Controller {
	DMR
}
