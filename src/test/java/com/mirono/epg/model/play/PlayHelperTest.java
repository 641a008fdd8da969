package com.mirono.epg.model.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.view.movies.Screens;
import com.mirono.stubs.StubServers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Playing by mid (history, variety lists): the resume record picks episode and position, and the
 * player the app start registered (ProxyPlay) gets the address the auth stand-in gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayHelperTest {
	private Activity activity;

	@Before
	public void signIn() throws Exception {
		StubServers.startAll();
		assertTrue(AuthManager.GetInstance().startAuthForResult().success);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void playingByMidResumesTheRecordedEpisodeInTheRegisteredPlayer() throws Exception {
		assertTrue(PlayManager.GetInstance().getPlay() instanceof ProxyPlay);
		TransScreenManager.GetInstance().addResume("2003", "5", 95, "武林外传", "");

		PlayHelper.GetInstance().play(activity, "2003");
		Intent player = null;
		for (int i = 0; i < 300 && player == null; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			player = Shadows.shadowOf(activity).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertEquals(4, player.getIntExtra("Index", -1));
		PlayItem item = (PlayItem) ((List<?>) player.getSerializableExtra("PlayList")).get(4);
		assertEquals("5", item.getSid());
		assertEquals(95, item.getContinuePlayTime());
		assertTrue(java.net.URLDecoder.decode(player.getStringExtra("AdXml"), "UTF-8").contains(
				"<play_url>http://127.0.0.1:5656/play?url=http://127.0.0.1:18081/media?mid=2003&sid=5</play_url>"));
		((ProxyPlay) PlayManager.GetInstance().getPlay()).isPlaying = false;
	}

	@Test
	public void anUnknownTitleShowsTheServersMessageAndPlaysNothing() throws Exception {
		PlayHelper.GetInstance().play(activity, "nosuch", "1", 0);
		Screens.waitUntil(() -> Screens.dialogWith("影片不存在") != null);
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}
}
