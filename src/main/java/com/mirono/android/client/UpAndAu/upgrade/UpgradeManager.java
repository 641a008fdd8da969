package com.mirono.android.client.UpAndAu.upgrade;

import android.content.Context;

import com.mirono.tvutils.DeviceUtil;

import java.io.File;

/**
 * Hands a downloaded package to the system installer (tvutils DeviceUtil.installApk).
 */
public class UpgradeManager {

	private static UpgradeManager instance = null;

	public static synchronized UpgradeManager GetInstance() {
		if (instance == null) {
			instance = new UpgradeManager();
		}
		return instance;
	}

	public void install(Context context, File apk) {
		DeviceUtil.installApk(context, apk);
	}
}
