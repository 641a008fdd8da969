/*
 * Shared color constants as packed ARGB ints, parsed once when the class loads; a malformed string
 * would make Color.parseColor throw and the class fail to load.
 */
package com.mirono.epg.corelib.ui.common;

import android.graphics.Color;

public class EpgColor {
    /**
     * buttonTextColorFocused
     */
    public static final int buttonTextColorFocused = Color
	    .parseColor("#f1f1f1f1");

    /**
     * Text color EpgButton switches to on gaining focus, paired with buttonTextColorDefault for
     * the unfocused state.
     */
    public static final int buttonTextColorFocused1 = Color
	    .parseColor("#222222");

    /**
     * buttonTextColorDefault
     */
    public static final int buttonTextColorDefault = Color
	    .parseColor("#91919d");

    /**
     * order number
     */
    public static final int textColorOrder = Color
	    .parseColor("#ff8c38");

    /**
     * Eight-digit strings give alpha first, then red, green, blue; six-digit ones are fully
     * opaque.
     */
    public static final int textBlack = Color
	    .parseColor("#FF000000");
    /**
     * translucentBlack
     */
    public static final int translucentBlack = Color
	    .parseColor("#d8000000");

    public static final int textShadowLayer = Color
	    .parseColor("#342f2c");

    public static final int mainBg = Color
	    .parseColor("#151515");

    public static final int singleLineBg = Color
	    .parseColor("#3b3b3b");

    public static final int menuBg = Color
	    .parseColor("#252525");

}
