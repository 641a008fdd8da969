package com.mirono.android.client.UpAndAu.downloader;

/**
 * FileDownloader that can be stopped while it saves.
 */
public class ApkDownloader extends FileDownloader {

	public ApkDownloader(String downloadUrl, String saveDir, String fileName,
			FileDownLoaderListener listener) {
		super(downloadUrl, saveDir, fileName, 1, null, null, listener);
	}

	public void stopFileDownLoader() {
		stopped = true;
	}
}
