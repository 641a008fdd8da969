package com.mirono.epg.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirono.epg.player.utils.Log;

/**
 * Connectivity watcher of the player screens: logs whether the network is up (the player's
 * own buffering timeout handles a lost stream).
 */
public class NetStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		boolean connected = info != null && info.isConnected();
		Log.d("NetStateReceiver", "network connected: " + connected);
	}
}
