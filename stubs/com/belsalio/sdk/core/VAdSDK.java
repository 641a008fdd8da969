package com.belsalio.sdk.core;

/**
 * Stand-in for the video ad SDK (an outside ad service the player library asks for its ad
 * version and ad request URLs). No ad service is reachable here: there is no ad version and no
 * ad request URL, so the auth daemon is asked for the plain play address.
 */
public class VAdSDK {
	private static final VAdSDK instance = new VAdSDK();

	public static VAdSDK getInstance() {
		return instance;
	}

	public String getAdVersion() {
		return null;
	}

	public String getEpgAdRequestUrl(String mid, String fid, String cid, String mtype) {
		return null;
	}

	public String getLiveAdRequestUrl(String a, String b, String c, String d) {
		return null;
	}
}
