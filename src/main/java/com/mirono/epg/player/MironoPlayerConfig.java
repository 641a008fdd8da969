/*
 * Holds shared string constants: one log tag and three resolution labels.
 */
package com.mirono.epg.player;

public class MironoPlayerConfig {
	
	public final static String TAG = "MironoPlayerActivity";
	
	public final static String QVGA = "720p";
	
	public final static String HD = "480p";
	
	public final static String HDP = "1080P";
}
