package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.UrlList;
import com.mirono.epg.corelib.model.navigation.FilmClassAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClassParser;
import com.mirono.epg.corelib.model.xml.XMLService;
import com.mirono.tvutils.BaseParser;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Titles of the EPG server. Every address comes from the URL list (Recommend, PayList) or from
 * links inside the EPG replies (sourceUrl, contentUrl, filmClassUrl). The server's other paths
 * sit next to the Recommend URL: Recommend http://host/epg/recommend?column=..&epgid=..&spid=..
 * gives http://host/epg/detail, /rank, /topics, /search and so on. A failed request (no URL
 * list, server down, bad reply) gives null.
 */
public class MovieManager {

    private static MovieManager instance = new MovieManager();

    private MovieManager() {
    }

    public static MovieManager GetInstance() {
        return instance;
    }

    /**
     * An address of the EPG server: the folder of the Recommend URL followed by path; null
     * without a URL list.
     */
    public static String getEpgUrl(String path) {
        UrlList urlList = AuthManager.GetInstance().getUrlList();
        if (urlList == null) {
            return null;
        }
        String recommend = urlList.getRecommend();
        int query = recommend.indexOf('?');
        if (query >= 0) {
            recommend = recommend.substring(0, query);
        }
        return recommend.substring(0, recommend.lastIndexOf('/')) + path;
    }

    /** Appends the paging parameters to a list address. */
    public static String pageUrl(String url, int page, int pageSize) {
        if (url == null) {
            return null;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "page=" + page + "&pagesize="
                + pageSize;
    }

    /** Fetches url into parser; false when the URL list is missing or the request fails. */
    public static boolean load(BaseParser parser, String url) {
        if (url == null) {
            return false;
        }
        try {
            parser.setUrl(url);
            return true;
        } catch (Exception e) {
            LogUtil.d("MovieManager load failed: " + url + " " + e);
            return false;
        }
    }

    public String getDetailUrlFromMid(String mid) {
        return getEpgUrl("/detail?mid=" + mid);
    }

    public Detail getDetailFromMid(String mid) {
        return getDetailFromSrcUrl(getDetailUrlFromMid(mid));
    }

    public Detail getDetailFromSrcUrl(String url) {
        DetailParser parser = new DetailParser();
        return load(parser, url) ? parser.getDetail() : null;
    }

    /** One episode (sid = episode index) of the title whose detail gave contentUrl. */
    public ContentInfo getContentInfo(String contentUrl, String sid) {
        ContentInfoParser parser = new ContentInfoParser();
        return load(parser, contentUrl + "&sid=" + sid) ? parser.getContentInfo() : null;
    }

    /** A page of the films behind a topic or series address. */
    public FilmAndPageInfo getFilmsOfTopic(String url, int page, int pageSize) {
        FilmListParser parser = new FilmListParser();
        return load(parser, pageUrl(url, page, pageSize)) ? parser.getFilmAndPageInfo() : null;
    }

    /** A page of a channel: from the XMLService cache when loadFilms stored it, else the server. */
    public FilmAndPageInfo getMovies(String channelCode, String url, int page, int pageSize) {
        FilmListParser parser = new FilmListParser();
        if (XMLService.parseCache(XMLService.filmsCacheName(channelCode, page, pageSize), parser)) {
            return parser.getFilmAndPageInfo();
        }
        return load(parser, pageUrl(url, page, pageSize)) ? parser.getFilmAndPageInfo() : null;
    }

    /** Prices in fen of the films, in the same order (null where the server gave none). */
    public List<String> getMoviesListForPrice(List<Film> films) {
        StringBuilder mids = new StringBuilder();
        for (Film film : films) {
            mids.append(mids.length() > 0 ? "," : "").append(film.getMid());
        }
        UrlList urlList = AuthManager.GetInstance().getUrlList();
        if (urlList == null) {
            return null;
        }
        String payList = urlList.getPayList();
        FilmPriceParser parser = new FilmPriceParser();
        if (!load(parser, payList + (payList.indexOf('?') < 0 ? "?" : "&") + "mids=" + mids)) {
            return null;
        }
        Map<String, String> prices = new HashMap<String, String>();
        for (FilmPriceParser.FilmPrice price : parser.getList()) {
            prices.put(price.mid, price.price);
        }
        List<String> list = new ArrayList<String>();
        for (Film film : films) {
            list.add(prices.get(film.getMid()));
        }
        return list;
    }

    /** Recommend URL of the URL list (carries column, epgid, spid) for the top of Home. */
    public String getRecommnd1Url() {
        UrlList urlList = AuthManager.GetInstance().getUrlList();
        return urlList == null ? null : urlList.getRecommend() + "&position=top";
    }

    /** Same for the bottom row of Home. */
    public String getRecommnd2Url() {
        UrlList urlList = AuthManager.GetInstance().getUrlList();
        return urlList == null ? null : urlList.getRecommend() + "&position=bottom";
    }

    /** The big pictures at the top of Home (cached by XMLService.loadRecommnd1). */
    public List<Film> getRecommendMovies() {
        FilmListParser parser = new FilmListParser();
        if (XMLService.parseCache(XMLService.RECOMMEND1, parser)) {
            return parser.getFilmAndPageInfo().getFilmList();
        }
        return getFilms(parser, getRecommnd1Url());
    }

    /** The row at the bottom of Home (cached by XMLService.loadRecommnd2). */
    public List<Film> getMironoRecommenendedBottom() {
        FilmListParser parser = new FilmListParser();
        if (XMLService.parseCache(XMLService.RECOMMEND2, parser)) {
            return parser.getFilmAndPageInfo().getFilmList();
        }
        return getFilms(parser, getRecommnd2Url());
    }

    /** The n most watched films (mtype 1). */
    public List<Film> getTopRankFilm(int n) {
        return getFilms(new FilmListParser(), getEpgUrl("/rank?mtype=1&count=" + n));
    }

    /** The n most watched TV series (mtype 2). */
    public List<Film> getTopRankDSJ(int n) {
        return getFilms(new FilmListParser(), getEpgUrl("/rank?mtype=2&count=" + n));
    }

    private List<Film> getFilms(FilmListParser parser, String url) {
        if (load(parser, url) && parser.getFilmAndPageInfo() != null) {
            return parser.getFilmAndPageInfo().getFilmList();
        }
        return null;
    }

    public FilmClassAndPageInfo getTopicList(int page, int pageSize) {
        FilmClassParser parser = new FilmClassParser();
        return load(parser, pageUrl(getEpgUrl("/topics"), page, pageSize)) ? parser.getInfo()
                : null;
    }
}
