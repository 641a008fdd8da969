package com.calmelia.tv.logger.util.app;

import android.content.Context;

/**
 * Holds the application context for the SDK's static helpers (PlayUtils.sendLog, ApiUrls).
 */
public final class AppContextHolder {
	private static final AppContextHolder INSTANCE = new AppContextHolder();
	private Context context;

	public static void init(Context context) {
		INSTANCE.context = context.getApplicationContext();
	}

	public static AppContextHolder getInstance() {
		return INSTANCE;
	}

	public Context getContext() {
		return context;
	}
}
