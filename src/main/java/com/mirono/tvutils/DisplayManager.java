package com.mirono.tvutils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dpi of the device, and the scaling of sizes laid out for the 1920x1080 design
 * base to this screen.
 */
public class DisplayManager {
    private static final float STANDARD_WIDTH = 1920.0f;
    private static final float STANDARD_HEIGHT = 1080.0f;
    private static final float STANDARD_DENSITY = 240.0f;
    private static DisplayManager instance = new DisplayManager();
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenDpi = 0;

    private DisplayManager() {
    }

    public static DisplayManager GetInstance() {
        return instance;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenDpi = metrics.densityDpi;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenDpi() {
        return screenDpi;
    }

    public int changeWidthSize(int size) {
        return (int) (size * screenWidth / STANDARD_WIDTH);
    }

    public int changeHeightSize(int size) {
        return (int) (size * screenHeight / STANDARD_HEIGHT);
    }

    /** Text sizes are given in sp-like units of the design base; dpi scaling is taken out. */
    public float changeTextSize(float size) {
        return size * (screenHeight / STANDARD_HEIGHT) * (STANDARD_DENSITY / screenDpi);
    }

    public int changeTextSize(int size) {
        return (int) changeTextSize((float) size);
    }
}
