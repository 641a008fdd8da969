/*
 * Plain data holder that extends MovieItem with public, mutable fields for detail-page metadata:
 * many strings and one list of strings. It has no methods, so callers write and read the fields
 * directly.
 */
package com.mirono.epg.corelib.ui.view;

import java.util.List;

public class DetailItem extends MovieItem {

	public String RelatedTag;
	public String Year;
	public String Actor;
	public String Area;
	public String Language;
	public String Introduction;
	public String Director;
	public List<String> unEnableList;
	public String LongTime;
	public String contentUrl;
	public String isdownload;
	public String epgid;
	public String viewType;
	public String template;
    public String cpid;
    public String ispid;
    public String cdnType;
    public String coderate;
    public String mediumtype;
}
