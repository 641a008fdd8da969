package com.mirono.epg.ap;

import org.xmlpull.v1.XmlPullParser;

import com.mirono.tvutils.BaseParser;

/**
 * Reads the auth daemon's /urllist reply: one <url name="..."> element per server address, e.g.
 * <urllist><url name="Recommend">http://...</url>...</urllist>. A reply without url elements
 * gives no list.
 */
public class UrlListParser extends BaseParser {
	private UrlList urlList = null;

	public UrlList getUrlList() {
		return urlList;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		UrlList list = new UrlList();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "url".equalsIgnoreCase(parser.getName())) {
				String name = parser.getAttributeValue(null, "name");
				list.urls.put(name, parser.nextText().trim());
			}
			eventType = parser.next();
		}
		if (!list.urls.isEmpty()) {
			urlList = list;
		}
	}
}
