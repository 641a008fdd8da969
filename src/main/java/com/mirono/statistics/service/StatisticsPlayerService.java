package com.mirono.statistics.service;

import com.mirono.logsdk.util.Sout;
import com.mirono.statistics.config.Config;

/**
 * Holds the base address and fixed query of the old player reports.
 */
public class StatisticsPlayerService {

	private static StatisticsPlayerService instance = null;

	private String url1 = null;

	private int maxMsgCount = 0;

	private StatisticsPlayerService() {
	}

	public static StatisticsPlayerService getInstance() {
		if (instance == null) {
			instance = new StatisticsPlayerService();
		}
		return instance;
	}

	/**
	 * Builds the fixed query as the page service does; null or blank values leave their parameter
	 * out.
	 */
	public void initBasicData(String hid, String oemid, String uid, String appId,
			String appVersion, String packageName, String url, int maxMsgCount) {
		this.maxMsgCount = maxMsgCount;
		this.url1 = url + StatisticsPlayerStatusNewService.baseQuery(hid, oemid, uid, appId, appVersion, packageName)
				+ "&action=PlayerReport";
		Sout.print("播放统计接口url地址  初始化成功==" + this.url1 + " version=" + Config.version);
	}
}
