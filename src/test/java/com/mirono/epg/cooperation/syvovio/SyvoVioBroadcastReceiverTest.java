package com.mirono.epg.cooperation.syvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.mirono.epg.download.VDownloadService;
import com.mirono.epg.player.MironoPlayer;

@RunWith(RobolectricTestRunner.class)
public class SyvoVioBroadcastReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void notPlaying() {
		MironoPlayer.GetInstance().setPlaying(false);
	}

	private Intent homeKey() {
		Intent intent = new Intent("com.syvovio.system.systemkeyfor3rd");
		intent.putExtra("android.intent.extra.KEY_EVENT", 4124);
		return intent;
	}

	@Test
	public void homeKeyOutsideThePlayerHaltsDownloadsAndEndsTheProcess() throws Exception {
		new SyvoVioBroadcastReceiver().onReceive(app, homeKey());

		Intent halt = shadowOf(app).getNextStartedService();
		assertEquals(VDownloadService.class.getName(), halt.getComponent().getClassName());
		assertEquals("g", halt.getStringExtra("action"));
		assertEquals(VDownloadService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
			Thread.sleep(50);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void homeKeyWhilePlayingIsLeftToThePlayer() {
		MironoPlayer.GetInstance().setPlaying(true);

		new SyvoVioBroadcastReceiver().onReceive(app, homeKey());

		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
