package com.mirono.util.apk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.content.Context;
import android.util.Log;

public class ApkUtil {
	private static final String TAG = "ApkUtil";

	/**
	 * Build time of the installed APK (time of its classes.dex entry), "yyyy-MM-dd HH:mm:ss";
	 * "" when the APK cannot be read.
	 */
	public static String getBuildTime(Context context) {
		try {
			ZipFile zipFile = new ZipFile(context.getPackageCodePath());
			try {
				ZipEntry entry = zipFile.getEntry("classes.dex");
				if (entry == null) {
					return "";
				}
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(entry.getTime()));
			} finally {
				zipFile.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "getBuildTime: " + e);
			return "";
		}
	}
}
