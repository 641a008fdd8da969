/*
 * Builds playback reports as JSON and sends them through ReportManager, while subclasses supply
 * the action names and report version and call the protected report methods. initReport must run
 * first: it builds the base query URL and caches the screen size and density. createSession starts
 * a new session id, resets the sequence number, posts the session report and restarts a
 * once-a-minute heartbeat. reportState posts state reports with a rising sequence number, and
 * notifyRelease stops the heartbeat. The session id, sequence number and auth code are shared by
 * all three kinds of report.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;
import android.util.DisplayMetrics;

import com.gntv.report.manager.ReportManager;
import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.LogUtil;
import com.google.gson.Gson;
import com.mirono.player.lib.core.interfaces.IPlayReport;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseReport implements IPlayReport {

	/** 当前基础的上报URL(每次立即上报和心跳上报都会用到) */
	private String mBaseUrl = null;
	/** id-create_sessionid */
	private long mSessionid;
	/** id-seqno,每次上报后自增 */
	private int mSeqno = 0;

	private String mAuthCode;

	private int mWidth;
	private int mHeight;
	private int mDpi;
	/**
	 * Heartbeat period in milliseconds, one minute.
	 */
	private static final int TIME_PERIOD = 60 * 1000;

	/**
	 * Timer and task are created together by startPlayerTimer and cleared together by
	 * stopPlayerTimer; a non-null task means a heartbeat is scheduled.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	@Override
	public void initReport(Context context, String appVersion, String appId) {
		/** 拼接基本的上报Url */
		mBaseUrl = getBaseReportUrl(context, appId, appVersion);
		LogUtil.d("initReport-->mBaseUrl-->" + mBaseUrl);
		/** 获取屏幕相关信息 */
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		// Cached once here and attached to every session report by createSession.
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDpi = dm.densityDpi;
		LogUtil.d("initReport-->mWidth-->" + mWidth);
		LogUtil.d("initReport-->mHeight-->" + mHeight);
		LogUtil.d("initReport-->mDpi-->" + mDpi);
	}

	/**
	 * The playback callbacks here do nothing; subclasses override the ones they need, and
	 * createSession and reportState are left for them to call.
	 */
	@Override
	public void notifyPlayAuthStart(String mid, String fid, String epgid,
			String cpid, String cdnType, String channelId, String pid,
			String mediaCode) {
	}

	@Override
	public void notifyPlayAuthEnd(String playUrl, String authCode) {
	}

	@Override
	public void notifyPrepare(String appVersion) {
	}

	public void notifyOnPrePared(int duration) {
	}

	@Override
	public void notifyStart() {

	}

	@Override
	public void notifyPause(int currentTime) {
	}

	@Override
	public void notifyResume(int currentTime) {
	}

	@Override
	public void notifyBufferStart(int currentTime) {
	}

	@Override
	public void notifyBufferEnd(int currentTime) {
	}

	public void notifySeek(int currentPosition, int toPosition) {
	};

	@Override
	public void notifyStop(int currentPosition) {
	}

	@Override
	public void notifyCompletion(int currentPosition) {

	}

	@Override
	public void notifyError(int currentPosition) {
	}

	@Override
	public void notifyResetStart() {

	}

	@Override
	public void notifyResetEnd() {
	}

	/**
	 * 创建新的播放订单信息
	 * 
	 * @param authCode
	 *            认证码
	 * @param player
	 *            本次session的播放信息
	 */
	protected void createSession(String authCode, ReportModel.Player player) {
		// A fresh id and a sequence number back at 0 mark a new session; later reportState calls
		// count up from here, and heartbeats reuse this id and auth code.
		this.mSessionid = creatSessionId();
		/**
		 * mSeqno-自增标识,应该是0
		 */
		this.mSeqno = 0;
		/**
		 * mAuthcode-认证码
		 */
		this.mAuthCode = authCode;

		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + mAuthCode);
		String action = getSessionAction();
		LogUtil.d("createSession-->action-->" + action);
		/** 得到当前最新拼接的URL */
		String currentUrl = getActionReportBaseUrl(mBaseUrl, action);

		ReportModel reportModel = new ReportModel();
		reportModel.setType(action);
		reportModel.setName("player");

		// The caller's player object is filled in place with the session id, the screen values
		// from initReport and the auth code.
		player.setSessionid(mSessionid + "");
		player.setWidth(mWidth + "");
		player.setHeight(mHeight + "");
		player.setDpi(mDpi + "");
		player.setAuthcode(mAuthCode);
		reportModel.setPlayer(player);
		String reportStr = new Gson().toJson(reportModel);
		LogUtil.d("createSession--->create json end--->");
		doReport(currentUrl, reportStr);
		// 发送轮询，每1分钟上报一次心跳
		stopPlayerTimer();
		startPlayerTimer();
	}

	/**
	 * 上报心跳
	 */
	private void reportHeartbeat() {
		String action = getHeartBeatAction();
		/** 得到当前最新拼接的URL */
		String currentUrl = getActionReportBaseUrl(mBaseUrl, action);

		ReportModel reportModel = new ReportModel();
		reportModel.setType(action);
		reportModel.setName("player");
		// Heartbeats carry only the session id, the auth code and the time in seconds, with no
		// sequence number, so they leave mSeqno unchanged.
		ReportModel.Player player = new ReportModel.Player();
		player.setSessionid(mSessionid + "");
		player.setAuthcode(mAuthCode);
		player.setPlaytime(getCurrentTime());
		reportModel.setPlayer(player);
		String reportStr = new Gson().toJson(reportModel);
		LogUtil.d("reportHeartbeat-->url-->" + currentUrl);
		LogUtil.d("reportHeartbeat-->jsonStr-->" + reportStr);
		doReport(currentUrl, reportStr);
	}

	/**
	 * 
	 * 上报播放状态信息
	 * 
	 * @param player
	 *            要上报的播放信息
	 */
	protected void reportState(ReportModel.Player player) {

		// The subclass picks the state action, and that action is appended to the same base URL.
		String action = getPlayState();
		LogUtil.d("reportState-->action-->" + action);
		/** 得到当前最新拼接的URL */
		String currentUrl = getActionReportBaseUrl(mBaseUrl, action);

		ReportModel reportModel = new ReportModel();
		reportModel.setType(action);
		reportModel.setName("player");
		// seqno is written before the increment below, so the first state report of a session
		// sends 0, the next 1, and so on.
		player.setSessionid(mSessionid + "");
		player.setSeqno(mSeqno + "");
		player.setAuthcode(mAuthCode);
		player.setPlaytime(getCurrentTime());
		reportModel.setPlayer(player);
		// 转换成json串
		String reportStr = new Gson().toJson(reportModel);
		LogUtil.d("reportState-->url-->" + currentUrl);
		LogUtil.d("reportState-->jsonStr-->" + reportStr);

		// 发送之前参数自增,为下次上传做准备
		mSeqno++;
		doReport(currentUrl, reportStr);
	}

	/**
	 * 这是需要子类实现的接口，用以得到具体的播放器状态字段,返回值为String类型
	 */
	public abstract String getPlayState();

	/**
	 * 子类实现自己的上报版本号
	 */
	public abstract String getReportVersion();

	/**
	 * 开始新的播放session时需要用的Action值
	 */
	public abstract String getSessionAction();

	/**
	 * 此次上报心跳需要用的Action值
	 */
	public abstract String getHeartBeatAction();

	/**
	 * 获取一些基本的头字段的url
	 */
	private String getBaseReportUrl(Context context, String appId,
			String appVersion) {
		/** 拿到上报路径 */
		String url = AuthManager.GetInstance().getUrlList().getPlayReport();
		// The parts are joined with &, so appId 7 and appVersion 1.0 give
		// url&packagename=<package>&appid=7&appversion=1.0&version=<report version>.
		String packageNameStr = "packagename=" + context.getPackageName();
		String appIdStr = "appid=" + appId;
		String versionStr = "appversion=" + appVersion;
		String reportVersion = "version=" + getReportVersion();
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(url);
		strBuffer.append("&");
		strBuffer.append(packageNameStr);
		strBuffer.append("&");
		strBuffer.append(appIdStr);
		strBuffer.append("&");
		strBuffer.append(versionStr);
		strBuffer.append("&");
		strBuffer.append(reportVersion);
		return strBuffer.toString();
	}

	/**
	 * 从基本的url拼接成真正的路径
	 * */
	private String getActionReportBaseUrl(String baseUrl, String action) {
		// doReport adds the stamp later, so a sent URL ends in &action=<action>&stamp=<millis>.
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(baseUrl);
		strBuffer.append("&action=" + action);
		return strBuffer.toString();
	}

	/**
	 * 获取Session,这里不用ap,用定义规则的方式生成
	 */
	private long creatSessionId() {
		// 当前时间
		long curTime = System.currentTimeMillis();
		// 随机数
		int randomInt = new Random().nextInt(10000000);
		// Joins the millisecond time, a random number below 10000000 and the hid, then returns the
		// string's int hash widened to long, so ids stay in int range and can be negative.
		String hid = AuthManager.GetInstance().getUser().getHid();
		String str = curTime + "" + randomInt + hid;
		return str.hashCode();
	}

	/**
	 * toString returns the code rather than the constant name, so CHANNEL_SWITCH becomes "1"
	 * wherever it is turned into text.
	 */
	protected enum SessionType {
		FIRST_START("0"), CHANNEL_SWITCH("1"), TIME_SHIFT("2");

		private String type = "0";

		SessionType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * As with SessionType, toString gives the numeric code as text, e.g. "4" for PLAYSTOP and "10"
	 * for STOP.
	 */
	protected enum PlayStateType {

		ERROR("1"), PREPARE("2"), PLAYSTART("3"), PLAYSTOP("4"), PAUSE("5"), RESUME(
				"6"), BUFFERSTART("7"), BUFFEREND("8"), SEEK("9"), STOP("10"), RESETSTART(
				"11"), RESETEND("12");
		private String type = "0";

		PlayStateType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * Whole seconds as text; integer division drops the milliseconds, e.g. 12345678 ms gives
	 * "12345".
	 */
	private String getCurrentTime() {
		// 转换成以秒为单位
		return System.currentTimeMillis()  / 1000+"";
	}

	/**
	 * The stamp is taken at send time, so it shows when each report left rather than when its URL
	 * was built.
	 */
	private void doReport(String currentUrl, String reportStr) {
		// 添加stamp参数
		currentUrl += "&stamp=" + System.currentTimeMillis();
		// 发送播放信息到服务器
		ReportManager.getInstance().reportPlayer(currentUrl, reportStr);
	}

	/**
	 * 启动心跳上报播放信息的定时器
	 */
	private void startPlayerTimer() {
		// An existing timer is reused, but a task is scheduled only when none is set, so a second
		// call without stopPlayerTimer adds no second heartbeat.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer's background thread and reads the session id and auth code
					// set by the latest createSession.
					reportHeartbeat();
				}
			};
			mTimer.schedule(mTimerTask, 0, TIME_PERIOD);
		}
	}

	/**
	 * 停止心跳上报播放信息的定时器
	 */
	private void stopPlayerTimer() {
		// A cancelled Timer drops its pending tasks and cannot schedule again, so both fields are
		// nulled and the next startPlayerTimer builds new ones.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	@Override
	public void notifyRelease() {
		// Only the heartbeat stops; the session id, sequence number and auth code stay until the
		// next createSession.
		stopPlayerTimer();
	}

}
