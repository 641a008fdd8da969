package com.mirono.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mirono.stubs.ReportServer;
import com.mirono.stubs.StubServers;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedTestTest {
	private ReportServer server;

	@Before
	public void setUp() throws Exception {
		StubServers.startAll();
		server = StubServers.reportServer();
		server.clear();
	}

	@Test
	public void measuresEachListedHostAndPostsTheResults() throws Exception {
		boolean ok = new NetSpeedTest().speedTestGet(3000, 5000,
				server.url(ReportServer.SPEEDTEST_HOSTLIST) + "?mac=1&apptype=1&format=1&version=1.0",
				server.url(ReportServer.SPEEDTEST_RESULT));
		assertTrue(ok);
		ReportServer.Received post = server.await(ReportServer.SPEEDTEST_RESULT, null, 5000);
		assertNotNull(post);
		Element host = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(post.body)).getElementsByTagName("host").item(0);
		assertEquals("1", host.getAttribute("id"));
		assertEquals("0", host.getAttribute("status"));
		assertEquals("" + ReportServer.SPEEDTEST_FILE_SIZE, host.getAttribute("size"));
	}
}
