/*
 * Sends page-browsing statistics as JSON to a server. initBasicData stores header fields in a
 * HeaderBean and builds the base query URL. sendMessage, called directly or through the transfer
 * shortcuts, bumps a static message counter, adds a millisecond stamp to the URL, builds the JSON
 * body and hands both to PageMessageParse.parseNokeep on a new thread. The single instance and the
 * static counter are shared by all callers. initBasicData has to run first, or the URL begins with
 * the text null.
 */
package com.mirono.statistics.service;

import com.mirono.statistics.bean.HeaderBean;
import com.mirono.statistics.config.Config;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.logsdk.util.Sout;
import com.mirono.statistics.util.StringUtil;

import java.io.IOException;

public class StatisticsPageService {

	private static StatisticsPageService instance = null;

	private HeaderBean headerBean = null;

	/**
	 * Starts at 0 and is raised before each read, so the first message gets id "1"; initBasicData
	 * does not reset it.
	 */
	public static int messageID = 0;

	private String url1 = null;

	private StatisticsPageService() {
	}

	public static StatisticsPageService getInstance() {
		if (instance == null) {
			instance = new StatisticsPageService();
		}
		return instance;
	}

	/**
	 * 
	 * 初始化基本数据
	 */
	public void initBasicData(String hid, String oemid, String uid,
			String appId, String appVersion, String packageName, String url, int maxMsgCount) {
		// Each call replaces the whole HeaderBean, and its version comes from Config, not from the
		// caller.
		this.headerBean = new HeaderBean();
		this.headerBean.setHid(hid);
		this.headerBean.setOemid(oemid);
		this.headerBean.setUid(uid);
		this.headerBean.setAppId(appId);
		this.headerBean.setAppVersion(appVersion);
		this.headerBean.setPackageName(packageName);
		this.headerBean.setVersion(Config.version);

		this.url1 = url;
		// Same rule as the app-install service: oemid opens with ? and the other non-blank fields
		// follow with &. A leading & is turned into ?, so with oemid blank and hid "h1" the query
		// starts "?hid=h1".
		StringBuffer httpUrlSendSB = new StringBuffer();
		if (oemid != null && !"".equals(oemid.trim())) {
			httpUrlSendSB.append("?oemid=" + oemid.trim());
		}
		if (hid != null && !"".equals(hid.trim())) {
			httpUrlSendSB.append("&hid=" + hid.trim());
		}
		if (uid != null && !"".equals(uid.trim())) {
			httpUrlSendSB.append("&uid=" + uid.trim());
		}
		if (packageName != null && !"".equals(packageName.trim())) {
			httpUrlSendSB.append("&packagename=" + packageName.trim());
		}
		if (appVersion != null && !"".equals(appVersion.trim())) {
			httpUrlSendSB.append("&appversion=" + appVersion.trim());
		}
		if (appId != null && !"".equals(appId.trim())) {
			httpUrlSendSB.append("&appid=" + appId.trim());
		}
		httpUrlSendSB.append("&version="+Config.version);
		if (httpUrlSendSB.charAt(0) == '&') {
			httpUrlSendSB.setCharAt(0, '?');
		}

		this.url1 += httpUrlSendSB.toString()+"&action=EpgReport";

		Sout.print("页面统计接口url地址  初始化成功==" + this.url1);
	}

	public void sendMessage(String epgid, String pagetype,String moduletype, String focustype, String focusid, String pagenum, String action, String input,String input2, String midlist, String position, String did) {

		// The counter is raised before it is read, so this message takes the new value, turned
		// into a decimal string.
		setMessageID();
		final String messageID = "" + getMessageID();
		final String lastID = "";
		// The stamp and full URL are fixed here on the caller thread, so the background send uses
		// the values from this call.
		final String stampTemp = getStamp();
		final String tempUrl = this.url1 + "&stamp=" + stampTemp;
		// lastID is always empty.
		final String jsonString = initJson(epgid,messageID,lastID,pagetype,moduletype,focustype,focusid,pagenum,action,input,input2,midlist,position,did);
		
		new Thread(){
			
			public void run() {
				sendMessageJson(tempUrl, jsonString);
			}
		}.start();
	}

	private String initJson(String epgid, String id, String lastid, String pagetype, String moduletype, String focustype, String focusid,String pagenum, String action, String input, String input2, String midlist, String position, String did) {
		
		if (!StringUtil.isNull(epgid)) {
			epgid = "";
		}

		if (!StringUtil.isNull(id)) {
			id = "";
		}
		
		if (!StringUtil.isNull(lastid)) {
			lastid = "";
		}
		
		if (!StringUtil.isNull(pagetype)) {
			pagetype = "";
		}
		
		if (!StringUtil.isNull(moduletype)) {
			moduletype = "";
		}
		
		if (!StringUtil.isNull(focustype)) {
			focustype = "";
		}
		
		if (!StringUtil.isNull(focusid)) {
			focusid = "";
		}

		if (!StringUtil.isNull(pagenum)) {
			pagenum = "";
		}
		
		if (!StringUtil.isNull(action)) {
			action = "";
		}
		
		if (!StringUtil.isNull(input)) {
			input = "";
		}
		
		if (!StringUtil.isNull(input2)) {
			input2 = "";
		}
		
		if (!StringUtil.isNull(midlist)) {
			midlist = "";
		}
		
		if (!StringUtil.isNull(position)) {
			position = "";
		}
		
		if (!StringUtil.isNull(did)) {
			did = "";
		}
		
		
		

		// A fixed type PageBrowsing and name epg wrap an epg object whose fourteen keys follow the
		// parameter order. Each value is written as a quoted string, so a number such as pagenum
		// arrives as text.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{");
		stringBuffer.append("\"type\": \"PageBrowsing\",");
		stringBuffer.append("\"name\": \"epg\",");
		stringBuffer.append("\"epg\": {");
		stringBuffer.append("\"epgid\": \""+epgid+"\",");
		stringBuffer.append("\"id\": \""+id+"\",");
		stringBuffer.append("\"lastid\": \""+lastid+"\",");
		stringBuffer.append("\"pagetype\": \""+pagetype+"\",");
		stringBuffer.append("\"moduletype\": \""+moduletype+"\",");
		stringBuffer.append("\"focustype\": \""+focustype+"\",");
		stringBuffer.append("\"focusid\": \""+focusid+"\",");
		stringBuffer.append("\"pagenum\": \""+pagenum+"\",");
		stringBuffer.append("\"action\": \""+action+"\",");
		stringBuffer.append("\"input\": \""+input+"\",");
		stringBuffer.append("\"input2\": \""+input2+"\",");
		stringBuffer.append("\"midlist\": \""+midlist+"\",");
		stringBuffer.append("\"position\": \""+position+"\",");
		stringBuffer.append("\"did\": \""+did+"\"");
		stringBuffer.append("}");
		stringBuffer.append("}");

		Sout.print("初始化json为 "+stringBuffer.toString());
		return stringBuffer.toString();
	}
	
	private String getStamp() {

		String stamp = null;
		try {
			stamp = "" + System.currentTimeMillis();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return stamp;
	}
	
	/**
	 * Failures are only printed and never retried.
	 */
	private void sendMessageJson(String url, String jsonString) {
		try {
			// A new parser is created for every message; its result is only logged.
			PageMessageParse pageMessageParse = new PageMessageParse();
			Sout.print("访问地址=" + url);
			Sout.print("访问参数=" + jsonString);
			String strResult = pageMessageParse.parseNokeep(url, jsonString); 
			Sout.print("结果==" + strResult);
			
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
	}

	/**
	 * This takes focusid before focustype but passes them to sendMessage in its own order; pagenum
	 * and the other extra fields are sent empty.
	 */
	public void transferActionMessage(String epgid, String pagetype, String moduletype, String focusid, String focustype, String action) {
		
		this.sendMessage(epgid, pagetype, moduletype, focustype, focusid, "", action, "", "", "", "", "");
	}
	
	public void transferActionContentMessage(String epgid, String pagetype, String moduletype, String focusid, String pagenum, String midlist) {
		
		// Content clicks always send focustype "content" and action "enter", along with the
		// caller's pagenum and midlist.
		this.sendMessage(epgid, pagetype, moduletype, "content", focusid, pagenum, "enter", "", "", midlist, "", "");
	}
	
	//搜索统计
	public void transferSearchMessage(String epgid, String pagetype, String moduletype, String focusid, String input, String input2) {
		
		// Same fixed "content" and "enter" values, with input and input2 filled from the caller.
		this.sendMessage(epgid, pagetype, moduletype, "content", focusid, "", "enter", input, input2, "", "", "");
	}
	
	//魔法电视action透传
	public void transferMagictvActionMessage(String epgid, String moduletype, String focusid, String focustype, String action) {
		
		// pagetype is fixed to "magictv"; as in transferActionMessage, focusid and focustype are
		// swapped back into sendMessage's order.
		this.sendMessage(epgid, "magictv", moduletype, focustype, focusid, "", action, "", "", "", "", "");
	}
 
	public static int getMessageID() {
		return messageID;
	}
	/**
	 * It takes no value and only adds one to the shared counter.
	 */
	public static void setMessageID() {
		messageID += 1;
	}

}
