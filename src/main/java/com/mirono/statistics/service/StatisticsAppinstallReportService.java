/*
 * Reports app-install results to a server. initBasicData builds and stores a query URL from the
 * device and app fields. transferAppinstallMessage then wraps one install event in an XML message
 * and, on a new thread, hands it with that URL to PageMessageParse.parseNokeep. The single lazily
 * created instance holds the URL, so initBasicData must run before any transfer, or url1 is still
 * null when sent. Failures are printed and dropped, never returned to the caller.
 */
package com.mirono.statistics.service;

import com.mirono.statistics.config.Config;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.logsdk.util.Sout;

import java.io.IOException;

public class StatisticsAppinstallReportService {

	private static StatisticsAppinstallReportService instance = null;

	private String url1 = null;

	private StatisticsAppinstallReportService() {
	}

	public static StatisticsAppinstallReportService getInstance() {
		if (instance == null) {
			instance = new StatisticsAppinstallReportService();
		}
		return instance;
	}

	public void initBasicData(String oemid,String uid, String appId, String appVersion,
			String packageName, String mac,String versioncode,String system, String chip,	String product,String url) {
		
		// Each call starts again from the given url, so a repeat call replaces the earlier URL
		// rather than extending it.
		this.url1 = url;
		StringBuffer httpUrlSendSB = new StringBuffer();
		// Each non-blank argument is trimmed and appended, oemid with ? and the rest with &, and
		// version is always added. If oemid is blank, the first field starts with &, which the
		// check below turns into ?. Example: oemid blank and uid "7" give "&uid=7&version=2.5",
		// which becomes "?uid=7&version=2.5".
		if (oemid != null && !"".equals(oemid.trim())) {
			httpUrlSendSB.append("?oemid=" + oemid.trim());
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
		if (mac != null && !"".equals(mac.trim())) {
			httpUrlSendSB.append("&mac=" + mac.trim());
		}
		if (versioncode != null && !"".equals(versioncode.trim())) {
			httpUrlSendSB.append("&versioncode=" + versioncode.trim());
		}
		if (system != null && !"".equals(system.trim())) {
			httpUrlSendSB.append("&system=" + system.trim());
		}
		if (chip != null && !"".equals(chip.trim())) {
			httpUrlSendSB.append("&chip=" + chip.trim());
		}
		if (product != null && !"".equals(product.trim())) {
			httpUrlSendSB.append("&product=" + product.trim());
		}
	
		httpUrlSendSB.append("&version="+Config.version);
		// The buffer is never empty here because version was just appended, so charAt(0) cannot
		// fail.
		if (httpUrlSendSB.charAt(0) == '&') {
			httpUrlSendSB.setCharAt(0, '?');
		}

		this.url1 += httpUrlSendSB.toString()+"&action=appinstallReport";

		Sout.print("创建会话接口 url 初始化=="+this.url1);
	} 
	
	public void transferAppinstallMessage(final int infotype,String packageName,String version, final int time,final int result){
		
		final String xmlString = initXML(infotype,packageName,version,time,result);
		// Only the send runs on the new thread; url1 is read when it runs, so a later
		// initBasicData can change where a pending report goes.
		new Thread(){
			
			public void run() {
				sendAppinstallReport(url1, xmlString);
			}
		}.start();
	}
	
	private void sendAppinstallReport(String url, String xmlString) {
		try {
			PageMessageParse pageMessageParse = new PageMessageParse();
			Sout.print("访问地址=" + url);
			Sout.print("访问参数=" + xmlString);
			String strResult = pageMessageParse.parseNokeep(url, xmlString); 
			Sout.print("结果==" + strResult);
			
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
	}
	
	private String initXML(int infotype, String packageName, String version,
			int time, int result) {
		
		Sout.print("大视野参数xml创建 被调用");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version='1.0' encoding='utf-8' standalone='no'?>");
		stringBuffer.append("<MessageArray count=\"1\" >");
		stringBuffer.append("<Header ");
		stringBuffer.append("/>");
		stringBuffer.append("<Array>");

		stringBuffer.append("<Message type=\"appinstall\"   >");
		stringBuffer.append("<Body>");
		stringBuffer.append("<![CDATA[");
		// Values are inserted into the CDATA block as given; infotype 1, package a.b, time 30 and
		// result 0 give <info infotype="1" appinstall_package= "a.b" ... time="30" result ="0"/>.
		stringBuffer.append("<info infotype=\"" + infotype + "\" "
				+ "appinstall_package= \"" + packageName + "\" "
				+ "appinstall_version=\"" + version + "\" "
				+ "time=\"" + time + "\" "
				+ "result =\"" + result + "\"/>");
		stringBuffer.append("]]>");
		stringBuffer.append("</Body>");
		stringBuffer.append("</Message>");

		stringBuffer.append("</Array>");
		stringBuffer.append("</MessageArray>");

		
		return stringBuffer.toString();
	}

}
