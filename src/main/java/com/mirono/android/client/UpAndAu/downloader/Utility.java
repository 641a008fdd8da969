package com.mirono.android.client.UpAndAu.downloader;

import android.util.Log;

public class Utility {

	private static final String TAG = "UpAndAu";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
