/*
 * Wraps android.util.Log with a per-instance threshold; each method logs only when LOG_LEVEL is
 * strictly greater than its own level constant.
 */
package com.mirono.util.device;

import android.util.Log;

public class LoggerUtil {

	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;
	public static final int VERBOSE = 5;
	public int LOG_LEVEL;

	public LoggerUtil(int level) {
		LOG_LEVEL = level;
	}

	/**
	 * For example, LOG_LEVEL 3 (INFO) enables e and w but not i or d.
	 */
	public void e(String tag, String msg) {
		if (LOG_LEVEL > ERROR) {
			Log.e(tag, msg);
		}
	}

	public void w(String tag, String msg) {
		if (LOG_LEVEL > WARN) {
			Log.w(tag, msg);
		}
	}

	public void i(String tag, String msg) {
		if (LOG_LEVEL > INFO) {
			Log.i(tag, msg);
		}
	}

	public void d(String tag, String msg) {
		if (LOG_LEVEL > DEBUG) {
			Log.d(tag, msg);
		}
	}
}
