package com.mirono.util.device;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivityUtil {
	private static final String TAG = "ActivityUtil";

	public static void startActivityByAction(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	public static void startActivityByPack(Context context, String packageName, String className,
			int flags) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, className));
		intent.setFlags(flags);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "no activity for " + intent);
		}
	}
}
