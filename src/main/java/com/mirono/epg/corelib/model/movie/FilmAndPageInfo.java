package com.mirono.epg.corelib.model.movie;

import java.util.List;

/**
 * A page of films with the paging of the whole list; status "1" = success (set by FilmListParser).
 */
public class FilmAndPageInfo {
    List<Film> filmList;
    int pageCount;
    int pageIndex;
    String status;
    String message;

    public List<Film> getFilmList() {
        return filmList;
    }

    public void setFilmList(List<Film> filmList) {
        this.filmList = filmList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
