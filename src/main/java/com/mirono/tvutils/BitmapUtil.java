package com.mirono.tvutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps the views read from resources and free again (execGC): readBitmap decodes for the
 * screen density, readBitmapOriginal keeps the file's own size.
 */
public class BitmapUtil {

    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap readBitmapOriginal(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** True when there is no bitmap to use: none read yet, or released. */
    public static boolean isReleased(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }
}
