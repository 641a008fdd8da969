/*
 * Holds the screen width, height and dpi in one lazily created shared instance, and scales sizes
 * from a 1280x720, 160 dpi reference to those values. The setters must be called before scaling,
 * since all three values start at zero.
 */
package com.mirono.epg.player;

public class MironoDisplayManager {
    private static final int STANDARD_WIDTH = 1280;
    private static final int STANDARD_HEIGHT = 720;
    private static final int STANDARD_DENSITY = 160;
    private static MironoDisplayManager instance = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenDpi = 0;

    private MironoDisplayManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static MironoDisplayManager GetInstance() {
        if (instance == null) {
            instance = new MironoDisplayManager();
        }
        return instance;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenDpi() {
        return this.screenDpi;
    }

    public void setScreenDpi(int screenDpi) {
        this.screenDpi = screenDpi;
    }

    // Scales a text size from the 1280x720 / 160 dpi reference to the current screen.
    public int changeTextSize(int size) {
        // Text grows with height but shrinks with density: height 1080 and dpi 320 give 1.5 * 0.5,
        // so size 20 becomes 15.
        float rate_height = this.screenHeight / 720.0f;
        float rate_density = 160.0f / this.screenDpi;
        return (int) (size * rate_height * rate_density);
    }

    public int changeWidthSize(int size) {
        // The cast truncates toward zero: width 1920 gives rate 1.5, so 101 becomes 151.
        float rate = this.screenWidth / 1280.0f;
        return (int) (size * rate);
    }

    public int changeHeightSize(int size) {
        // Same scaling as the width, against 720: height 1080 turns 40 into 60.
        float rate = this.screenHeight / 720.0f;
        return (int) (size * rate);
    }
}
