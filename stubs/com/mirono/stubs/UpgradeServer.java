/*
 * Stand-in for the upgrade server (not project code): answers the version check that
 * AppUpgradeAuxiliaryer sends to UrlList.getUpgradeCheck() and serves the package files.
 * Version data: stubs/upgrade/versions.properties (per appId: versionCode, package, fid,
 * introduction, upgradeRequired); -Dupgrade.versionCode=N replaces the held version for a run.
 * Reply (read by UpAndAu MironoData): resultCode 0 when the held versionCode is above the
 * version sent, else 1. Packages: GET /apk/<file> from stubs/upgrade/.
 */
package com.mirono.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class UpgradeServer {
	private static final String DIR = "stubs/upgrade";

	private final HttpServer server;
	private final Properties versions = new Properties();
	private final int port;

	private UpgradeServer(int port) throws IOException {
		InputStream in = new FileInputStream(new File(DIR, "versions.properties"));
		try {
			versions.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.port = server.getAddress().getPort();
		server.createContext("/apk/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				servePackage(ex);
			}
		});
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = check(query(ex.getRequestURI().getRawQuery())).getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				send(ex, 200, body);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static UpgradeServer start(Properties settings) throws IOException {
		return new UpgradeServer(Integer.parseInt(settings.getProperty("upgrade.port")));
	}

	public void stop() {
		server.stop(0);
	}

	private String check(Map<String, String> q) {
		String appId = q.get("appId");
		String held = System.getProperty("upgrade.versionCode", versions.getProperty(appId + ".versionCode"));
		boolean newer = held != null && number(held) > number(q.get("version"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><updateInfo>");
		xml.append("<dataResult><resultCode>").append(newer ? "0" : "1").append("</resultCode></dataResult>");
		xml.append(tag("appid", appId));
		xml.append(tag("currentVersion", held));
		xml.append(tag("sendtime", String.valueOf(System.currentTimeMillis())));
		if (newer) {
			xml.append(tag("downloadUrl", "http://127.0.0.1:" + port + "/apk/"
					+ versions.getProperty(appId + ".package")));
			xml.append(tag("fid", versions.getProperty(appId + ".fid")));
			xml.append(tag("introduction", versions.getProperty(appId + ".introduction")));
			xml.append(tag("upgradeRequired", versions.getProperty(appId + ".upgradeRequired", "0")));
		}
		return xml.append("</updateInfo>").toString();
	}

	private void servePackage(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/apk/".length());
		File file = new File(DIR, name);
		if (name.contains("/") || !file.isFile() || name.endsWith(".properties")) {
			send(ex, 404, "not found".getBytes("UTF-8"));
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		send(ex, 200, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String tag(String name, String value) {
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}
}
