/*
 * Loads a Drawable from a local path or a URL on a background thread and caches it by key in a
 * synchronized map of soft references. A cache hit is returned directly. A miss returns null, and
 * the result later reaches the caller's ImageCallback through a Handler on the thread that called
 * loadDrawable. The two constants select which protected loader runs.
 */
package com.mirono.tvutils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
    private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

    public static final int FROM_LOCAL_FILE = 1;
    public static final int FROM_URL = 2;

    /**
     * 通过中间方法，来完成异步加载，和缓存管理
     */
    public Drawable loadDrawable(final String imageUrl,
                                 final ImageCallback callback, final int loadType) {
        if (imageCache.containsKey(imageUrl)) {
            SoftReference<Drawable> softReference = imageCache.get(imageUrl);
            // Soft references can be cleared by the garbage collector, so a key still present with
            // a cleared value falls through to a reload.
            if (softReference.get() != null) {
                Log.v("MironoEpg", "---->Get Image From ImageCache");
                return softReference.get();
            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so loadDrawable must be
        // called from a thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                callback.imageLoaded((Drawable) message.obj, imageUrl);
            }
        };
        new Thread() {
            Drawable drawable;

            @Override
            public void run() {
                drawable = null;
                if (loadType == FROM_LOCAL_FILE) {// 从本地加载
                    drawable = loadImageFromLocalFile(imageUrl);
                } else if (loadType == FROM_URL) {// 从连接加载
                    Log.v("MironoEpg", "---->Get Image From Url");
                    drawable = loadImageFromUrl(imageUrl);
                }
                // The callback fires only on success; a failed load or a loadType other than the
                // two constants leaves it uncalled and caches nothing.
                if (drawable != null) {
                    // The cache key is the same string for both load types, so a path and a URL
                    // share one namespace.
                    imageCache.put(imageUrl,
                            new SoftReference<Drawable>(drawable));
                    handler.sendMessage(handler.obtainMessage(0, drawable));
                }
            }
        }.start();
        return null;
    }

    /**
     * 接口 实现如何返回加载图片后结果
     */
    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * 从URL加载图片
     */
    protected Drawable loadImageFromUrl(String url) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(new URL(url).openStream(),
                    "src");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 从本地文件加载图片
     */
    protected Drawable loadImageFromLocalFile(String localPath) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromPath(localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
