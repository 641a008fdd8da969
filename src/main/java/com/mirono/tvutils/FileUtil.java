package com.mirono.tvutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Downloads url into dir/fileName: 0 when downloaded, 1 when the file is already there,
     * -1 on any error (a partial file is removed).
     */
    public static int downLoadFile(String url, String dir, String fileName) {
        File file = new File(dir, fileName);
        if (file.exists()) {
            return 1;
        }
        HttpURLConnection conn = null;
        try {
            new File(dir).mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.d("FileUtil downLoadFile " + url + " --> " + conn.getResponseCode());
                return -1;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return 0;
        } catch (Exception e) {
            LogUtil.d("FileUtil downLoadFile " + url + ": " + e);
            file.delete();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
