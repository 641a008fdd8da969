package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the upgrade server's reply to a version check:
 * <pre>
 * &lt;updateInfo&gt;
 *   &lt;dataResult&gt;&lt;resultCode&gt;0&lt;/resultCode&gt;&lt;/dataResult&gt;   (0 = newer version)
 *   &lt;appid/&gt; &lt;currentVersion/&gt; &lt;downloadUrl/&gt; &lt;fid/&gt; &lt;introduction/&gt;
 *   &lt;upgradeRequired&gt;1|0&lt;/upgradeRequired&gt; &lt;sendtime/&gt;
 * &lt;/updateInfo&gt;
 * </pre>
 */
public class MironoData {

	private static MironoData instance = null;

	public static synchronized MironoData getInstance() {
		if (instance == null) {
			instance = new MironoData();
		}
		return instance;
	}

	public UpdateInfo parseUpdateInfo(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(AppUpgradeAuxiliaryer.httpConnTimeOut);
		conn.setReadTimeout(AppUpgradeAuxiliaryer.httpReadTimeOut);
		try {
			InputStream in = conn.getInputStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				return parse(parser);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private UpdateInfo parse(XmlPullParser parser) throws Exception {
		UpdateInfo info = null;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if ("updateInfo".equals(tag)) {
				info = new UpdateInfo();
			} else if (info == null) {
				continue;
			} else if ("dataResult".equals(tag)) {
				info.setDataResult(new DataResult());
			} else if ("resultCode".equals(tag) && info.getDataResult() != null) {
				info.getDataResult().setResultCode(parser.nextText());
			} else if ("appid".equals(tag)) {
				info.setAppid(parser.nextText());
			} else if ("currentVersion".equals(tag)) {
				info.setCurrentVersion(parser.nextText());
			} else if ("downloadUrl".equals(tag)) {
				info.setDownloadUrl(parser.nextText());
			} else if ("fid".equals(tag)) {
				info.setFid(parser.nextText());
			} else if ("introduction".equals(tag)) {
				info.setIntroduction(parser.nextText());
			} else if ("upgradeRequired".equals(tag)) {
				info.setUpgradeRequired("1".equals(parser.nextText()));
			} else if ("sendtime".equals(tag)) {
				info.setSendtime(parser.nextText());
			}
		}
		return info;
	}
}
