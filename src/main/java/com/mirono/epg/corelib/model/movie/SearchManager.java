package com.mirono.epg.corelib.model.movie;

import com.mirono.tvutils.LogUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * Search of the EPG server (paths next to the Recommend URL, see MovieManager.getEpgUrl). Search
 * results and related titles come in the resource/movieinfo format of MovieInfoParser. A failed
 * request gives null.
 */
public class SearchManager {

    public enum SearchType {
        Keyword, JianPin, QuanPin
    }

    public enum SortType {
        Hot, New
    }

    private static SearchManager instance = new SearchManager();

    private SearchManager() {
    }

    public static SearchManager GetInstance() {
        return instance;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String url(String path) {
        return MovieManager.getEpgUrl(path);
    }

    /** Titles whose name (Keyword), initials (JianPin) or full pinyin (QuanPin) hold text. */
    public FilmAndPageInfo search(String text, int page, int pageSize, SearchType searchType,
            String channelId) {
        String path = "/search?type=" + (searchType == null ? "" : searchType.name().toLowerCase())
                + "&keyword=" + encode(text) + "&channel=" + encode(channelId);
        MovieInfoParser parser = new MovieInfoParser();
        return MovieManager.load(parser, MovieManager.pageUrl(url(path), page, pageSize)) ? parser
                .getFilmAndPageInfo() : null;
    }

    /** Titles of one category filtered by year, area and type (empty = any). */
    public FilmAndPageInfo searchMoviesInChannel(String channelId, String year, String area,
            String type, int page, int pageSize, SortType sortType) {
        String path = "/filter?mtype=" + encode(channelId) + "&year=" + encode(year) + "&area="
                + encode(area) + "&type=" + encode(type) + "&sort="
                + (sortType == SortType.Hot ? "hot" : "new");
        MovieInfoParser parser = new MovieInfoParser();
        return MovieManager.load(parser, MovieManager.pageUrl(url(path), page, pageSize)) ? parser
                .getFilmAndPageInfo() : null;
    }

    /** The categories (type code and name) search can filter by. */
    public List<Mtype> getMTypeLabel() {
        FilmListParser.MtypeParser parser = new FilmListParser.MtypeParser();
        return MovieManager.load(parser, url("/mtypes")) ? parser.getList() : null;
    }

    /** The condition rows of a category: area, type and year, in that order. */
    public List<Label> getLabelListByMType(String mtype) {
        LabelParser parser = new LabelParser();
        return MovieManager.load(parser, url("/labels?mtype=" + encode(mtype))) ? parser.getList()
                : null;
    }

    /** Up to n titles related to mid. */
    public List<Film> getRelatedMovies(String mid, int n) {
        MovieInfoParser parser = new MovieInfoParser();
        if (MovieManager.load(parser, url("/related?mid=" + encode(mid) + "&count=" + n))
                && parser.getFilmAndPageInfo() != null) {
            return parser.getFilmAndPageInfo().getFilmList();
        }
        LogUtil.d("SearchManager getRelatedMovies failed: " + mid);
        return null;
    }
}
