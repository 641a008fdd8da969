package com.mirono.stubs;

import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the local video proxy (the native "videodaemon" the app starts from its assets),
 * on 127.0.0.1:proxy.port with its exit port proxy.exitport:
 * /info (<info><version/></info>), /getpid (a pid while running), /finish, /play?url= (passes
 * through: redirects to url; a source answering an error fails it: 502),
 * /localm3u8?type=... (download control: no downloads, status 0), /httpplaylist_on,
 * /correctadtime, /logoff (log collection off: Diliutil); exit port /exit answers "ok" (see there).
 */
public class VideoProxy {
	private final Properties settings;
	private final StubHttp http;
	private final StubHttp exit;

	public static VideoProxy start(Properties settings) throws Exception {
		return new VideoProxy(settings);
	}

	private VideoProxy(Properties settings) throws Exception {
		this.settings = settings;
		http = new StubHttp(Integer.parseInt(settings.getProperty("proxy.port")), new StubHttp.Handler() {
			public StubHttp.Reply handle(String path, Map<String, String> params) {
				return VideoProxy.this.handle(path, params);
			}
		});
		exit = new StubHttp(Integer.parseInt(settings.getProperty("proxy.exitport")), new StubHttp.Handler() {
			public StubHttp.Reply handle(String path, Map<String, String> params) {
				if (!"/exit".equals(path)) {
					return null;
				}
				// The app starts the proxy again right after /exit, and under Robolectric that
				// start (BriviRel) does nothing, so the stand-in stays up.
				return StubHttp.Reply.text("ok");
			}
		});
	}

	public void stop() {
		http.stop();
		exit.stop();
	}

	/** One download: the source, the file it fills and how far it got. */
	private class Download implements Runnable {
		final String fid;
		final String source;
		final java.io.File file;
		volatile long total;
		volatile long current;
		volatile boolean running;
		volatile String error;
		long startedAt;
		long startedFrom;
		long lastTime;
		long lastSize;
		double real;

		Download(String fid, String source, java.io.File file) {
			this.fid = fid;
			this.source = source;
			this.file = file;
		}

		volatile int gen;

		public void run() {
			final int mine = gen;
			long rate = Long.parseLong(settings.getProperty("proxy.download.rate", "262144"));
			try {
				java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(source)
						.openConnection(java.net.Proxy.NO_PROXY);
				if (current > 0) {
					c.setRequestProperty("Range", "bytes=" + current + "-");
				}
				if (c.getResponseCode() != 200) {
					throw new java.io.IOException("source answers " + c.getResponseCode());
				}
				// the stand-in media server ignores Range: skip what is already on disk
				total = c.getContentLengthLong();
				java.io.InputStream in = c.getInputStream();
				java.io.OutputStream out = new java.io.FileOutputStream(file, current > 0);
				try {
					long skip = current;
					while (skip > 0) {
						long k = in.skip(skip);
						if (k <= 0) {
							break;
						}
						skip -= k;
					}
					byte[] buf = new byte[(int) Math.max(1024, rate / 10)];
					int n;
					while (running && mine == gen && (n = in.read(buf)) > 0) {
						synchronized (this) {
							if (mine != gen) {
								break;
							}
							out.write(buf, 0, n);
							current += n;
						}
						Thread.sleep(1000L * n / rate);
					}
				} finally {
					out.close();
					in.close();
				}
			} catch (Exception e) {
				error = String.valueOf(e);
			}
			if (mine == gen) {
				running = false;
			}
		}

		String speeds() {
			long now = System.currentTimeMillis();
			double aver = (current - startedFrom) / 1024.0 / Math.max(0.001, (now - startedAt) / 1000.0);
			// over the last second or more, so polls close together report the same speed
			if (now - lastTime >= 1000) {
				real = (current - lastSize) / 1024.0 / ((now - lastTime) / 1000.0);
				lastTime = now;
				lastSize = current;
			}
			return "<averspeed>" + String.format(java.util.Locale.US, "%.1f", aver) + "</averspeed><realspeed>"
					+ String.format(java.util.Locale.US, "%.1f", real) + "</realspeed>";
		}

		String sizes() {
			return "<fid>" + fid + "</fid><totalsize>" + total + "</totalsize><currentsize>" + current
					+ "</currentsize><cryptsize>" + current + "</cryptsize>";
		}

		synchronized void start() {
			gen++;
			running = true;
			startedAt = lastTime = System.currentTimeMillis();
			startedFrom = lastSize = current;
			Thread t = new Thread(this, "proxy-download-" + fid);
			t.setDaemon(true);
			t.start();
		}
	}

	private final Map<String, Download> downloads = new java.util.LinkedHashMap<String, Download>();
	private Download active;

	private static StubHttp.Reply result(String value, String more) {
		return StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><value>" + value + "</value>"
				+ more + "</result>");
	}

	/**
	 * Starts (or resumes) downloading url, one at a time. The proxy's own play address is followed to
	 * its source. The file goes to udisk_root_dir of the voolert.conf in proxy.workdir, named by the
	 * title (EPG stand-in's detail) in toneless pinyin + ".mp4".
	 */
	private synchronized StubHttp.Reply downloadStart(String url) {
		if (url == null) {
			return result("-1", "<description>no url</description>");
		}
		if (url.startsWith("'") && url.endsWith("'") && url.length() > 1) {
			url = url.substring(1, url.length() - 1);
		}
		String play = "http://127.0.0.1:" + settings.getProperty("proxy.port") + "/play?url=";
		String source = url.startsWith(play) ? StubHttp.decode(url.substring(play.length())) : url;
		for (Download d : downloads.values()) {
			if (d.source.equals(source)) {
				return resume(d);
			}
		}
		try {
			java.util.Properties conf = new java.util.Properties();
			java.io.FileInputStream in = new java.io.FileInputStream(
					new java.io.File(settings.getProperty("proxy.workdir", ""), "voolert.conf"));
			try {
				conf.load(in);
			} finally {
				in.close();
			}
			String dir = conf.getProperty("udisk_root_dir", "").replace("\"", "").trim();
			if (dir.length() == 0 || !new java.io.File(dir).isDirectory()) {
				return result("-1", "<description>no download folder</description>");
			}
			Map<String, String> q = StubHttp.params(source.indexOf('?') < 0 ? "" : source.substring(source.indexOf('?') + 1));
			String name = title(q.get("mid"));
			if (name == null) {
				return result("-1", "<description>unknown title</description>");
			}
			Download d = new Download("dl" + (downloads.size() + 1) + "_" + q.get("mid") + "_" + q.get("sid"), source,
					new java.io.File(dir, name + ".mp4"));
			downloads.put(d.fid, d);
			return resume(d);
		} catch (Exception e) {
			return result("-1", "<description>" + StubHttp.esc(String.valueOf(e)) + "</description>");
		}
	}

	private StubHttp.Reply resume(Download d) {
		if (active != null && active != d) {
			active.running = false;
		}
		active = d;
		if (!d.running && (d.total == 0 || d.current < d.total)) {
			d.start();
		}
		return result("0", d.sizes());
	}

	/** filmName of the EPG stand-in's detail of mid, in toneless lower-case pinyin. */
	private String title(String mid) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
				+ settings.getProperty("epg.port") + "/detail?mid=" + mid).openConnection(java.net.Proxy.NO_PROXY);
		java.util.Scanner sc = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String xml = sc.hasNext() ? sc.next() : "";
		sc.close();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("filmName=\"([^\"]*)\"").matcher(xml);
		if (!m.find()) {
			return null;
		}
		String name = m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&apos;", "'").replace("&amp;", "&");
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat f = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		f.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
		f.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		f.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] py = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, f);
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(ch));
		}
		return sb.toString();
	}

	private synchronized StubHttp.Reply downloadStop() {
		if (active != null) {
			active.running = false;
			active = null;
		}
		return result("0", "");
	}

	/** The running download's sizes and speeds (KB/s); -1 when none runs (finished, stopped, failed). */
	private synchronized StubHttp.Reply downloadSpeed() {
		if (active == null || !active.running) {
			return result("-1", "<description>" + (active != null && active.error != null ? StubHttp.esc(active.error)
					: "no download running") + "</description>");
		}
		return result("0", active.sizes() + active.speeds());
	}

	private synchronized StubHttp.Reply fileStatus(String fid) {
		Download d = fid == null ? null : downloads.get(fid);
		if (d == null) {
			return result("-1", "<description>unknown fid</description>");
		}
		return result("0", d.sizes());
	}

	private synchronized StubHttp.Reply fileDelete(String fid) {
		Download d = fid == null ? null : downloads.remove(fid);
		if (d == null) {
			return result("-1", "<description>unknown fid</description>");
		}
		d.running = false;
		if (active == d) {
			active = null;
		}
		d.file.delete();
		return result("0", "");
	}

	/** The HTTP status a source answers to HEAD (-1: none). */
	private static int answer(String url) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url)
					.openConnection(java.net.Proxy.NO_PROXY);
			c.setRequestMethod("HEAD");
			try {
				return c.getResponseCode();
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			return -1;
		}
	}

	private StubHttp.Reply handle(String path, Map<String, String> params) {
		if ("/info".equals(path)) {
			return StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><version>"
					+ StubHttp.esc(settings.getProperty("proxy.version", "1.0.0")) + " stand-in</version></info>");
		} else if ("/getpid".equals(path)) {
			return StubHttp.Reply.text(java.lang.management.ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
		} else if ("/finish".equals(path) || "/httpplaylist_on".equals(path) || "/correctadtime".equals(path)
				|| "/logoff".equals(path)) {
			return StubHttp.Reply.text("ok");
		} else if ("/play".equals(path)) {
			String url = params.get("url");
			if (url == null || url.length() == 0) {
				return StubHttp.Reply.notFound();
			}
			// the app may wrap the address in quotes (url='...')
			if (url.startsWith("'") && url.endsWith("'") && url.length() > 1) {
				url = url.substring(1, url.length() - 1);
			}
			// a source that answers an error (or none) fails the play address: bad gateway
			int code = answer(url);
			return code == 200 ? StubHttp.Reply.redirect(url)
					: new StubHttp.Reply(502, "text/plain; charset=utf-8", "source answers " + code, null);
		} else if ("/localm3u8".equals(path)) {
			String type = params.get("type");
			if ("downloadstart".equals(type)) {
				return downloadStart(params.get("url"));
			} else if ("downloadstop".equals(type)) {
				return downloadStop();
			} else if ("downloadspeed".equals(type)) {
				return downloadSpeed();
			} else if ("filestatus".equals(type)) {
				return fileStatus(params.get("fid"));
			} else if ("filedelete".equals(type)) {
				return fileDelete(params.get("fid"));
			}
			return StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><status>0</status></result>");
		}
		return null;
	}
}
