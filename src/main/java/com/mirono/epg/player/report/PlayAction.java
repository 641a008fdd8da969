/*
 * Lists the playback events that reporters send, each carrying a numeric code from 1 to 10.
 */
package com.mirono.epg.player.report;

public enum PlayAction {
	PlayException(1),Parpared(2),Start(3),Complete(4),Pause(5),Play(6),BufferStart(7),BufferEnd(8),Seek(9),Stop(10);
	private int action;
	
	private PlayAction(int action) {
		this.action = action;
	}
	
	public int getAction() {
		return action;
	}

	/**
	 * Enum constants are shared across the process, so this changes the code that every user of
	 * that constant reads.
	 */
	public PlayAction setAction(int action) {
		this.action = action;
		return this;
	}
	
	
}
