/*
 * Mutable holder for one focus event. Its public fields are read directly by
 * UserActionReportManager.report.
 */
package com.mirono.epg.corelib.ui.view.report;

/**
 * 对焦基本信息
 */
public class UserActionReportInfo {
	public String pageType;
	public String moduleType;
	/**
	 * The fields index, input and focustype default to "-1", the placeholder the manager sends for
	 * unused slots. The fields pageType, moduleType and id stay null unless they are set.
	 */
	public String index = "-1";// 随影片海报的某一action一同上报的影片对焦位置。
	public String input = "-1";//用户按下不同的按键，进入不同的模块
	public String focustype = "-1";
	public String id;

	public UserActionReportInfo() {
		super();
	}

	public UserActionReportInfo(String pageType) {
		super();
		this.pageType = pageType;
	}

	/**
	 * The content id comes first and is stored in id. This constructor leaves input and focustype
	 * at "-1".
	 */
	public UserActionReportInfo(String contentId, String index,
			String pageType, String moduleType) {
		super();
		id = contentId;
		this.index = index;
		this.pageType = pageType;
		this.moduleType = moduleType;
	}

}
