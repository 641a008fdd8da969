/*
 * Shared string codes for user-action reporting, in four groups: page types, module types, focus
 * actions and focus types, and focus ids. Any of these values that end up in UserActionReportInfo
 * fields or in the action argument are sent unchanged to the statistics service by
 * UserActionReportManager.report. Changing a value therefore changes what gets reported.
 */
package com.mirono.epg.corelib.ui.view.report;

/**
 * Only holds constants. It has no state and no methods, so the order of use does not matter.
 */
public class UserActionReportConsts {
	// 页面类型
	public static final String PAGE_TYPE_LIST = "list";// 列表页
	public static final String PAGE_TYPE_DETAIL = "detail";// 详情页
	public static final String PAGE_TYPE_SEARCH = "search";// 搜索页
	public static final String PAGE_TYPE_TOPICLIST = "topiclist";// 专题栏目页
	public static final String PAGE_TYPE_TOPICDETAIL = "topicdetail";// 专题详情页
	/**
	 * Letter case differs across groups (here "Lunbo", but "lunbo" for FOCUSID_LUNBO). Copy the
	 * strings exactly, because a case-insensitive comparison would make such values equal.
	 */
	public static final String PAGE_TYPE_LUNBO = "Lunbo"; //轮播页
	/**
	 * Same string as MODULETYPE_SCREENING. The value alone cannot tell a page from a module; only
	 * the field it is stored in does.
	 */
	public static final String PAGE_TYPE_SCREENING = "Screening"; //筛选页
	public static final String PAGE_TYPE_MYVOOLE = "Myvoole"; //我的页面
	public static final String PAGE_TYPE_INDEX = "index"; // 首页

	// 模块类型
	public static final String MODULETYPE_CONTENTBOTTOM = "contentbottom";// 内容底
	public static final String MODULETYPE_CONTENTRECOMMEN = "contentrecommen";// 内容推荐
	public static final String MODULETYPE_COLUMNNAV = "columnNav";// 栏目导航
	public static final String MODULETYPE_CHANNEL = "channel";// 频道
	public static final String MODULETYPE_CHANNELRECOMMEND = "channelRecommend";// 频道推荐
	public static final String MODULETYPE_CHANNELNAVI = "channelNavi";// 频道导航
	public static final String MODULETYPE_SEARCHRESULT = "searchResult";// 搜索结果
	public static final String MODULETYPE_SERIESCONTEN = "seriesContent";// 连续剧
	public static final String MODULETYPE_INFO = "info";// 信息
	public static final String MODULETYPE_RELATEDMOVIES = "relatedMovies";// 相关影片
	public static final String MODULETYPE_UTILITY = "utility";// 功能项，包括分享收藏等
	public static final String MODULETYPE_UTILNAVI = "utilNavi";// 功能项导航
	public static final String MODULETYPE_EXITRECOMMEND = "exitRecommend";// 退出推荐
	public static final String MODULETYPE_CONDITION = "Condition";// 条件选择
	public static final String MODULETYPE_FILTER = "Filter";//通用过滤模块
	public static final String MODULETYPE_SCREENING = "Screening"; // 模块内部
	public static final String MODULETYPE_SCREENINGRESULT = "ScreeningResult";//查询结果
	/**
	 * Same string as FOCUSTYPE_CONTENT, so the same two rules apply: the field decides the
	 * meaning.
	 */
	public static final String MODULETYPE_CONTENT = "content";//top影片

	// 具体对焦动作
	/*私有化key值*/
	public static final String ACTON_ENTER = "enter";// 确定--进入详情页
	public static final String ACTON_MORE = "more";// 更多--点击查看更多，进入详情页
	public static final String ACTON_RETRUN = "return";// 返回

	/*系统对焦模块*/
	public static final String FOCUSTYPE_BOOTSTART = "bootStart"; //启动时
	/**
	 * Differs from FOCUSTYPE_BOOTSTART only by the "NO" prefix and a capital letter, so a prefix
	 * or case-insensitive match would confuse the two.
	 */
	public static final String FOCUSTYPE_NOBOOTSTART = "NObootStart"; //非启动时
	public static final String FOCUSTYPE_CONTENT = "content";//对焦内容 如退出，或进入应用

	// 具体对焦点FOCUSID
	public static final String FOCUSID_TOPIC = "topic";// 专题栏目
	public static final String FOCUSID_MESSAGE = "Message";// 消息
	public static final String FOCUSID_UPDATEDETECT = "UpdateDetect";// 升级检测
	public static final String FOCUSID_SELECTBUTTON = "SelectButton";// 筛选按钮
	public static final String FOCUSID_MULTISCREEN = "Multiscreen";// 多屏互动
	public static final String FOCUSID_ABOUTVOOLE = "Aboutvoole";// 关于
	public static final String FOCUSID_PAYBUTTON = "PayButton";// 续费
	public static final String FOCUSID_ACCOUNTNUM = "Accountnum";// 账户设置
	public static final String FOCUSID_PLAYBUTTON = "PlayButton"; //轮播播放
	public static final String FOCUSID_SCREENINGBUTTON = "ScreeningButton"; //筛选页播放
	public static final String FOCUSID_VOOLEBUTTON = "mironoButton"; //我的页面播放
	public static final String FOCUSID_CHILDLOCK = "childLock"; //儿童锁
	public static final String FOCUSID_KARAOKE = "karaoke"; //轻松唱KK
	//详情页面功能按钮的对焦点
	public static final String FOCUSID_CHILDLOCKBUTTION = "childLockButtion";//儿童锁按钮
	public static final String FOCUSID_CHILDUNLOCKBUTTION = "childUnlockButtion";//解锁

	public static final String FOCUSID_COLLECTBUTTON = "collectButton";//收藏按钮
	public static final String FOCUSID_HISBUTTON = "hisButton";//历史按钮
	public static final String FOCUSID_FAVOBUTTON = "favoButton";//喜爱按钮
	public static final String FOCUSID_DOWNLOADBUTTON = "downloadButton";//下载按钮
	public static final String FOCUSID_SEARCHBUTTON = "searchButton";//搜索按钮

	/**
	 * Lowercase, unlike PAGE_TYPE_LUNBO ("Lunbo"), so the two never compare equal.
	 */
	public static final String FOCUSID_LUNBO = "lunbo";//主页轮播值
	public static final String FOCUSID_RANK = "rank";//排行榜
}
