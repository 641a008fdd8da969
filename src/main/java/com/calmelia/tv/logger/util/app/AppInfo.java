package com.calmelia.tv.logger.util.app;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Client and device values that every log item carries.
 */
public final class AppInfo {
	private static AppInfo instance;
	public String clientVersion = "";
	public String osVersion = Build.VERSION.RELEASE;
	public String model = Build.MODEL;
	private String deviceId = "";

	private AppInfo(Context context) {
		if (context != null) {
			try {
				clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
			}
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id != null) {
				deviceId = id;
			}
		}
	}

	public static synchronized AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo(AppContextHolder.getInstance().getContext());
		}
		return instance;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
