/*
 * Receives launcher-initiated deletions of favorites or history and applies them to the local
 * store through TransScreenManager. A missing or empty videoId means delete everything of that
 * kind. Otherwise the pipe-separated ids are rewritten with commas before the by-id call. Each
 * store call runs on its own new thread, so onReceive returns without waiting.
 */
package com.mirono.epg.cooperation.tcldesktop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.tvutils.LogUtil;

public class TclNewDesktopBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.tv.favorite.del.toapp".equals(action)) {
			LogUtil.d("TCL-->TclNewDesktopBroadcastReceiver-->"
					+ "com.tv.favorite.del.toapp");
			String videoid = intent.getStringExtra("videoId");

			if (TextUtils.isEmpty(videoid)) {
				LogUtil.d("TCL-->TclNewDesktopBroadcastReceiver-->"
						+ "deleteFavoriteAll");
				deleteFavoriteAll();
			} else {
				LogUtil.d("TCL-->TclNewDesktopBroadcastReceiver-->"
						+ "deleteFavoriteById:" + videoid);
				// Converts the launcher's separator to the comma form passed to
				// deleteFavoriteById, so "a|b" becomes "a,b"; the history branch does the same.
				videoid = videoid.replaceAll("\\|", "\\,");
				deleteFavoriteById(videoid);

			}
		} else if ("com.tv.history.del.toapp".equals(action)) {
			LogUtil.d("TCL-->TclNewDesktopBroadcastReceiver-->"
					+ "com.tv.history.del.toapp");
			String videoid = intent.getStringExtra("videoId");
			if (TextUtils.isEmpty(videoid)) {
				LogUtil.d("TCL-->TclNewDesktopBroadcastReceiver-->"
						+ "deleteHistoryeAll");
				deleteHistoryeAll();
			} else {
				LogUtil.d("TCL-->TclNewDesktopBroadcastReceiver-->"
						+ "deleteHistoryById:" + videoid);
				videoid = videoid.replaceAll("\\|", "\\,");
				deleteHistoryById(videoid);

			}
		}
	}

	/**
	 * The thread is neither tracked nor joined, so onReceive gets no result or error back; the
	 * other three helpers work the same way.
	 */
	private void deleteFavoriteAll() {
		new Thread() {
			public void run() {
				TransScreenManager.GetInstance().deleteAllFavorite();
			}
		}.start();
	}

	private void deleteFavoriteById(final String ids) {
		new Thread() {
			public void run() {
				TransScreenManager.GetInstance().deleteFavoriteById(ids);
			}
		}.start();
	}

	private void deleteHistoryeAll() {
		new Thread() {
			public void run() {
				TransScreenManager.GetInstance().deleteAllResume();
			}
		}.start();
	}

	private void deleteHistoryById(final String ids) {
		new Thread() {
			public void run() {
				TransScreenManager.GetInstance().deleteResumeById(ids);
			}
		}.start();
	}
}
