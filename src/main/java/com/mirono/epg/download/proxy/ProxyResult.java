/*
 * Plain mutable holder for the fields of one proxy reply. Every value is kept as the raw text of
 * its XML element, with no numeric conversion. A field whose element was absent from the reply
 * stays null. ProxyResultParser fills status from the "value" element, and the other fields from
 * elements with matching lowercase names.
 */
package com.mirono.epg.download.proxy;

public class ProxyResult {

	private String status;
	private String fid;
	private String description;
	private String totalsize;
	private String currentsize;
	private String cryptsize;
	private String averspeed;
	private String realspeed;
	public String getTotalsize() {
		return totalsize;
	}
	public void setTotalsize(String totalsize) {
		this.totalsize = totalsize;
	}
	public String getCurrentsize() {
		return currentsize;
	}
	public void setCurrentsize(String currentsize) {
		this.currentsize = currentsize;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getCryptsize() {
		return cryptsize;
	}
	public void setCryptsize(String cryptsize) {
		this.cryptsize = cryptsize;
	}
	public String getAverspeed() {
		return averspeed;
	}
	public void setAverspeed(String averspeed) {
		this.averspeed = averspeed;
	}
	public String getRealspeed() {
		return realspeed;
	}
	public void setRealspeed(String realspeed) {
		this.realspeed = realspeed;
	}
	
	
	
}
