package com.mirono.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts and stops every stand-in server (not project code). Settings: stubs/stubs.properties,
 * with ${key} references resolved. Each area adds its start and stop line.
 */
public class StubServers {
	private static Properties settings;
	private static AuthDaemon authDaemon;
	private static VideoProxy videoProxy;
	private static LicenceServer licenceServer;

	public static synchronized Properties settings() throws Exception {
		if (settings == null) {
			Properties raw = new Properties();
			File file = new File("stubs/stubs.properties");
			InputStream in = file.exists() ? new FileInputStream(file)
					: StubServers.class.getResourceAsStream("/stubs.properties");
			try {
				raw.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
			Properties resolved = new Properties();
			Pattern ref = Pattern.compile("\\$\\{([^}]+)\\}");
			for (String key : raw.stringPropertyNames()) {
				Matcher m = ref.matcher(raw.getProperty(key));
				StringBuffer value = new StringBuffer();
				while (m.find()) {
					m.appendReplacement(value, Matcher.quoteReplacement(raw.getProperty(m.group(1), "")));
				}
				m.appendTail(value);
				resolved.setProperty(key, value.toString());
			}
			settings = resolved;
		}
		return settings;
	}

	/** Starts every stand-in that is not running yet. */
	public static synchronized void startAll() throws Exception {
		Properties s = settings();
		if (authDaemon == null) {
			authDaemon = AuthDaemon.start(s);
			TransScreenStub.register();
		}
		if (videoProxy == null) {
			videoProxy = VideoProxy.start(s);
		}
		if (licenceServer == null) {
			licenceServer = LicenceServer.start(s);
		}
	}

	public static synchronized void stopAll() {
		if (authDaemon != null) {
			authDaemon.stop();
			authDaemon = null;
		}
		if (videoProxy != null) {
			videoProxy.stop();
			videoProxy = null;
		}
		if (licenceServer != null) {
			licenceServer.stop();
			licenceServer = null;
		}
	}
}
