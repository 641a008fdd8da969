/*
 * Reports one playback session to StatisticsPlayerStatusNewService. The constructor collects app,
 * item and screen data and makes a random session id. When the new-page report URL is non-empty
 * and MediaController.isReport is set, it also initializes the service and opens a session.
 * reportPlayStatus then sends state changes on a new thread for each call, and playerHeartbeat
 * sends the position on the calling thread. Both of them tag their data with the same sessionid,
 * so the constructor must run first.
 */
package com.mirono.epg.player.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.MediaController;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.statistics.service.StatisticsPlayerStatusNewService;
import com.mirono.util.prop.PropertiesUtil;

import java.util.Random;

public class NewPlayActionReport {
	private static final String TAG = "PlayActionReporter";
	private Context context;
	private PlayItem item;
	private IMediaPlayer player;
	/**
	 * The "0" default is replaced in the constructor by a hash-based id, which every later report
	 * carries.
	 */
	private String sessionid = "0";

	public NewPlayActionReport(String hid, String oemid, String uid,
			Context context, PlayItem item, IMediaPlayer player) {
		this.context = context;
		this.item = item;
		this.player = player;
		String appid = getAppId();
		// appid comes from the properties file, but the version comes from MironoPlayer and not
		// from the package manager.
		String appVersion = MironoPlayer.GetInstance().getMironoVersion(); 
		String packageName = context.getPackageName();
		String movmid = item.getMid();
		String movfid = item.getFid();
		String playUrl = item.getPlayUrl();
		String epgid = item.getEpgid();
		String cpid = item.getCpid();
		
		//生成sessionid
		sessionid = ""+creatSessionId();
		Log.d("sj", "---------------sessionid---------->>"+sessionid);
		new Thread(){
			public void run() {
				super.run();
				
			};
			
		}.start();
		
		// 获取屏幕高宽
		WindowManager win = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Width and height are the default display's pixel size, and they are sent as strings.
		int width = win.getDefaultDisplay().getWidth();
		int height = win.getDefaultDisplay().getHeight();
		// 获取屏幕密度
		
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		
		String url = null;
		// Only the new-page listener supplies this URL; without a listener url stays null and no
		// session is opened.
		if(MironoPlayer.GetInstance().getNewPageReportUrlListener()!=null){
			url = MironoPlayer.GetInstance().getNewPageReportUrlListener().getNewPageReportUrl();
		}
		
		Log.d("sj", "hui bao url ------------->>"+url);
		// TextUtils.isEmpty treats null and "" alike.
		if (!TextUtils.isEmpty(url)) {
			if (MediaController.isReport) {
				StatisticsPlayerStatusNewService.getInstance().initBasicData(
						hid, 
						oemid, 
						uid, 
						appid,
						appVersion, 
						packageName, 
						url);
			}	
			String party3;
			// A non-empty cpid marks third-party content with "1"; otherwise party3 is "0" and
			// cpid becomes "0", so the service never receives a null cpid.
			if (cpid != null&&!cpid.equals("")) {
				party3 = "1";
			}else {
				party3 = "0";
				cpid="0";
			}
			Log.d("sj", "bo fang  url ------------->>"+playUrl);
			if (MediaController.isReport) {
				// The session is opened only when both the URL and isReport pass; later reports
				// check their own conditions and send sessionid either way.
				StatisticsPlayerStatusNewService.getInstance().playerCreateSession(movfid, movmid, epgid, sessionid, playUrl, ""+width, ""+height, ""+dpi, party3, cpid, "");
			}	
		}
		else{
			Log.e(TAG, "report url is null");
		}
		
	}

	/**
	 * 
	 * @param action
	 *            动作 包括点击，播放等
	 * @param seekStartTime
	 * @param seekEndTime
	 * @param index
	 * @param duration
	 *            影片总时长
	 */
	public void reportPlayStatus(final PlayAction action,final int seekStartTime,final int seekEndTime,final int index,final int duration) {
		// isReport is read on the calling thread, but each call then runs on its own new thread,
		// so the order of delivery between calls is not fixed.
		if (MediaController.isReport) {
			new Thread() {
				public void run() {
					super.run();
					Log.i(TAG, "汇报  url" + getPageActionReportUrl() + " action="
							+ String.valueOf(action));

					// Sending needs two URLs: the page URL from properties or the page listener,
					// and the new-page URL; the two serve only as gates here.
					if (getPageActionReportUrl() == null) {
						Log.e(TAG, "getPageActionReportUrl() is null");
					} else {
						if (MironoPlayer.GetInstance()
								.getNewPageReportUrlListener() != null) {
							if (MironoPlayer.GetInstance()
									.getNewPageReportUrlListener()
									.getNewPageReportUrl() != null) {
								int currentPosition = 0;
								// A null player or an IllegalStateException from a player in a bad
								// state leaves the position at 0.
								try {
									if(player == null){
										currentPosition = 0;
									}else{
										currentPosition = player.getCurrentPosition();
									}
									
									Log.d("sj","-------------------------report media--->>"+player+" totalTime "+duration+" currentPosition "+currentPosition);
								} catch (IllegalStateException e) {
									Log.d("sj","-------------------------report media exception");
									e.printStackTrace();
								}
								// Every value is sent as a string, and the action is sent as its
								// numeric code, for example Pause as "5".
								StatisticsPlayerStatusNewService.getInstance().playerChangeState(sessionid,""+index,""+action.getAction(),""+currentPosition,""+duration,""+seekStartTime,""+seekEndTime,"");
							}
						}
					}
				};
			}.start();
		}
	}

	/**
	 * 心跳上报
	 */
	public void playerHeartbeat() {
		// Unlike reportPlayStatus, this checks no URL and runs on the caller's thread; a null
		// player sends nothing.
		if (player != null) {
			if (MediaController.isReport) {
				StatisticsPlayerStatusNewService.getInstance().playerHeartbeat(""+player.getCurrentPosition(),sessionid,"");
			}
		}
	}

	private String getAppVersionName() {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi.versionName;
	}

	/**
	 * Returns getPageReportUrl's value as it is, including null.
	 */
	private String getPageActionReportUrl() {
		String pageActionReportUrl = getPageReportUrl();
		if(pageActionReportUrl == null){
			pageActionReportUrl = null;
		}
		return pageActionReportUrl;
	}


	private String getAppName() {
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId);
	}

	private String getAppId() {
		return PropertiesUtil.getProperty(context, "appid");
	}

	
	/**
	 * A non-empty PageReportUrl property wins; otherwise the page listener supplies the URL, or
	 * null when there is no listener.
	 */
	private String getPageReportUrl() {
		String pageReportUrl = null;

		if (TextUtils.isEmpty(PropertiesUtil.getProperty(context,
				"PageReportUrl"))) {

			pageReportUrl = MironoPlayer.GetInstance()
					.getPageReportUrlListener() == null ? null : MironoPlayer
					.GetInstance().getPageReportUrlListener()
					.getPageReportUrl();
		} else

			pageReportUrl =PropertiesUtil.getProperty(context, "PageReportUrl");

		return pageReportUrl;
	}
	
	/**
	 * 生成sessionid
	 * @return
	 */
	private long creatSessionId(){
		// The millisecond time and a random value from 0 to 9999999 are joined with no separator
		// and folded by String.hashCode, so different pairs can produce the same id.
		long curTime = System.currentTimeMillis();
		int randomInt = new Random().nextInt(10000000);
		
		String seedStr = ""+curTime+randomInt;
		return seedStr.hashCode();
	}
	
}
