package com.mirono.epg.ap;

/**
 * The auth daemon's play-URL reply (read by AdParser): status "0" means the title may play.
 */
public class Ad {
	String status;
	String resultdesc;
	String playUrl;
	String adxml;
	String priview;
	String priviewTime;
	String authCode;

	public String getStatus() {
		return status;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getAdxml() {
		return adxml;
	}

	public String getPriview() {
		return priview;
	}

	public String getPriviewTime() {
		return priviewTime;
	}

	public String getAuthCode() {
		return authCode;
	}
}
