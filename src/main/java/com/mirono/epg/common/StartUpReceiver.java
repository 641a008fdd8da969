/*
 * On any broadcast it receives, starts authentication and then the proxy, but only when the
 * bootStartAuth setting is "1".
 */
package com.mirono.epg.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirono.epg.Config;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.tvutils.LogUtil;

public class StartUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("StartUpReceiver--->onReceive");
		if ("1".equals(Config.GetInstance().getBootStartAuth())) {
			startAuthAndProxy();
		}
	}
	
	private void startAuthAndProxy() {
		// Both calls run in order on one new thread, off the receiver's main thread; the proxy
		// starts only after startAuth returns.
		new Thread() {
			@Override
			public void run() {
				AuthManager.GetInstance().startAuth();
				ProxyManager.GetInstance().startProxy();
			}
		}.start();
	}

}
