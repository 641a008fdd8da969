package com.mirono.epg.cooperation.cibn;

import org.xmlpull.v1.XmlPullParser;

import com.mirono.tvutils.BaseParser;

/**
 * Reads the OTT licence server's reply, &lt;ottauth&gt;&lt;result&gt;N&lt;/result&gt;&lt;/ottauth&gt;, where N
 * is one of the CIBNManager status values. getResult() is null when no result was read.
 */
public class CIBNParser extends BaseParser {

	private String result;

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "result".equalsIgnoreCase(parser.getName())) {
				result = parser.nextText().trim();
			}
			eventType = parser.next();
		}
	}

	public String getResult() {
		return result;
	}
}
