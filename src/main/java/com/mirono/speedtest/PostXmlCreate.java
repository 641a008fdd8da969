/*
 * Builds a request XML string from tested results: a request root holding one hostlist element
 * with count and sessionid, plus one host child per entry carrying id, status, code, avg, time and
 * size as strings. Returns null for a null list, or when a Transformer cannot be configured.
 */
package com.mirono.speedtest;

import com.mirono.speedtest.xml.util.XmlCreater;
import com.mirono.speedtest.xml.util.XmlUtil;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import org.w3c.dom.Element;

public class PostXmlCreate {

	/**
	 * 根据HostList构建xml字符串
	 * @param hostList
	 * @return
	 */
	public  String buildXmlFile(HostList hostList) {
    	String re = null;
    	
    	TransformerFactory tfactory = TransformerFactory.newInstance();    	   	   
    	
    	if (hostList == null) {
    		return re;
    	}
    	
    	try {
    		Transformer transformer = tfactory.newTransformer();	
    		transformer.setOutputProperty("encoding", "UTF-8");	    	
    		
	    	XmlCreater xmlc = new XmlCreater();
	    	Element e = xmlc.createRootElement("request");
	    	
	    	// e is reassigned to the hostlist element, so host elements are nested under hostlist
	    	// rather than directly under request.
	    	e = xmlc.createElement(e,"hostlist");
	    	xmlc.createAttribute(e, "count", "" + hostList.getCount());
	    	xmlc.createAttribute(e, "sessionid", hostList.getSessionid());
	    	
	    	// Loops up to the count attribute read from the server XML, so hosts must hold at
	    	// least that many entries.
	    	for (int i = 0; i < hostList.getCount(); i++) {
				Host host = hostList.hosts.get(i);
				
				Element hostElement = xmlc.createElement(e, "host");
				xmlc.createAttribute(hostElement, "id", host.getId());
				xmlc.createAttribute(hostElement, "status", "" + host.getStatus());
				xmlc.createAttribute(hostElement, "code", "" + host.getCode());
				xmlc.createAttribute(hostElement, "avg", "" + host.getAvg());
				xmlc.createAttribute(hostElement, "time", "" + host.getTime());
				xmlc.createAttribute(hostElement, "size", "" + host.getSize());
			}
	    	
			re = XmlUtil.xmlToString(xmlc.getDoc()); 

		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}       
        return re;
    }
}
