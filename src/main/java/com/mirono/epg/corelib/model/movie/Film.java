package com.mirono.epg.corelib.model.movie;

/**
 * One title in a list of the EPG server (category page, recommendation, rank, topic, search).
 * Fields are filled by FilmListParser (attributes of <Film>, named as the fields) or MovieInfoParser.
 */
public class Film {
    String mid;
    String mType;
    String stype;
    String filmName;
    String mname;
    String imgUrl;
    String imgUrlB;
    String imgUrlZ;
    String sourceUrl;
    String subject;
    String mshowtime;
    String watchFocus;
    String contentCount;
    String contentTrueCount;
    String contentType;
    String template;
    String interfaceUrl;
    String relateName;
    String relateColumnImgS;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMType() {
        return mType;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlB() {
        return imgUrlB;
    }

    public String getImgUrlZ() {
        return imgUrlZ;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMshowtime() {
        return mshowtime;
    }

    public void setMshowtime(String mshowtime) {
        this.mshowtime = mshowtime;
    }

    public String getWatchFocus() {
        return watchFocus;
    }

    public void setWatchFocus(String watchFocus) {
        this.watchFocus = watchFocus;
    }

    public String getContentCount() {
        return contentCount;
    }

    public String getContentTrueCount() {
        return contentTrueCount;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTemplate() {
        return template;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public String getRelateName() {
        return relateName;
    }

    public String getRelateColumnImgS() {
        return relateColumnImgS;
    }
}
