/*
 * Full-screen Android activity without a control bar that acts as both the player face and the
 * media player for MironoPlayer. Lifecycle callbacks, key presses and playback calls such as
 * start, pause and seekTo are passed to one MediaController, which onCreate builds before anything
 * else can use it. onCreate also registers the activity with the MironoPlayer singleton. The
 * status view is hidden at start, hiding it again is posted to the UI thread, and most display
 * hooks (menus, hints, timers, seek bar, 3D) are empty.
 */
package com.mirono.epg.player.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.IMironoMediaController;
import com.mirono.epg.player.MediaController;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.R;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.MironoPlayerStatusView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MironoPlayActivityNoControlBar extends Activity implements
		IPlayerFace, IMediaPlayer {
	private static final String TAG = "MironoPlayActivityNoControlBar";

	private MediaController controller;
	private MironoPlayerStatusView playerStatusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and title feature are set before setContentView, because Android throws
		// if requestWindowFeature is called after content has been set.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("MironoPlayerActivity", "MironoPlayer activity onCreate");
		setContentView(R.layout.cs_vooleplayer_no_controlbar);
		// The controller is created before registering with MironoPlayer, so callers reaching this
		// activity through the singleton already find a non-null controller.
		controller = new MediaController(this, this);
		MironoPlayer.GetInstance().setPlayer(this);
		// initUI runs after setContentView, since findViewById needs the inflated layout to find
		// the status view.
		initUI();
	}

	private void initUI() {
		playerStatusView = (MironoPlayerStatusView) findViewById(R.id.status);
		// The status view starts hidden, and showStatusView in this class only logs, so nothing
		// here shows it again.
		playerStatusView.hide();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onDestory");
		controller.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so any returning activity with result 10
		// resumes playback through doPlay and every other result is ignored.
		switch (resultCode) {
		case 10:
			controller.doPlay();
			break;

		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MironoPlayerActivity", "------->onNewIntent");
		// The controller is told before setIntent runs, so if the controller reads getIntent()
		// from this activity during that call it still gets the previous intent.
		controller.onNewIntent();
		this.setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onPause");
		controller.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onResume");
		controller.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onStart");
		controller.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onStop");
		controller.onStop();
	}

	@Override
	public void updatePlayStatus() {

	}
	
	@Override
	public void set3Dmode() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(this.getClass().getName(), "onKeyDown keyCode-->"+keyCode);
		// The settings key opens the system settings screen and then still goes to the controller,
		// and to the default handling if the controller does not take it.
		if(keyCode ==KeyEvent.KEYCODE_SETTINGS){
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			startActivity(intent);
		}		
		// The controller gets first claim on every key, and Activity's own handling (for example
		// Back) runs only when the controller returns false.
		return controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(
				keyCode, event);
	}

	private void showPlayListByKeyevent() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// The media rewind and fast-forward keys are sent on as DPAD
		// left and right with the same action, so seeking reuses the arrow-key handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
			// 遥控器快进键映射到遥控器右键
			KeyEvent keyEvent = new KeyEvent(event.getAction(),
					KeyEvent.KEYCODE_DPAD_RIGHT);
			// The rebuilt event carries only the action and key code, so the repeat count and meta
			// state of the original event are not passed on.
			return super.dispatchKeyEvent(keyEvent);
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
			// 遥控器倒退键映射到遥控器左键
			KeyEvent keyEvent = new KeyEvent(event.getAction(),
					KeyEvent.KEYCODE_DPAD_LEFT);
			return super.dispatchKeyEvent(keyEvent);
		}

		return super.dispatchKeyEvent(event);
	}

	@SuppressLint("Override")
	@Override
	public MediaController getMediaController_2() {
		return controller;
	}

	@Override
	public void hidePlayerList() {
	}

	@Override
	public void showPlayerList() {
		showPlayListByKeyevent();
	}

	@Override
	public Activity getPlayActivity() {
		return this;
	}

	@Override
	public void hideStatusView() {
		com.mirono.epg.player.utils.Log.e("hideStatusView");
		// The hide is posted through runOnUiThread so callers on any thread can use it; on the UI
		// thread it runs at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				playerStatusView.hide();
			}
		});

	}

	@Override
	public boolean showStatusView(PlayStatus status) {
		Log.d("MironoPlayerActivity", "showStatusView---->" + status);
		// Reports true without changing any view.
		return true;
	}

	@Override
	public int getCurrentPosition() {
		return controller.getCurrentPosition();
	}

	@Override
	public boolean isPlaying() {
		return controller.isPlaying();
	}

	@Override
	public int getDuration() {
		return controller.getDuration();
	}

	@Override
	public void pause() {
		controller.pause();

	}

	@Override
	public void start() {
		controller.start();
	}

	@Override
	public void reset() {
		controller.reset();

	}

	@Override
	public void release() {
		controller.release();

	}

	@Override
	public void stop() {
		// Stopping does not call the controller directly; onBackPressed, not overridden here,
		// finishes the activity by default, so the controller is stopped through the forwarded
		// onPause, onStop and onDestroy.
		this.onBackPressed();
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
	}

	@Override
	public void setDataSource(String path) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		// The new list puts the new path at index 0 and the current item second, with its position
		// saved through setPainTouTime. For example, if the current item is at 120000 ms and the
		// path is X, the list becomes [X, current at 120000] and chargePlay starts at index 0,
		// which is X. With no current item, the list holds X alone.
		List<PlayItem> playList = new ArrayList<PlayItem>();
		PlayItem item = new PlayItem();
		item.setPlayUrl(path);
		playList.add(item);
		PlayItem currentPlayItem = controller.getCurrentPlayItem();
		if (currentPlayItem != null) {
			currentPlayItem.setPainTouTime(getCurrentPosition());
			playList.add(currentPlayItem);
		}
		controller.chargePlay(playList, 0, null);
	}

	@Override
	public IMironoMediaController getMironoMediaController() {
		return controller;
	}

	@Override
	public boolean isSupport3D() {
		// 3D is never reported as supported, which matches the empty set3Dmode and reset3DConfig.
		return false;
	}

	@Override
	public void reset3DConfig() {
	}

	@Override
	public void prepareAsync() {
		controller.prepareAsync();

	}

	@Override
	public void seekTo(int msec) {
		controller.seekTo(msec);

	}

	@Override
	public int getVideoWidth() {
		return controller.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return controller.getVideoHeight();
	}

	@Override
	public void showHintMsg(String msg) {

	}

	@Override
	public void hideHintMsg() {

	}

	@Override
	public void showMenu() {

	}

	@Override
	public void beginPlayerTimer() {

	}

	@Override
	public void hidePlayerTimer() {

	}

	@Override
	public void getVideoScreenSize(int width, int height) {

	}

	@Override
	public void getFilmName(String filmName) {

	}

	@Override
	public int getVisibleSeekbar() {
		// Returns a fixed 0, and the seek bar hooks around it do nothing.
		return 0;
	}

	@Override
	public void showPlayerSeekbar() {

	}

	@Override
	public void hidePlayerSeekbar() {

	}

	@Override
	public boolean isBufferViewVisible() {
		// Inverts the status view's gone flag; this is the only hook here that reads the status
		// view's state.
		return !playerStatusView.isBufferViewHasGone();
	}

	@Override
	public void cancelSeekBarTimer() {

	}

	@Override
	public void startSeek() {

	}
}
