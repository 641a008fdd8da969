package com.mirono.epg.view.movies.lunbo;

import static com.mirono.epg.view.movies.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.mirono.epg.AppHost;
import com.mirono.epg.view.movies.Screens;
import com.mirono.magictv.corelib.model.channel.ChannelItem;
import com.mirono.haierstore.R;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LunboPlayerActivityTest {

    private LunboPlayerActivity activity;
    private MironoMediaPlayer player;

    @Before
    public void signIn() throws Exception {
        AppHost.start();
        AppHost.prepareBehindLicence();
    }

    /**
     * Runs the main looper with the clock moving (frames let layout finish, so the play-URL
     * task's result gets through) until the condition holds.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The channel the player was last prepared for ("code_name"), null before the first. */
    private String tunedChannel() throws Exception {
        Field fid = MironoMediaPlayer.class.getDeclaredField("mFid");
        fid.setAccessible(true);
        String tuned = (String) fid.get(player);
        return tuned == null ? null : URLDecoder.decode(tuned, "UTF-8");
    }

    private void waitForPlaying(final String channel) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return channel.equals(tunedChannel()) && player.getCurrentStatus() == IPlayer.Status.Playing;
            }
        });
    }

    private void key(int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Channel 1's programme cycle (catalogue.txt): 120, 100, 110 minutes from midnight. */
    private static String firstChannelProgrammeNow() {
        Calendar now = Calendar.getInstance();
        int minute = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) % 330;
        return minute < 120 ? "功夫之王" : minute < 220 ? "警察故事" : "小城之春";
    }

    @Test
    public void playsTheFirstChannelListsTodaysProgrammesAndKeysSwitchChannels() throws Exception {
        activity = Robolectric.buildActivity(LunboPlayerActivity.class).setup().get();
        player = (MironoMediaPlayer) activity.findViewById(R.id.mironoMediaPlayer);
        waitForPlaying("lunbo1_经典电影");

        // OK shows the channel list: every channel with the programme on now.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        View list = activity.findViewById(R.id.channelListView);
        assertTrue(list.isShown());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("经典电影"));
        assertTrue(shown.toString(), shown.contains("热播剧场"));
        assertTrue(shown.toString(), shown.contains(firstChannelProgrammeNow()));
        Screens.save(activity, "lunbo");

        // BACK hides the list; DOWN tunes the next channel and shows its banner.
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(texts(activity.findViewById(R.id.channelView)).contains("热播剧场"));
        waitForPlaying("lunbo2_热播剧场");

        // UP twice wraps from the first channel to the last, which lists no programme: its banner says so.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        waitForPlaying("lunbo3_综艺轮播");
        assertEquals("[003, 综艺轮播, 暂无节目信息, 暂无节目]", texts(activity.findViewById(R.id.channelView)).toString());

        // DOWN wraps to the first channel; the list then focuses its first row, so OK on it keeps
        // the channel and the list stays open.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        waitForPlaying("lunbo1_经典电影");
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelListView channels = (ChannelListView) activity.findViewById(R.id.channelListView);
        channels.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(channels.isShown());

        // a shorter list hides the spare rows, and the whole list shows its rows again
        List<ChannelItem> all = ReflectionHelpers.getField(activity, "channelList");
        channels.setData(all.subList(0, 1), 0);
        channels.setData(all, 0);
        assertEquals(View.VISIBLE, channels.getChildAt(all.size()).getVisibility());
    }
}
