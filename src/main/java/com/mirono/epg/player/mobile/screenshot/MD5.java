package com.mirono.epg.player.mobile.screenshot;

import com.mirono.statistics.util.StringUtil;

/**
 * MD5 of a string as 32 lowercase hex characters (names the saved screenshot files).
 */
public class MD5 {

	public static String getMD5(String s) {
		return StringUtil.StringMd5(s);
	}
}
