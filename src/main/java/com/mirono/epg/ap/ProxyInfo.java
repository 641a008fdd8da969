package com.mirono.epg.ap;

/**
 * The local video proxy's /info reply (read by ProxyInfoParser).
 */
public class ProxyInfo {
	String version;

	public String getVersion() {
		return version;
	}
}
