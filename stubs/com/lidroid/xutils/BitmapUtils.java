/*
 * Stand-in for xUtils' BitmapUtils (no registry serves xUtils 2): only the members the app calls.
 * It really loads the image: from a memory cache, a disk cache in the given folder, or an HTTP GET
 * of the URL on a worker thread, and shows it on the view on the main thread.
 */
package com.lidroid.xutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {
    private final File diskDir;
    private final LruCache<String, Bitmap> memory;
    private final ExecutorService workers = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.diskDir = new File(diskCachePath);
        this.memory = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
    }

    public void clearMemoryCache() {
        memory.evictAll();
    }

    public void clearDiskCache() {
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public <T extends View> void display(T view, String uri) {
        display(view, uri, new BitmapDisplayConfig(), null);
    }

    public <T extends View> void display(T view, String uri, BitmapDisplayConfig config) {
        display(view, uri, config, null);
    }

    public <T extends View> void display(T view, String uri, BitmapLoadCallBack<T> callBack) {
        display(view, uri, new BitmapDisplayConfig(), callBack);
    }

    public <T extends View> void display(final T view, final String uri, final BitmapDisplayConfig config,
            final BitmapLoadCallBack<T> callBack) {
        if (view == null) {
            return;
        }
        view.setTag(R_TAG, uri);
        Bitmap cached = uri == null ? null : memory.get(uri);
        if (cached != null) {
            show(view, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        if (config.getLoadingDrawable() != null) {
            setDrawable(view, config.getLoadingDrawable());
        }
        workers.execute(new Runnable() {
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    File file = new File(diskDir, Integer.toHexString(uri.hashCode()));
                    if (!file.exists()) {
                        from = BitmapLoadFrom.URI;
                        download(uri, file);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = bitmapConfig;
                    // decodeStream: decodeFile's descriptor release needs java.io opened to Robolectric
                    InputStream in = new FileInputStream(file);
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                main.post(new Runnable() {
                    public void run() {
                        if (!uri.equals(view.getTag(R_TAG))) {
                            return;
                        }
                        if (result == null) {
                            if (config.getLoadFailedDrawable() != null) {
                                setDrawable(view, config.getLoadFailedDrawable());
                            }
                            if (callBack != null) {
                                callBack.onLoadFailed(view, uri, config.getLoadFailedDrawable());
                            }
                        } else {
                            memory.put(uri, result);
                            show(view, uri, result, config, loadFrom, callBack);
                        }
                    }
                });
            }
        });
    }

    private static final int R_TAG = 0x7f7f0001;

    private void download(String uri, File file) throws Exception {
        diskDir.mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        tmp.renameTo(file);
    }

    private <T extends View> void show(T view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(view, uri, bitmap, config, from);
        } else {
            setDrawable(view, new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    @SuppressWarnings("deprecation")
    private static void setDrawable(View view, android.graphics.drawable.Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
