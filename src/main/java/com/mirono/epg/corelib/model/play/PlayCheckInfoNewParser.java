/*
 * Turns the XML reply of a play-check query into a PlayCheckInfoNew that holds status, message,
 * viewed, end time, order and pid, plus one Product for each FilmProduct element. parse walks the
 * pull-parser events once. START_DOCUMENT creates the result and its product list. Each START_TAG
 * fills a field or begins a product from its attributes. The matching END_TAG adds that product to
 * the list. getInfo gives the result only after parse has run.
 */
package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;
import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PlayCheckInfoNewParser extends BaseParser {

	/**
	 * Created only on START_DOCUMENT, so parse must begin at that event, or the setters below run
	 * against null.
	 */
	private PlayCheckInfoNew info = null;

	/**
	 * The same list object is attached to info, so products added while parsing show up in the
	 * result without a further setter call.
	 */
	private List<Product> list;

	/**
	 * The product being built between a FilmProduct start tag and its end tag; it is null at all
	 * other times.
	 */
	private Product product;

	public PlayCheckInfoNewParser() {
		super();
	}

	public PlayCheckInfoNew getInfo() {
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

				info = new PlayCheckInfoNew();
				list = new ArrayList<Product>();
				info.setProductList(list);
				break;
			case XmlPullParser.START_TAG:
				tagName = xmlPullParser.getName();

				if ("status".equalsIgnoreCase(tagName)) {
					// nextText reads the element's text and leaves the parser on its END_TAG, so
					// the next call to next() moves past that element.
					nodeValue = xmlPullParser.nextText();
					info.setStatus(nodeValue);
				}

				if ("resultdesc".equalsIgnoreCase(tagName)) {
					nodeValue = xmlPullParser.nextText();
					info.setMessage(nodeValue);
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
				// Product data comes only from attributes, matched without regard to case; unknown
				// attributes are skipped, and ones that are missing leave the Product field unset.
				if ("FilmProduct".equalsIgnoreCase(xmlPullParser.getName())) {
					product = new Product();
					int len = xmlPullParser.getAttributeCount();
					for (int i = 0; i < len; i++) {
						if ("Pid".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setPid(xmlPullParser.getAttributeValue(i));
						} else if ("Name".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setName(xmlPullParser.getAttributeValue(i));
						} else if ("UsefulLife".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setUsefulLife(xmlPullParser
									.getAttributeValue(i));
						} else if ("Ptype".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setPtype(xmlPullParser.getAttributeValue(i));
						} else if ("Fee".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setFee(xmlPullParser.getAttributeValue(i));
						} else if ("StartTime".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setStartTime(xmlPullParser
									.getAttributeValue(i));
						} else if ("StopTime".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setStopTime(xmlPullParser
									.getAttributeValue(i));
						} else if ("CostFee".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setCostFee(xmlPullParser
									.getAttributeValue(i));
						} else if ("isorder".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setIsOrder(xmlPullParser
									.getAttributeValue(i));
						} else if ("userorder".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setUserOrder(xmlPullParser
									.getAttributeValue(i));
						} else if ("cancelorder".equalsIgnoreCase(xmlPullParser
								.getAttributeName(i))) {
							product.setCancelOrder(xmlPullParser
									.getAttributeValue(i));
						}
					}
				}

				break;
			case XmlPullParser.END_TAG:
				// Adding the product at the end tag rather than the start tag keeps each product
				// to one list entry, and clearing it stops a stray end tag from adding it twice.
				if ("FilmProduct".equalsIgnoreCase(xmlPullParser.getName())) {
					if (product != null) {
						list.add(product);
						product = null;
					}
				}

				break;
			}
			eventType = xmlPullParser.next();
		}
	}

}
