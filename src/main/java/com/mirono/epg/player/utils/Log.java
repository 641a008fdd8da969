package com.mirono.epg.player.utils;

/**
 * Player log helper: writes to the Android log under the player's tag, or under the given tag.
 */
public class Log {

	private static final String TAG = "MironoPlayer";

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
