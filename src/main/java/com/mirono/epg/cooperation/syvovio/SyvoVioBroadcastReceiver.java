/*
 * Shuts the app down when the platform reports the home key or a launcher start. The home key
 * counts only when the "android.intent.extra.KEY_EVENT" extra equals 4124 and the player is not
 * playing; the launcher-start action always triggers shutdown. Shutdown sends VDownloadService an
 * "action" of "g" and then stops it, unless downloads are disabled. A background thread then exits
 * the proxy and kills this process.
 */
package com.mirono.epg.cooperation.syvovio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.mirono.epg.Config;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.download.VDownloadService;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.tvutils.LogUtil;

public class SyvoVioBroadcastReceiver extends BroadcastReceiver {
	private static final int SYVOVIO_SYSTEM_HOME_KEYCODE = 4124;
	private boolean isPlaying = false;
	 private static final String SYVOVIO_STARTLAUNCHER = "com.syvovio.3rd.startlauncher";
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("VDownloadService--->homeReceiver--------->listener");
		String action = intent.getAction();
		// Actions are compared ignoring case.
		if ("com.syvovio.system.systemkeyfor3rd".equalsIgnoreCase(action)) {
			int keycode = intent.getIntExtra("android.intent.extra.KEY_EVENT", 0);
			LogUtil.d("VDownloadService--->homeReceiver--------->keycode " + keycode);
			if(keycode == SYVOVIO_SYSTEM_HOME_KEYCODE){
				   LogUtil.d("VDownloadService--->homeReceiver--------->keycode " + keycode);
				// Reads the play state at the moment of the key press; while playing, the home key
				// is ignored.
				isPlaying = MironoPlayer.GetInstance().isPlaying();
				if (!isPlaying) {
					stopSerVice(context);
				}
				
			}
		} else if(SYVOVIO_STARTLAUNCHER.equalsIgnoreCase(action)){
			stopSerVice(context);
		}
	}
	private void stopSerVice(Context context) {
		LogUtil.d("VDownloadService--->stopSerVice");
		
		if ("1".equals(Config.GetInstance().getNotSupportDownload())) {// 禁用缓存
			
		} else {
			Intent i = new Intent(context, VDownloadService.class);
			// When downloads are enabled, the service is sent "g" through startService before
			// stopService is called.
			i.putExtra("action", "g");
			 context.startService(i);
			Intent stopService = new Intent(context,
					VDownloadService.class);
			context.stopService(stopService);
		}

		new Thread() {
			public void run() {
			    ProxyManager.GetInstance().exitProxy();
				// The proxy is exited first, because killProcess ends the whole process and no
				// code runs after it.
				Process.killProcess(Process.myPid());
			}
		}.start();
	}

}
