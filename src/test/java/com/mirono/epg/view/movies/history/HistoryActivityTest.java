package com.mirono.epg.view.movies.history;

import static com.mirono.epg.view.movies.Screens.texts;
import static com.mirono.epg.view.movies.Screens.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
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
        tsm.addResume("2002", "3", 95, "潜伏", "2002.png");
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitForList("潜伏", "第3集", "节目2");
        Screens.save(activity, "history");

        View list = activity.findViewById(R.id.movie_list);
        list.findViewById(10002).performClick();
        waitForList("节目1");
        list.findViewById(10001).performClick();
        waitForList("潜伏");
    }
}
