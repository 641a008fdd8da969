package com.mirono.tvutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value settings of the app (child lock, last channel, message id ...), kept in one
 * SharedPreferences file; init must run before the first get or save.
 */
public class LocalManager {
    private static final String PREFS_NAME = "mirono_local";
    private static LocalManager instance = new LocalManager();
    private SharedPreferences preferences = null;

    private LocalManager() {
    }

    public static LocalManager GetInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getLocal(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveLocal(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
