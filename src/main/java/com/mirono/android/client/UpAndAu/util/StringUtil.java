package com.mirono.android.client.UpAndAu.util;

public class StringUtil {

	/**
	 * True when the string has text other than blanks.
	 */
	public static boolean isNotNull(String s) {
		return s != null && s.trim().length() > 0;
	}
}
