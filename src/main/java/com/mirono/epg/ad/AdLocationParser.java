/*
 * Reads an ad-location XML stream into a map keyed by catcode, with one AdLoction per adloc
 * element.
 */
package com.mirono.epg.ad;

import com.mirono.tvutils.BaseParser;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AdLocationParser extends BaseParser {
   
	private Map<String ,AdLoction > info = new HashMap<String, AdLoction>();
	
	private  AdLoction loc = null;
	
	
	
	public Map<String, AdLoction> getInfo() {
		return info;
	}

	/**
	 * pos and catcode come from attributes and flag from the element's text; nextText leaves the
	 * parser on the end tag, which next() then steps past. A repeated catcode overwrites the
	 * earlier entry.
	 */
	@Override
	public void parse(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("adloc".equalsIgnoreCase(parser.getName())) {
					loc = new AdLoction();
					loc.pos = parser.getAttributeValue(null,"pos") ;
					loc.catcode = parser.getAttributeValue(null,"catcode");
					loc.flag = parser.nextText();
					info.put(loc.catcode,loc);
				}
				break;
			default:
				break;
			}
				eventType = parser.next();
		}
	}
}
