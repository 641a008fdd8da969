package com.mirono.epg.corelib.model.movie;

import java.util.List;

/**
 * Detail of one title from the EPG server (DetailParser); status "1" = found.
 * unEnableList holds the episode indexes that are not online. The fields a list's Film has too
 * (mid, filmName, imgUrl, ...) are Film's.
 */
public class Detail extends Film {
    String status;
    String message;
    String actor;
    String director;
    String area;
    String year;
    String introduction;
    String contentUrl;
    String isdownload;
    String longTime;
    String movieLevel;
    String viewType;
    String cdnType;
    String coderate;
    String cpid;
    String epgid;
    String ispid;
    String mediumtype;
    List<String> unEnableList;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getStype() {
        return stype;
    }

    public String getActor() {
        return actor;
    }

    public String getDirector() {
        return director;
    }

    public String getArea() {
        return area;
    }

    public String getYear() {
        return year;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public String getLongTime() {
        return longTime;
    }

    public String getMovieLevel() {
        return movieLevel;
    }

    public String getViewType() {
        return viewType;
    }

    public String getCdnType() {
        return cdnType;
    }

    public String getCoderate() {
        return coderate;
    }

    public String getCpid() {
        return cpid;
    }

    public String getEpgid() {
        return epgid;
    }

    public String getIspid() {
        return ispid;
    }

    public String getMediumtype() {
        return mediumtype;
    }

    public List<String> getUnEnableList() {
        return unEnableList;
    }
}
