package com.mirono.util.prop;

import android.content.Context;

/**
 * Build settings from the asset mirono.properties, "" for a key that is not there.
 */
public class PropertiesUtil {
	private static final String ASSET_NAME = "mirono.properties";

	public static String getProperty(Context context, String key) {
		return new com.mirono.tvutils.PropertiesUtil(context, ASSET_NAME).getProperty(key, "");
	}
}
