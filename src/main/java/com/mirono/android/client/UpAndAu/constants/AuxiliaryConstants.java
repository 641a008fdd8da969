/*
 * Builds query-string templates for the upgrade, exception, feedback, about, help and report
 * endpoints, and holds mutable static state that AppUpgradeAuxiliaryer writes and reads. The
 * templates carry literal uppercase tokens such as OEMID and UID, and nothing here fills them in.
 * Only the no-argument getVersionCheckUrl reads the Host field and inserts a real value, the
 * module version.
 */
package com.mirono.android.client.UpAndAu.constants;

public class AuxiliaryConstants {
	
	//步骤：
	//1、修改HOST
	//2、修改 OEMID
	//3、修改 PACKAGENAME
	//4、修改APPID
	
	public static final String BROADCAST_APP_UPDATE = "com.mirono.android.client.AppUpdateBroadcastReceiver";
	
	/**
	 * The host must be a bare endpoint with no query of its own, because '?' is always appended
	 * directly after it.
	 */
	public static String getVersionCheckUrl(String host){
		StringBuffer bf=new StringBuffer();
		bf.append(host)
		.append("?")
		.append("appId=APPID")
		.append("&oemid=OEMID")
		.append("&packagename=PACKAGENAME")
		.append("&version=VERSION")
		.append("&dependpackagename=DEPENDPN")
		.append("&dependpackegeversion=DEPENDPV")
		.append("&uid=UID")
		.append("&hid=HID");
		return bf.toString();
	}
	
	public static String getExceptionReportUrl(String host){
		StringBuffer bf=new StringBuffer();
		bf.append(host)
		.append("?")
		.append("operation=SaveExceptionLog")
		.append("&oemid=OEMID")
		.append("&packagename=PACKAGENAME")
		.append("&version=VERSION")
		.append("&uid=UID")
		.append("&hid=HID")
		.append("&appId=APPID");
		return bf.toString();
	}
	
	public static String getAdviceFeedBackReportUrl(String host){
		StringBuffer bf=new StringBuffer();
		bf.append(host)
		.append("?")
		.append("operation=SaveFeedBackInfo")
		.append("&oemid=OEMID")
		.append("&packagename=PACKAGENAME")
		.append("&version=VERSION")
		.append("&uid=UID")
		.append("&hid=HID")
		.append("&optionCode=OPTIONCODE")
		.append("&appId=APPID");
		return bf.toString();
	}
	
	public static String getFeedBackOptionsUrl(String host){
		StringBuffer bf=new StringBuffer();
		bf.append(host)
		.append("?")
		.append("operation=GetFeedBackType")
		.append("&oemid=OEMID")
		.append("&packagename=PACKAGENAME")
		.append("&version=VERSION")
		.append("&uid=UID")
		.append("&hid=HID")
		.append("&appId=APPID");
		return bf.toString();
	}
	
	/**
	 * The about and help templates build the same string character for character.
	 */
	public static String getAboutUrl(String host){
		StringBuffer bf = new StringBuffer();
		bf.append(host).append("?")
		.append("type=TYPE")						
		.append("&oemid=OEMID")
		.append("&packagename=PACKAGENAME")
		.append("&version=VERSION")
		.append("&uid=UID")
		.append("&hid=HID")
		.append("&appId=APPID");
		return bf.toString();
	}
	
	public static String getHelpUrl(String host){
		StringBuffer bf = new StringBuffer();
		bf.append(host).append("?")
		.append("type=TYPE")						
		.append("&oemid=OEMID")
		.append("&packagename=PACKAGENAME")
		.append("&version=VERSION")
		.append("&uid=UID")
		.append("&hid=HID")
		.append("&appId=APPID");
		return bf.toString();
	}
	
	/**
	 * Unlike the other templates, this one has no version token, and its first parameter follows
	 * '?' without a leading '&'.
	 */
	public static String getReportUrl(String host){
		StringBuffer bf = new StringBuffer();
		bf.append(host).append("?")									
		 .append("oemid=OEMID")
		 .append("&packagename=PACKAGENAME")
		 .append("&uid=UID")						
		 .append("&hid=HID")
		 .append("&appId=APPID");
		 return bf.toString();
	}
	
	/**
	 * Host is read at call time, so a host set by an AppUpgradeAuxiliaryer constructor shows up
	 * here. With the default Host the result is Host +
	 * "/interface/appplatform_UpdateCheck_updateCheck.htm?oemid=OEMID..." and it ends with
	 * "&upgradeModelVn=2.5".
	 */
	public static String getVersionCheckUrl(){
		StringBuffer bf = new StringBuffer();
		bf.append(Host).append("/interface/appplatform_UpdateCheck_updateCheck.htm").append("?")
			 .append("oemid=OEMID")
			 .append("&packagename=PACKAGENAME")
			 .append("&appId=APPID")
			 .append("&version=VERSION")//appVersion.
			 .append("&hid=HID")
			 .append("&sn=SN")
			 .append("&ip=IP")
			 .append("&uid=UID")//终端user编号
			 .append("&upgradeModelVn=")
			 .append(VersionConstants.currentVersion);	
		return bf.toString();
	}
	

	public static String apkCurrentVersion = "";//apk当前版本
	/**
	 * An AppUpgradeAuxiliaryer constructor that receives a non-empty host replaces this for the
	 * whole process.
	 */
	public static String Host = "http://appinterface.upgrade.example";
	public static String HostLog = "http://epglog.upgrade.example";
	
	/**
	 * Every AppUpgradeAuxiliaryer constructor writes these fields, and because they are static the
	 * last instance created decides their values.
	 */
	public static String appId;
	public static String oemId;
	public static String packagename;
	public static String hid;
	public static String uid;
	public static String sn;
	public static String mironoVersion;
	public static String localIp;
	public static String checkVersionUrl;//第一次请求
	/**
	 * checkVersion clears this, CheckVersionThread sets it to the check URL, and the handler
	 * appends "&sendtime=..." when the server returns result code "0".
	 */
	public static String checkVersionUrlReRequest;//有升级信息返回的时候,第二次请求
	public static String sendtime;
	public static boolean isCheckProxySpeed = true;
	public static String downLoadUrl;
	public static int DLcount=0;
	public static String downLoadIp;

}
