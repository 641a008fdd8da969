package com.mirono.epg.corelib.model.navigation;

import java.util.List;

/**
 * A list of categories; status "1" = success.
 */
public class FilmClassInfo {
    List<FilmClass> filmList;
    String status;
    String message;

    public List<FilmClass> getFilmList() {
        return filmList;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
