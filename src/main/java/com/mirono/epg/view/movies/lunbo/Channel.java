/*
 * Plain holder for a channel's code, name, current and next program and time; all five public
 * fields start null.
 */
package com.mirono.epg.view.movies.lunbo;

public class Channel {

	public String channelCode = null;
	public String channelName = null;
	public String programName = null;
	public String programNext = null;
	public String programTime = null;

	public Channel() {
		super();
	}

}
