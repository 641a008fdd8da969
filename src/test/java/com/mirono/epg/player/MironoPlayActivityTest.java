package com.mirono.epg.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.accountlib.pay.PayDialog;
import com.mirono.epg.AppHost;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.transscreen.ResumeInfo;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.model.play.PlayHelper;
import com.mirono.epg.player.standard.MironoPlayActivity;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;
import com.mirono.epg.view.movies.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The standard player screen as the detail screen starts it (PlayHelper -> ProxyPlay ->
 * MironoPlayer, oemType Standard), with ShadowMediaPlayer as the video device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = RealSleepSystemClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MironoPlayActivityTest {
	private static final int DURATION = 45 * 60 * 1000;
	/** A free series of the catalogue stand-in (39 episodes). */
	private static final String SERIES = "2001";

	private final List<String> sources = Collections.synchronizedList(new ArrayList<String>());
	private ActivityController<? extends Activity> player;

	@Before
	public void setUp() throws Exception {
		StubServers.startAll();
		assertTrue(AuthManager.GetInstance().startAuthForResult().success);
		// the host's part: the video device plays every source that answers, and a task is running
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				sources.add(name(source));
				return AppHost.media(name(source), DURATION);
			}
		});
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MironoPlayActivity.class);
		ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
		am.setTasks(Collections.singletonList(task));
	}

	/**
	 * The play screen stops as BACK stops it (doStop) and ends, so its speed loop and its timers
	 * reach no later test.
	 */
	@After
	public void closeScreen() {
		if (player != null) {
			((IPlayerFace) player.get()).getMironoMediaController().doStop();
			player.pause().stop().destroy();
		}
	}

	@Test
	public void playShowsNameAndProgressAndKeysPauseResumeAndSeek() throws Exception {
		MironoPlayActivity activity = startPlayer(SERIES, "1");
		assertTrue(last(sources), last(sources).contains("mid%3D" + SERIES + "%26sid%3D1"));
		// one minute of play, then pause: the bar shows the name and the position
		advance(60_000);
		waitFor(() -> texts(activity, false).contains("00:01:00"), 0);
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PlayStatus.Pause, status(activity));
		List<String> shown = texts(activity, true);
		assertTrue(shown.toString(), shown.contains("北京爱情故事") && shown.contains("00:01:00")
				&& shown.contains("00:45:00"));
		Screens.save(activity, "player");
		int paused = media(activity).getCurrentPosition();
		advance(30_000);
		assertEquals(paused, media(activity).getCurrentPosition());
		key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PlayStatus.Play, status(activity));

		// right shows the seek bar; right on its time button (where the focus goes) moves the bar
		// 10 s ahead of its last tick, and on release the player seeks there
		int before = media(activity).getCurrentPosition();
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, activity.getVisibleSeekbar());
		View timeButton = ((ViewGroup) find(activity.getWindow().getDecorView(),
				com.mirono.epg.player.standard.PlayProgressbar.class)).getChildAt(0);
		assertTrue(timeButton.isShown());
		timeButton.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		shadowOf(Looper.getMainLooper()).idle();
		timeButton.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		advance(500);
		int after = media(activity).getCurrentPosition();
		assertTrue(before + " -> " + after, after >= before + 8_000 && after < before + 15_000);
	}

	@Test
	public void backStopsAndSavesTheResumePoint() throws Exception {
		MironoPlayActivity activity = startPlayer(SERIES, "2");
		advance(125_000);
		waitFor(() -> media(activity).getCurrentPosition() >= 125_000);

		key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
		assertEquals(PlayStatus.Stop, status(activity));
		waitFor(() -> {
			List<ResumeInfo> points = TransScreenManager.GetInstance().getAllResumeInfo(SERIES)
					.getResumeInfoList();
			return !points.isEmpty() && "2".equals(points.get(0).getContentIndex())
					&& "125".equals(points.get(0).getPlayProgress());
		});
	}

	@Test
	public void endOfAnEpisodeMovesToTheNextOne() throws Exception {
		MironoPlayActivity activity = startPlayer(SERIES, "1");
		activity.getMediaController_2().seekTo(DURATION - 10_000);
		// the progress tick has seen the position near the end
		waitFor(() -> texts(activity, false).contains("00:44:50"), 0);
		advance(11_000);

		waitFor(() -> activity.getMironoMediaController().getCurrentIndex() == 1
				&& status(activity) == PlayStatus.Play && media(activity) != null);
		assertEquals("2", activity.getMironoMediaController().getCurrentPlayItem().getSid());
		assertTrue(last(sources), last(sources).contains("mid%3D" + SERIES + "%26sid%3D2"));
		assertFalse(activity.isFinishing());

		// the phone controller picks the first episode (its "value" counts from 1)
		activity.sendBroadcast(new Intent(MediaController.PlayerRecevier.ACTION_NAME).putExtra("cmd", 7)
				.putExtra("value", 1));
		waitFor(() -> activity.getMironoMediaController().getCurrentIndex() == 0
				&& status(activity) == PlayStatus.Play && media(activity) != null);
		assertTrue(last(sources), last(sources).contains("mid%3D" + SERIES + "%26sid%3D1"));
	}

	@Test
	public void aPlayErrorGetsANewAddressAndPlaysOn() throws Exception {
		MironoPlayActivity activity = startPlayer(SERIES, "1");
		MediaPlayer broken = media(activity);
		int count = sources.size();
		shadowOf(broken).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);

		waitFor(() -> sources.size() > count && media(activity) != null
				&& status(activity) == PlayStatus.Play);
		assertNotSame(broken, media(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aPreviewsPurchasePromptOpensThePayDialogAndStaysUnpaid() throws Exception {
		// part 3 of 潜伏: charged, unpaid, with a preview
		MironoPlayActivity activity = startPlayer("2002003", "1");
		waitFor(() -> "本片价格5元，您可以免费预览6分钟".equals(Screens.alertText()));
		Screens.pressOk();
		waitFor(() -> Screens.showingDialogs().stream().anyMatch(d -> d instanceof PayDialog));
		Dialog pay = Screens.showingDialogs().stream().filter(d -> d instanceof PayDialog).findFirst().get();
		assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains("用户余额：0元"));
		assertTrue(pay.findViewById(R.id.qr_layout).isShown());
		assertNotNull(((ImageView) pay.findViewById(R.id.qr_iv)).getDrawable());
		Screens.save(pay.getWindow().getDecorView(), "player-preview-pay");

		// "paid" without paying: the title is asked for again and is still a preview
		Screens.find(pay.getWindow().getDecorView(), "购买成功").performClick();
		waitFor(() -> !pay.isShowing() && "本片价格5元，您可以免费预览6分钟".equals(Screens.alertText()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aPreRollAdShowsBeforeTheTitle() throws Exception {
		// the ad stand-in gives 1005 a pre-roll of 15 s (ad.play.* of stubs.properties)
		MironoPlayActivity activity = startPlayer("1005", "1");
		TextView countdown = (TextView) activity.findViewById(R.id.adTime);
		waitFor(() -> countdown.isShown() && countdown.getText().toString().startsWith("广告剩余"));
		assertTrue(texts(activity, true).contains("AD 1005_701"));
		assertTrue(media(activity).getCurrentPosition() < 15_000);
	}

	@Test
	public void aSourceThatKeepsFailingShowsTheErrorDialog() throws Exception {
		// 1007's media is gone: the proxy answers its play address with an error
		MironoPlayActivity activity = openPlayer("1007", "1");
		waitFor(() -> {
			advance(100);
			return Screens.showingDialogs().stream().anyMatch(d -> d instanceof AlertDialog);
		});
		AlertDialog dialog = (AlertDialog) Screens.showingDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().get();
		assertEquals(activity.getString(R.string.buffering_error), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenWithoutControlBarTakesBroadcastCommands() throws Exception {
		PlayItem item = new PlayItem();
		item.setMid("1001");
		item.setSid("1");
		item.setFilmName("local");
		item.setPlayUrl("http://127.0.0.1:" + StubServers.settings().getProperty("epg.port")
				+ "/media?mid=1001&sid=1");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.mirono.epg.player.standard.MironoPlayActivityNoControlBar.class);
		intent.putExtra("PlayList", new ArrayList<PlayItem>(Collections.singletonList(item)));
		intent.putExtra("Index", 0);
		ActivityController<com.mirono.epg.player.standard.MironoPlayActivityNoControlBar> screen =
				Robolectric.buildActivity(com.mirono.epg.player.standard.MironoPlayActivityNoControlBar.class,
						intent).setup();
		player = screen;
		com.mirono.epg.player.standard.MironoPlayActivityNoControlBar activity = screen.get();
		surfaceAppears(activity);
		waitFor(() -> activity.getMironoMediaController().getCurrentPlayStatus() == PlayStatus.Play);
		assertTrue(activity.isPlaying());

		activity.sendBroadcast(new Intent(com.mirono.epg.broadcast.PlayControllerBroadcast.pause));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isPlaying());
	}

	// --- the player as the detail screen starts it

	private MironoPlayActivity startPlayer(String mid, String sid) throws Exception {
		MironoPlayActivity activity = openPlayer(mid, sid);
		waitFor(() -> status(activity) == PlayStatus.Play && media(activity) != null);
		return activity;
	}

	private MironoPlayActivity openPlayer(String mid, String sid) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PlayHelper.GetInstance().play(host, mid, sid, 0);
		final org.robolectric.shadows.ShadowActivity shadowHost = shadowOf(host);
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowHost.getNextStartedActivity()) != null);
		assertEquals(MironoPlayActivity.class.getName(), started[0].getComponent().getClassName());
		ActivityController<MironoPlayActivity> screen = Robolectric.buildActivity(MironoPlayActivity.class, started[0]).setup();
		player = screen;
		MironoPlayActivity activity = screen.get();
		surfaceAppears(activity);
		return activity;
	}

	/** The video surface appears (FakeSurfaceHolder never says so by itself). */
	private static void surfaceAppears(Activity activity) {
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceView1);
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
			cb.surfaceChanged(surface.getHolder(), 0, 1280, 720);
		}
	}

	private static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static PlayStatus status(MironoPlayActivity activity) {
		return activity.getMironoMediaController().getCurrentPlayStatus();
	}

	private static MediaPlayer media(MironoPlayActivity activity) {
		try {
			Field f = MediaController.class.getDeclaredField("mediaPlayer");
			f.setAccessible(true);
			return (MediaPlayer) f.get(activity.getMironoMediaController());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String name(DataSource source) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			return (String) f.get(source);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	private static List<String> texts(Activity activity, boolean shownOnly) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out, shownOnly);
		return out;
	}

	private static void collect(View v, List<String> out, boolean shownOnly) {
		if (v instanceof TextView && (!shownOnly || v.isShown())) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, shownOnly);
			}
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 20);
	}

	/**
	 * Each round moves the device's clock by clockStep ms; 0 holds it still where the test counts
	 * the time itself, so the position that the bar is waited for doesn't move on while it waits.
	 */
	private static void waitFor(Callable<Boolean> condition, long clockStep) throws Exception {
		long end = System.currentTimeMillis() + 15_000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStep));
			Thread.sleep(20);
		}
	}
}
