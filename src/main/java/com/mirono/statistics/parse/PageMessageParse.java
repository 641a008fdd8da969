package com.mirono.statistics.parse;

import com.mirono.statistics.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report to the statistics server.
 */
public class PageMessageParse {

	/**
	 * POSTs the body (UTF-8) to the url on a connection that is not kept alive and returns the
	 * reply text. An HTTP error status throws IOException.
	 */
	public String parseNokeep(String url, String body) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(Config.connectTimeou);
			con.setReadTimeout(Config.readTimeout);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			con.setDoOutput(true);
			byte[] data = body.getBytes("UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(data);
			out.close();
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
