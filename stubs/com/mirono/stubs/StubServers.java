package com.mirono.stubs;

import java.io.Closeable;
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
	private static ReportServer reportServer;
	private static UpgradeServer upgradeServer;
	private static EpgServer epgServer;
	private static SdkServer sdkServer;
	private static AdServer adServer;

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

	/** JVM-wide handle of the running stand-ins (each Robolectric sandbox loads its own copy). */
	private static final String RUNNING = "com.mirono.stubs.running";
	private static final Closeable STOPPER = new Closeable() {
		public void close() {
			stopAll();
		}
	};

	/**
	 * Starts every stand-in that is not running yet. Stand-ins that another class loader (another
	 * Robolectric sandbox) started are stopped first, so this copy's registries answer.
	 */
	public static synchronized void startAll() throws Exception {
		Object other = System.getProperties().get(RUNNING);
		if (other instanceof Closeable && other != STOPPER) {
			((Closeable) other).close();
		}
		System.getProperties().put(RUNNING, STOPPER);
		Properties s = settings();
		if (authDaemon == null) {
			authDaemon = AuthDaemon.start(s);
			AccountStub.register(s);
			TransScreenStub.register();
		}
		if (videoProxy == null) {
			videoProxy = VideoProxy.start(s);
		}
		if (licenceServer == null) {
			licenceServer = LicenceServer.start(s);
		}
		if (reportServer == null) {
			reportServer = ReportServer.start(s);
			reportServer.useAsHttpProxy();
		}
		if (upgradeServer == null) {
			upgradeServer = UpgradeServer.start(s);
		}
		if (epgServer == null) {
			epgServer = EpgServer.start(s);
		}
		if (sdkServer == null) {
			sdkServer = SdkServer.start(s);
		}
		if (adServer == null) {
			adServer = AdServer.start(s);
		}
	}

	public static synchronized void stopAll() {
		if (System.getProperties().get(RUNNING) == STOPPER) {
			System.getProperties().remove(RUNNING);
		}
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
		if (reportServer != null) {
			reportServer.stop();
			ReportServer.clearHttpProxy();
			reportServer = null;
		}
		if (upgradeServer != null) {
			upgradeServer.stop();
			upgradeServer = null;
		}
		if (epgServer != null) {
			epgServer.stop();
			epgServer = null;
		}
		if (sdkServer != null) {
			sdkServer.stop();
			sdkServer = null;
		}
		if (adServer != null) {
			adServer.stop();
			adServer = null;
		}
	}

	/** The running report/log/statistics/speed-test stand-in (startAll first). */
	public static ReportServer reportServer() {
		return reportServer;
	}

	/** The running EPG stand-in (startAll first). */
	static EpgServer epgServer() {
		return epgServer;
	}

	/** The running player-SDK stand-in (startAll first). */
	public static SdkServer sdkServer() {
		return sdkServer;
	}
}
