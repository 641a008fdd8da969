package com.mirono.epg.player.suhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.calmelia.tv.logger.util.user.UserInfo;
import com.calmelia.tv.player.interfaces.impl.CalmeLiaPlayFragment;
import com.example.testsohu.R;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.epg.model.play.PlayHelper;
import com.mirono.epg.model.play.ProxyPlay;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.PlayStatus;
import com.mirono.stubs.SdkServer;
import com.mirono.stubs.StubServers;
import com.mirono.epg.view.movies.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A second-provider title started through MironoPlayer plays in its screen through the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = SohuMironoPlayActivityTest.RealSleepClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SohuMironoPlayActivityTest {

    /**
     * The device's SystemClock.sleep waits; Robolectric's only moves its clock, so the control
     * bar's speed poller (a loop around SystemClock.sleep(1000)) would flood the main looper.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }
    }

    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private ActivityController<SohuMironoPlayActivity> playScreen;

    /**
     * The play screen stops as BACK stops it (doStop) and ends, so its speed poller and the SDK's
     * loads still under way deliver nothing into the next test.
     */
    @After
    public void closeScreen() {
        if (playScreen != null) {
            playScreen.get().getMironoMediaController().doStop();
            playScreen.pause().stop().destroy();
        }
    }

    @Test
    public void aSecondProviderTitlePlaysInItsScreen() throws Exception {
        SdkServer sdk = startHost();
        SohuPlayItem item = new SohuPlayItem();
        item.setMid("7001");
        item.setFilmName("Sample series");
        item.setContentName("1");
        item.setVid(7001001);
        item.setSid("7001");
        item.setCid(1);
        List<PlayItem> list = new ArrayList<PlayItem>();
        list.add(item);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        MironoPlayer.GetInstance().startPlay(detail, list, 0);
        SohuMironoPlayActivity screen = play(shadowOf(detail).getNextStartedActivity());
        // SohuPlayItem's default definition is 31 (original)
        assertEquals(DataSource.toDataSource(sdk.playUrl(7001001, 31) + "&uid=" + UserInfo.getInstance().getUid()),
                players.get(players.size() - 1).getDataSource());
        Screens.save(screen, "sohu_play");
    }

    /** From the catalogue: ProxyPlay's play address (the auth daemon's) carries the SDK's video. */
    @Test
    public void aCatalogueEpisodePlaysItsVideoThroughTheSdk() throws Exception {
        SdkServer sdk = startHost();
        assertTrue(AuthManager.GetInstance().startAuthForResult().success);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        PlayHelper.GetInstance().play(detail, "7001", "2", 0);
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            started = shadowOf(detail).getNextStartedActivity();
            Thread.sleep(20);
        }
        SohuMironoPlayActivity screen = play(started);
        assertEquals(DataSource.toDataSource(sdk.playUrl(7001002, 31) + "&uid=" + UserInfo.getInstance().getUid()),
                players.get(players.size() - 1).getDataSource());

        // a few seconds of play (the progress tick keeps the position), then home and back: the
        // title goes on from where it stopped
        SohuMediaController controller = (SohuMediaController) screen.getMironoMediaController();
        Screens.waitUntil(() -> (Integer) ReflectionHelpers.getField(controller, "startTime") >= 3000);
        playScreen.pause().stop();
        int stopped = players.size();
        playScreen.restart().resume();
        Screens.waitUntil(() -> players.size() > stopped && controller.getCurrentPlayStatus() == PlayStatus.Play
                && controller.getCurrentPosition() > 0);
        assertTrue(String.valueOf(controller.getCurrentPosition()), controller.getCurrentPosition() >= 3000);
        ((ProxyPlay) PlayManager.GetInstance().getPlay()).isPlaying = false;
    }

    private SdkServer startHost() throws Exception {
        StubServers.startAll();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return StubServers.sdkServer();
    }

    /** The play screen the app started, its surfaces up, until the SDK's fragment plays. */
    private SohuMironoPlayActivity play(Intent started) throws Exception {
        assertEquals(SohuMironoPlayActivity.class.getName(), started.getComponent().getClassName());
        // the device's task list: the play screen on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = started.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        playScreen = Robolectric.buildActivity(SohuMironoPlayActivity.class, started).setup();
        SohuMironoPlayActivity screen = playScreen.get();
        CalmeLiaPlayFragment fragment = (CalmeLiaPlayFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.play_fragment);
        assertNotNull(fragment);
        // the video device: the surfaces of the screen come up
        for (SurfaceView surface : surfaces(screen.getWindow().getDecorView(), new ArrayList<SurfaceView>())) {
            ShadowSurfaceView.FakeSurfaceHolder holder =
                    ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                cb.surfaceCreated(holder);
            }
        }
        long end = System.currentTimeMillis() + 15000;
        while (!fragment.isPlaying() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(true, fragment.isPlaying());
        return screen;
    }

    private static List<SurfaceView> surfaces(View v, List<SurfaceView> out) {
        if (v instanceof SurfaceView) {
            out.add((SurfaceView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaces(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
