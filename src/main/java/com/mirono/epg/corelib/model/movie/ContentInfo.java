package com.mirono.epg.corelib.model.movie;

/**
 * Reply for one episode; status "1" = found.
 */
public class ContentInfo {
    String status;
    String message;
    Content content;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Content getContent() {
        return content;
    }
}
