package com.calmelia.tv.logger.util;

import java.security.MessageDigest;

/**
 * Request signs: lower-case hex MD5 of the UTF-8 text.
 */
public final class HashUtil {
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
