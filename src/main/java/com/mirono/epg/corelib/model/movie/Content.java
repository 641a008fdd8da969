package com.mirono.epg.corelib.model.movie;

/**
 * One episode of a title: index (sid), file id and the Base64 play address (ContentInfoParser).
 */
public class Content {
    String contentIndex;
    String fid;
    String downUrl;
    String is3dvideo;

    public String getContentIndex() {
        return contentIndex;
    }

    public String getFid() {
        return fid;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getIs3dvideo() {
        return is3dvideo;
    }
}
