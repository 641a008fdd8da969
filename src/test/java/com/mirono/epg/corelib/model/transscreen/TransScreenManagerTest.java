package com.mirono.epg.corelib.model.transscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class TransScreenManagerTest {
	private final TransScreenManager tsm = TransScreenManager.GetInstance();

	@BeforeClass
	public static void startServers() throws Exception {
		StubServers.startAll();
	}

	@AfterClass
	public static void stopServers() {
		StubServers.stopAll();
	}

	@Test
	public void favouritesAreAddedPagedNewestFirstAndDeleted() {
		tsm.addFavorite("1", "A", "a.png");
		tsm.addFavorite("2", "B", "b.png");
		tsm.addFavorite("3", "C", "c.png");
		assertEquals("0", tsm.addFavorite("1", "A", "a.png").getResultCode());
		assertTrue(tsm.isFavorite("2"));

		FilmAndPageInfo page = tsm.getFavoriteList(1, 2);
		assertEquals(2, page.getPageCount());
		assertEquals(Arrays.asList("1", "3"), mids(page.getFilmList()));
		assertEquals(Arrays.asList("2"), mids(tsm.getFavoriteList(2, 2).getFilmList()));

		assertEquals("0", tsm.deleteFavorite(page.getFilmList().subList(0, 1)).resultCode);
		assertFalse(tsm.isFavorite("1"));
		tsm.deleteFavoriteById("2");
		assertEquals(Arrays.asList("3"), mids(tsm.getFavoriteList(1, 2).getFilmList()));
		tsm.deleteAllFavorite();
		assertEquals(0, tsm.getFavoriteList(1, 2).getFilmList().size());
	}

	@Test
	public void resumePointComesBackForTitleAndEpisodeAndHistoryListsOneEntryPerTitle() {
		tsm.addResume("7", "1", 50, "Series", "s.png");
		tsm.addResume("8", "1", 10, "Film", "f.png");
		tsm.addResume("7", "3", 95, "Series", "s.png");

		ResumeInfo last = tsm.getAllResumeInfo("7").getResumeInfoList().get(0);
		assertEquals("3", last.getContentIndex());
		assertEquals("95", last.getPlayProgress());

		ResumeAndPageInfo history = tsm.getResumeList(1, 12);
		assertEquals(1, history.getPageCount());
		assertEquals(Arrays.asList("7", "8"), mids(history.getFilmList()));
		assertEquals("3", history.getFilmList().get(0).getSid());

		ResumeFilm gone = new ResumeFilm();
		gone.setMid("7");
		assertEquals("0", tsm.deleteResume(Collections.singletonList(gone)).getResultCode());
		assertEquals(0, tsm.getAllResumeInfo("7").getResumeInfoList().size());
		tsm.deleteAllResume();
		assertEquals(0, tsm.getResumeList(1, 12).getFilmList().size());
	}

	@Test
	public void resumePointLeftOnTheServerByAnotherScreenComesInOnSyncAndDeletesReachTheServer()
			throws Exception {
		// Another screen reports through the URL the AIDL service hands out.
		get(tsm.getAddResumeUrl("9", "2", 300, "Other screen", "o.png"));
		assertEquals(0, tsm.getAllResumeInfo("9").getResumeInfoList().size());

		tsm.checkSync();
		ResumeInfo point = tsm.getAllResumeInfo("9").getResumeInfoList().get(0);
		assertEquals("2", point.getContentIndex());
		assertEquals("300", point.getPlayProgress());

		tsm.deleteResumeById("9");
		assertFalse(get(tsm.getResumeInfoUrl("9", "")).contains("<resume "));
	}

	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	private static List<String> mids(List<? extends Film> films) {
		String[] mids = new String[films.size()];
		for (int i = 0; i < mids.length; i++) {
			mids[i] = films.get(i).getMid();
		}
		return Arrays.asList(mids);
	}
}
