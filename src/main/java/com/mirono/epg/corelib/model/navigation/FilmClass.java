package com.mirono.epg.corelib.model.navigation;

/**
 * A category (channel) or topic of the EPG server; filmClassUrl lists its sub categories or films.
 */
public class FilmClass {
    String channelId;
    String channelCode;
    String filmClassName;
    String filmClassUrl;
    String template;
    String mtype;
    String smallImgUrl;
    String bigImgUrl;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getFilmClassName() {
        return filmClassName;
    }

    public void setFilmClassName(String filmClassName) {
        this.filmClassName = filmClassName;
    }

    public String getFilmClassUrl() {
        return filmClassUrl;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getMtype() {
        return mtype;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }
}
