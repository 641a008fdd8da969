package com.mirono.tvutils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    private static final int TIMEOUT = 15 * 1000;

    /**
     * HTTP GET of url; on HTTP 200 the reply text (UTF-8) is appended to out and true comes back,
     * otherwise (other status, network error) false.
     */
    public static boolean connectServer(String url, StringBuffer out) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.d("NetUtil connectServer " + url + " --> " + conn.getResponseCode());
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "UTF-8"));
            try {
                char[] buf = new char[4096];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    out.append(buf, 0, n);
                }
            } finally {
                reader.close();
            }
            return true;
        } catch (Exception e) {
            LogUtil.d("NetUtil connectServer " + url + ": " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Opens url with an HTTP GET, trying up to times times, with the connect and read timeouts in
     * seconds; the reply stream on HTTP 200, null when every try failed.
     */
    public static InputStream connectServer(String url, int times, int connectTimeout,
            int readTimeout) {
        for (int i = 0; i < times; i++) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(connectTimeout * 1000);
                conn.setReadTimeout(readTimeout * 1000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return conn.getInputStream();
                }
                LogUtil.d("NetUtil connectServer " + url + " --> " + conn.getResponseCode());
                conn.disconnect();
            } catch (Exception e) {
                LogUtil.d("NetUtil connectServer " + url + ": " + e);
            }
        }
        return null;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
