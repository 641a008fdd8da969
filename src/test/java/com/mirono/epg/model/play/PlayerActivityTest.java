package com.mirono.epg.model.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.mirono.epg.AppHost;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.player.RealSleepSystemClock;
import com.mirono.epg.view.movies.Screens;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The MironoVideoView path: the title handed to PlayHelper's player starts PlayerActivity, which
 * plays it. Background sleeps take real time (the view's speed loop would flood the main looper).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = RealSleepSystemClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest {

    @Test
    public void playsTheTitleItIsGiven() throws Exception {
        AppHost.start();
        AppHost.prepareBehindLicence();
        Film film = new Film();
        film.setMid("1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayHelper.GetInstance().getPlay().play(host, Collections.singletonList(film), 0);

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MironoMediaPlayer player = (MironoMediaPlayer) ((ViewGroup) activity.findViewById(
                com.mirono.epg.R.id.videoView)).getChildAt(0);
        for (int i = 0; i < 400 && player.getCurrentStatus() != IPlayer.Status.Playing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(IPlayer.Status.Playing, player.getCurrentStatus());
        Field mid = MironoMediaPlayer.class.getDeclaredField("mMid");
        mid.setAccessible(true);
        assertEquals("1001", mid.get(player));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[功夫之王]", Screens.texts(activity.getWindow().getDecorView()).toString());
        Screens.save(activity, "player");

        // BACK through the focused view stops its loops and closes the player.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
