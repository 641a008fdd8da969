/*
 * Carries the details of one media item as plain string fields with getters and setters. A
 * parallel set of inner* fields repeats the outer set of content, name, view type, start time,
 * length, position, size, name position and source for a second item. No field is parsed or
 * checked, so values that look numeric, such as width, height, starttime and length, stay as text
 * and may be null. Each setter just stores the given reference, and each getter returns it.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class layout. Adding, removing or
 * retyping fields changes that value, and instances serialized before such a change will fail to
 * deserialize.
 */
public class MediaInfo implements Serializable {

	/**
	 * Counterpart of amid for the inner item.
	 */
	private String inneramid;
	private String mid;
	private String pkgname;
	private String apkinfo;
	private String keyvalue;
	private String tips;
	/**
	 * Width and height are strings. Callers must convert them to numbers and handle null or
	 * malformed text themselves.
	 */
	private String width;
	private String height;
	private String namepos;
	private String content;
	private String mediapos;
	/**
	 * Like length and the inner timing fields, stored exactly as received, with no unit or format
	 * enforced here.
	 */
	private String starttime;
	/**
	 * From here to innersource, each inner* field mirrors an outer field of the same base name for
	 * the second item.
	 */
	private String innercontent;
	private String innername;
	private String innerviewtype;
	private String innerstarttime;
	private String innerlength;
	private String innermediapos;
	private String innerwidth;
	private String innerheight;
	private String innernamepos;
	private String innersource;
	/**
	 * Counterpart of inneramid for the outer item.
	 */
	private String amid;
	private String action;
	private String activity;
	/**
	 * Together with action, activity and url, this is opaque text; nothing in this class
	 * interprets these values.
	 */
	private String skiptype;
	private String url;
	private String viewtype;
	private String sourcetype;
	private String length;
	private String name;
	private String source;
	private String reportvalue;
	/**
	 * Uses camel case, unlike innersource and the other inner* fields. Its accessors are
	 * getInnerSourceType and setInnerSourceType, which are easy to confuse with getInnersource.
	 */
	private String innerSourceType;

	public String getInneramid() {
		return inneramid;
	}
	public void setInneramid(String inneramid) {
		this.inneramid = inneramid;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getPkgname() {
		return pkgname;
	}
	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}
	public String getApkinfo() {
		return apkinfo;
	}
	public void setApkinfo(String apkinfo) {
		this.apkinfo = apkinfo;
	}
	public String getKeyvalue() {
		return keyvalue;
	}
	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getNamepos() {
		return namepos;
	}
	public void setNamepos(String namepos) {
		this.namepos = namepos;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMediapos() {
		return mediapos;
	}
	public void setMediapos(String mediapos) {
		this.mediapos = mediapos;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getInnercontent() {
		return innercontent;
	}
	public void setInnercontent(String innercontent) {
		this.innercontent = innercontent;
	}
	public String getInnername() {
		return innername;
	}
	public void setInnername(String innername) {
		this.innername = innername;
	}
	public String getInnerviewtype() {
		return innerviewtype;
	}
	public void setInnerviewtype(String innerviewtype) {
		this.innerviewtype = innerviewtype;
	}
	public String getInnerstarttime() {
		return innerstarttime;
	}
	public void setInnerstarttime(String innerstarttime) {
		this.innerstarttime = innerstarttime;
	}
	public String getInnerlength() {
		return innerlength;
	}
	public void setInnerlength(String innerlength) {
		this.innerlength = innerlength;
	}
	public String getInnermediapos() {
		return innermediapos;
	}
	public void setInnermediapos(String innermediapos) {
		this.innermediapos = innermediapos;
	}
	public String getInnerwidth() {
		return innerwidth;
	}
	public void setInnerwidth(String innerwidth) {
		this.innerwidth = innerwidth;
	}
	public String getInnerheight() {
		return innerheight;
	}
	public void setInnerheight(String innerheight) {
		this.innerheight = innerheight;
	}
	public String getInnernamepos() {
		return innernamepos;
	}
	public void setInnernamepos(String innernamepos) {
		this.innernamepos = innernamepos;
	}
	public String getInnersource() {
		return innersource;
	}
	public void setInnersource(String innersource) {
		this.innersource = innersource;
	}
	public String getAmid() {
		return amid;
	}
	public void setAmid(String amid) {
		this.amid = amid;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getSkiptype() {
		return skiptype;
	}
	public void setSkiptype(String skiptype) {
		this.skiptype = skiptype;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getViewtype() {
		return viewtype;
	}
	public void setViewtype(String viewtype) {
		this.viewtype = viewtype;
	}
	public String getSourcetype() {
		return sourcetype;
	}
	public void setSourcetype(String sourcetype) {
		this.sourcetype = sourcetype;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getReportvalue() {
		return reportvalue;
	}
	public void setReportvalue(String reportvalue) {
		this.reportvalue = reportvalue;
	}
	public String getInnerSourceType() {
		return innerSourceType;
	}
	public void setInnerSourceType(String innerSourceType) {
		this.innerSourceType = innerSourceType;
	}

	/**
	 * Prints only viewtype, sourcetype, length, name, source and reportvalue; any other field is
	 * left out. Null fields appear as the text "null" through string concatenation, and the label
	 * is written as "Mediainfo".
	 */
	@Override
	public String toString() {
		return "Mediainfo [viewtype=" + viewtype + ", sourcetype="
				+ sourcetype + ", length=" + length + ", name=" + name
				+ ", source=" + source + ", reportvalue=" + reportvalue + "]";
	}
}
