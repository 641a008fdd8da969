package com.mirono.util.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

public class SendRequestUtil {
	private static final String TAG = "SendRequestUtil";
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * HTTP POST of body (UTF-8) to url on the calling thread; the reply is read and dropped.
	 * Errors are only logged.
	 */
	public static void sendPost(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			byte[] data = body.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			Log.d(TAG, "sendPost " + url + " --> " + code);
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				byte[] buf = new byte[1024];
				while (in.read(buf) != -1) {
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "sendPost " + url + ": " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Notes a player error (MediaPlayer what/extra). The code names no server to send it to, so
	 * it goes to the log only.
	 */
	public static void sendPostRequestTest(int what, String extra) {
		Log.d(TAG, "player error what=" + what + " extra=" + extra);
	}
}
