package com.mirono.epg.view.movies.search;

import static com.mirono.epg.view.movies.Screens.find;
import static com.mirono.epg.view.movies.Screens.texts;
import static com.mirono.epg.view.movies.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.view.movies.Screens;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

    private SearchActivity activity;

    @Before
    public void signIn() throws Exception {
        StubServers.startAll();
        assertTrue(AuthManager.GetInstance().startAuthForResult().success);
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        final View condition = activity.findViewById(R.id.condition);
        // The categories have arrived.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ConditionView) condition).getChildCount() > 0;
            }
        });
    }

    private void type(String keys) {
        View keyboard = activity.findViewById(R.id.keyboardView);
        for (int i = 0; i < keys.length(); i++) {
            find(keyboard, keys.substring(i, i + 1)).performClick();
        }
    }

    private void waitForResults(final String... names) throws Exception {
        final View results = activity.findViewById(R.id.search_movieView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(results);
                for (String name : names) {
                    if (!shown.contains(name)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private void waitForHint(final String hint) throws Exception {
        final TextView hintView = (TextView) activity.findViewById(R.id.hint_tv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return hintView.isShown() && hint.equals(hintView.getText().toString());
            }
        });
    }

    @Test
    public void initialsOrAKeywordListMatchingTitlesAndAResultOpensItsDetail() throws Exception {
        open(new Intent());
        // Each key searches with the whole input: G finds 功夫之王 and 警察故事 (jcgs), GF only the first.
        type("G");
        waitForResults("功夫之王", "警察故事");
        type("F");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(activity.findViewById(R.id.search_movieView)).contains("警察故事");
            }
        });
        assertTrue(texts(activity.findViewById(R.id.search_movieView)).contains("功夫之王"));
        Screens.save(activity, "search_keyboard");

        activity.findViewById(R.id.search_movieView).onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("movieUrl").endsWith("/detail?mid=1001"));

        // The system search hands over a keyword.
        open(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "警察"));
        waitForResults("警察故事");
    }

    @Test
    public void initialsNothingMatchesShowTheNotFoundHintAndClearingAsksForInputAgain()
            throws Exception {
        open(new Intent());
        // No initials of the catalogue hold V, E or N, so every search on the way fails too.
        type("VEN");
        waitForHint("未找到符合条件的影片");
        assertEquals(View.GONE, activity.findViewById(R.id.search_movieView).getVisibility());

        find(activity.findViewById(R.id.keyboardView), "清空").performClick();
        waitForHint("请输入关键字");
    }

    @Test
    public void whenTheServerFailsTheShownResultsStillOpenAndTheFilterTabStillOpens() throws Exception {
        open(new Intent());
        // S is in twelve titles' initials, six a page.
        type("S");
        waitForResults("警察故事");
        StubServers.stopAll();
        activity.findViewById(R.id.search_movieView).findViewById(10002).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "抱歉，翻页失败!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the list kept on screen still opens its films
        activity.findViewById(R.id.search_movieView).onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(MovieDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the categories never came: the filter tab opens empty
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(120000).performClick();
        waitForHint("请选择检索条件");
    }

    @Test
    public void theFilterPaneNarrowsTheChannelByAreaAndType() throws Exception {
        open(new Intent().putExtra("name", "电影").putExtra("mType", "1"));
        final View filter = activity.findViewById(R.id.findCatView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(filter, "香港") != null;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.ll_searchLeft).getVisibility());

        find(filter, "香港").performClick();
        waitForResults("警察故事", "大话西游");
        assertFalse(texts(activity.findViewById(R.id.search_movieView)).contains("功夫之王"));

        find(filter, "喜剧").performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(activity.findViewById(R.id.search_movieView));
                return shown.contains("大话西游") && !shown.contains("警察故事");
            }
        });
        Screens.save(activity, "search_filter");
    }
}
