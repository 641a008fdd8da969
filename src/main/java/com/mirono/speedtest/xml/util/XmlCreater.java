package com.mirono.speedtest.xml.util;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a DOM document element by element.
 */
public class XmlCreater {

	private Document doc;

	public XmlCreater() {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public Element createRootElement(String name) {
		Element root = doc.createElement(name);
		doc.appendChild(root);
		return root;
	}

	public Element createElement(Element parent, String name) {
		Element e = doc.createElement(name);
		parent.appendChild(e);
		return e;
	}

	public void createAttribute(Element e, String name, String value) {
		e.setAttribute(name, value);
	}

	public Document getDoc() {
		return doc;
	}
}
