package com.mirono.epg.corelib.model.navigation;

/**
 * A page of categories (topics) with the paging of the whole list.
 */
public class FilmClassAndPageInfo extends FilmClassInfo {
    int pageCount;
    int pageIndex;

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
