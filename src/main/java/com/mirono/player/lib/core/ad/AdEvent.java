/*
 * Immutable record of one ad playback event; the constructor sets the type, status, duration, ad
 * position and current position, and getters only read them back.
 */
package com.mirono.player.lib.core.ad;

public class AdEvent {
	private String adType = null;
	private int status = 0;
	private int duration = 0;
	private int adPosition=0;
	private int currentPosition=0;
	public AdEvent(String adType, int status,int duration, int adPosition,
			int currentPosition) {
		super();
		this.adType = adType;
		this.status = status;
		this.duration = duration;
		this.adPosition = adPosition;
		this.currentPosition = currentPosition;
	}
	/**
	 * Joins the class name and all five fields with slashes, e.g. type pre, status 1, duration 30,
	 * ad position 0, current position 5 gives AdEvent/pre/1/30/0/5.
	 */
	public String toString() {
		StringBuffer strBuffer=new StringBuffer("AdEvent");
		strBuffer.append("/").append(adType).append("/").append(status).append("/").append(duration)
		.append("/").append(adPosition).append("/").append(currentPosition);
		return strBuffer.toString();
	} 
	public String getAdType() {
		return adType;
	}
	public int getStatus() {
		return status;
	}
	public int getDuration() {
		return duration;
	}
	public int getAdPosition() {
		return adPosition;
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
}
