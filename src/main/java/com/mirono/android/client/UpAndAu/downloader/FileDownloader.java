package com.mirono.android.client.UpAndAu.downloader;

import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the file at downloadUrl as saveDir/fileName with one HTTP GET, telling the listener
 * its size, the bytes saved so far, the end, or "0001" when the disk has no room for it.
 */
public class FileDownloader {

	private static final String NO_SPACE = "0001";

	private String downloadUrl;
	private String saveDir;
	private String fileName;
	private FileDownLoaderListener listener;

	protected volatile boolean stopped = false;

	public FileDownloader(String downloadUrl, String saveDir, String fileName,
			int threadNum, String fid, String currentVersion,
			FileDownLoaderListener listener) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.listener = listener;
	}

	public void download() throws Exception {
		Utility.log("download " + downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(AppUpgradeAuxiliaryer.httpConnTimeOut);
		conn.setReadTimeout(AppUpgradeAuxiliaryer.httpReadTimeOut);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + downloadUrl);
			}
			int length = conn.getContentLength();
			File dir = new File(saveDir);
			dir.mkdirs();
			if (length > dir.getUsableSpace()) {
				listener.onFileDownLoadError(NO_SPACE);
				return;
			}
			listener.onFileDownLoadBegin(length);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				byte[] buf = new byte[8192];
				int size = 0;
				int n;
				while (!stopped && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					size += n;
					listener.onFileDownLoadProgress(size);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!stopped) {
				listener.onFileDownLoadEnd();
			}
		} finally {
			conn.disconnect();
		}
	}
}
