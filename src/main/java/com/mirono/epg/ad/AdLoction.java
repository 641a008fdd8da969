package com.mirono.epg.ad;

/**
 * One ad slot as configured for a page code.
 */
public class AdLoction {

	  public String catcode;//调用页面对编码
	  public String flag;//是否开启广告
	  public String pos;//广告位置
}
