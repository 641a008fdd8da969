/*
 * Sets up StatisticsPlayerService for one playback. The constructor gathers the app id, version
 * name, package name and report URL, and it initializes the service only when that URL is
 * non-empty. The URL comes from the PageReportUrl property first and from the page listener
 * second.
 */
package com.mirono.epg.player.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.statistics.service.StatisticsPlayerService;
import com.mirono.util.prop.PropertiesUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayActionReporter {
	private static final String TAG = "PlayActionReporter";
	/**
	 * Passed as the last argument of initBasicData.
	 */
	private static final int MAX_MESSAGE_LEVEL = 2;
	private Context context;
	private PlayItem item;
	private IMediaPlayer player;
	private String sessionid = null; 
	
	private ExecutorService exec = null;
	public PlayActionReporter(String hid,String oemid,String uid,Context context,PlayItem item,IMediaPlayer player) {
		this.context = context;
		this.item = item;
		this.player = player;
		String appid = getAppId();
		// The version name is read from the package manager for this app's own package.
		String appVersion = getAppVersionName();
		String packageName = context.getPackageName();
		String url = getPageActionReportUrl();
		// exec is always null at this point because of its field initializer, so each reporter
		// creates its own single-thread executor.
		if(exec == null){
			exec = Executors.newSingleThreadExecutor(); 
			
		}
		// A null or empty URL skips initialization and logs an error instead.
		if(!TextUtils.isEmpty(url)){
			StatisticsPlayerService.getInstance().initBasicData(hid, oemid, uid, appid, appVersion, packageName, url,MAX_MESSAGE_LEVEL);
		}else{
			Log.e(TAG, "report url is null");
		}
		
	}
	
	

	/**
	 * 
	 * @param action 动作 包括点击，播放等
	 * @param timeSpan 时间段，可以填0
	 */
	public void reportPlayStatus(final PlayAction action,final long timeSpan){
	}
	
	private String getAppVersionName(){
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
	private String getPageActionReportUrl(){
		String pageActionReportUrl = getPageReportUrl();
		if(pageActionReportUrl == null){
			pageActionReportUrl = null;
		}
		return pageActionReportUrl;
	}
	
	private String getAppName(){
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId); 
	}
	/**
	 * 获取App的id
	 * @return
	 */
	private String getAppId(){
		return PropertiesUtil.getProperty(context, "appid");
	}
	
	/**
	 * 获取上报地址
	 * @return
	 */
	private String getPageReportUrl(){
		// A non-empty PageReportUrl property takes priority; otherwise the page listener supplies
		// the URL, or null when there is no listener.
		String pageReportUrl = null;
		
		if(TextUtils.isEmpty(PropertiesUtil.getProperty(context, "PageReportUrl"))){
			
			pageReportUrl = MironoPlayer.GetInstance().getPageReportUrlListener() == null ? null :MironoPlayer.GetInstance().getPageReportUrlListener().getPageReportUrl();
		}
		else
		
			pageReportUrl = PropertiesUtil.getProperty(context, "PageReportUrl");
		
		return pageReportUrl;
	}
	
}
