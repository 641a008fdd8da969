package com.mirono.epg.player.utils;

import android.content.Context;

/**
 * dp/sp to pixel conversions for the player views, from a density (scale) or a context.
 */
public class DisplayUtil {

	public static float dip2px(float dipValue, float scale) {
		return dipValue * scale + 0.5f;
	}

	public static float dip2px(float dipValue, Context context) {
		return dip2px(dipValue, context.getResources().getDisplayMetrics().density);
	}

	public static float sp2px(float spValue, float fontScale) {
		return spValue * fontScale + 0.5f;
	}

	public static float sp2px(float spValue, Context context) {
		return sp2px(spValue, context.getResources().getDisplayMetrics().scaledDensity);
	}

	public static float px2dip(float pxValue, Context context) {
		return pxValue / context.getResources().getDisplayMetrics().density + 0.5f;
	}
}
