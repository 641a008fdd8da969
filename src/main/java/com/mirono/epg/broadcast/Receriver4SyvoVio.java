/*
 * Finishes the activity it is registered with when the startlauncher action arrives; all other
 * actions are ignored.
 */
package com.mirono.epg.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Receriver4SyvoVio extends BroadcastReceiver{
	private static final String SYVOVIO_STARTLAUNCHER = "com.syvovio.3rd.startlauncher";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("sj", "---- mironoPlayer   receriver  ----");
		String action = intent.getAction();
        // The cast needs the context handed to onReceive to be an Activity, so the receiver must
        // be registered by one.
        if (SYVOVIO_STARTLAUNCHER.equalsIgnoreCase(action)) {
        	((Activity) context).finish();
		}
		
	}

}
