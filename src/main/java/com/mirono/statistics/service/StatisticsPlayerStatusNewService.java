package com.mirono.statistics.service;

import com.mirono.logsdk.util.Sout;
import com.mirono.statistics.config.Config;
import com.mirono.statistics.parse.PageMessageParse;

import java.io.IOException;

/**
 * Sends the player's session, state-change and heartbeat reports as JSON, one POST per report
 * on a new thread; initBasicData must run first so url1 holds the base address and query.
 */
public class StatisticsPlayerStatusNewService {

	private static StatisticsPlayerStatusNewService instance = null;

	private String url1 = null;

	private StatisticsPlayerStatusNewService() {
	}

	public static StatisticsPlayerStatusNewService getInstance() {
		if (instance == null) {
			instance = new StatisticsPlayerStatusNewService();
		}
		return instance;
	}

	/**
	 * The fixed query of the page service: "?oemid=..&hid=..&uid=..&packagename=..&appversion=..
	 * &appid=..&version=2.5", null or blank values left out.
	 */
	static String baseQuery(String hid, String oemid, String uid, String appId,
			String appVersion, String packageName) {
		StringBuffer sb = new StringBuffer();
		if (oemid != null && !"".equals(oemid.trim())) {
			sb.append("?oemid=" + oemid.trim());
		}
		if (hid != null && !"".equals(hid.trim())) {
			sb.append("&hid=" + hid.trim());
		}
		if (uid != null && !"".equals(uid.trim())) {
			sb.append("&uid=" + uid.trim());
		}
		if (packageName != null && !"".equals(packageName.trim())) {
			sb.append("&packagename=" + packageName.trim());
		}
		if (appVersion != null && !"".equals(appVersion.trim())) {
			sb.append("&appversion=" + appVersion.trim());
		}
		if (appId != null && !"".equals(appId.trim())) {
			sb.append("&appid=" + appId.trim());
		}
		sb.append("&version=" + Config.version);
		if (sb.charAt(0) == '&') {
			sb.setCharAt(0, '?');
		}
		return sb.toString();
	}

	public void initBasicData(String hid, String oemid, String uid, String appId,
			String appVersion, String packageName, String url) {
		this.url1 = url + baseQuery(hid, oemid, uid, appId, appVersion, packageName);
		Sout.print("播放状态统计接口url地址  初始化成功==" + this.url1);
	}

	public void playerCreateSession(String fid, String mid, String epgid, String sessionid,
			String playurl, String width, String height, String dpi, String party3, String cpid,
			String extend) {
		send("PlayerCreateSession", new String[] { "fid", fid, "mid", mid, "epgid", epgid,
				"sessionid", sessionid, "playurl", playurl, "width", width, "height", height,
				"dpi", dpi, "party3", party3, "cpid", cpid, "extend", extend });
	}

	public void playerChangeState(String sessionid, String index, String action,
			String position, String duration, String seekstart, String seekend, String extend) {
		send("PlayerChangeState", new String[] { "sessionid", sessionid, "index", index,
				"action", action, "position", position, "duration", duration,
				"seekstart", seekstart, "seekend", seekend, "extend", extend });
	}

	public void playerHeartbeat(String position, String sessionid, String extend) {
		send("PlayerHeartbeat", new String[] { "position", position, "sessionid", sessionid,
				"extend", extend });
	}

	/**
	 * Builds {"type": type, "name": "player", "player": {k: v, ...}} (null values sent as "") and
	 * posts it to url1 + "&action=" + type + "&stamp=" + ms on a new thread.
	 */
	private void send(String type, String[] fields) {
		StringBuffer json = new StringBuffer();
		json.append("{");
		json.append("\"type\": \"" + type + "\",");
		json.append("\"name\": \"player\",");
		json.append("\"player\": {");
		for (int i = 0; i < fields.length; i += 2) {
			if (i > 0) {
				json.append(",");
			}
			String v = fields[i + 1] == null ? "" : fields[i + 1];
			json.append("\"" + fields[i] + "\": \"" + v + "\"");
		}
		json.append("}");
		json.append("}");
		final String tempUrl = this.url1 + "&action=" + type + "&stamp=" + System.currentTimeMillis();
		final String jsonString = json.toString();
		new Thread() {
			public void run() {
				try {
					Sout.print("访问地址=" + tempUrl);
					Sout.print("访问参数=" + jsonString);
					String strResult = new PageMessageParse().parseNokeep(tempUrl, jsonString);
					Sout.print("结果==" + strResult);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
