package com.mirono.tvutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest {

	@Test
	public void urlValuesAreFoundByWholeNameAndDecoded() {
		// HomeActivity takes epgid/spid/column for the EPG ads from the recommend URL.
		String url = "http://127.0.0.1/epg/recommend?id=7&epgid=12&spid=a%2Fb&column=";
		assertEquals("12", UrlUtil.getValueFromUrl(url, "epgid"));
		assertEquals("7", UrlUtil.getValueFromUrl(url, "id"));
		assertEquals("a/b", UrlUtil.getValueFromUrl(url, "spid"));
		assertEquals("", UrlUtil.getValueFromUrl(url, "column"));
		assertNull(UrlUtil.getValueFromUrl(url, "pid"));
		assertNull(UrlUtil.getValueFromUrl(null, "epgid"));
	}

	@Test
	public void downloadGivesZeroThenOneForAnExistingFileAndMinusOneOnError() throws Exception {
		// DownloadInstallerManager installs on 0 or 1 and reports a failure otherwise.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
				byte[] body = "APK".getBytes("UTF-8");
				exchange.sendResponseHeaders(found ? 200 : 404, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
			assertEquals(0, FileUtil.downLoadFile(base + "/app.apk", dir.getPath(), "a.apk"));
			assertEquals("APK", new String(Files.readAllBytes(new File(dir, "a.apk").toPath()),
					StandardCharsets.UTF_8));
			assertEquals(1, FileUtil.downLoadFile(base + "/app.apk", dir.getPath(), "a.apk"));
			assertEquals(-1, FileUtil.downLoadFile(base + "/gone.apk", dir.getPath(), "b.apk"));
			assertFalse(new File(dir, "b.apk").exists());
		} finally {
			server.stop(0);
		}
	}
}
