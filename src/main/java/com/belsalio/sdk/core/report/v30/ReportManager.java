/*
 * Builds a playback report URL from a template by filling placeholders with a position prefix, the
 * uv count, the type, a yyyyMMddHHmmss timestamp and a generated session id. It then appends extra
 * query text and hands the URL to a singleton of the same simple name in another package, which
 * does the sending. init forwards a Context to that same singleton. One instance is shared through
 * getInstance.
 */
package com.belsalio.sdk.core.report.v30;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belsalio.sdk.core.Utils.v30.Lg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 上报管理器
 *
 */
public class ReportManager {
	public static final String Start = "0";
	public static final String Stop = "1";
	public class Position {
		public static final String Boot = "1";
		public static final String ApkStart = "2";
		public static final String Navigation = "3";
		public static final String Poster = "4";
		public static final String VideoView = "5";
		public static final String Paster = "6";
		public static final String Playercontrolbar = "7";
		public static final String Floatinglayer = "8";
	}

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ReportManager reportManager = new ReportManager();

	public static ReportManager getInstance(){
		return reportManager;
	}
	
	/**
	 * 播放上报
	 */
	@SuppressLint("SimpleDateFormat")
	public void report(String Reportvalue, int uv, String type, String mReportUrl, String posid) {

		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");   
		String StartDate = sim.format(new Date());

        // Only the first two characters of posid fill {bigtype}: "1234" gives "12", while "7"
        // stays "7"; note this placeholder uses braces, unlike the angle-bracket ones below.
        String mUrl = mReportUrl.replace("{bigtype}", posid.length() > 2 ? posid.substring(0, 2) : posid);
        //替换uv
        mUrl = mUrl.replace("<uv>", String.valueOf(uv));
        //替换类型 1启动，2Apk启动，3导航，4海报，5播放器，6贴片，7控制栏，8浮层
        mUrl = mUrl.replace("<type>", type);
        //替换开始上报时间
        mUrl = mUrl.replace("<starttime>", StartDate);
        //替换sessionid , 生成方式如下
        String sessionid = creatSessionId();
        mUrl = mUrl.replace("<sessionid>", sessionid);

        //追加上报参数
        mUrl = mUrl + "&" + Reportvalue;

        Lg.d("ReportManager , report() , mUrl------------->" + mUrl);
		com.gntv.report.manager.ReportManager.getInstance().reportPlayer(mUrl);
	}
	
	/**
	 * 初始化
	 */
	public void init(Context context){
		com.gntv.report.manager.ReportManager.getInstance().init(context);
	}

	/**
	 * Joins epoch milliseconds and a random int in 0..9999999 with no padding, so curTime 1000 and
	 * randomInt 42 give "100042" and the length varies.
	 */
	private String creatSessionId() {
		long curTime = System.currentTimeMillis();
		Random random = new Random();
		int randomInt = random.nextInt(10000000);
		return "" + curTime + randomInt;
	}



}
