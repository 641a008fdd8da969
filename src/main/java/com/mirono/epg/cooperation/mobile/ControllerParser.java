/*
 * Pulls values out of one XML string with a pull parser and keeps the results in fields, which the
 * getters read after parser() runs. Because the message format is nested, one string is parsed by
 * several instances in turn: the Body text or info text of one document becomes the input of the
 * next. Message gives the type, Device gives the playback attributes, and ContentList with its
 * Content children fills three parallel lists. Getters return null for anything the input did not
 * contain.
 */
package com.mirono.epg.cooperation.mobile;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ControllerParser {
	private String type = null;
	private String mid = null;
	private String sid = null;
	private String cyclePlay = null;
	private String currentIndex = null;
	private String info = null;
	private String message = null;

	private ArrayList<String> midList = null;
	private ArrayList<String> sidList = null;
	private ArrayList<String> nameList = null;
	/**
	 * True between a Content start tag and its end tag, so only filmName elements inside a Content
	 * are collected into nameList.
	 */
	private boolean isContent = false;
	private String httpMessage;

	public ControllerParser(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	public ArrayList<String> getMidList() {
		return midList;
	}

	public ArrayList<String> getSidList() {
		return sidList;
	}

	public ArrayList<String> getNameList() {
		return nameList;
	}

	public String getInfo() {
		return info;
	}

	public String getMid() {
		return mid;
	}

	public String getSid() {
		return sid;
	}

	public String getCurrentIndex() {
		return currentIndex;
	}
	public String getCyclePlay() {
		return cyclePlay;
	}
	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Any exception, including one from a null or malformed input, ends parsing silently; the
	 * fields keep whatever was read before the failure.
	 */
	public void parser() {
		try {
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			xmlPullParserFactory.setNamespaceAware(true);
			XmlPullParser xpp = xmlPullParserFactory.newPullParser();
			xpp.setInput(new StringReader(httpMessage));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 获取type
					if ("Message".equals(xpp.getName())) {
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("type".equals(xpp.getAttributeName(i))) {
								this.type = xpp.getAttributeValue(i);
							}
						}
					}

					// 获取message
					if ("Body".equals(xpp.getName())) {
						// nextText returns the CDATA content as plain text, so message holds the
						// inner document unparsed.
						this.message = xpp.nextText();
					}

					// 解析内容信息
					if ("info".equals(xpp.getName())) {
						this.info = xpp.nextText();

					}
					if ("Device".equals(xpp.getName())) {
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("sid".equals(xpp.getAttributeName(i))) {
								this.sid = xpp.getAttributeValue(i);
							} else if ("mid".equals(xpp.getAttributeName(i))) {
								this.mid = xpp.getAttributeValue(i);
							} else if ("currentIndex".equals(xpp
									.getAttributeName(i))) {
								this.currentIndex = xpp.getAttributeValue(i);
							} else if ("cyclePlay".equals(xpp
									.getAttributeName(i))) {
								this.cyclePlay = xpp.getAttributeValue(i);
							}

						}
					}
					// 轮播信息
					if ("ContentList".equals(xpp.getName())) {
						// The Content handling below adds to these lists, so a Content is expected
						// inside a ContentList.
						this.midList = new ArrayList<String>();
						this.sidList = new ArrayList<String>();
						this.nameList = new ArrayList<String>();

					}
					if ("Content".equals(xpp.getName())) {
						isContent = true;
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("sid".equals(xpp.getAttributeName(i))) {
								// sid and mid are also overwritten for each Content, so after
								// parsing they hold the last Content's values; for example, two
								// Content elements give a midList and a sidList of size 2.
								this.sid = xpp.getAttributeValue(i);
								sidList.add(this.sid);
							} else if ("filmmid".equals(xpp.getAttributeName(i))) {
								this.mid = xpp.getAttributeValue(i);
								midList.add(this.mid);
							}
						}
					}
					if ("filmName".equals(xpp.getName())&&isContent) {
						String filmName=xpp.nextText();
						if(nameList!=null){
							nameList.add(filmName);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Content".equals(xpp.getName())) {
						isContent = false;
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
		}

	}

}
