/*
 * Builds TV-side playback status messages and sends them as app-wide broadcasts back to the
 * controlling device. One eagerly created instance holds the ip and port that ControllerReceiver
 * stores from every incoming command. onStartPlay, onStopPlay and onStopActivity each wrap their
 * values in the nested XML from createPlayXml and pass it to broadcastIntent. Nothing is sent
 * until a received command has set both ip and port.
 */
package com.mirono.epg.cooperation.mobile;

import android.content.Intent;

import com.mirono.epg.LauncherApplication;
import com.mirono.tvutils.LogUtil;

public class ControllerManager {
	private static final String SERVER_ACTION = "ServerCommandAction";
	private static ControllerManager instance = new ControllerManager();
	/**
	 * Overwritten by each incoming broadcast, so replies are addressed to the most recent sender.
	 */
	private String ip = null;
	private String port = null;

	private ControllerManager() {

	}

	public static ControllerManager GetInstance() {
		return instance;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void onStartPlay(String mid, String sid, int currentIndex,String filmName,String playFrom) {
		String xml = createPlayXml("tvStartPlayVideoInfo", mid, sid, currentIndex,filmName,playFrom);
		broadcastIntent(xml);
	}

	public void onStopPlay(String mid, String sid, int currentIndex,String filmName,String playFrom) {
		String xml = createPlayXml("tvStopPlayVideoInfo", mid, sid, currentIndex,filmName,playFrom);
		broadcastIntent(xml);
	}

	public void onStopActivity(String playFrom) {
		// No video is identified here: mid, sid and film name are empty and the index is 0.
		String xml = createPlayXml("tvClosePlayerInfo", "", "", 0,"",playFrom);
		broadcastIntent(xml);
	}

	private String createPlayXml(String type, String mid, String sid, int currentIndex,String filmName,String playFrom) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='utf-8' standalone='no' ?><Message type=\"TV_Response\" value=\"");
		sb.append(type);
		sb.append("\"><Body><![CDATA[<?xml version='1.0' encoding='utf-8' standalone='no' ?>");
		sb.append("<Device type=\"TV\" clientType=\"CS\" ");
		sb.append("tvid=\"" + "" + "\" ");
		sb.append("cyclePlay=\"" +"0"+ "\" ");
		sb.append("playingType=\"" +"dianbo"+ "\" ");
		sb.append("fromWhere=\"" +"TV"+ "\" ");
		sb.append("mid=\"" +mid+ "\" ");
		sb.append("sid=\"" +sid+ "\" ");
		sb.append("currentIndex=\"" +currentIndex+ "\"> ");
		sb.append("<filmName><![CDATA[");
		sb.append(filmName);
		// The inner document sits inside the outer CDATA section, so its own CDATA terminator is
		// split as ]]]]><![CDATA[>. When the outer section is read as text, this reads back as ]]>
		// and closes the inner CDATA.
		sb.append("]]]]><![CDATA[></filmName>");
		sb.append("<info><![CDATA[info]]]]><![CDATA[></info></Device>]]></Body></Message>");
		return sb.toString();
	}

	public void broadcastIntent(String xml) {
		// Messages are dropped silently while either part of the address is unknown, for example
		// before the first command arrives.
		if (ip != null && port != null) {
			LogUtil.d("ControllerManager-->broadcastIntent-->" + xml);
			Intent i = new Intent();
			i.setAction(SERVER_ACTION);
			i.putExtra("ip", ip);
			i.putExtra("MessageSendByWhichServer", port);
			i.putExtra("data", xml);
			LauncherApplication.GetInstance().getApplicationContext()
					.sendBroadcast(i);
		}
	}

}
