package com.mirono.epg.ap;

/**
 * The signed-in user as the auth daemon's /user reply gives it (read by UserParser).
 */
public class User {
	String uid;
	String hid;
	String oemid;
	String portal;
	String version;

	public String getUid() {
		return uid;
	}

	public String getHid() {
		return hid;
	}

	public String getOemid() {
		return oemid;
	}

	public String getPortal() {
		return portal;
	}

	public String getVersion() {
		return version;
	}
}
