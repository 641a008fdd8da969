/*
 * Broadcast receiver that, for each intent it receives, logs one line and sets AppStateMonitor's
 * static logReceived flag to true; nothing here resets that flag.
 */
package com.calmelia.tv.logger.util.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * broadcast监听类
 *
 */
public final class LogReceiver extends BroadcastReceiver {
	public LogReceiver(final AppStateMonitor monitor){
		
	}
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Log.i("logreceiver", "received");
        AppStateMonitor.logReceived = true;
    }

}
