/*
 * Wraps android.util.Log with one switch per level. All four switches start as true, so every call
 * is forwarded, and the overloads without a tag log under TAG.
 */
package com.mirono.speedtest;

import android.util.Log;

public class Logger {
	private static final String TAG = "MironoSpeedTest";

	/**
	 * These flags are private and nothing in this class changes them, so turning a level off means
	 * editing the initial values here.
	 */
	private static boolean debug_able = true;
	private static boolean info_able = true;
	private static boolean verbose = true;
	private static boolean error = true;

	public static void debug(String tag, String s) {
		if (debug_able) {
			Log.d(tag, s);
		}
	}

	public static void debug(String s) {
		if (debug_able) {
			Log.d(TAG, s);
		}
	}

	public static void info(String s) {
		if (info_able) {
			Log.i(TAG, s);
		}
	}

	public static void info(String tag, String s) {
		if (info_able) {
			Log.i(tag, s);
		}
	}

	public static void verbose(String s) {
		if (verbose) {
			Log.v(TAG, s);
		}
	}

	public static void verbose(String tag, String s) {
		if (verbose) {
			Log.v(tag, s);
		}
	}

	public static void error(String tag, String s) {
		if (error) {
			Log.e(tag, s);
		}
	}

	public static void error(String s) {
		if (error) {
			Log.e(TAG, s);
		}
	}

	/**
	 * Logs the throwable with an empty message under TAG.
	 */
	public static void error(Throwable e) {
		if (error) {
			Log.e(TAG, "", e);
		}
	}

	public static void error(String msg, Throwable e) {
		if (error) {
			Log.e(TAG, msg, e);
		}
	}

}
