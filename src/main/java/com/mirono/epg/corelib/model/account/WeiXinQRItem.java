package com.mirono.epg.corelib.model.account;

/**
 * WeiXin binding QR code: the text (url) the code carries.
 */
public class WeiXinQRItem {
	String url;

	public String getUrl() {
		return url;
	}
}
