package com.mirono.epg.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirono.tvutils.LogUtil;

/**
 * Closes the activity that registered it when the home key is pressed (the system's
 * CLOSE_SYSTEM_DIALOGS broadcast with reason "homekey").
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	static final String SYSTEM_REASON = "reason";
	static final String SYSTEM_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra(SYSTEM_REASON);
			LogUtil.d("HomeKeyEventBroadCastReceiver reason " + reason);
			if (SYSTEM_HOME_KEY.equals(reason)) {
				((Activity) context).finish();
			}
		}
	}
}
