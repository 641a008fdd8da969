package com.mirono.epg.ap;

import org.xmlpull.v1.XmlPullParser;

import com.mirono.tvutils.BaseParser;

/**
 * Reads the proxy's /info reply, <info><version>2.1.3 build</version></info>; the version is the
 * first word of the element (as AdHandler reads it).
 */
public class ProxyInfoParser extends BaseParser {
	private ProxyInfo proxy = null;

	public ProxyInfo getProxy() {
		return proxy;
	}

	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "version".equalsIgnoreCase(parser.getName())) {
				proxy = new ProxyInfo();
				proxy.version = parser.nextText().trim().split(" ")[0];
			}
			eventType = parser.next();
		}
	}
}
