package com.mirono.tvutils;

import android.util.Log;

/**
 * The app's debug log: every line goes out under one tag.
 */
public class LogUtil {
    private static final String TAG = "mirono";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
