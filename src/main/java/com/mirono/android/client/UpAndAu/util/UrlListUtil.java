package com.mirono.android.client.UpAndAu.util;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;

/**
 * Fills the placeholders of the version check URL templates in AuxiliaryConstants.
 */
public class UrlListUtil {

	public static String getVersionCheckUrl(String oemid, String packageName,
			String hid, String version, String appId) {
		return getVersionCheckUrl(oemid, packageName, hid, version, appId, "", "");
	}

	public static String getVersionCheckUrl(String oemid, String packageName,
			String hid, String version, String appId, String sn, String ip) {
		String url = AuxiliaryConstants.getVersionCheckUrl();
		url = fill(url, "OEMID", oemid);
		url = fill(url, "PACKAGENAME", packageName);
		url = fill(url, "APPID", appId);
		url = fill(url, "VERSION", version);
		url = fill(url, "HID", hid);
		url = fill(url, "SN", sn);
		url = fill(url, "IP", ip);
		url = fill(url, "UID", AuxiliaryConstants.uid);
		return url;
	}

	/**
	 * Host is the whole check URL without its query (AuxiliaryConstants.getVersionCheckUrl(host)).
	 */
	public static String getVersionCheckUrlForReport(String oemid,
			String packageName, String hid, String version, String appId,
			String uid) {
		String url = AuxiliaryConstants.getVersionCheckUrl(AuxiliaryConstants.Host);
		url = fill(url, "APPID", appId);
		url = fill(url, "OEMID", oemid);
		url = fill(url, "PACKAGENAME", packageName);
		url = fill(url, "VERSION", version);
		url = fill(url, "DEPENDPN", "");
		url = fill(url, "DEPENDPV", "");
		url = fill(url, "UID", uid);
		url = fill(url, "HID", hid);
		return url;
	}

	private static String fill(String url, String key, String value) {
		return url.replace("=" + key, "=" + (value == null ? "" : value));
	}
}
