package com.mirono.epg.corelib.model.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.util.Base64;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.movie.SearchManager.SearchType;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.xml.XMLService;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CatalogueTest {

    @Before
    public void signIn() throws Exception {
        StubServers.startAll();
        assertTrue(AuthManager.GetInstance().startAuthForResult().success);
    }

    private static FilmClass find(List<FilmClass> list, String code) {
        for (FilmClass filmClass : list) {
            if (code.equals(filmClass.getChannelCode())) {
                return filmClass;
            }
        }
        throw new AssertionError("no category " + code);
    }

    private static List<String> mids(List<Film> films) {
        List<String> mids = new ArrayList<String>();
        for (Film film : films) {
            mids.add(film.getMid());
        }
        return mids;
    }

    @Test
    public void categoriesLeadToPagesOfFilmsWithPrices() {
        FilmClassInfo main = NavigationManager.GetInstance().getMainCategoryList();
        assertEquals("1", main.getStatus());
        FilmClass movie = find(main.getFilmList(), "movie");

        List<FilmClass> subs = NavigationManager.GetInstance()
                .getCategoryListByUrl(movie.getChannelCode(), movie.getFilmClassUrl()).getFilmList();
        FilmClass all = find(subs, "movie_all");
        FilmAndPageInfo page2 = MovieManager.GetInstance().getMovies("movie_all", all.getFilmClassUrl(), 2, 4);
        assertEquals("1", page2.getStatus());
        assertEquals(2, page2.getPageIndex());
        assertEquals(2, page2.getPageCount());
        // seven films by hot score: 1002, 1005, 1004, 1001 on page 1
        assertEquals(Arrays.asList("1006", "1003", "1007"), mids(page2.getFilmList()));

        FilmAndPageInfo page1 = MovieManager.GetInstance().getMovies("movie_all", all.getFilmClassUrl(), 1, 4);
        assertEquals(Arrays.asList("500", "0", "0", "0"),
                MovieManager.GetInstance().getMoviesListForPrice(page1.getFilmList()));

        FilmClass western = find(subs, "movie_western");
        FilmAndPageInfo empty = MovieManager.GetInstance().getMovies("movie_western", western.getFilmClassUrl(), 1, 4);
        assertEquals("1", empty.getStatus());
        assertTrue(empty.getFilmList().isEmpty());
        String unknown = western.getFilmClassUrl().replace("movie_western", "nosuch");
        assertEquals("0", MovieManager.GetInstance().getMovies("nosuch", unknown, 1, 4).getStatus());
    }

    @Test
    public void detailOfASeriesGivesItsEpisodes() {
        Detail detail = MovieManager.GetInstance().getDetailFromMid("2002");
        assertEquals("1", detail.getStatus());
        assertEquals("1", detail.getStype());
        assertEquals("28", detail.getContentTrueCount());
        assertEquals(Arrays.asList("29", "30"), detail.getUnEnableList());

        FilmAndPageInfo episodes = MovieManager.GetInstance().getFilmsOfTopic(detail.getContentUrl(), 3, 10);
        assertEquals(3, episodes.getPageCount());
        assertEquals(8, episodes.getFilmList().size());

        ContentInfo third = MovieManager.GetInstance().getContentInfo(detail.getContentUrl(), "3");
        assertEquals("1", third.getStatus());
        assertEquals("3", third.getContent().getContentIndex());
        assertTrue(new String(Base64.decode(third.getContent().getDownUrl(), Base64.DEFAULT)).contains("sid=3"));
        assertEquals("0", MovieManager.GetInstance().getContentInfo(detail.getContentUrl(), "29").getStatus());

        assertEquals("0", MovieManager.GetInstance().getDetailFromMid("nosuch").getStatus());
    }

    @Test
    public void searchByKeywordAndByInitials() {
        FilmAndPageInfo byName = SearchManager.GetInstance().search("爱情", 1, 10, SearchType.Keyword, "");
        assertEquals(Arrays.asList("2001", "2004"), mids(byName.getFilmList()));

        List<Film> byInitials = SearchManager.GetInstance().search("DHX", 1, 10, SearchType.JianPin, "")
                .getFilmList();
        assertEquals(Arrays.asList("1005"), mids(byInitials));
        assertEquals(MovieManager.GetInstance().getDetailUrlFromMid("1005"), byInitials.get(0).getSourceUrl());

        assertTrue(SearchManager.GetInstance().search("dhx", 1, 10, SearchType.JianPin, "2").getFilmList()
                .isEmpty());
    }

    @Test
    public void cachedCategoriesOutliveTheServerAndTheRestFails() throws Exception {
        XMLService service = Robolectric.setupService(XMLService.class);
        service.clearCache();
        assertTrue(service.loadMainCate());

        StubServers.stopAll();
        try {
            assertEquals("1", NavigationManager.GetInstance().getMainCategoryList().getStatus());
            assertNull(MovieManager.GetInstance().getDetailFromMid("1001"));
            assertNull(SearchManager.GetInstance().getMTypeLabel());
            service.clearCache();
            assertNull(NavigationManager.GetInstance().getMainCategoryList());
        } finally {
            StubServers.startAll();
        }
    }
}
