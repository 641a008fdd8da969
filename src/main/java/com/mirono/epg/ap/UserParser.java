package com.mirono.epg.ap;

import org.xmlpull.v1.XmlPullParser;

import com.mirono.tvutils.BaseParser;

/**
 * Reads the auth daemon's /user reply:
 * <user><uid/><hid/><oemid/><portal/><version/></user>. A reply without a uid gives no user.
 */
public class UserParser extends BaseParser {
	private User user = null;

	public User getUser() {
		return user;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		User u = new User();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("uid".equalsIgnoreCase(tag)) {
					u.uid = parser.nextText();
				} else if ("hid".equalsIgnoreCase(tag)) {
					u.hid = parser.nextText();
				} else if ("oemid".equalsIgnoreCase(tag)) {
					u.oemid = parser.nextText();
				} else if ("portal".equalsIgnoreCase(tag)) {
					u.portal = parser.nextText();
				} else if ("version".equalsIgnoreCase(tag)) {
					u.version = parser.nextText();
				}
			}
			eventType = parser.next();
		}
		if (u.uid != null && u.uid.length() > 0) {
			user = u;
		}
	}
}
