/*
 * Handles commands broadcast from a paired mobile controller and answers through
 * ControllerManager. onReceive first stores the sender's ip and port in ControllerManager, so
 * replies sent afterwards are addressed to that sender. It then unwraps the nested XML with two
 * ControllerParser passes to find the command type. The type selects one of three handlers:
 * doGetInfo replies with user and account identifiers, doPlay acknowledges the command and
 * launches CooperationStartActivity for one video or a list, and getPlaying reports what the
 * player is showing.
 */
package com.mirono.epg.cooperation.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.cooperation.CooperationStartActivity;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.model.play.ProxyPlay;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;

public class ControllerReceiver extends BroadcastReceiver {
	private static final String GET_INFO = "Rc_RequestDeviceUserInfo";
	private static final String PLAY = "sendContent2TV";
	private static final String GET_PLAYING = "Rc_RequestTvPlayingInfo";

	/**
	 * Holds the context of the latest onReceive; doPlay starts activities from it.
	 */
	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String data = intent.getStringExtra("data");
		LogUtil.d("ControllerReceiver-->data-->" + data);

		String ip = intent.getStringExtra("ip");
		// Stored before parsing, so even an unrecognized command changes where later replies are
		// addressed.
		ControllerManager.GetInstance().setIp(ip);
		LogUtil.d("ControllerReceiver-->ip-->" + ip);

		String port = intent.getStringExtra("MessageSendByWhichServer");
		ControllerManager.GetInstance().setPort(port);
		LogUtil.d("ControllerReceiver-->port-->" + port);
		// The first pass reads the outer document, whose Body text is the inner document; the
		// second pass parses that for the Message type. If data is missing, message and type stay
		// null and no handler runs.
		ControllerParser controllerParser = new ControllerParser(data);
		controllerParser.parser();
		String message = controllerParser.getMessage();
		LogUtil.d("ControllerReceiver-->message-->" + message);

		ControllerParser controllerParser_type = new ControllerParser(message);
		controllerParser_type.parser();
		String type = controllerParser_type.getType();
		LogUtil.d("ControllerReceiver-->type-->" + type);
		if (GET_INFO.equals(type)) {
			doGetInfo();
		} else if (PLAY.equals(type)) {
			// Passes the Body text of the inner document, which holds the Device element, to a
			// third parse.
			doPlay(controllerParser_type.getMessage());
		} else if (GET_PLAYING.equals(type)) {
			getPlaying(context);
		}
	}

	private void doGetInfo() {
		// Runs on its own thread and replies only when both the user and its URL list are
		// available; otherwise nothing is sent.
		new Thread() {
			public void run() {
				if (AuthManager.GetInstance().getUser() != null
						&& AuthManager.GetInstance().getUrlList() != null) {
					String oemid = AuthManager.GetInstance().getUser()
							.getOemid();
					String uid = AuthManager.GetInstance().getUser().getUid();
					String hid = AuthManager.GetInstance().getUser().getHid();
					String url = AuthManager.GetInstance().getUrlList()
							.getPayList();
					// epgid and spid come from the query string of the pay-list URL. An absent
					// parameter yields null, which string concatenation writes as the text null.
					String epgid = getValueFromUrl(url, "epgid");
					String spid = getValueFromUrl(url, "spid");

					StringBuffer sb = new StringBuffer();
					sb.append("<?xml version='1.0' encoding='utf-8' standalone='no' ?><Message type=\"TV_Response\" value=\"deviceUserInfo\"><Body><![CDATA[<?xml version='1.0' encoding='utf-8' standalone='no' ?>");
					sb.append("<Device type=\"TV\" clientType=\"CS\" ");
					sb.append("uid=\"" + uid + "\" ");
					sb.append("oemid=\"" + oemid + "\" ");
					sb.append("spid=\"" + spid + "\" ");
					sb.append("epgid=\"" + epgid + "\" ");
					sb.append("hid=\"" + hid + "\">");
					sb.append("<info><![CDATA[info]]]]><![CDATA[></info></Device>]]></Body></Message>");
					ControllerManager.GetInstance().broadcastIntent(
							sb.toString());
				}
			}
		}.start();
	}

	private void doPlay(String message) {
		// The acknowledgement goes out before the request is parsed, so it is sent even when no
		// playback starts.
		ControllerManager.GetInstance().broadcastIntent(
				createPlayXml("tvReceivedMobieInfo", "sendContent2TV"));
		ControllerParser controllerParser_content = new ControllerParser(
				message);
		controllerParser_content.parser();
		String mid = controllerParser_content.getMid();
		String sid = controllerParser_content.getSid();
		String cyclePlay = controllerParser_content.getCyclePlay();
		String index = controllerParser_content.getCurrentIndex();
		String info = controllerParser_content.getInfo();
		LogUtil.d("ControllerReceiver-->mid-->" + mid + "-->sid-->" + sid
				+ "-->cyclePlay-->" + cyclePlay + "-->index-->" + index);

		// List playback needs cyclePlay to be exactly "1" and an info element, whose text is
		// parsed a fourth time for the ContentList. Otherwise a single video starts from mid and
		// sid.
		if ("1".equals(cyclePlay) && info != null) {
			ControllerParser controllerParser_info = new ControllerParser(info);
			controllerParser_info.parser();
			ArrayList<String> midList = controllerParser_info.getMidList();
			ArrayList<String> sidList = controllerParser_info.getSidList();
			ArrayList<String> nameList = controllerParser_info.getNameList();
			// Nothing starts when the lists or the index are missing; the single-video path is not
			// tried instead.
			if (midList != null && sidList != null && index != null) {
				int currentIndex;
				try {
					// The index must be a decimal integer such as "2". A value such as "x" is
					// logged, and the command ends without starting playback.
					currentIndex = Integer.parseInt(index);
				} catch (NumberFormatException e) {
					LogUtil.d("ControllerReceiver-->invalid index-->" + index);
					return;
				}
				Intent i = new Intent();
				i.setClass(mContext, CooperationStartActivity.class);
				i.setAction("com.mirono.epg.play.multi");
				i.putStringArrayListExtra("midList", midList);
				i.putStringArrayListExtra("sidList", sidList);
				i.putStringArrayListExtra("nameList", nameList);
				i.putExtra("index", currentIndex);
				// Needed because the context comes from a broadcast receiver, not from an
				// activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		} else {
			if (mid != null && sid != null) {
				Intent i = new Intent();
				i.setAction("com.mirono.epg.play.one");
				i.setClass(mContext, CooperationStartActivity.class);
				i.putExtra("mid", mid);
				i.putExtra("sid", sid);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		}
	}

	private String getValueFromUrl(String url, String param) {
		Uri uri = Uri.parse(url);
		return uri.getQueryParameter(param);
	}

	private void getPlaying(Context context) {
		// Treats the current play as a ProxyPlay and takes mid, sid and film name from its list at
		// mIndex.
		if (((ProxyPlay) PlayManager.GetInstance().getPlay()).isPlaying) {
			int currentIndex = ((ProxyPlay) PlayManager.GetInstance().getPlay()).mIndex;
			String mid = ((ProxyPlay) PlayManager.GetInstance().getPlay()).list
					.get(currentIndex).getMid();
			String sid = ((ProxyPlay) PlayManager.GetInstance().getPlay()).list
					.get(currentIndex).getSid();
			String filmName = ((ProxyPlay) PlayManager.GetInstance().getPlay()).list
					.get(currentIndex).getFilmName();

			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version='1.0' encoding='utf-8' standalone='no' ?><Message type=\"TV_Response\" value=\"tvPlayingVideoInfo\"><Body><![CDATA[<?xml version='1.0' encoding='utf-8' standalone='no' ?>");
			sb.append("<Device type=\"TV\" clientType=\"CS\" ");
			sb.append("tvid=\"" + "" + "\" ");
			sb.append("cyclePlay=\"" + "0" + "\" ");
			sb.append("playingType=\"" + "dianbo" + "\" ");
			sb.append("fromWhere=\"" + "TV" + "\" ");
			sb.append("clientType=\"" + "CS" + "\" ");
			sb.append("mid=\"" + mid + "\" ");
			sb.append("sid=\"" + sid + "\" ");
			sb.append("currentIndex=\"" + currentIndex + "\"> ");
			sb.append("<filmName><![CDATA[");
			sb.append(filmName);
			sb.append("]]]]><![CDATA[></filmName>");
			sb.append("<info><![CDATA[info]]]]><![CDATA[></info></Device>]]></Body></Message>");
			ControllerManager.GetInstance().broadcastIntent(sb.toString());

		} else {
			// When nothing is playing, the same reply type is sent with empty identifiers and an
			// empty index, so the controller still gets an answer.
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version='1.0' encoding='utf-8' standalone='no' ?><Message type=\"TV_Response\" value=\"tvPlayingVideoInfo\"><Body><![CDATA[<?xml version='1.0' encoding='utf-8' standalone='no' ?>");
			sb.append("<Device type=\"TV\" clientType=\"CS\" ");
			sb.append("tvid=\"" + "" + "\" ");
			sb.append("playingType=\"" + "dianbo" + "\" ");
			sb.append("fromWhere=\"" + "TV" + "\" ");
			sb.append("clientType=\"" + "CS" + "\" ");
			sb.append("mid=\"" + "" + "\" ");
			sb.append("sid=\"" + "" + "\" ");
			sb.append("currentIndex=\"" + "" + "\"> ");
			sb.append("<filmName><![CDATA[");
			sb.append("");
			sb.append("]]]]><![CDATA[></filmName>");
			sb.append("<info><![CDATA[info]]]]><![CDATA[></info></Device>]]></Body></Message>");
			ControllerManager.GetInstance().broadcastIntent(sb.toString());
		}

	}

	/**
	 * Builds the acknowledgement for a received command: type names the reply, commandType echoes
	 * the command, and the identifiers are empty.
	 */
	private String createPlayXml(String type, String commandType) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='utf-8' standalone='no' ?><Message type=\"TV_Response\" value=\"");
		sb.append(type);
		sb.append("\"><Body><![CDATA[<?xml version='1.0' encoding='utf-8' standalone='no' ?>");
		sb.append("<Device type=\"TV\" clientType=\"CS\" ");
		sb.append("tvid=\"" + "" + "\" ");
		sb.append("commandType=\"" + commandType + "\" ");
		sb.append("cyclePlay=\"" + "1" + "\" ");
		sb.append("playingType=\"" + "dianbo" + "\" ");
		sb.append("fromWhere=\"" + "TV" + "\" ");
		sb.append("clientType=\"" + "CS" + "\" ");
		sb.append("mid=\"" + "" + "\" ");
		sb.append("sid=\"" + "" + "\" ");
		sb.append("currentIndex=\"" + "" + "\"> ");
		sb.append("<filmName><![CDATA[");
		sb.append("");
		sb.append("]]]]><![CDATA[></filmName>");
		sb.append("<info><![CDATA[info]]]]><![CDATA[></info></Device>]]></Body></Message>");
		return sb.toString();
	}
}
