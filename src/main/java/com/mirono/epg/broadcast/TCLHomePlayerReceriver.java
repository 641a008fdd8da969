/*
 * Closes the registering activity when the ENTER_HOME action is broadcast; other actions are
 * ignored.
 */
package com.mirono.epg.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirono.tvutils.LogUtil;

public class TCLHomePlayerReceriver extends BroadcastReceiver {

	public static final String ACTION_ENTER_HOME_TCL = "android.intent.action.ENTER_HOME";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("---- TCLHomePlayerReceriver   receriver  ----");
		String action = intent.getAction();
		// Matching is case-insensitive. The cast holds only when the receiving context is an
		// Activity.
		if (ACTION_ENTER_HOME_TCL.equalsIgnoreCase(action)) {
			((Activity) context).finish();
		}

	}

}
