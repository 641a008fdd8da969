/*
 * Parses host-list XML with SAX into a HostList. getHostList(StringBuffer) turns off external
 * entities where supported and parses with a fresh handler. startElement builds the HostList from
 * the hostlist attributes and a Host from each host element's id and servicepath, and endElement
 * appends that Host when its tag closes. Because of this, a host element must come after a
 * hostlist start tag.
 */
package com.mirono.speedtest;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GetXmlParser extends DefaultHandler{

	private HostList hostlist = null;
	private Host host = null;

	/* 解析xml返回 HostList 对象 */	
	public HostList getHostList(StringBuffer s) throws Exception {		
		HostList hostList = null;			
		if (s == null) {
			return hostList;
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		// 禁止解析外部实体，不支持时忽略
		try {
			XMLReader reader = parser.getXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ignored) {
		}
		// Using a new handler leaves this instance's hostlist and host fields untouched, so each
		// parse starts from empty state.
		GetXmlParser handler = new GetXmlParser();
		String xmlstr = s.toString();
		InputSource is = new InputSource(new StringReader(xmlstr));
		parser.parse(is, handler);
		hostList = handler.getHostList();

		return hostList;
	}

	/* 返回解析后得到的 HostList 对象 */
	public HostList getHostList() {
		return hostlist;
	}

	/**
	 * 接收元素的开头的通知。 存储标签。
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("hostlist".equals(qName)) {
			hostlist = new HostList();
			hostlist.hosts = new ArrayList();
			// Integer.parseInt throws NumberFormatException when count, maxspeed, minspeed,
			// maxtime or mintime is missing or not numeric, and that ends the whole parse.
			hostlist.setCount(Integer.parseInt(attributes.getValue("count")));
			hostlist.setSessionid(attributes.getValue("sessionid"));	
			hostlist.setMaxspeed(Integer.parseInt(attributes.getValue("maxspeed")));
			hostlist.setMinspeed(Integer.parseInt(attributes.getValue("minspeed")));
			hostlist.setMaxtime(Integer.parseInt(attributes.getValue("maxtime")));
			hostlist.setMintime(Integer.parseInt(attributes.getValue("mintime")));
										
		} else if ("host".equals(qName)) {
			host = new Host();				
			host.setId(attributes.getValue("id"));
			host.setServicepath(attributes.getValue("servicepath"));					
		}
	}

	/**
	 * 接收元素的结尾的通知。
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("host".equals(qName)) {
			hostlist.hosts.add(host);
			host = null;
		} 		
	}

	/**
	 * 接受字符数据的通知。(非转义的字符)。
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}
}
