package com.mirono.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the play-history (resume point) actions of the auth daemon that
 * TransScreenManager and the URLs it hands out through the AIDL service call on /query:
 * addresume (mid, sid, playtime, title, imgurl), getresume (mid, sid; "" matches all) and
 * delresume (mids separated by commas; "" deletes all). Points are kept in memory per user (the
 * daemon's signed-in user), one per title and episode, newest first; every answer is
 * {@code <resumelist status="0"><resume mid sid playtime title imgurl/>...</resumelist>}.
 */
public class TransScreenStub {
	private static final Map<String, List<Map<String, String>>> points = new HashMap<>();

	/** Adds the actions to the auth daemon stand-in (StubServers.startAll calls it). */
	public static void register() {
		AuthDaemon.addAction("addresume", data -> {
			List<Map<String, String>> list = pointsOf();
			synchronized (points) {
				remove(list, data.get("mid"), data.get("sid"));
				list.add(0, new HashMap<>(data));
				return answer(new ArrayList<Map<String, String>>());
			}
		});
		AuthDaemon.addAction("getresume", data -> {
			List<Map<String, String>> found = new ArrayList<>();
			synchronized (points) {
				for (Map<String, String> p : pointsOf()) {
					if (matches(data.get("mid"), p.get("mid")) && matches(data.get("sid"), p.get("sid"))) {
						found.add(p);
					}
				}
			}
			return answer(found);
		});
		AuthDaemon.addAction("delresume", data -> {
			List<Map<String, String>> list = pointsOf();
			String mids = data.get("mids");
			synchronized (points) {
				if (mids == null || mids.isEmpty()) {
					list.clear();
				} else {
					for (String mid : mids.split(",")) {
						remove(list, mid, null);
					}
				}
			}
			return answer(new ArrayList<Map<String, String>>());
		});
	}

	/** The points of the daemon's signed-in user (auth.uid). */
	private static List<Map<String, String>> pointsOf() throws Exception {
		String uid = StubServers.settings().getProperty("auth.uid");
		synchronized (points) {
			return points.computeIfAbsent(uid, k -> new ArrayList<>());
		}
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	private static void remove(List<Map<String, String>> list, String mid, String sid) {
		for (Iterator<Map<String, String>> it = list.iterator(); it.hasNext();) {
			Map<String, String> p = it.next();
			if (p.get("mid").equals(mid) && (sid == null || sid.equals(p.get("sid")))) {
				it.remove();
			}
		}
	}

	private static String answer(List<Map<String, String>> found) {
		StringBuilder sb = new StringBuilder("<resumelist status=\"0\">");
		for (Map<String, String> p : found) {
			sb.append("<resume");
			for (String key : new String[] { "mid", "sid", "playtime", "title", "imgurl" }) {
				sb.append(' ').append(key).append("=\"").append(escape(p.get(key))).append('"');
			}
			sb.append("/>");
		}
		return sb.append("</resumelist>").toString();
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
