/*
 * Eagerly created singleton wrapping an xUtils BitmapUtils that displays images from a URL into
 * views, with memory and disk caching. init must run first: displayImage calls utils directly and
 * would throw while it is still null, whereas clearCache just skips. The listener overloads
 * translate the library's load callbacks into the ImageListener interface.
 */
package com.mirono.tvutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageManager {
    private static ImageManager instance = new ImageManager();
    private BitmapUtils utils = null;

    public static ImageManager GetInstance() {
        return instance;
    }

    private ImageManager() {

    }

    public void init(Context context) {
        // Delegates with a fixed default disk cache directory.
        init(context, "sdcard/mirono/image");
    }

    public void init(Context context, String path) {
        // Only the first init takes effect; later calls, even with another path, keep the existing
        // BitmapUtils.
        if (utils == null) {
            // Memory cache of 6 MB (6 × 1024 × 1024 = 6,291,456 bytes) and disk cache of 100 MB.
            utils = new BitmapUtils(context, path, 1024 * 1024 * 6,
                    1024 * 1024 * 100);
            // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
            utils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        }
    }

    public void clearCache() {
        if (utils != null) {
            utils.clearMemoryCache();
            utils.clearDiskCache();
        }

    }

    public void displayImage(String url, ImageView view, Drawable defaultDraw) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        // The same drawable shows while loading and after a failure.
        config.setLoadingDrawable(defaultDraw);
        config.setLoadFailedDrawable(defaultDraw);
        utils.display(view, url, config);
    }

    /**
     * 通过url获取网络图片，显示在view中(使用默认加载图)，并回调加载成功的结果
     */
    public void displayImage(final String url, ImageView view,
                             final ImageListener listener) {

        // With a null listener nothing is displayed at all, not even the image without callbacks.
        if (listener != null) {
            utils.display(view, url, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri,
                                            Bitmap bitmap,
                                            BitmapDisplayConfig config,
                                            BitmapLoadFrom from) {
                    // Successful loads go to onLoadingComplete with the bitmap whatever the from
                    // value; failures go to onLoadingFailed.
                    listener.onLoadingComplete(uri, container, bitmap);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri,
                                         Drawable drawable) {
                    listener.onLoadingFailed(uri, container);
                }
            });
        }
    }

    public void displayImage(final String url, ImageView view,
                             final ImageListener listener, Drawable defaultDraw) {

        // Same as the three-argument ImageView overload but also sets the loading and failure
        // drawable; a null listener again skips display.
        if (listener != null) {
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setLoadingDrawable(defaultDraw);
            config.setLoadFailedDrawable(defaultDraw);
            utils.display(view, url, config, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri,
                                            Bitmap bitmap,
                                            BitmapDisplayConfig config,
                                            BitmapLoadFrom from) {
                    listener.onLoadingComplete(uri, container, bitmap);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri,
                                         Drawable drawable) {
                    listener.onLoadingFailed(uri, container);
                }
            });
        }
    }

    /***
     * 通过url获取网络图片，显示在view中，并回调加载成功的结果
     */
    public void displayImage(final String url, View view,
                             final ImageListener listener) {

        // Generic View variant of the listener overload, with the same null-listener rule.
        if (listener != null) {
            utils.display(view, url, new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri,
                                            Bitmap bitmap,
                                            BitmapDisplayConfig config,
                                            BitmapLoadFrom from) {
                    listener.onLoadingComplete(uri, container, bitmap);
                }

                @Override
                public void onLoadFailed(View container, String uri,
                                         Drawable drawable) {
                    listener.onLoadingFailed(uri, container);
                }
            });
        }
    }

    /**
     * Uses the library's default display configuration with no placeholder or callback.
     */
    public void displayImage(final String url, ImageView view) {
        utils.display(view, url);
    }

    public void displayImage(final String url, View view) {
        utils.display(view, url);
    }

    /**
     * Receives load results from the listener overloads, with the requested uri and the container
     * view.
     */
    public interface ImageListener {
        public void onLoadingStarted(String url, View view);

        public void onLoadingFailed(String url, View view);

        public void onLoadingComplete(String url, View view, Bitmap bitmap);
    }

}
