package com.mirono.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the ad servers (not project code), on 127.0.0.1:ad.port. The URL list points
 * EpgAdUrl and InteractionAdUrl at /ad and ReportAdUrl at /adreport.
 * - "adinfo" on the auth daemon (the EPG page ad locations): one <adloc> per catcode:pos pair of
 *   the ad.epg.locations setting (empty: no page shows an ad);
 * - /ad: a small HTML page standing for the ad at the given adpos/catcode (or amid/pos);
 * - /adreport: ad-shown reports; accepted and kept (received()).
 * - playAds: the ads of the play address's ad XML (auth daemon /playurl) that the player's
 *   AdHandler shows, from the ad.play.* settings.
 */
public class AdServer {
	private static final List<String> received = new ArrayList<String>();

	private final StubHttp http;

	public static AdServer start(final Properties settings) throws Exception {
		AuthDaemon.addAction("adinfo", new AuthDaemon.Action() {
			public String answer(Map<String, String> data) {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><adinfo>");
				for (String loc : settings.getProperty("ad.epg.locations", "").split(",")) {
					int colon = loc.indexOf(':');
					if (colon > 0) {
						xml.append("<adloc pos=\"").append(StubHttp.esc(loc.substring(colon + 1).trim()))
								.append("\" catcode=\"").append(StubHttp.esc(loc.substring(0, colon).trim()))
								.append("\">1</adloc>");
					}
				}
				return xml.append("</adinfo>").toString();
			}
		});
		return new AdServer(settings);
	}

	/**
	 * The ads of a title of ad.play.mids in its play address's ad XML: one <adpos> per pos:seconds
	 * of ad.play.positions, in order (701 pre-roll, 704 buffering, 706 pause, 707 exit), each from
	 * the start of the title with one ad, this server's /ad page; "" for other titles.
	 */
	static String playAds(Properties settings, String mid) {
		if (!("," + settings.getProperty("ad.play.mids", "") + ",").contains("," + mid + ",")) {
			return "";
		}
		StringBuilder xml = new StringBuilder("<adinfo cdntype=\"1\">");
		for (String ad : settings.getProperty("ad.play.positions", "").split(",")) {
			String[] pos = StubHttp.esc(ad.trim()).split(":");
			if (pos.length == 2) {
				String amid = StubHttp.esc(mid) + "_" + pos[0];
				xml.append("<adpos pos=\"" + pos[0] + "\" adcount=\"1\" starttime=\"0\" alllength=\"" + pos[1]
						+ "\"><mediainfo amid=\"" + amid + "\" content=\"AD " + amid + "\" format=\"html\" length=\""
						+ pos[1] + "\" type=\"1\" serialNo=\"1\">http://127.0.0.1:" + settings.getProperty("ad.port")
						+ "/ad?from=play&amp;amid=" + amid + "&amp;pos=" + pos[0] + "</mediainfo></adpos>");
			}
		}
		return xml.append("</adinfo>").toString();
	}

	private AdServer(Properties settings) throws Exception {
		http = new StubHttp(Integer.parseInt(settings.getProperty("ad.port")), new StubHttp.Handler() {
			public StubHttp.Reply handle(String path, Map<String, String> params) {
				return AdServer.this.handle(path, params);
			}
		});
	}

	public void stop() {
		http.stop();
	}

	/** The ad reports received so far (their query values, in order). */
	public static List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	private StubHttp.Reply handle(String path, Map<String, String> params) {
		if ("/ad".equals(path)) {
			String what = "adpos=" + params.get("adpos") + " catcode=" + params.get("catcode")
					+ " amid=" + params.get("amid") + " pos=" + params.get("pos");
			return new StubHttp.Reply(200, "text/html; charset=utf-8",
					"<html><body style='margin:0;background:#203040;color:#ffd24a;font-size:40px'>"
							+ "<div style='padding:60px'>AD " + StubHttp.esc(what) + "</div>"
							+ "<button onclick='Android.exit()'>OK</button></body></html>", null);
		} else if ("/adreport".equals(path)) {
			synchronized (received) {
				received.add(params.toString());
			}
			return StubHttp.Reply.text("ok");
		}
		return null;
	}
}
