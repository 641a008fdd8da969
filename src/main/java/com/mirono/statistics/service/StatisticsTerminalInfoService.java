package com.mirono.statistics.service;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.User;
import com.mirono.logsdk.util.Sout;
import com.mirono.statistics.config.Config;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.tvutils.DeviceUtil;

import java.util.Map;

/**
 * Sends the terminal-info report (at initBasicData), the app-info and the app-config reports as
 * XML like the app-install report. Each POST runs on the caller's thread and its reply (null on
 * failure) goes to the caller's reBack.
 */
public class StatisticsTerminalInfoService {

	private static StatisticsTerminalInfoService instance = null;

	private String url1 = null;

	private StatisticsTerminalInfoService() {
	}

	public static StatisticsTerminalInfoService getInstance() {
		if (instance == null) {
			instance = new StatisticsTerminalInfoService();
		}
		return instance;
	}

	/**
	 * Builds the fixed query (user of the sign-in, app and device; null or blank values left out)
	 * and sends the terminal info; extra (may be null) adds attributes to its info element.
	 */
	public void initBasicData(String url, String appId, String appVersion, String chip,
			Context context, StatisticsTerminalInfoBack back, Map<String, String> extra) {
		User user = AuthManager.GetInstance().getUser();
		String mac = DeviceUtil.getMacAddress();
		StringBuffer sb = new StringBuffer();
		sb.append("?version=" + Config.version);
		if (user != null) {
			append(sb, "oemid", user.getOemid());
			append(sb, "hid", user.getHid());
			append(sb, "uid", user.getUid());
		}
		append(sb, "packagename", context.getPackageName());
		append(sb, "appversion", appVersion);
		append(sb, "appid", appId);
		append(sb, "mac", mac);
		append(sb, "chip", chip);
		this.url1 = url + sb.toString();
		Sout.print("终端信息统计接口url地址  初始化成功==" + this.url1);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		StringBuffer info = new StringBuffer();
		info.append("<info mac=\"" + mac + "\" chip=\"" + chip + "\" manufacturer=\"" + Build.MANUFACTURER
				+ "\" model=\"" + Build.MODEL + "\" system=\"" + Build.VERSION.RELEASE + "\" sdk=\""
				+ Build.VERSION.SDK_INT + "\" width=\"" + dm.widthPixels + "\" height=\"" + dm.heightPixels
				+ "\" dpi=\"" + dm.densityDpi + "\"");
		if (extra != null) {
			for (Map.Entry<String, String> e : extra.entrySet()) {
				info.append(" " + e.getKey() + "=\"" + e.getValue() + "\"");
			}
		}
		info.append("/>");
		send("terminalinfoReport", message("terminalinfo", info.toString()), back);
	}

	public void transferAppinfoReportMessage(String playerVersion, String upgradeVersion,
			String logVersion, StatisticsTerminalInfoBack back) {
		String info = "<info playerversion=\"" + playerVersion + "\" upgradeversion=\"" + upgradeVersion
				+ "\" logversion=\"" + logVersion + "\"/>";
		send("appinfoReport", message("appinfo", info), back);
	}

	public void transferAppconfigReportMessage(String properties, String voolertConf,
			StatisticsTerminalInfoBack back) {
		String info = "<properties>" + properties + "</properties><voolert>" + voolertConf + "</voolert>";
		send("appconfigReport", message("appconfig", info), back);
	}

	private static void append(StringBuffer sb, String name, String value) {
		if (value != null && !"".equals(value.trim())) {
			sb.append("&" + name + "=" + value.trim());
		}
	}

	/** The MessageArray of the app-install report, the body text in a CDATA section. */
	private static String message(String type, String body) {
		return "<?xml version='1.0' encoding='utf-8' standalone='no'?>" + "<MessageArray count=\"1\" >"
				+ "<Header />" + "<Array>" + "<Message type=\"" + type + "\"   >" + "<Body><![CDATA[" + body
				+ "]]></Body>" + "</Message>" + "</Array>" + "</MessageArray>";
	}

	private void send(String action, String xml, StatisticsTerminalInfoBack back) {
		String result = null;
		try {
			String tempUrl = this.url1 + "&action=" + action;
			Sout.print("访问地址=" + tempUrl);
			Sout.print("访问参数=" + xml);
			result = new PageMessageParse().parseNokeep(tempUrl, xml);
			Sout.print("结果==" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (back != null) {
			back.reBack(result);
		}
	}
}
