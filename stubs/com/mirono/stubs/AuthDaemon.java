package com.mirono.stubs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the local auth daemon (the native "vooleauthd" the app starts from its assets),
 * on 127.0.0.1:auth.port. Replies, in the formats the app's parsers read:
 * - /user: the signed-in user (com.mirono.epg.ap.UserParser);
 * - /urllist: the server addresses, from the urllist.* settings (UrlListParser), and always the
 *   licence policy "1" (wait for the licence result); no setting or start option changes it;
 * - /playurl: the play address of one title through the video proxy stand-in (AdParser), a
 *   picture title's (storetype 1) list of pictures as it is, with the ad stand-in's ads;
 * - /query?reqinfo=<req><data>{json}</data></req>: by the json's "action", through the registry
 *   addAction (built in: "query", the play check; "adinfo", the ad locations: none).
 * Titles listed in auth.charged.mids (and the parts of such a series) are charged and answer unpaid
 * unless a test marks them paid with markPaid; every other title is free. An unpaid title with a
 * catalogue preview (seconds) is played as a preview; paying from the balance ("&time=1") is refused.
 */
public class AuthDaemon {
	public interface Action {
		/** data = the request json's top-level string values; returns the XML reply. */
		String answer(Map<String, String> data) throws Exception;
	}

	private static final Map<String, Action> actions = new ConcurrentHashMap<String, Action>();
	private static final Set<String> paid = ConcurrentHashMap.newKeySet();
	private static final Pattern JSON_STRING = Pattern.compile("[\"']([^\"']+)[\"']\\s*:\\s*[\"']([^\"']*)[\"']");

	private final Properties settings;
	private final StubHttp http;

	public static void addAction(String action, Action handler) {
		actions.put(action, handler);
	}

	/** For a test's own use only: marks a charged title as ordered. */
	public static void markPaid(String mid) {
		paid.add(mid);
	}

	/** For a test's own use only: forgets every markPaid. */
	public static void clearPaid() {
		paid.clear();
	}

	public static AuthDaemon start(Properties settings) throws Exception {
		return new AuthDaemon(settings);
	}

	private AuthDaemon(Properties settings) throws Exception {
		this.settings = settings;
		addAction("query", new Action() {
			public String answer(Map<String, String> data) {
				return playCheck(data);
			}
		});
		addAction("adinfo", new Action() {
			public String answer(Map<String, String> data) {
				return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><adinfo></adinfo>";
			}
		});
		http = new StubHttp(Integer.parseInt(settings.getProperty("auth.port")), new StubHttp.Handler() {
			public StubHttp.Reply handle(String path, Map<String, String> params) throws Exception {
				return AuthDaemon.this.handle(path, params);
			}
		});
	}

	public void stop() {
		http.stop();
	}

	private StubHttp.Reply handle(String path, Map<String, String> params) throws Exception {
		if ("/user".equals(path)) {
			return StubHttp.Reply.xml(user());
		} else if ("/urllist".equals(path)) {
			return StubHttp.Reply.xml(urlList());
		} else if ("/playurl".equals(path)) {
			return StubHttp.Reply.xml(playUrl(params));
		} else if ("/query".equals(path)) {
			Map<String, String> data = data(params.get("reqinfo"));
			Action action = actions.get(String.valueOf(data.get("action")));
			if (action == null) {
				return StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>1</status>"
						+ "<resultdesc>unknown action</resultdesc></response>");
			}
			return StubHttp.Reply.xml(action.answer(data));
		}
		return null;
	}

	/** The json inside <data> (CDATA or not): its top-level "key":"value" string pairs. */
	static Map<String, String> data(String reqinfo) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		if (reqinfo == null) {
			return data;
		}
		int from = reqinfo.indexOf('{');
		int to = reqinfo.lastIndexOf('}');
		if (from < 0 || to < from) {
			return data;
		}
		Matcher m = JSON_STRING.matcher(reqinfo.substring(from, to + 1));
		while (m.find()) {
			if (!data.containsKey(m.group(1))) {
				data.put(m.group(1), m.group(2));
			}
		}
		return data;
	}

	private String user() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><user>"
				+ "<uid>" + StubHttp.esc(settings.getProperty("auth.uid")) + "</uid>"
				+ "<hid>" + StubHttp.esc(settings.getProperty("auth.hid")) + "</hid>"
				+ "<oemid>" + StubHttp.esc(settings.getProperty("auth.oemid")) + "</oemid>"
				+ "<portal>" + StubHttp.esc(settings.getProperty("auth.portal")) + "</portal>"
				+ "<version>" + StubHttp.esc(settings.getProperty("auth.version")) + "</version>"
				+ "</user>";
	}

	private String urlList() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><urllist>");
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("urllist.") && !key.equals("urllist.OttPlateAuthPolicy")) {
				xml.append("<url name=\"").append(StubHttp.esc(key.substring("urllist.".length()))).append("\">")
						.append(StubHttp.esc(settings.getProperty(key))).append("</url>");
			}
		}
		// Always "1": the launch waits for the OTT licence result (the licence stand-in refuses).
		return xml.append("<url name=\"OttPlateAuthPolicy\">1</url></urllist>").toString();
	}

	/** A title of auth.charged.mids, or a part of such a series (EpgServer.title). */
	static boolean isCharged(Properties settings, String mid) {
		Map<String, String> f = mid == null ? null : StubServers.epgServer().title(mid);
		String id = f != null && f.containsKey("series") ? f.get("series") : mid;
		for (String charged : settings.getProperty("auth.charged.mids", "").split(",")) {
			if (charged.trim().length() > 0 && charged.trim().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** Action "query": the play check of one title with its one product. */
	private String playCheck(Map<String, String> data) {
		String mid = data.get("mid");
		boolean charged = isCharged(settings, mid);
		boolean ordered = charged && paid.contains(mid);
		String pid = charged ? "P" + mid : "FREE";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		xml.append("<status>0</status><resultdesc>ok</resultdesc>");
		xml.append("<viewed>1</viewed><endtime></endtime>");
		xml.append("<order>").append(ordered ? "0" : "1").append("</order>");
		xml.append("<pid>").append(ordered ? StubHttp.esc(pid) : "").append("</pid>");
		xml.append("<FilmProduct Pid=\"").append(StubHttp.esc(pid)).append("\" Name=\"")
				.append(charged ? "单片点播" : "免费").append("\" UsefulLife=\"48\" Ptype=\"")
				.append(charged ? "1" : "0").append("\" Fee=\"")
				.append(charged ? settings.getProperty("auth.charged.fee", "500") : "0")
				.append("\" CostFee=\"").append(charged ? settings.getProperty("auth.charged.fee", "500") : "0")
				.append("\" StartTime=\"\" StopTime=\"\" isorder=\"").append(ordered ? "1" : "0")
				.append("\" userorder=\"1\" cancelorder=\"0\"/>");
		return xml.append("</response>").toString();
	}

	/**
	 * The play address of a second-provider title (cdntype 2): the player SDK's parameters as json
	 * (what CalmeLiaPlayFragment.setVideoParam reads). Its album id is the mid, its video id
	 * mid*1000+episode (as SdkServer numbers them); fee for the videos of sdk.charged.vids, with
	 * the signed-in user as passport.
	 */
	private String sdkParams(String mid, String sid) {
		long vid = Long.parseLong(mid) * 1000 + Long.parseLong(sid);
		boolean fee = ("," + settings.getProperty("sdk.charged.vids", "") + ",").contains("," + vid + ",");
		return "{\"vid\":" + vid + ",\"sid\":" + mid + ",\"cid\":1,\"fee\":" + fee + ",\"passport\":\""
				+ settings.getProperty("auth.uid") + "\"}";
	}

	/**
	 * The play address of one title: the Base64 download address (without the "&time=1" charge
	 * marker) behind the proxy stand-in, for a picture title (storetype "1") that address itself;
	 * the ad XML carries the ad stand-in's ads (AdServer.playAds). A charged title not marked paid
	 * is a preview of its catalogue preview seconds; without one, or asked with the charge marker,
	 * it answers status "2", unpaid.
	 */
	private String playUrl(Map<String, String> params) {
		String mid = params.get("mid");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><playurl>");
		String downUrl = params.get("downurl");
		String source = downUrl == null ? "" : new String(java.util.Base64.getMimeDecoder().decode(downUrl));
		boolean charge = source.endsWith("&time=1");
		if (charge) {
			source = source.substring(0, source.length() - "&time=1".length());
		}
		Map<String, String> f = mid == null ? null : StubServers.epgServer().title(mid);
		boolean unpaid = isCharged(settings, mid) && !paid.contains(mid);
		String preview = unpaid && !charge && f != null && f.containsKey("preview") ? f.get("preview") : "0";
		if (unpaid && "0".equals(preview)) {
			xml.append("<status>2</status><resultdesc>未订购该影片</resultdesc><url></url>");
			return xml.append("</playurl>").toString();
		}
		String playUrl;
		if ("1".equals(params.get("storetype"))) {
			playUrl = source;
		} else if ("2".equals(params.get("cdntype"))) {
			playUrl = sdkParams(mid, params.get("sid"));
		} else {
			try {
				playUrl = "http://127.0.0.1:" + settings.getProperty("proxy.port") + "/play?url="
						+ java.net.URLEncoder.encode(source, "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		String adxml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><reqno>" + System.currentTimeMillis()
				+ "</reqno><status>0</status><resultdesc>ok</resultdesc><play_url>" + StubHttp.esc(playUrl)
				+ "</play_url><priview>" + (unpaid ? "1" : "0") + "</priview>" + AdServer.playAds(settings, mid)
				+ "</response>";
		xml.append("<status>0</status><resultdesc>ok</resultdesc>");
		xml.append("<url>").append(StubHttp.esc(playUrl)).append("</url>");
		xml.append("<priview>").append(unpaid ? "1" : "0").append("</priview><priviewtime>").append(preview)
				.append("</priviewtime>");
		xml.append("<authcode>").append(StubHttp.esc(settings.getProperty("auth.uid") + "-" + mid)).append("</authcode>");
		xml.append("<adxml>").append(StubHttp.esc(adxml)).append("</adxml>");
		return xml.append("</playurl>").toString();
	}
}
