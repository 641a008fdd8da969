package com.mirono.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mirono.stubs.ReportServer;
import com.mirono.stubs.StubServers;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MironoWebViewTest {
	private ReportServer server;

	@Before
	public void setUp() throws Exception {
		StubServers.startAll();
		server = StubServers.reportServer();
		server.clear();
	}

	private static void waitForUrl(ShadowWebView web, String url) throws InterruptedException {
		for (int i = 0; i < 200 && !url.equals(web.getLastLoadedUrl()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertEquals(url, web.getLastLoadedUrl());
	}

	@Test
	public void loadsAReachablePageAndShowsTheErrorPageForAFailingOne() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MironoWebView view = new MironoWebView(activity);
		ShadowWebView web = shadowOf(view);

		String page = server.url("/ad/page.html");
		web.getWebViewClient().shouldOverrideUrlLoading(view, page);
		waitForUrl(web, page);

		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:" + closedPort + "/ad");
		waitForUrl(web, "file:///android_asset/themes/error.html");
		assertTrue(activity.getAssets().open("themes/error.html").available() > 0);
	}

	@Test
	public void getContentReturnsTheReplyBody() {
		JavaScriptInterface js = new JavaScriptInterface(Robolectric.buildActivity(Activity.class).get());
		assertEquals("{\"status\": 0}", js.getContent(server.url("/x"), "", "get"));
	}
}
