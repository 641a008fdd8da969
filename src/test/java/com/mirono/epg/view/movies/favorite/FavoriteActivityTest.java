package com.mirono.epg.view.movies.favorite;

import static com.mirono.epg.view.movies.Screens.alertText;
import static com.mirono.epg.view.movies.Screens.find;
import static com.mirono.epg.view.movies.Screens.pressOk;
import static com.mirono.epg.view.movies.Screens.texts;
import static com.mirono.epg.view.movies.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.LevelManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.view.movies.Screens;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoriteActivityTest {

    private final TransScreenManager tsm = TransScreenManager.GetInstance();

    private FavoriteActivity activity;

    @Before
    public void signIn() throws Exception {
        StubServers.startAll();
        assertTrue(AuthManager.GetInstance().startAuthForResult().success);
        tsm.deleteAllFavorite();
    }

    @After
    public void unlock() {
        LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_NORMAL);
    }

    private void open() {
        activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
    }

    private void waitForList(final boolean present, final String... names) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(activity.findViewById(R.id.movie_list));
                for (String name : names) {
                    if (shown.contains(name) != present) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private void waitForAlert(final int text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(text).equals(alertText());
            }
        });
    }

    private static void press(View view, int keyCode) {
        view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void savedTitlesAreListedAndOneCanBeDeletedThenAllCleared() throws Exception {
        // Added as the detail screen does, newest listed first.
        tsm.addFavorite("1001", "功夫之王", "1001.png");
        tsm.addFavorite("1003", "小城之春", "1003.png");
        tsm.addFavorite("2001", "北京爱情故事", "2001.png");
        open();
        waitForList(true, "功夫之王", "小城之春", "北京爱情故事");
        Screens.save(activity, "favorites");

        View editView = activity.findViewById(R.id.editView);
        View list = activity.findViewById(R.id.movie_list);
        find(editView, "编辑").performClick();
        press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        find(editView, "删除").performClick();
        pressOk();
        waitForList(false, "北京爱情故事");
        waitForList(true, "功夫之王", "小城之春");
        assertFalse(tsm.isFavorite("2001"));

        find(editView, "清空").performClick();
        pressOk();
        waitForAlert(R.string.cs_movies_favorite_empty);
        assertEquals(0, tsm.getFavoriteList(1, 12).getFilmList().size());
    }

    @Test
    public void withNothingSavedTheScreenSaysSoAndOkClosesIt() throws Exception {
        open();
        waitForAlert(R.string.cs_movies_favorite_empty);
        pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChildLockKeepsTitlesAboveLevelThreeClosed() throws Exception {
        LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_CHILDREN);
        tsm.addFavorite("1001", "功夫之王", "1001.png");
        tsm.addFavorite("1006", "山河故人", "1006.png");
        open();
        waitForList(true, "功夫之王", "山河故人");
        View list = activity.findViewById(R.id.movie_list);

        // 山河故人 (level 4) comes first.
        press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        waitForAlert(R.string.cs_uicore_favorite_child);
        assertNull(shadowOf(activity).getNextStartedActivity());
        pressOk();

        press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("intentMid"));
    }
}
