/*
 * Reads a play-check XML reply into a PlayCheckInfo with status, viewed, end time, order and pid,
 * matching element names without regard to case and ignoring product elements. The result object
 * is created at START_DOCUMENT, so parse must start from that event. getInfo returns null until
 * then.
 */
package com.mirono.epg.corelib.model.play;

import com.mirono.tvutils.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class PlayCheckInfoParser extends BaseParser {

	private PlayCheckInfo info = null;

	public PlayCheckInfoParser() {
		super();
	}

	public PlayCheckInfo getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {

		int eventType;
		String tagName, nodeValue = null;

		eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				info = new PlayCheckInfo();
				break;
			case XmlPullParser.START_TAG:
				tagName = xmlPullParser.getName();

				// Each matched element's text is read with nextText; elements that do not match
				// leave their field unset.
				if ("status".equalsIgnoreCase(tagName)) {
					nodeValue = xmlPullParser.nextText();
					info.setStatus(nodeValue);
				}

				if ("viewed".equalsIgnoreCase(tagName)) {
					nodeValue = xmlPullParser.nextText();
					info.setViewed(nodeValue);
				}

				if ("endtime".equalsIgnoreCase(tagName)) {
					nodeValue = xmlPullParser.nextText();
					info.setEndtime(nodeValue);
				}

				if ("order".equalsIgnoreCase(tagName)) {
					nodeValue = xmlPullParser.nextText();
					info.setOrder(nodeValue);
				}

				if ("pid".equalsIgnoreCase(tagName)) {
					nodeValue = xmlPullParser.nextText();
					info.setPid(nodeValue);
				}

				break;
			}
			eventType = xmlPullParser.next();
		}
	}

}
