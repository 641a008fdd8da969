package com.mirono.stubs;

import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the OTT licence server (UrlList.getOttPlateAuthUrl), on 127.0.0.1:licence.port.
 * It always refuses: every request answers <ottauth><result>2</result></ottauth> (2 = disabled,
 * CIBNManager.status_disable).
 */
public class LicenceServer {
	private final StubHttp http;

	public static LicenceServer start(Properties settings) throws Exception {
		return new LicenceServer(settings);
	}

	private LicenceServer(Properties settings) throws Exception {
		http = new StubHttp(Integer.parseInt(settings.getProperty("licence.port")), new StubHttp.Handler() {
			public StubHttp.Reply handle(String path, Map<String, String> params) {
				return StubHttp.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ottauth><result>2</result></ottauth>");
			}
		});
	}

	public void stop() {
		http.stop();
	}
}
