package com.mirono.speedtest;

import java.util.List;

/**
 * The server's host list and its speed and time bounds.
 */
public class HostList {

	public List<Host> hosts;

	private int count;
	private String sessionid;
	private int maxspeed;
	private int minspeed;
	private int maxtime;
	private int mintime;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public int getMaxspeed() {
		return maxspeed;
	}

	public void setMaxspeed(int maxspeed) {
		this.maxspeed = maxspeed;
	}

	public int getMinspeed() {
		return minspeed;
	}

	public void setMinspeed(int minspeed) {
		this.minspeed = minspeed;
	}

	public int getMaxtime() {
		return maxtime;
	}

	public void setMaxtime(int maxtime) {
		this.maxtime = maxtime;
	}

	public int getMintime() {
		return mintime;
	}

	public void setMintime(int mintime) {
		this.mintime = mintime;
	}
}
