package com.mirono.tvutils;

import java.net.URLDecoder;

public class UrlUtil {

    /**
     * Value of the query parameter key in url (decoded), or null when the url is null or has no
     * such parameter. Only whole names match: "id" does not match "epgid".
     */
    public static String getValueFromUrl(String url, String key) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf('?');
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (name.equals(key)) {
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return null;
    }
}
