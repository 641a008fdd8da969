package com.mirono.android.client.UpAndAu.downloader;

public interface FileDownLoaderListener {

	/** contentLength: size of the file in bytes */
	public void onFileDownLoadBegin(int contentLength);

	/** downSize: bytes saved so far */
	public void onFileDownLoadProgress(int downSize);

	public void onFileDownLoadEnd();

	/** errorMsg "0001": not enough disk space */
	public void onFileDownLoadError(String errorMsg);
}
