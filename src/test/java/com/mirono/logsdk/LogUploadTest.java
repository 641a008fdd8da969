package com.mirono.logsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.mirono.epg.common.UploadLogControler;
import com.mirono.logsdk.localservice.LocalService;
import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.service.MironoLogService;
import com.mirono.stubs.ReportServer;
import com.mirono.stubs.StubServers;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
	private ReportServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServers.startAll();
		server = StubServers.reportServer();
		server.clear();
		app = RuntimeEnvironment.getApplication();
	}

	private static void holdMenuKey(String oemid) throws InterruptedException {
		UploadLogControler.onMenuKeyDown();
		Thread.sleep(2100); // the controller acts on a press of 2 to 5 seconds
		assertTrue(UploadLogControler.onMenuKeyUp(oemid));
	}

	private static void waitForState(int state) throws InterruptedException {
		for (int i = 0; i < 100 && MironoLogService.getInstance().getCurrentState() != state; i++) {
			Thread.sleep(50);
		}
		assertEquals(state, MironoLogService.getInstance().getCurrentState());
	}

	@Test
	public void menuKeyCapturesTheLogAndUploadsIt() throws Exception {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		UploadLogControler.init(app, "1.0", "001122334455", app.getPackageName(), "5656");

		holdMenuKey("oem7");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(LocalService.class.getName(), start.getComponent().getClassName());
		ServiceController<LocalService> service = Robolectric.buildService(LocalService.class, start)
				.create().startCommand(0, 1);
		waitForState(103); // the capture has copied the logcat output into its file
		String fileName = MironoLogService.getInstance().getFileName();
		assertTrue(Arrays.asList(app.fileList()).contains(fileName));

		holdMenuKey("oem7"); // a second long press stops the capture and uploads
		ReportServer.Received upload = server.await("/apk-upload-log.do", null, 10000);
		assertNotNull(upload);
		assertEquals("upload.example", upload.host);
		String body = upload.bodyText();
		assertTrue(body, body.contains("oem7") && body.contains("beginning of main"));
		waitForState(10086); // reply {"status": 0}: success callback, file deleted
		assertTrue(!Arrays.asList(app.fileList()).contains(fileName));
		service.destroy();
	}

	@Test
	public void noCaptureWhenFreeSpaceIsAtMost55MB() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 55 * 256, 55 * 256);
		final AtomicInteger code = new AtomicInteger();
		MironoLogService log = MironoLogService.getInstance();
		assertEquals(101, log.initBasicData(app));
		assertEquals("", log.logcat("1.0", "oem7", "001122334455", app.getPackageName(), new RebackInterface() {
			@Override
			public void reaback(int zhuangtai, String tempString) {
				code.set(zhuangtai);
			}
		}, "5656"));
		assertEquals(101, code.get());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
