package com.mirono.util.prop;

import android.content.Context;

/**
 * Values kept in the named SharedPreferences file: false / "" when not set.
 */
public class SharedPreferencesUtil {

	public static boolean getBoolean(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String name, String key, boolean value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value)
				.commit();
	}

	public static String getString(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}
}
