package com.calmelia.tv.player.entity;

/**
 * Reply of the paid-video check: state 1 means allowed, with the key to append to the play URL.
 */
public class FeeKeyData {
	private int state;
	private String antileechkey;

	public int getState() {
		return state;
	}

	public String getAntileechkey() {
		return antileechkey;
	}
}
