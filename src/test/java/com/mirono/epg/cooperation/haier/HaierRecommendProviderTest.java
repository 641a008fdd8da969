package com.mirono.epg.cooperation.haier;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;
import android.net.Uri;

import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class HaierRecommendProviderTest {

	@Before
	public void setUp() throws Exception {
		StubServers.startAll();
		Robolectric.setupContentProvider(HaierRecommendProvider.class, "com.mirono.epg");
	}

	private List<String> rows(String uri) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri), null, null,
				null, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			assertEquals("1", c.getString(c.getColumnIndex("adIconType")));
			assertEquals("com.mirono.haierstore", c.getString(c.getColumnIndex("adIntentData")));
			rows.add(c.getString(c.getColumnIndex("adName")) + "|" + c.getString(c.getColumnIndex("intentDataParam")));
		}
		c.close();
		return rows;
	}

	@Test
	public void recommendAndFavouriteUrisAnswerCatalogueFilms() {
		List<String> recommend = rows("content://com.mirono.epg/queryAD501");
		assertEquals(4, recommend.size());
		assertEquals("星际远航|http://127.0.0.1:18081/detail?mid=1002", recommend.get(0));

		List<String> favourite = rows("content://com.mirono.epg/queryAD503");
		assertEquals(5, favourite.size());
		assertEquals("功夫之王|http://127.0.0.1:18081/detail?mid=1001", favourite.get(0));
	}
}
