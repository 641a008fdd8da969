package com.calmelia.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.calmelia.tv.logger.util.logsystem.LogService;
import com.calmelia.tv.logger.util.user.UserInfo;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.player.interfaces.impl.CalmeLiaPlayFragment;
import com.calmelia.tv.player.play.VideoView;
import com.mirono.epg.player.suhu.SohuPlayItem;
import com.mirono.stubs.SdkServer;
import com.mirono.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The second provider's titles through the player SDK's fragment, on the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CalmeLiaPlayFragmentTest {

    /** Hosts the SDK's fragment as the provider's play screen does. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(0x7f0b03e0);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(0x7f0b03e0, new CalmeLiaPlayFragment(), "play").commit();
        }
    }

    private SdkServer sdk;
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private CalmeLiaPlayFragment fragment;
    private ActivityController<Host> host;

    /** The host screen ends, so the SDK's loads still under way deliver nothing into the next test. */
    @After
    public void closeHost() {
        host.pause().stop().destroy();
    }

    @Before
    public void start() throws Exception {
        StubServers.startAll();
        // the device's network: wifi, connected (Robolectric's default has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        sdk = StubServers.sdkServer();
        sdk.clear();
        // the video device: every data source plays for ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        host = Robolectric.buildActivity(Host.class).setup();
        fragment = (CalmeLiaPlayFragment) host.get().getSupportFragmentManager().findFragmentByTag("play");
        // the provider's controller starts playback once the source is prepared (seekToPlay)
        fragment.setPlayerCallback(new ICalmeLiaPlayerCallback() {
            public void surfaceCreated(SurfaceHolder holder) {
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }

            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }

            public void OnSeekCompleteListener() {
            }

            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            }

            public void onCompletion(MediaPlayer mediaPlayer) {
            }

            public void onPrepared(MediaPlayer mediaPlayer) {
                fragment.start();
            }

            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(fragment.getSurfaceView())).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
    }

    /** The parameters SohuMediaController hands the fragment: the item as fastjson writes it. */
    private static String item(long vid, boolean fee, String passport) {
        SohuPlayItem item = new SohuPlayItem();
        item.setVid(vid);
        item.setSid(String.valueOf(vid / 1000));
        item.setCid(1);
        item.setDefinition(1);
        item.setTitle("title " + vid);
        item.setFee(fee);
        item.setPassport(passport);
        return JSON.toJSONString(item);
    }

    private ShadowMediaPlayer awaitPlaying(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (players.size() >= count && fragment.isPlaying()) {
                return players.get(players.size() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not playing; players " + players.size());
    }

    private String played(long vid, int quality) {
        return sdk.playUrl(vid, quality) + "&uid=" + UserInfo.getInstance().getUid();
    }

    @Test
    public void aTitlePlaysAndAQualitySwitchPicksAnotherUrl() throws Exception {
        fragment.setVideoParam(item(7001002, false, ""));
        ShadowMediaPlayer first = awaitPlaying(1);
        assertEquals(DataSource.toDataSource(played(7001002, 1)), first.getDataSource());
        // another player view, as a recreated screen makes, leaves this one playing
        new VideoView(host.get());
        assertTrue(fragment.isPlaying());

        fragment.setCurrentDefinition(21);
        ShadowMediaPlayer second = awaitPlaying(2);
        assertEquals(DataSource.toDataSource(played(7001002, 21)), second.getDataSource());
    }

    @Test
    public void theFeeCheckRefusesAChargedVideoAsUnpaid() throws Exception {
        fragment.setVideoParam(item(7002001, true, "viewer@example"));
        ShadowMediaPlayer player = awaitPlaying(1);
        SdkServer.Received check = sdk.await("/web/checkpermission.do", 1000);
        assertNotNull(check);
        assertEquals("7002001", check.params.get("vid"));
        // no key from the check: the preview plays, without fkey
        assertEquals(DataSource.toDataSource(played(7002001, 1)), player.getDataSource());

        // back from the purchase page with no key: the same URL plays again, with the uid once
        fragment.onActivityResult(1, 20002, null);
        assertEquals(DataSource.toDataSource(played(7002001, 1)), awaitPlaying(2).getDataSource());
    }

    @Test
    public void playLogsReachTheStatsServer() throws Exception {
        fragment.setVideoParam(item(7001001, false, ""));
        awaitPlaying(1);
        Intent sent;
        int logs = 0;
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LogService.class.getName().equals(sent.getComponent().getClassName())) {
                Robolectric.buildService(LogService.class, sent).create().startCommand(0, ++logs);
            }
        }
        assertTrue(logs > 0);
        SdkServer.Received vv = sdk.await("/mvv/mvv.gif", 10000);
        assertNotNull(vv);
        assertEquals("7001001", vv.params.get("vid"));
    }
}
