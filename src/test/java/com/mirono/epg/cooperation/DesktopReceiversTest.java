package com.mirono.epg.cooperation;

import static com.mirono.epg.view.movies.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.stubs.StubServers;

/** The Benq and TCL desktops' broadcasts, delivered through the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class DesktopReceiversTest {
	private final TransScreenManager tsm = TransScreenManager.GetInstance();
	private Application app;

	@Before
	public void signIn() throws Exception {
		StubServers.startAll();
		assertTrue(AuthManager.GetInstance().startAuthForResult().success);
		app = RuntimeEnvironment.getApplication();
		tsm.deleteAllResume();
		tsm.deleteAllFavorite();
	}

	private void send(String action, String videoId) {
		app.sendBroadcast(new Intent(action).putExtra("videoId", videoId));
	}

	private int historySize() {
		return tsm.getResumeList(1, 12).getFilmList().size();
	}

	@Test
	public void desktopsListAndDeleteHistoryAndFavourites() throws Exception {
		tsm.addResume("1001", "1", 60, "功夫之王", "1001.png");
		tsm.addResume("1003", "1", 30, "小城之春", "1003.png");
		tsm.addResume("2001", "3", 95, "北京爱情故事", "2001.png");
		tsm.addFavorite("1001", "功夫之王", "1001.png");
		tsm.addFavorite("1003", "小城之春", "1003.png");

		// TCL: ids separated by |; no id deletes all
		send("com.tv.history.del.toapp", "1001|2001");
		waitUntil(() -> historySize() == 1);
		send("com.tv.favorite.del.toapp", "1003");
		waitUntil(() -> !tsm.isFavorite("1003"));
		assertTrue(tsm.isFavorite("1001"));
		send("com.tv.favorite.del.toapp", null);
		waitUntil(() -> !tsm.isFavorite("1001"));

		// Benq: the history goes back to the desktop as JSON; then deleted by id
		send("com.tv.history.select.launchertoapp", null);
		waitUntil(() -> reply() != null);
		JSONArray list = new JSONObject(reply().getStringExtra("result")).getJSONArray("historyList");
		assertEquals(1, list.length());
		assertEquals("小城之春", list.getJSONObject(0).getString("fileName"));
		assertEquals("30", list.getJSONObject(0).getString("playTime"));
		send("com.tv.history.del.launchertoapp", "1003");
		waitUntil(() -> historySize() == 0);
	}

	private Intent reply() {
		for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
			if ("com.tv.history.selectall".equals(sent.getAction())) {
				return sent;
			}
		}
		return null;
	}
}
