package com.mirono.epg.cooperation.haier;

/**
 * Holds one list URL taken from the desk service response.
 */
public class Widget {

	private String listUrl;

	/**
	 * @return the listUrl
	 */
	public String getListUrl() {
		return listUrl;
	}

	/**
	 * @param listUrl the listUrl to set
	 */
	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}
	
}
