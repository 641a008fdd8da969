package com.mirono.tvutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

/**
 * Base of the XML parsers: setUrl fetches the URL as it is given (no encoding is added) with a
 * synchronous HTTP GET and hands the reply to parse().
 */
public abstract class BaseParser {
    private static final int TIMEOUT = 15 * 1000;

    public abstract void parse(XmlPullParser parser) throws Exception;

    public void setUrl(String url) throws Exception {
        LogUtil.d("BaseParser url: " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            InputStream in = conn.getInputStream();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                parse(parser);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
