package com.mirono.epg.player.report;

import com.mirono.util.net.HttpDownloaderUtil;

/**
 * Reports that an ad (pause, exit or buffer picture) was shown: a GET to the ad report URL,
 * sent on a background thread.
 */
public class AdReporter {

	private String reportUrl;

	/** adinfo 1.3.8: the response's report URL followed by the media's report value. */
	public void exeNewReport(String url, String value) {
		send(url + "&" + value);
	}

	public void setAdpicReportData(String baseUrl, String mid, String fid, String amid,
			String pos, long time, String serialNo) {
		reportUrl = baseUrl + "&mid=" + mid + "&fid=" + fid + "&amid=" + amid + "&pos=" + pos
				+ "&time=" + time + "&serialno=" + serialNo;
	}

	public void exeReport() {
		if (reportUrl != null) {
			send(reportUrl);
		}
	}

	private void send(final String url) {
		new Thread() {
			public void run() {
				HttpDownloaderUtil.readString(url);
			}
		}.start();
	}
}
