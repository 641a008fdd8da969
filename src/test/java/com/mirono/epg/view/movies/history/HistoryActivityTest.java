package com.mirono.epg.view.movies.history;

import static com.mirono.epg.view.movies.Screens.texts;
import static com.mirono.epg.view.movies.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.view.movies.Screens;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;

import java.util.List;
import java.util.concurrent.Callable;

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
public class HistoryActivityTest {

    private final TransScreenManager tsm = TransScreenManager.GetInstance();

    private HistoryActivity activity;

    @Before
    public void signIn() throws Exception {
        StubServers.startAll();
        assertTrue(AuthManager.GetInstance().startAuthForResult().success);
        tsm.deleteAllResume();
    }

    private void waitForList(final String... shownTexts) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(activity.findViewById(R.id.movie_list));
                for (String text : shownTexts) {
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void playedTitlesArePagedWithTheirResumePoints() throws Exception {
        // Thirteen titles played: one more than a page; the latest is listed first.
        for (int i = 1; i <= 12; i++) {
            tsm.addResume("80" + i, "1", 60 * i, "节目" + i, "p.png");
        }
        tsm.addResume("2001", "3", 95, "北京爱情故事", "2001.png");
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitForList("北京爱情故事", "第3集", "观看至:00:01:35", "节目2");
        Screens.save(activity, "history");

        // The latest title plays on from its episode and second.
        View list = activity.findViewById(R.id.movie_list);
        list.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent player = shadowOf(activity).getNextStartedActivity();
        List<?> playList = (List<?>) player.getSerializableExtra("PlayList");
        PlayItem item = (PlayItem) playList.get(player.getIntExtra("Index", -1));
        assertEquals("2001", item.getMid());
        assertEquals("3", item.getSid());
        assertEquals(95, item.getContinuePlayTime());

        list.findViewById(10002).performClick();
        waitForList("节目1");
        list.findViewById(10001).performClick();
        waitForList("北京爱情故事");
    }
}
