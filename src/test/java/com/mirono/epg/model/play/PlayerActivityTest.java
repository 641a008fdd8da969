package com.mirono.epg.model.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mirono.epg.AppHost;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.player.RealSleepSystemClock;
import com.mirono.epg.view.movies.Screens;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = RealSleepSystemClock.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest {

    @Before
    public void signIn() throws Exception {
        AppHost.start();
        AppHost.prepareBehindLicence();
    }

    private static MironoMediaPlayer findPlayer(View view) {
        if (view instanceof MironoMediaPlayer) {
            return (MironoMediaPlayer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MironoMediaPlayer found = findPlayer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void playsTheGivenTitle() throws Exception {
        List<Film> films = MovieManager.GetInstance().getMironoRecommenendedBottom();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayHelper.GetInstance().getPlay().play(host, films, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        MironoMediaPlayer player = findPlayer(activity.getWindow().getDecorView());
        assertNotNull(player);
        for (int i = 0; i < 400 && player.getCurrentStatus() != IPlayer.Status.Playing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(IPlayer.Status.Playing, player.getCurrentStatus());
        Field mid = MironoMediaPlayer.class.getDeclaredField("mMid");
        mid.setAccessible(true);
        assertEquals(films.get(0).getMid(), mid.get(player));
        Screens.save(activity, "player");
    }
}
