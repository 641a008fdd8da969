/*
 * Fills one ProxyResult by walking pull-parser events until the end of the document. The
 * START_DOCUMENT event creates a fresh result. Each start tag whose name is known copies that
 * element's text into the matching field. Unknown tags are ignored, and if a tag repeats, its last
 * occurrence wins.
 */
package com.mirono.epg.download.proxy;

import com.mirono.tvutils.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class ProxyResultParser extends  BaseParser{

	/**
	 * Stays null until parse has seen START_DOCUMENT, so getProxyResult returns null before
	 * parsing or after a parse that never reached it.
	 */
	private ProxyResult proxyResult=null;
	
	
	
	public ProxyResult getProxyResult() {
		return proxyResult;
	}



	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				proxyResult=new ProxyResult();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				// nextText reads the element's text and leaves the parser on its end tag, so the
				// next() at the loop end moves past the element.
				if("value".equals(tag))
				{
					proxyResult.setStatus(xpp.nextText());
				}
				else if("fid".equals(tag))
				{
					proxyResult.setFid(xpp.nextText());
				}
				else if("description".equals(tag))
				{
					proxyResult.setDescription(xpp.nextText());
				}
				else if("totalsize".equals(tag))
				{
					proxyResult.setTotalsize(xpp.nextText());
				}
				else if("currentsize".equals(tag))
				{
					proxyResult.setCurrentsize(xpp.nextText());
				}
				else if("cryptsize".equals(tag))
				{
					proxyResult.setCryptsize(xpp.nextText());
				}
				else if("averspeed".equals(tag))
				{
					proxyResult.setAverspeed(xpp.nextText());
				}
				else if("realspeed".equals(tag))
				{
					proxyResult.setRealspeed(xpp.nextText());
				}
				break;
			}
			eventType = xpp.next();
		}
	}

}
