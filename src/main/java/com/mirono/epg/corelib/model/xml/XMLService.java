package com.mirono.epg.corelib.model.xml;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Xml;

import com.mirono.epg.Config;
import com.mirono.epg.LauncherApplication;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.FilmListParser;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.FilmClassParser;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.tvutils.BaseParser;
import com.mirono.tvutils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * Bound service that keeps EPG replies as files in the XML cache (Config cachePath, else the
 * app's cache folder + /xml): the main categories and the two Home recommendations at launch, and
 * every page of a channel once it is opened. NavigationManager and MovieManager read a cached
 * file before asking the server. clearCache empties the folder (on a version change).
 */
public class XMLService extends Service {

    public static final String MAIN_CATE = "maincate.xml";
    public static final String RECOMMEND1 = "recommend1.xml";
    public static final String RECOMMEND2 = "recommend2.xml";

    public class MyBinder extends Binder {
        public XMLService getService() {
            return XMLService.this;
        }
    }

    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static File cacheFile(String name) {
        String path = Config.GetInstance().getCachePath();
        File dir = (path == null || path.length() == 0) ? new File(LauncherApplication
                .GetInstance().getCacheDir(), "xml") : new File(path);
        return new File(dir, name);
    }

    /** Name of the cached page of a channel. */
    public static String filmsCacheName(String channelCode, int page, int pageSize) {
        return "films_" + channelCode + "_" + page + "_" + pageSize + ".xml";
    }

    private static String filmsDoneName(String channelCode) {
        return "films_" + channelCode + ".done";
    }

    /** Parses the cached file name into parser; false when it is not cached or unreadable. */
    public static boolean parseCache(String name, BaseParser parser) {
        File file = cacheFile(name);
        if (!file.isFile()) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                XmlPullParser xpp = Xml.newPullParser();
                xpp.setInput(in, "UTF-8");
                parser.parse(xpp);
                return true;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.d("XMLService parseCache failed: " + name + " " + e);
            return false;
        }
    }

    /** Stores the reply of url as the cached file name; false when the request fails. */
    private static boolean download(String url, String name) {
        if (url == null) {
            return false;
        }
        File file = cacheFile(name);
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            try {
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            LogUtil.d("XMLService download failed: " + url + " " + e);
            tmp.delete();
            return false;
        }
    }

    public void clearCache() {
        File[] files = cacheFile("").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Caches the main categories; true when the server gave them with status "1". */
    public boolean loadMainCate() {
        FilmClassParser parser = new FilmClassParser();
        if (download(NavigationManager.getMainCategoryUrl(), MAIN_CATE)
                && parseCache(MAIN_CATE, parser)) {
            FilmClassInfo info = parser.getInfo();
            if (info != null && "1".equals(info.getStatus())) {
                return true;
            }
        }
        cacheFile(MAIN_CATE).delete();
        return false;
    }

    public boolean loadRecommnd1() {
        return loadFilmList(MovieManager.GetInstance().getRecommnd1Url(), RECOMMEND1);
    }

    public boolean loadRecommnd2() {
        return loadFilmList(MovieManager.GetInstance().getRecommnd2Url(), RECOMMEND2);
    }

    private boolean loadFilmList(String url, String name) {
        FilmListParser parser = new FilmListParser();
        if (download(url, name) && parseCache(name, parser)) {
            FilmAndPageInfo info = parser.getFilmAndPageInfo();
            if (info != null && "1".equals(info.getStatus())) {
                return true;
            }
        }
        cacheFile(name).delete();
        return false;
    }

    /**
     * Caches every page of a channel on a thread of its own; the channel counts as cached
     * (checkFilms) once all pages are stored.
     */
    public void loadFilms(final String channelCode, final String url, final int pageCount,
            final int pageSize) {
        new Thread() {
            @Override
            public void run() {
                for (int page = 1; page <= pageCount; page++) {
                    if (!download(MovieManager.pageUrl(url, page, pageSize), filmsCacheName(
                            channelCode, page, pageSize))) {
                        return;
                    }
                }
                try {
                    cacheFile(filmsDoneName(channelCode)).createNewFile();
                } catch (Exception e) {
                    LogUtil.d("XMLService loadFilms: " + e);
                }
            }
        }.start();
    }

    /** True when every page of the channel is cached. */
    public boolean checkFilms(String channelCode) {
        return cacheFile(filmsDoneName(channelCode)).isFile();
    }

    /** Drops the cached channel pages, so channels are fetched anew (LocalCacheService). */
    public static void clearFilms() {
        File[] files = cacheFile("").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("films_")) {
                    file.delete();
                }
            }
        }
    }
}
