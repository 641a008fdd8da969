package com.mirono.tvutils;

import java.io.InputStream;
import java.util.Properties;

import android.content.Context;

/**
 * Reads a properties file from the app's assets; a missing file gives the defaults.
 */
public class PropertiesUtil {
    private Properties properties = new Properties();

    public PropertiesUtil(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                properties.load(new java.io.InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.d("PropertiesUtil " + assetName + ": " + e);
        }
    }

    public String getProperty(String key, String defValue) {
        return properties.getProperty(key, defValue);
    }
}
