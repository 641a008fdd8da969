package com.mirono.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.statistics.service.StatisticsAppinstallReportService;
import com.mirono.statistics.service.StatisticsPlayerStatusNewService;
import com.mirono.stubs.ReportServer;
import com.mirono.stubs.StubServers;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReportTest {
	private ReportServer server;

	@Before
	public void setUp() throws Exception {
		StubServers.startAll();
		server = StubServers.reportServer();
		server.clear();
	}

	@Test
	public void pageAndPlayerReportsReachTheServerWithTheirFields() throws Exception {
		UserActionReportManager.GetInstance().initBasicData("hid1", "oem1", "uid1", "mirono", "2.0",
				"com.mirono.haierstore", server.url("/stat/page"));
		UserActionReportInfo info = new UserActionReportInfo("detail");
		info.moduleType = "recommend";
		info.id = "m42";
		UserActionReportManager.GetInstance().report(info, "enter");
		ReportServer.Received page = server.await("/stat/page", "EpgReport", 5000);
		assertNotNull(page);
		assertEquals("oem1", page.param("oemid"));
		assertEquals("uid1", page.param("uid"));
		JSONObject epg = JSON.parseObject(page.bodyText()).getJSONObject("epg");
		assertEquals("detail", epg.getString("pagetype"));
		assertEquals("m42", epg.getString("focusid"));
		assertEquals("enter", epg.getString("action"));

		StatisticsPlayerStatusNewService player = StatisticsPlayerStatusNewService.getInstance();
		player.initBasicData("hid1", "oem1", "uid1", "mirono", "2.0", "com.mirono.haierstore",
				server.url("/stat/player"));
		player.playerCreateSession("f1", "m42", "e1", "s9", "http://play/1", "1920", "1080", "320", "0", "0", "");
		ReportServer.Received session = server.await("/stat/player", "PlayerCreateSession", 5000);
		assertNotNull(session);
		assertEquals("hid1", session.param("hid"));
		JSONObject fields = JSON.parseObject(session.bodyText()).getJSONObject("player");
		assertEquals("s9", fields.getString("sessionid"));
		assertEquals("m42", fields.getString("mid"));
	}

	@Test
	public void appInstallReportIsWellFormedXmlWithItsInfoInCdata() throws Exception {
		StatisticsAppinstallReportService s = StatisticsAppinstallReportService.getInstance();
		s.initBasicData("oem1", "uid1", "mirono", "2.0", "com.mirono.haierstore", "001122334455", "1", "4.4",
				"chip", "box", server.url("/stat/install"));
		s.transferAppinstallMessage(1, "com.other.app", "3.1", 12, 0);
		ReportServer.Received r = server.await("/stat/install", "appinstallReport", 5000);
		assertNotNull(r);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(r.body));
		String info = doc.getElementsByTagName("Body").item(0).getTextContent();
		assertEquals(true, info.startsWith("<info ") && info.contains("appinstall_package= \"com.other.app\""));
	}
}
