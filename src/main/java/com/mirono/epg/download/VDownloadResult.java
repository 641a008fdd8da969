package com.mirono.epg.download;

/**
 * Result of VDownloader.addDownloadItem: status VSUCCES (1), VFAIL (2) or VCHOICE (3) and the
 * message to show.
 */
public class VDownloadResult {
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
