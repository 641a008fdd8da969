package com.mirono.speedtest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts the result XML of a speed test to the server.
 */
public class UploadData {

	public void uploadData(int conTimeOut, int readTimeOut, String postUrl, String xml) {
		if (postUrl == null || xml == null) {
			return;
		}
		HttpURLConnection con = null;
		ConnServer server = new ConnServer(conTimeOut, readTimeOut);
		try {
			con = server.prepareConn(postUrl);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(xml.getBytes("UTF-8"));
			out.flush();
			out.close();
			int code = con.getResponseCode();
			Logger.debug("===>Upload response code:" + code);
			if (code == 200) {
				BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = input.readLine()) != null) {
					sb.append(line);
				}
				input.close();
				Logger.debug("===>Upload response:" + sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			server.closeConn(con);
		}
	}
}
