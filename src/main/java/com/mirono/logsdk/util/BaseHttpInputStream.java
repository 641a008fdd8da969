package com.mirono.logsdk.util;

import com.mirono.logsdk.config.LogConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class BaseHttpInputStream {
	private static BaseHttpInputStream instance = null;

	private BaseHttpInputStream() {
	}

	public static synchronized BaseHttpInputStream getInstance() {
		if (instance == null) {
			instance = new BaseHttpInputStream();
		}
		return instance;
	}

	/**
	 * GET of the url; the headers (may be null) go with the request. The caller closes the stream.
	 */
	public InputStream getInputStream(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(LogConfig.connectTimeou);
		con.setReadTimeout(LogConfig.readTimeout);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				con.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		return con.getInputStream();
	}
}
