/*
 * Names the player's states, keeping AdPrepare separate from Prepare.
 */
package com.mirono.epg.player;

/**
 * 播放状态
 * 
 */
public enum PlayStatus {
	Prepare, Buffering, Pause, Play, Stop, Next, Timeout, Error, AdPrepare;
}
