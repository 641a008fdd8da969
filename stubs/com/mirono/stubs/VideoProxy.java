package com.mirono.stubs;

import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the local video proxy (the native "videodaemon" the app starts from its assets),
 * on 127.0.0.1:proxy.port with its exit port proxy.exitport:
 * /info (<info><version/></info>), /getpid (a pid while running), /finish, /play?url= (passes
 * through: redirects to url), /localm3u8?type=... (download control: no downloads, status 0),
 * /httpplaylist_on, /correctadtime; exit port /exit answers "ok" (see there).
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

	private StubHttp.Reply handle(String path, Map<String, String> params) {
		if ("/info".equals(path)) {
			return StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><version>"
					+ StubHttp.esc(settings.getProperty("proxy.version", "1.0.0")) + " stand-in</version></info>");
		} else if ("/getpid".equals(path)) {
			return StubHttp.Reply.text(java.lang.management.ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
		} else if ("/finish".equals(path) || "/httpplaylist_on".equals(path) || "/correctadtime".equals(path)) {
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
			return StubHttp.Reply.redirect(url);
		} else if ("/localm3u8".equals(path)) {
			return StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><status>0</status></result>");
		}
		return null;
	}
}
