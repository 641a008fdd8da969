package com.mirono.epg.corelib.ui.view;

/**
 * 内容体
 * 
 */
public class MovieItem {
	public String imgUrl;  //图片url
	public String movieName;//内容名字
	/**
	 * Field names keep their mixed capitalisation.
	 */
	public String WatchFocus;//观看焦点
	public String Mshowtime;//内容展示时间
	public String Mname;
	public String Subject;
	public String SourceUrl;
	public String hint;
	public String hint1;
	public String id;//内容ID
	/**
	 * Local drawable id used when there is no imgUrl.
	 */
	public int resId;// 本地资源图片
}
