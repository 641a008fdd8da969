package com.mirono.epg.cooperation.haier;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the desk service's reply: one Widget element per widget, its film list address in the
 * ListUrl attribute. Like WidgetFilmParser, a parse error leaves the widgets read so far.
 */
public class WidgetParser {

	private String httpMessage;

	private ArrayList<Widget> widgetList;

	public void setHttpMessage(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	public ArrayList<Widget> getWidgetList() {
		return widgetList;
	}

	public void parse() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(httpMessage));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					widgetList = new ArrayList<Widget>();
				} else if (eventType == XmlPullParser.START_TAG && "Widget".equals(xpp.getName())) {
					Widget widget = new Widget();
					widget.setListUrl(xpp.getAttributeValue(null, "ListUrl"));
					widgetList.add(widget);
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
		}
	}
}
