/*
 * Watches for the SYVOVIO home-key broadcast and, on the matching key code, shuts downloading
 * down. registHomeReceiver saves the context and registers only in SYVOVIO mode. onReceive then
 * calls stopSerVice, which tells the service to stop its download thread, exits the proxy on a new
 * thread, stops the service and kills the current process.
 */
package com.mirono.epg.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mirono.epg.ap.ProxyManager;
import com.mirono.tvutils.LogUtil;

public class VHomeReceiver extends BroadcastReceiver {
	private static final int SYVOVIO_SYSTEM_HOME_KEYCODE = 4124;
	Context context;
	public void registHomeReceiver(Context context) {
		this.context=context;
        IntentFilter intentFilter = new IntentFilter();
       // The receiver is registered only for the SYVOVIO OEM, so on other OEMs it never receives
       // this action.
       if(VDownloader.GetInstance().getCurrentOem()==VDownloader.DownloadOemType.SYVOVIO){
        	LogUtil.d( "VDownloadService--->SyvoVioHome-------> listener");
			intentFilter.addAction(VDownloader.SYVOVIO_HOME);
			context.registerReceiver(this, intentFilter);
        }
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("VDownloadService--->homeReceiver--------->listener");
		String action = intent.getAction();
		if (VDownloader.SYVOVIO_HOME.equalsIgnoreCase(action)) {
			// The key code defaults to 0 when the extra is missing, which never equals
			// SYVOVIO_SYSTEM_HOME_KEYCODE.
			int keycode = intent.getIntExtra("android.intent.extra.KEY_EVENT", 0);
			LogUtil.d("VDownloadService--->homeReceiver--------->keycode " + keycode);
			if (keycode == SYVOVIO_SYSTEM_HOME_KEYCODE) {
				LogUtil.d("VDownloadService--->homeReceiver--------->keycode " + keycode);
				stopSerVice();
			}
		}
	}

	/**
	 * Uses the context saved by registHomeReceiver, not the one passed to onReceive. The
	 * stop-thread action is sent before stopService, and killProcess runs last.
	 */
	private void stopSerVice() {
		LogUtil.d( "VDownloadService--->stopSerVice");
		Intent i = new Intent(context, VDownloadService.class);
		i.putExtra("action", VDownloader.SERVICE_STOP_DOWNLOADTHREAD);
		context.startService(i);	
		new Thread(){
			public void run() {
				ProxyManager.GetInstance().exitProxy();
			}
		}.start();
		Intent stopService = new Intent(context, VDownloadService.class);
		context.stopService(stopService);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
