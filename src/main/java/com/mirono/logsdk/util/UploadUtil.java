package com.mirono.logsdk.util;

import com.mirono.logsdk.config.LogConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadUtil {
	private static final String BOUNDARY = "----MironoLogUpload";
	private static final String LINE_END = "\r\n";

	/**
	 * Posts the log as multipart/form-data: the fields apkversion, oemid, mac, packagename, time
	 * and the file part "file". Returns the reply body on HTTP 200, else null.
	 */
	public String uploadFile(InputStream is, String url, String apkversion, String oemid,
			String mac, String packageName, String time) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(LogConfig.connectTimeou);
			con.setReadTimeout(LogConfig.readTimeout);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			writeField(out, "apkversion", apkversion);
			writeField(out, "oemid", oemid);
			writeField(out, "mac", mac);
			writeField(out, "packagename", packageName);
			writeField(out, "time", time);
			String fileName = apkversion + "_" + oemid + "_" + mac + "_" + packageName + "_" + time + ".log";
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END)
					.getBytes("UTF-8"));
			out.writeBytes("Content-Type: text/plain" + LINE_END + LINE_END);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
			out.flush();
			out.close();
			if (con.getResponseCode() != 200) {
				Sout.print("日志上传 返回码=" + con.getResponseCode());
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private void writeField(DataOutputStream out, String name, String value) throws java.io.IOException {
		out.writeBytes("--" + BOUNDARY + LINE_END);
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END + LINE_END);
		out.write(String.valueOf(value).getBytes("UTF-8"));
		out.writeBytes(LINE_END);
	}
}
