package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.xml.XMLService;

/**
 * Categories of the EPG server: the main ones (/category next to the Recommend URL, cached by
 * XMLService.loadMainCate) and the sub categories behind a category's filmClassUrl. A failed
 * request gives null.
 */
public class NavigationManager {

    private static NavigationManager instance = new NavigationManager();

    private NavigationManager() {
    }

    public static NavigationManager GetInstance() {
        return instance;
    }

    public static String getMainCategoryUrl() {
        return MovieManager.getEpgUrl("/category");
    }

    public FilmClassInfo getMainCategoryList() {
        FilmClassParser parser = new FilmClassParser();
        if (XMLService.parseCache(XMLService.MAIN_CATE, parser)) {
            return parser.getInfo();
        }
        return MovieManager.load(parser, getMainCategoryUrl()) ? parser.getInfo() : null;
    }

    public FilmClassInfo getCategoryListByUrl(String channelCode, String url) {
        FilmClassParser parser = new FilmClassParser();
        return MovieManager.load(parser, url) ? parser.getInfo() : null;
    }
}
