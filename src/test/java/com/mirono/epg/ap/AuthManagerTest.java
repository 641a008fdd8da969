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
	public void proxyStartsAndReportsItsVersion() {
		ProxyManager.GetInstance().startProxy();

		assertTrue(ProxyManager.GetInstance().isProxyRunning());
		assertEquals("2.1.3", ProxyManager.GetInstance().getProxyInfo().getVersion());
		assertEquals("http://127.0.0.1:5656", ProxyManager.GetInstance().getProxyServer());
	}
}
