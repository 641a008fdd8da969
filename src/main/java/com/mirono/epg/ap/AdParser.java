package com.mirono.epg.ap;

import org.xmlpull.v1.XmlPullParser;

import com.mirono.tvutils.BaseParser;

/**
 * Reads the auth daemon's play-URL reply:
 * <playurl><status/><resultdesc/><url/><priview/><priviewtime/><authcode/><adxml/></playurl>,
 * where adxml holds the player's escaped <response> document.
 */
public class AdParser extends BaseParser {
	private Ad ad = null;

	public Ad getAd() {
		return ad;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("playurl".equalsIgnoreCase(tag)) {
					ad = new Ad();
				} else if (ad == null) {
					// fields only count inside <playurl>
				} else if ("status".equalsIgnoreCase(tag)) {
					ad.status = parser.nextText();
				} else if ("resultdesc".equalsIgnoreCase(tag)) {
					ad.resultdesc = parser.nextText();
				} else if ("url".equalsIgnoreCase(tag)) {
					ad.playUrl = parser.nextText();
				} else if ("priview".equalsIgnoreCase(tag)) {
					ad.priview = parser.nextText();
				} else if ("priviewtime".equalsIgnoreCase(tag)) {
					ad.priviewTime = parser.nextText();
				} else if ("authcode".equalsIgnoreCase(tag)) {
					ad.authCode = parser.nextText();
				} else if ("adxml".equalsIgnoreCase(tag)) {
					ad.adxml = parser.nextText();
				}
			}
			eventType = parser.next();
		}
	}
}
