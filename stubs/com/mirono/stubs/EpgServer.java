package com.mirono.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Stand-in for the EPG content server (not project code), on 127.0.0.1:epg.port. Every reply is
 * computed from the catalogue stubs/data/catalogue.txt and the request, in the formats of the
 * app's parsers (com.mirono.epg.corelib.model.*). The URL list's Recommend and PayList point
 * here; the app finds the other paths next to Recommend:
 * - /recommend?position=top|bottom: FilmList of the recommended films and topics;
 * - /category: main categories, /category?parent=code: its sub categories (FilmClassList);
 * - /films?channel=code&page&pagesize: a page of a sub category (FilmList);
 * - /detail?mid: Detail; /content?mid&sid: one episode (ContentInfo; a picture title's download
 *   address is its list of pictures), /content?mid&page&pagesize: the episodes (FilmList); the
 *   parts of a stype=1 series are listed as films of their own: part N of series mid M has mid
 *   M*1000+N (e.g. 2002002) and its own detail, content and media;
 * - /rank?mtype&count, /topics?page&pagesize (FilmClassList), /topic?id&page&pagesize (FilmList);
 * - /paylist?mids=a,b: FilmPrice prices in fen;
 * - /search?type=keyword|jianpin|quanpin&keyword&channel&page&pagesize,
 *   /filter?mtype&year&area&type&sort=hot|new&page&pagesize, /related?mid&count (resource format);
 * - /mtypes (MtypeList), /labels?mtype (Label rows area, type, year);
 * - /media?mid&sid: the episode's media bytes (epg.media.size), the source the proxy plays and
 *   downloads (none for a title with media=0);
 * - /img/<id>_<size>.png: the placeholder poster of a film, part, topic or category
 *   (stubs/data/poster_s.png for size s, poster_b.png for the others), and size p a page of a
 *   picture title (picture.png, a 640x360 landscape placeholder);
 * - /live?type: today's live guide (TodayProgram): one Assort of the channel records, each
 *   channel's programme cycle laid out from 00:00 to 24:00 of today (this machine's clock).
 * - the TV maker's desk service (HaierManager; its fixed host is routed here, see route.* in
 *   stubs.properties): /b2c/desk/service.php (one Widget with ListUrl) and /desk/films (Film
 *   rows: the top recommendations with ShowType 0, the bottom ones with ShowType 1).
 * A status other than "1" tells of an unknown title, category or episode.
 */
public class EpgServer {
	private final List<Map<String, String>> categories = new ArrayList<Map<String, String>>();
	private final Map<String, Map<String, String>> films = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> topics = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, String> recommends = new LinkedHashMap<String, String>();
	private final List<Map<String, String>> channels = new ArrayList<Map<String, String>>();
	private final String base;
	private final String mediaSize;
	private final StubHttp http;

	public static EpgServer start(Properties settings) throws Exception {
		return new EpgServer(settings);
	}

	private EpgServer(Properties settings) throws Exception {
		load();
		String port = settings.getProperty("epg.port");
		base = "http://127.0.0.1:" + port;
		mediaSize = settings.getProperty("epg.media.size", "1048576");
		http = new StubHttp(Integer.parseInt(port), new StubHttp.Handler() {
			public StubHttp.Reply handle(String path, Map<String, String> params) throws Exception {
				if ("/media".equals(path)) {
					return media(v(params, "mid"), v(params, "sid"));
				} else if (path.startsWith("/img/")) {
					return poster(path.substring("/img/".length()));
				}
				String xml = EpgServer.this.handle(path, params);
				return xml == null ? null : StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
			}
		});
	}

	public void stop() {
		http.stop();
	}

	/** A file of stubs/data (or of the class path's /data). */
	private static InputStream data(String name) throws Exception {
		File file = new File("stubs/data/" + name);
		return file.exists() ? new FileInputStream(file) : EpgServer.class.getResourceAsStream("/data/" + name);
	}

	private void load() throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(data("catalogue.txt"), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\t");
				Map<String, String> record = new LinkedHashMap<String, String>();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					record.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
				}
				if ("category".equals(parts[0])) {
					categories.add(record);
				} else if ("film".equals(parts[0])) {
					films.put(record.get("mid"), record);
				} else if ("topic".equals(parts[0])) {
					topics.put(record.get("id"), record);
				} else if ("recommend".equals(parts[0])) {
					recommends.put(record.get("position"), record.get("items"));
				} else if ("channel".equals(parts[0])) {
					channels.add(record);
				}
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * The record of mid: a catalogue film, or part N of a stype=1 series M (mid M*1000+N, online):
	 * one title of its own named after its episode, with its series' other fields and "series" = M.
	 */
	Map<String, String> title(String mid) {
		Map<String, String> s = mid.matches("\\d{5,}") ? films.get(mid.substring(0, mid.length() - 3)) : null;
		String part = s == null ? "" : String.valueOf(Integer.parseInt(mid.substring(mid.length() - 3)));
		if (s == null || !"1".equals(v(s, "stype")) || !online(s).contains(part)) {
			return films.get(mid);
		}
		Map<String, String> p = new LinkedHashMap<String, String>(s);
		p.put("mid", mid);
		p.put("series", v(s, "mid"));
		p.put("name", v(s, "name") + " 第" + part + unit(s));
		p.put("stype", "0");
		p.put("episodes", "1");
		p.remove("offline");
		return p;
	}

	/** /img/<id>_<size>.png of a known film, part, topic or category. */
	private StubHttp.Reply poster(String name) throws Exception {
		int sep = name.lastIndexOf('_');
		String id = sep < 0 ? "" : name.substring(0, sep);
		if (!name.endsWith(".png") || title(id) == null && !topics.containsKey(id) && category(id) == null) {
			return StubHttp.Reply.notFound();
		}
		return StubHttp.Reply.png(StubHttp.readAll(data(name.endsWith("_s.png") ? "poster_s.png"
				: name.endsWith("_p.png") ? "picture.png" : "poster_b.png")));
	}

	private static String unit(Map<String, String> f) {
		return "9".equals(v(f, "mtype")) ? "期" : "集";
	}

	private static String v(Map<String, String> record, String key) {
		String value = record.get(key);
		return value == null ? "" : value;
	}

	private static int num(Map<String, String> params, String key, int def) {
		String value = params.get(key);
		return value == null || value.length() == 0 ? def : Integer.parseInt(value);
	}

	/** key="value" for each pair (name, value, name, value ...). */
	private static String attrs(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			sb.append(' ').append(pairs[i]).append("=\"").append(StubHttp.esc(pairs[i + 1])).append('"');
		}
		return sb.toString();
	}

	private String handle(String path, Map<String, String> p) throws Exception {
		if ("/recommend".equals(path)) {
			return recommend(v(p, "position"));
		} else if ("/category".equals(path)) {
			return categories(p.get("parent"));
		} else if ("/films".equals(path)) {
			return channelFilms(v(p, "channel"), num(p, "page", 1), num(p, "pagesize", 10));
		} else if ("/detail".equals(path)) {
			return detail(v(p, "mid"));
		} else if ("/content".equals(path)) {
			return p.containsKey("sid") ? content(v(p, "mid"), v(p, "sid"))
					: episodes(v(p, "mid"), num(p, "page", 1), num(p, "pagesize", 10));
		} else if ("/rank".equals(path)) {
			List<Map<String, String>> list = select(v(p, "mtype"), "", "", "", "hot");
			return filmList(list, 1, num(p, "count", 10), "1", "");
		} else if ("/topics".equals(path)) {
			return topics(num(p, "page", 1), num(p, "pagesize", 10));
		} else if ("/topic".equals(path)) {
			return topicFilms(v(p, "id"), num(p, "page", 1), num(p, "pagesize", 10));
		} else if ("/paylist".equals(path)) {
			return prices(v(p, "mids"));
		} else if ("/search".equals(path)) {
			return resource(search(v(p, "type"), v(p, "keyword"), v(p, "channel")), num(p, "page", 1),
					num(p, "pagesize", 10));
		} else if ("/filter".equals(path)) {
			return resource(select(v(p, "mtype"), v(p, "year"), v(p, "area"), v(p, "type"), v(p, "sort")),
					num(p, "page", 1), num(p, "pagesize", 10));
		} else if ("/related".equals(path)) {
			return resource(related(v(p, "mid")), 1, num(p, "count", 10));
		} else if ("/mtypes".equals(path)) {
			return mtypes();
		} else if ("/labels".equals(path)) {
			return labels(v(p, "mtype"));
		} else if ("/b2c/desk/service.php".equals(path)) {
			return "<Widgets><Widget" + attrs("ListUrl", base + "/desk/films") + "/></Widgets>";
		} else if ("/desk/films".equals(path)) {
			return deskFilms();
		} else if ("/live".equals(path)) {
			return live();
		}
		return null;
	}

	/** Today's guide: each channel's programmes (name:minutes, ...) repeated from midnight. */
	private String live() {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.set(java.util.Calendar.HOUR_OF_DAY, 0);
		day.set(java.util.Calendar.MINUTE, 0);
		day.set(java.util.Calendar.SECOND, 0);
		day.set(java.util.Calendar.MILLISECOND, 0);
		long midnight = day.getTimeInMillis();
		long end = midnight + 24L * 3600 * 1000;
		StringBuilder xml = new StringBuilder("<TodayProgram><Assort>");
		for (Map<String, String> c : channels) {
			xml.append("<Channel").append(attrs("channelId", v(c, "id"), "title", v(c, "title"), "sequence",
					v(c, "sequence"))).append("><Date>");
			String[] programs = v(c, "programs").length() == 0 ? new String[0] : v(c, "programs").split(",");
			long start = midnight;
			while (programs.length > 0 && start < end) {
				for (int i = 0; i < programs.length && start < end; i++) {
					String[] np = programs[i].split(":");
					long stop = Math.min(end, start + Long.parseLong(np[1]) * 60 * 1000);
					xml.append("<Program").append(attrs("programName", np[0], "startTime",
							format.format(new java.util.Date(start)), "stopTime", format.format(new java.util.Date(stop))))
							.append("/>");
					start = stop;
				}
			}
			xml.append("</Date></Channel>");
		}
		return xml.append("</Assort></TodayProgram>").toString();
	}

	private String detailUrl(String mid) {
		return base + "/detail?mid=" + mid;
	}

	private String imgUrl(String id, String size) {
		return base + "/img/" + id + "_" + size + ".png";
	}

	/** One Film element of a FilmList. */
	private String film(Map<String, String> f) {
		String mid = v(f, "mid");
		return "<Film" + attrs("mid", mid, "mType", v(f, "mtype"), "stype", v(f, "stype"), "filmName",
				v(f, "name"), "mname", v(f, "name"), "imgUrl", imgUrl(mid, "s"), "imgUrlB", imgUrl(mid, "b"),
				"imgUrlZ", imgUrl(mid, "z"), "sourceUrl", detailUrl(mid), "subject", v(f, "focus"),
				"mshowtime", v(f, "showtime"), "watchFocus", v(f, "focus"), "contentCount", v(f, "episodes"),
				"contentTrueCount", String.valueOf(online(f).size()), "contentType", "0", "template",
				v(f, "template")) + "/>";
	}

	/** A topic as an entry of a film list (contentType 1). */
	private String topicFilm(Map<String, String> t) {
		String id = v(t, "id");
		return "<Film" + attrs("mid", id, "filmName", v(t, "name"), "imgUrl", imgUrl(id, "s"), "imgUrlB",
				imgUrl(id, "b"), "imgUrlZ", imgUrl(id, "z"), "contentType", "1", "template", v(t, "template"),
				"interfaceUrl", base + "/topic?id=" + id, "relateName", v(t, "name"), "relateColumnImgS",
				imgUrl(id, "s")) + "/>";
	}

	private static String listHead(String tag, String status, String message, int count, int page, int pageSize) {
		return "<" + tag + attrs("status", status, "message", message, "count", String.valueOf(count), "page",
				String.valueOf(page), "pagesize", String.valueOf(pageSize)) + ">";
	}

	private static <T> List<T> page(List<T> all, int page, int pageSize) {
		int from = Math.max(0, (page - 1) * pageSize);
		int to = Math.min(all.size(), from + pageSize);
		return from >= to ? new ArrayList<T>() : all.subList(from, to);
	}

	private String filmList(List<Map<String, String>> all, int page, int pageSize, String status, String message) {
		StringBuilder xml = new StringBuilder(listHead("FilmList", status, message, all.size(), page, pageSize));
		for (Map<String, String> f : page(all, page, pageSize)) {
			xml.append(f.containsKey("mid") ? film(f) : topicFilm(f));
		}
		return xml.append("</FilmList>").toString();
	}

	private String recommend(String position) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String items = recommends.get(position);
		if (items == null) {
			return filmList(list, 1, 0, "0", "no such recommendation");
		}
		for (String item : items.split(",")) {
			String[] kv = item.split(":");
			Map<String, String> entry = "topic".equals(kv[0]) ? topics.get(kv[1]) : films.get(kv[1]);
			if (entry != null) {
				list.add(entry);
			}
		}
		return filmList(list, 1, list.size(), "1", "");
	}

	/** Films of the recommendations: top ones with ShowType 0, bottom ones with ShowType 1. */
	private String deskFilms() {
		StringBuilder xml = new StringBuilder("<Films>");
		String[] positions = { "top", "bottom" };
		for (int i = 0; i < positions.length; i++) {
			String items = recommends.get(positions[i]);
			for (String item : items == null ? new String[0] : items.split(",")) {
				String[] kv = item.split(":");
				Map<String, String> f = "film".equals(kv[0]) ? films.get(kv[1]) : null;
				if (f != null) {
					xml.append("<Film").append(attrs("FilmID", v(f, "mid"), "Mid", v(f, "mid"), "Mtype",
							v(f, "mtype"), "ImgUrl", imgUrl(v(f, "mid"), "s"), "SourceUrl", detailUrl(v(f, "mid")),
							"ShowType", String.valueOf(i))).append("><FilmName>").append(StubHttp.esc(v(f, "name")))
							.append("</FilmName></Film>");
				}
			}
		}
		return xml.append("</Films>").toString();
	}

	private Map<String, String> category(String code) {
		for (Map<String, String> c : categories) {
			if (v(c, "code").equals(code)) {
				return c;
			}
		}
		return null;
	}

	private String categories(String parent) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : categories) {
			if (v(c, "parent").equals(parent == null ? "" : parent)) {
				list.add(c);
			}
		}
		if (parent != null && category(parent) == null) {
			return listHead("FilmClassList", "0", "栏目不存在", 0, 1, 0) + "</FilmClassList>";
		}
		StringBuilder xml = new StringBuilder(listHead("FilmClassList", "1", "", list.size(), 1, list.size()));
		for (Map<String, String> c : list) {
			String code = v(c, "code");
			String url = parent == null ? base + "/category?parent=" + code : base + "/films?channel=" + code;
			xml.append("<FilmClass").append(attrs("channelId", code, "channelCode", code, "filmClassName",
					v(c, "name"), "filmClassUrl", url, "template", v(c, "template").length() > 0 ? v(c, "template")
							: v(category(parent), "template"), "mtype", v(c, "mtype"), "smallImgUrl",
					imgUrl(code, "s"), "bigImgUrl", imgUrl(code, "b"))).append("/>");
		}
		return xml.append("</FilmClassList>").toString();
	}

	private String channelFilms(String channel, int page, int pageSize) {
		Map<String, String> c = category(channel);
		if (c == null || !c.containsKey("parent")) {
			return filmList(new ArrayList<Map<String, String>>(), page, pageSize, "0", "栏目不存在");
		}
		return filmList(select(v(c, "mtype"), "", v(c, "area"), v(c, "type"), "hot"), page, pageSize, "1", "");
	}

	/** Films of mtype matching year, area and type (empty or 全部 = any), by hot score or newest. */
	private List<Map<String, String>> select(String mtype, String year, String area, String type, String sort) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : films.values()) {
			if (matches(f, "mtype", mtype) && matches(f, "year", year) && matches(f, "area", area)
					&& matches(f, "type", type)) {
				list.add(f);
			}
		}
		final String key = "new".equals(sort) ? "showtime" : "hot";
		Collections.sort(list, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return "hot".equals(key) ? Integer.parseInt(v(b, key)) - Integer.parseInt(v(a, key))
						: v(b, key).compareTo(v(a, key));
			}
		});
		return list;
	}

	private static boolean matches(Map<String, String> f, String key, String wanted) {
		return wanted.length() == 0 || "全部".equals(wanted) || v(f, key).equals(wanted);
	}

	private List<String> online(Map<String, String> f) {
		List<String> offline = new ArrayList<String>();
		for (String s : v(f, "offline").split(",")) {
			offline.add(s.trim());
		}
		List<String> online = new ArrayList<String>();
		int count = Integer.parseInt(v(f, "episodes"));
		for (int i = 1; i <= count; i++) {
			if (!offline.contains(String.valueOf(i))) {
				online.add(String.valueOf(i));
			}
		}
		return online;
	}

	private String detail(String mid) {
		Map<String, String> f = title(mid);
		if (f == null) {
			return "<Detail" + attrs("status", "0", "message", "影片不存在", "mid", mid) + "/>";
		}
		StringBuilder xml = new StringBuilder("<Detail");
		xml.append(attrs("status", "1", "message", "", "mid", mid, "mType", v(f, "mtype"), "stype", v(f, "stype"),
				"filmName", v(f, "name"), "imgUrl", imgUrl(mid, "s"), "imgUrlB", imgUrl(mid, "b"), "actor",
				v(f, "actor"), "director", v(f, "director"), "area", v(f, "area"), "year", v(f, "year"),
				"introduction", v(f, "intro"), "template", v(f, "template"), "contentCount", v(f, "episodes"),
				"contentTrueCount", String.valueOf(online(f).size()), "contentUrl", base + "/content?mid=" + mid,
				"isdownload", "1".equals(v(f, "download")) ? "1" : "0", "longTime", "1".equals(v(f, "stype")) || f.containsKey("series") ? "45" : "110", "movieLevel",
				v(f, "level"), "viewType", "1".equals(v(f, "viewtype")) ? "1" : "0", "cdnType", v(f, "cdntype").length() == 0 ? "1" : v(f, "cdntype"), "coderate", "1500", "cpid", "1", "epgid", "100",
				"ispid", "1", "mediumtype", "1"));
		xml.append(">");
		int count = Integer.parseInt(v(f, "episodes"));
		List<String> online = online(f);
		for (int i = 1; i <= count; i++) {
			if (!online.contains(String.valueOf(i))) {
				xml.append("<UnEnable>").append(i).append("</UnEnable>");
			}
		}
		return xml.append("</Detail>").toString();
	}

	/**
	 * The media of one online episode (the source of its play and download address): epg.media.size
	 * bytes of plain filler that name the title.
	 */
	private StubHttp.Reply media(String mid, String sid) {
		Map<String, String> f = title(mid);
		if (f == null || !online(f).contains(sid) || "0".equals(v(f, "media"))) {
			return StubHttp.Reply.notFound();
		}
		int size = Integer.parseInt(mediaSize);
		StringBuilder body = new StringBuilder("stand-in media mid=" + mid + " sid=" + sid + "\n");
		while (body.length() < size) {
			body.append((char) ('a' + body.length() % 26));
		}
		body.setLength(size);
		return new StubHttp.Reply(200, "video/mp4", body.toString(), null);
	}

	private String content(String mid, String sid) throws Exception {
		Map<String, String> f = title(mid);
		if (f == null || !online(f).contains(sid)) {
			return "<ContentInfo" + attrs("status", "0", "message", "该集不存在") + "/>";
		}
		String source = base + "/media?mid=" + mid + "&sid=" + sid;
		if ("1".equals(v(f, "viewtype"))) {
			source = "[";
			for (String picture : v(f, "pictures").split(",")) {
				source += (source.length() > 1 ? "," : "") + imgUrl(picture, "p");
			}
			source += "]";
		}
		String downUrl = java.util.Base64.getEncoder().encodeToString(source.getBytes("UTF-8"));
		return "<ContentInfo" + attrs("status", "1", "message", "") + "><Content"
				+ attrs("contentIndex", sid, "fid", mid + "_" + sid, "downUrl", downUrl, "is3dvideo", "0")
				+ "/></ContentInfo>";
	}

	/** The online episodes of a title as a film list (mname 第N集/期); a stype=1 series lists its parts. */
	private String episodes(String mid, int page, int pageSize) {
		Map<String, String> f = films.get(mid);
		if (f == null) {
			return filmList(new ArrayList<Map<String, String>>(), page, pageSize, "0", "影片不存在");
		}
		List<String> online = online(f);
		List<String> shown = page(online, page, pageSize);
		StringBuilder xml = new StringBuilder(listHead("FilmList", "1", "", online.size(), page, pageSize));
		for (String sid : shown) {
			String id = "1".equals(v(f, "stype")) ? String.valueOf(Long.parseLong(mid) * 1000 + Integer.parseInt(sid)) : mid;
			xml.append("<Film").append(attrs("mid", id, "mType", v(f, "mtype"), "stype", v(f, "stype"), "filmName",
					v(f, "name") + " 第" + sid + unit(f), "mname", "第" + sid + unit(f), "subject", v(f, "focus"),
					"mshowtime", v(f, "showtime"), "imgUrl", imgUrl(id, "s"), "imgUrlB", imgUrl(id, "b"),
					"sourceUrl", detailUrl(id), "contentType", "0")).append("/>");
		}
		return xml.append("</FilmList>").toString();
	}

	private String topics(int page, int pageSize) {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(topics.values());
		StringBuilder xml = new StringBuilder(listHead("FilmClassList", "1", "", all.size(), page, pageSize));
		for (Map<String, String> t : page(all, page, pageSize)) {
			String id = v(t, "id");
			xml.append("<FilmClass").append(attrs("channelId", id, "channelCode", id, "filmClassName", v(t, "name"),
					"filmClassUrl", base + "/topic?id=" + id, "template", v(t, "template"), "smallImgUrl",
					imgUrl(id, "s"), "bigImgUrl", imgUrl(id, "b"))).append("/>");
		}
		return xml.append("</FilmClassList>").toString();
	}

	private String topicFilms(String id, int page, int pageSize) {
		Map<String, String> t = topics.get(id);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (t == null) {
			return filmList(list, page, pageSize, "0", "专题不存在");
		}
		for (String mid : v(t, "mids").split(",")) {
			if (films.containsKey(mid)) {
				list.add(films.get(mid));
			}
		}
		return filmList(list, page, pageSize, "1", "");
	}

	private String prices(String mids) {
		StringBuilder xml = new StringBuilder("<FilmPriceList>");
		for (String mid : mids.split(",")) {
			Map<String, String> f = title(mid);
			if (f != null) {
				xml.append("<FilmPrice").append(attrs("Mid", mid, "Price", v(f, "price"))).append("/>");
			}
		}
		return xml.append("</FilmPriceList>").toString();
	}

	/** Films whose name (keyword), initials (jianpin) or full pinyin (quanpin) hold the text. */
	private List<Map<String, String>> search(String type, String keyword, String channel) {
		String field = "jianpin".equals(type) ? "jianpin" : "quanpin".equals(type) ? "quanpin" : "name";
		String text = keyword.toLowerCase();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : select(channel, "", "", "", "hot")) {
			if (text.length() > 0 && v(f, field).toLowerCase().contains(text)) {
				list.add(f);
			}
		}
		return list;
	}

	/** Films of the same mtype, those of the same type first, without the title itself (a part lists its series). */
	private List<Map<String, String>> related(String mid) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> f = title(mid);
		if (f == null) {
			return list;
		}
		List<Map<String, String>> others = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : select(v(f, "mtype"), "", "", "", "hot")) {
			if (o != f) {
				(v(o, "type").equals(v(f, "type")) ? list : others).add(o);
			}
		}
		list.addAll(others);
		return list;
	}

	/** The resource/movieinfo format (MovieInfoParser). */
	private String resource(List<Map<String, String>> all, int page, int pageSize) {
		StringBuilder xml = new StringBuilder("<resource" + attrs("count", String.valueOf(all.size()), "page",
				String.valueOf(page), "pagesize", String.valueOf(pageSize)) + ">");
		for (Map<String, String> f : page(all, page, pageSize)) {
			xml.append("<movieinfo>");
			xml.append("<mid>").append(StubHttp.esc(v(f, "mid"))).append("</mid>");
			xml.append("<mtype>").append(StubHttp.esc(v(f, "mtype"))).append("</mtype>");
			xml.append("<cnname>").append(StubHttp.esc(v(f, "name"))).append("</cnname>");
			xml.append("<stype>").append(StubHttp.esc(v(f, "stype"))).append("</stype>");
			xml.append("<watchfocus>").append(StubHttp.esc(v(f, "focus"))).append("</watchfocus>");
			xml.append("<smallposterurl>").append(StubHttp.esc(imgUrl(v(f, "mid"), "s"))).append("</smallposterurl>");
			xml.append("<mname>").append(StubHttp.esc(v(f, "name"))).append("</mname>");
			xml.append("<subject>").append(StubHttp.esc(v(f, "focus"))).append("</subject>");
			xml.append("<mshowtime>").append(StubHttp.esc(v(f, "showtime"))).append("</mshowtime>");
			xml.append("</movieinfo>");
		}
		return xml.append("</resource>").toString();
	}

	private String mtypes() {
		StringBuilder xml = new StringBuilder("<MtypeList>");
		for (Map<String, String> c : categories) {
			if (!c.containsKey("parent") && v(c, "mtype").length() > 0) {
				xml.append("<Mtype").append(attrs("type", v(c, "mtype"), "name", v(c, "name"))).append("/>");
			}
		}
		return xml.append("</MtypeList>").toString();
	}

	/** The condition rows of an mtype: its areas, types and years. */
	private String labels(String mtype) {
		StringBuilder xml = new StringBuilder("<LabelList>");
		for (String key : new String[] { "area", "type", "year" }) {
			TreeSet<String> names = new TreeSet<String>();
			for (Map<String, String> f : select(mtype, "", "", "", "hot")) {
				names.add(v(f, key));
			}
			xml.append("<Label>");
			for (String name : "year".equals(key) ? names.descendingSet() : names) {
				xml.append("<LabelName>").append(StubHttp.esc(name)).append("</LabelName>");
			}
			xml.append("</Label>");
		}
		return xml.append("</LabelList>").toString();
	}
}
