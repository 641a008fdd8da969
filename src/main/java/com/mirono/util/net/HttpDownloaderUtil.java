package com.mirono.util.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

public class HttpDownloaderUtil {
	private static final String TAG = "HttpDownloaderUtil";
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * Text of the page at url (UTF-8), null on an error.
	 */
	public static String readString(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			try {
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[4096];
				int n;
				while ((n = reader.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
				return sb.toString();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "readString " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
