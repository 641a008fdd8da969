/*
 * Receives broadcasts; onReceive reads the intent's action and then ignores it.
 */
package com.mirono.epg.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TerminalMonitoreReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getAction();
	}

}
