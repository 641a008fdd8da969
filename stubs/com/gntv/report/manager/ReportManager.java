package com.gntv.report.manager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the outside report SDK's ReportManager: posts a player report (JSON body) to the
 * report URL on a background thread; the URL comes from the URL list (report stand-in).
 */
public class ReportManager {
	private static final ReportManager instance = new ReportManager();

	public static ReportManager getInstance() {
		return instance;
	}

	public void reportPlayer(final String url, final String json) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					OutputStream out = conn.getOutputStream();
					out.write((json == null ? "" : json).getBytes("UTF-8"));
					out.close();
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					// report lost: nothing to do
				}
			}
		}.start();
	}

	public void reportPlayer(String url) {
		reportPlayer(url, null);
	}
}
