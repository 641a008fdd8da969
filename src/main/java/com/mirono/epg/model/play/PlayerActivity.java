/*
 * Hosts the full-screen MironoVideoView and hands it to the IPlay that PlayHelper's singleton
 * returns. onCreate inflates the layout, wires the view's exit listener, notifies the play object
 * and gives it the view, then starts playback with the items and index it reports. The film type
 * decides whether a total count is also passed. Each lifecycle callback is forwarded to the play
 * object before the super call. The back key, the home-key broadcast and the view's own exit
 * request all close through exitMironoVideoView, which stops and releases the view and finishes
 * the activity.
 */
package com.mirono.epg.model.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.mirono.epg.Config;
import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.playerlib.view.PlayItem;
import com.mirono.playerlib.view.MironoVideoView;

import java.util.List;

public class PlayerActivity extends BaseActivity {
	private MironoVideoView mMironoVideoView = null;

	/**
	 * 是否能退出播放器标志
	 */
	private boolean canExit = true;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy, so it listens only while
	 * the activity exists.
	 */
	private HomeKeyEventBroadCastReceiver homeKeyEventBroadCastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_play_videoview);
		mMironoVideoView = (MironoVideoView) findViewById(R.id.videoView);
		mMironoVideoView.setAppVersionCodeAndId(Config.GetInstance()
				.getVersionCode(), Config.GetInstance().getAppId());
		// The view reports here both when it wants to close and whether a back press may close it;
		// the flag is later read by onKeyDown.
		mMironoVideoView
				.setVideoViewExitListener(new MironoVideoView.IVideoViewExitListener() {
					@Override
					public void onExit() {
						exitMironoVideoView();
					}

					@Override
					public void canExit(boolean canExit) {
						PlayerActivity.this.canExit = canExit;
					}
				});
		// The play object gets the create event before it receives the view and before its items
		// are read.
		PlayHelper.GetInstance().getPlay()
				.onActivityCreate(PlayerActivity.this);
		PlayHelper.GetInstance().getPlay().setMediaPlayer(mMironoVideoView);
		List<PlayItem> playItems = PlayHelper.GetInstance().getPlay()
				.getPlayItems();
		int index = PlayHelper.GetInstance().getPlay().getPlayIndex();
		Log.e("TAG","------>"+PlayHelper.GetInstance().getPlay().getPlayFilmType());
		// Single type plays the items from the index; any other type switches the view to multi
		// play type 1 and also passes the total count.
		if (PlayHelper.GetInstance().getPlay().getPlayFilmType() == IPlay.PALY_FILM_TYPE_SINGLE) {
			mMironoVideoView.playItems(playItems, index);
		} else {
			int totalCount = PlayHelper.GetInstance().getPlay().getTotalCount();
			mMironoVideoView
					.setMulitPlayType(1);
			mMironoVideoView.playItems(playItems, index, totalCount);
		}

		homeKeyEventBroadCastReceiver = new HomeKeyEventBroadCastReceiver();

		// System dialog close broadcasts carry a reason extra, which the receiver checks for the
		// home key.
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); 
		registerReceiver(homeKeyEventBroadCastReceiver, filter);
	}

	/**
	 * Closes the player only when the reason is the home key; a missing reason or any other reason
	 * is ignored.
	 */
	private class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						exitMironoVideoView();
					}
				}
			}

		}

	}

	/**
	 * 返回键：可退出时退出播放器，否则交给播放器处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True tells the system the key was consumed here.
		boolean result = true;
		switch (keyCode) {
		// The break sits inside the null check, so once the view is null, for example after an
		// exit, a back press falls through to default and the superclass handles it.
		case KeyEvent.KEYCODE_BACK:
			if (mMironoVideoView != null) {
				Log.e("TAG", "play activity------->" + canExit);
				if (canExit) {
					exitMironoVideoView();
				} else {
					// When exit is not allowed, the back key is passed to the view to handle
					// itself.
					mMironoVideoView.setOnkeyDownMediaPlay(KeyEvent.KEYCODE_BACK);
				}
				break;
			}

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * 退出videoView
	 */
	private void exitMironoVideoView() {
		// The null check makes a second exit request do nothing, such as a home broadcast arriving
		// after back already closed the player, so the view is not released twice.
		if (mMironoVideoView != null) {
			Log.e("TAG", "play activity------->exit");
			mMironoVideoView.doStop();
			mMironoVideoView.release();
			mMironoVideoView = null;
			finish();
		}
	}

	@Override
	protected void doHandleMessage(Message msg) {

	}

	@Override
	protected void execGC() {

	}

	@Override
	protected void onStart() {
		PlayHelper.GetInstance().getPlay().onActivityStart(PlayerActivity.this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		PlayHelper.GetInstance().getPlay()
				.onActivityResume(PlayerActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PlayHelper.GetInstance().getPlay().onActivityPause(PlayerActivity.this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		PlayHelper.GetInstance().getPlay().onActivityStop(PlayerActivity.this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		PlayHelper.GetInstance().getPlay()
				.onActivityDestroy(PlayerActivity.this);
		
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(homeKeyEventBroadCastReceiver);
		
		super.onDestroy();
	}
}
