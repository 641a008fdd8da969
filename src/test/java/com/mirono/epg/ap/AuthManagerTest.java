package com.mirono.epg.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.util.Base64;

import com.mirono.stubs.AuthDaemon;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AuthManagerTest {

	@Before
	public void startStandIns() throws Exception {
		StubServers.startAll();
	}

	@Test
	public void signInGivesTheUserAndTheUrlList() {
		AuthManager.StartAuthResult result = AuthManager.GetInstance().startAuthForResult();

		assertTrue(result.success);
		assertEquals("http://127.0.0.1:18080", AuthManager.GetInstance().getAuthServer());
		assertEquals("100001", AuthManager.GetInstance().getUser().getUid());
		assertEquals("801", AuthManager.GetInstance().getUser().getOemid());
		assertEquals("1", AuthManager.GetInstance().getUrlList().getOttPlateAuthPolicy());
		assertEquals("http://127.0.0.1:18081/recommend?epgid=100&spid=1&column=home",
				AuthManager.GetInstance().getUrlList().getRecommend());
	}

	@Test
	public void signInFailsWhenTheDaemonDoesNotAnswer() throws Exception {
		ServerSocket free = new ServerSocket(0);
		final String port = String.valueOf(free.getLocalPort());
		free.close();
		AuthManager.GetInstance().init(new StandardAuth() {
			@Override
			public String getAuthProt() {
				return port;
			}
		}, RuntimeEnvironment.getApplication());

		AuthManager.StartAuthResult result = AuthManager.GetInstance().startAuthForResult();

		assertFalse(result.success);
		assertEquals(AuthManager.STATUS_NO_USER, result.status);
	}

	@Test
	public void freeTitlePlaysThroughTheProxyAndAChargedOneIsRefusedUntilPaid() throws Exception {
		try {
			String downUrl = Base64.encodeToString("http://127.0.0.1:18081/media/m1.ts?fid=f1".getBytes(), Base64.NO_WRAP);
			Ad free = playUrl("m1", downUrl);
			assertEquals("0", free.getStatus());
			assertEquals("http://127.0.0.1:5656/play?url=http%3A%2F%2F127.0.0.1%3A18081%2Fmedia%2Fm1.ts%3Ffid%3Df1",
					free.getPlayUrl());
			assertTrue(free.getAdxml().contains("<play_url>" + free.getPlayUrl().replace("&", "&amp;") + "</play_url>"));

			Ad charged = playUrl("1002", downUrl);
			assertEquals("2", charged.getStatus());
			assertEquals("", charged.getPlayUrl());
			assertEquals("未订购该影片", charged.getResultdesc());

			AuthDaemon.markPaid("1002");
			assertEquals("0", playUrl("1002", downUrl).getStatus());
		} finally {
			AuthDaemon.clearPaid();
		}
	}

	@Test
	public void proxyStartsAndReportsItsVersion() {
		ProxyManager.GetInstance().startProxy();

		assertTrue(ProxyManager.GetInstance().isProxyRunning());
		assertEquals("2.1.3", ProxyManager.GetInstance().getProxyInfo().getVersion());
		assertEquals("http://127.0.0.1:5656", ProxyManager.GetInstance().getProxyServer());
	}

	private static Ad playUrl(String mid, String downUrl) {
		return AuthManager.GetInstance().getPlayUrl(mid, "1", "f1", "", "0", downUrl, "0", "",
				"", "", "", "100", "", "", "1.3.8", "");
	}
}
