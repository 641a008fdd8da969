/*
 * Eagerly created singleton that forwards setup data and focus events to StatisticsPageService,
 * mapping an info object onto its twelve-slot message.
 */
package com.mirono.epg.corelib.ui.view.report;

import com.mirono.statistics.service.StatisticsPageService;
import com.mirono.tvutils.LogUtil;

public class UserActionReportManager {
	private static UserActionReportManager instance;

	static {
		instance = new UserActionReportManager();
	}

	public static UserActionReportManager GetInstance() {
		return instance;
	}

	/**
	 * Logs the url, then passes every argument through, adding a trailing 0.
	 */
	public void initBasicData(String hid, String oemid, String uid, String appId,
			String appVersion, String packageName, String url) {
		LogUtil.d("UserActionReportManager -- -- -- > initBasicData " + " url " + url);
		StatisticsPageService.getInstance().initBasicData(hid, oemid, uid, appId,
				appVersion, packageName, url,0);
	}

	/**
	 * Fills slots 2–5, 8 and 11 from the info fields and slot 7 with the action, and puts "-1" in
	 * the rest. Null fields are passed through as null.
	 */
	public void report(UserActionReportInfo info, String action) {
		StatisticsPageService.getInstance().sendMessage("-1", info.pageType,
				info.moduleType, info.focustype, info.id, "-1", action,
				info.input, "-1", "-1", info.index, "-1");
	}
}
