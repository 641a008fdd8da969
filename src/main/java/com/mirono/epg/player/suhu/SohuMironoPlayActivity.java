/*
 * Runs a full-screen video player screen that owns a SohuMediaController and serves as its
 * IPlayerFace, so the controller drives playback while calling back here to show status, the seek
 * bar, the playlist, hints and a start-of-play countdown. Key presses, mouse clicks and Acer touch
 * taps are routed into that controller or into the PlayControlView. Three java.util.Timer jobs
 * (countdown, seek-bar auto-hide and an on-screen clock) tick on background threads and post their
 * view work through runOnUiThread. Four broadcast receivers are registered in onCreate and
 * released in onDestroy, and the controller is told about each lifecycle step.
 */
package com.mirono.epg.player.suhu;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testsohu.R;
import com.mirono.epg.broadcast.HomeKeyEventBroadCastReceiver;
import com.mirono.epg.broadcast.Receriver4SyvoVio;
import com.mirono.epg.broadcast.TCLHomePlayerReceriver;
import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.IMironoMediaController;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.MironoDisplayManager;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.MironoPlayerListView;
import com.mirono.epg.player.standard.PlayControlView;
import com.mirono.epg.player.utils.MironoPlayerUtil;
import com.mirono.tvutils.DisplayManager;

import java.util.Timer;
import java.util.TimerTask;

public class SohuMironoPlayActivity extends FragmentActivity implements IPlayerFace {

	/**
	 * Created in onCreate right after initUI. Nearly every callback dereferences it, and
	 * getMediaController_2 casts it to IMediaPlayer.
	 */
	private IMironoMediaController controller;
	/**
	 * Broadcast action that the Receriver4SyvoVio receiver listens for, from onCreate until
	 * onDestroy.
	 */
	private static final String SYVOVIO_STARTLAUNCHER = "com.syvovio.3rd.startlauncher";
	Receriver4SyvoVio receiver;
	TCLHomePlayerReceriver receriverTCL;
	HomeKeyEventBroadCastReceiver receriverHome;

	private TextView playerBeginView;
	private Timer countDownTimer = null;
	private TimerTask countDownTimerTask = null;
	/**
	 * Countdown counter, decremented before each display. It starts at 11, but the first shown
	 * value is the hardcoded " 10", so ticks then show 10, 9 ... 0. It is reset to 11 each time a
	 * countdown starts.
	 */
	private int countdownSeconds = 11;

	/**
	 * Used only by the screen-off receiver's log line; the other logs use literal tags.
	 */
	private final String TAG = "MironoPlayActivity";

	private TextView systemTime;
	private Timer systemTimer = null;
	private TimerTask systemTimerTask = null;
	private TextView programName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen height, width and dpi are stored in the MironoDisplayManager singleton before any
		// layout is inflated.
		MironoDisplayManager.GetInstance().setScreenHeight(
				this.getResources().getDisplayMetrics().heightPixels);
		MironoDisplayManager.GetInstance().setScreenWidth(
				this.getResources().getDisplayMetrics().widthPixels);
		MironoDisplayManager.GetInstance().setScreenDpi(
				this.getResources().getDisplayMetrics().densityDpi);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("MironoPlayerActivity", "MironoPlayer activity onCreate");
		setContentView(R.layout.cs_vooleplayer_sohu);

		// screenWidth comes from DisplayManager, not from the MironoDisplayManager values set
		// above. getVideoScreenSize relies on it.
		screenWidth = DisplayManager.GetInstance().getScreenWidth();
		// initUI needs the inflated layout. Its listeners use controller only when they fire, so
		// building controller on the next line is early enough.
		initUI();
		controller = new SohuMediaController(this, this);
		registerScreenReceiver();
		receiver = new Receriver4SyvoVio();
		IntentFilter filter = new IntentFilter(SYVOVIO_STARTLAUNCHER);
		registerReceiver(receiver, filter);
		registerReceiverTcl();
		registerHomeReceiver();

	}

	/**
	 * The inflater asks this 4-argument form first, and Activity gives a <fragment> tag to the
	 * platform's fragments; support-v4 builds its fragments in the 3-argument form, so the play
	 * fragment of cs_vooleplayer_sohu is sent there.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}
	
	/**
	 * Ticks at once and then every 1000 ms. It does not cancel an earlier clock, so callers cancel
	 * first.
	 */
	private void startSystemTimer() {

		systemTimer = new Timer();
		systemTimerTask = new systemTimerTask();
		systemTimer.schedule(systemTimerTask, 0, 1000);

	}

	/**
	 * Cancels and nulls both the Timer and its task, so calling it when nothing is running, or
	 * twice, does nothing.
	 */
	private void cancelSystemTimer() {
		if (systemTimer != null) {
			systemTimer.cancel();
			systemTimer = null;
		}
		if (systemTimerTask != null) {
			systemTimerTask.cancel();
			systemTimerTask = null;
		}
	}

	private void registerReceiverTcl() {
		receriverTCL = new TCLHomePlayerReceriver();
		IntentFilter filter = new IntentFilter("android.intent.action.ENTER_HOME");
		registerReceiver(receriverTCL, filter);
	}

	private void registerHomeReceiver() {
		receriverHome = new HomeKeyEventBroadCastReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when its dialogs are dismissed,
		// for example on a Home key press.
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(receriverHome, filter);
	}

	@SuppressLint("NewApi")
	private void startCountDownTimer() {
		// beginPlayerTimer calls this from a plain background thread, so all view and animation
		// work is posted to the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				controller.onBeginPlay(true);
				playerBeginView.setVisibility(View.VISIBLE);
				playerBeginView.setText(getResources().getString(
						R.string.begin_play)
						+ " 10");
				// Keyframes in pixels: slides in from 300 to 0, then nudges 0→5→0→5→0, all over
				// 1500 ms with ease-in/ease-out.
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
						"translationX", 300f, 0f, 5.f, 0f, 5, 0f);
				ObjectAnimator objectAnimator = ObjectAnimator
						.ofPropertyValuesHolder(playerBeginView, pvhX);
				objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				objectAnimator.setDuration(1500);
				objectAnimator.start();

				countdownSeconds = 11;
				countDownTimer = new Timer();
				countDownTimerTask = new countDownTimerTask();
				// First tick after 1 s, then each second: 11 ticks showing 10 down to 0. The view
				// hides on the tick that shows 0, about 11 s after the start.
				countDownTimer.schedule(countDownTimerTask, 1000, 1000);
			}
		});

	}

	/**
	 * Called from hideHintMsg, hidePlayerTimer and the final countdown tick. Nulling both fields
	 * makes repeat calls no-ops.
	 */
	private void cancelCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (countDownTimerTask != null) {
			countDownTimerTask.cancel();
			countDownTimerTask = null;
		}
	}

	private void initUI() {
		// Both views must be found before mouseOnClick, which attaches its click listener to
		// playcontrolView.
		playerListView = (MironoPlayerListView) findViewById(R.id.playerListView);
		playcontrolView = (PlayControlView) findViewById(R.id.controllerBar);
		mouseOnClick();
		playerBeginView = (TextView) findViewById(R.id.playerBeginView);
		programName = (TextView) findViewById(R.id.programName);
		systemTime = (TextView) findViewById(R.id.systemTime);
		// Choosing an entry switches playback only when there is more than one item. The list is
		// hidden either way.
		playerListView.setOnItemSelectedListener(new MironoPlayerListView.ItemSelectedListener() {

			@Override
			public void onItemSelected(int selectedIndex) {
				Log.d("MironoPlayerActivity",
						"setOnItemSelectedListener-------->" + selectedIndex);
				if (controller.getPlayItems().size() > 1) {
					controller.playSelected(selectedIndex);
				}
				hidePlayerList();
			}
		});
		// Only the AcerOhp OEM gets immersive mode and tap handling on the control view.
		if (MironoPlayer.GetInstance().getPlayerOem() == MironoPlayer.PlayerOemType.AcerOhp) {
			onAcerTouch();
		}
	}

	private View mDecorView;

	@SuppressLint("NewApi")
	private void onAcerTouch() {
		// Only set here, for AcerOhp. hideStatusView calls hideSystemUI only under that same OEM
		// check.
		mDecorView = getWindow().getDecorView();
		hideSystemUI();
		final GestureDetector clickDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Navigation bar currently shown: hide system UI, otherwise show it
						boolean visible = (mDecorView
								.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
						if (visible) {
							hideSystemUI();
						} else {
							showSystemUI();
						}
						// Returning false leaves the tap unconsumed. onTouch passes the detector's
						// result back, so playcontrolView still receives the event and its own
						// click listener can run.
						return false;
					}
				});

		playcontrolView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return clickDetector.onTouchEvent(event);
			}
		});
	}

	@SuppressLint("NewApi")
	private void hideSystemUI() {
		// Hides the status and navigation bars in immersive mode. The LAYOUT_ flags keep the
		// content laid out full-screen, so it does not resize when the bars come and go.
		mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	@SuppressLint("NewApi")
	private void showSystemUI() {
		// Drops the hide and immersive flags so the bars appear again, but keeps the three layout
		// flags so the video does not jump.
		mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d("MironoPlayerActivity", "MironoPlayer activity onDestory");
		// Every receiver registered in onCreate is unregistered here. The screen, TCL and home
		// receivers are nulled after unregistering so that a second call is skipped. The Syvovio
		// receiver is not guarded, so unregistering it twice would throw.
		controller.onDestroy();
		unregisterReceiver(receiver);
		unRegisterScreenReceiver();
		unRegisterReceiverTcl();
		unRegisterReceiverHome();
		cancelSystemTimer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 10 is acted on, and it restarts playback through the controller.
		// requestCode is not checked, so any launched activity returning 10 triggers it.
		switch (resultCode) {
		case 10:// 重新播放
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
		// The controller is notified before setIntent, so during controller.onNewIntent,
		// getIntent() still returns the previous intent.
		controller.onNewIntent();
		setIntent(intent);
		super.onNewIntent(intent);
	}

	private void unRegisterReceiverTcl() {
		if (receriverTCL != null) {
			unregisterReceiver(receriverTCL);
			receriverTCL = null;
		}
	}

	private void unRegisterReceiverHome() {
		if (receriverHome != null) {
			unregisterReceiver(receriverHome);
			receriverHome = null;
		}
	}

	private PlayControlView playcontrolView;
	private MironoPlayerListView playerListView;

	@Override
	public void showPlayerSeekbar() {
		playcontrolView.showPlayerSeekbar();
	}

	@Override
	public void hidePlayerList() {
		// The first two calls run on the caller's thread and the posted copy repeats them on the
		// UI thread. On the UI thread, runOnUiThread runs at once, so both copies run back to back
		// with the same result.
		playerListView.setFocusable(false);
		playerListView.setVisibility(View.GONE);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				playerListView.setFocusable(false);
				playerListView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onPause() {
		Log.d("MironoPlayerActivity", "MironoPlayer activity onPause");
		super.onPause();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();

		Log.d("MironoPlayerActivity", "MironoPlayer activity onResume");
		// Control-view data is refreshed before the controller resumes. The playlist is filled
		// only when there are at least two items; otherwise it stays hidden.
		playcontrolView.initData(this);
		controller.onResume();
		if (controller.getPlayItems().size() > 1) {
			playerListView.setItems(controller.getPlayItems(),
					controller.getCurrentIndex());
		} else {
			hidePlayerList();
		}
		// Global playing flag on the MironoPlayer singleton; onStop clears it after the controller
		// has stopped.
		MironoPlayer.GetInstance().setPlaying(true);

	}
	@Override
	protected void onStop() {

		Log.d("MironoPlayerActivity", "MironoPlayer activity onStop");
		super.onStop();
		controller.onStop();
		MironoPlayer.GetInstance().setPlaying(false);

	}

	@Override
	public void set3Dmode() {

	}

	private Timer seekBarTimer = null;
	private TimerTask seekBarTimerTask = null;
	private int timerCount = 0;

	/**
	 * Resets the tick count and starts ticking after 1 s. The sixth tick, at about 6 s, is the
	 * first that can hide the bar.
	 */
	private void startSeekBarTimer() {
		timerCount = 0;
		seekBarTimer = new Timer();
		seekBarTimerTask = new seekBarTimerTask();
		seekBarTimer.schedule(seekBarTimerTask, 1000, 1000);// 6秒

	}

	@Override
	public void cancelSeekBarTimer() {
		timerCount = 0;
		if (seekBarTimer != null) {
			seekBarTimer.cancel();
			seekBarTimer = null;
		}
		if (seekBarTimerTask != null) {
			seekBarTimerTask.cancel();
			seekBarTimerTask = null;
		}

	}

	/**
	 * run executes on the Timer's own thread. Only the hide and cancel are posted to the UI
	 * thread.
	 */
	private class seekBarTimerTask extends TimerTask {
		@Override
		public void run() {
			timerCount++;
			// While a mouse seek is in progress, ticks still increment timerCount; the first tick
			// from 6 on with no mouse seek hides the bar.
			if (!playcontrolView.getMouseSeek()) {
				if (timerCount >= 6) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Log.i("MironoPlayActivity", "hideStatusView");
							hideStatusView();
							cancelSeekBarTimer();
						}
					});

				}
			}
		}

	}

	@Override
	public void hideStatusView() {
		// For AcerOhp, the system bars are hidden again together with the status view.
		if (MironoPlayer.GetInstance().getPlayerOem() == MironoPlayer.PlayerOemType.AcerOhp) {
			hideSystemUI();
		}
		playcontrolView.hideStatusView();

	}

	private void mouseOnClick() {
		playcontrolView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible seek bar turns the click into an ENTER key for the controller. An
				// invisible one is shown and the auto-hide timer is restarted. Any other value,
				// such as GONE, is ignored.
				int mouseVisibilityFlag = getVisibleSeekbar();
				Log.d("MironoPlayerActivity",
						"MironoPlayActivity ---OnClickListener getVisibleSeekbar() "
								+ mouseVisibilityFlag);
				if (mouseVisibilityFlag == View.VISIBLE 
						) {
					controller.onKeyDown(KeyEvent.KEYCODE_ENTER,
							new KeyEvent(KeyEvent.KEYCODE_ENTER,
									KeyEvent.KEYCODE_ENTER));
				} else if (mouseVisibilityFlag == View.INVISIBLE) {
					showPlayerSeekbar();
					cancelSeekBarTimer();
					startSeekBarTimer();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d(getClass().getName(), "onKeyDown keyCode-->" + keyCode);
		// Back with the playlist open only closes the list and is consumed. Every other key goes
		// to the controller first, and falls back to the Activity only when the controller
		// declines it.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& playerListView.getVisibility() == View.VISIBLE) {
			hidePlayerList();

		} else {
			if (controller.onKeyDown(keyCode, event)) {

			} else {
				handled = super.onKeyDown(keyCode, event);
			}

		}

		return handled;
	}

	private void showPlayListByKeyevent() {

		// Returns early with zero or one item. The count is checked again inside the posted
		// runnable before the list is filled.
		if (controller.getPlayItems().size() <= 1) {
			return;
		}

		if (playerListView.getVisibility() != View.VISIBLE) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (controller.getPlayItems().size() > 1) {
						playerListView.setItems(controller.getPlayItems(),
								controller.getCurrentIndex());
						playerListView.setVisibility(View.VISIBLE);
						playerListView.show(controller.getCurrentIndex());
						playerListView.requestFocus();
					}
				}
			});
			// These run on the caller's thread before the posted runnable. The runnable requests
			// focus again once the list is VISIBLE, because a GONE view cannot take focus.
			playerListView.setFocusable(true);
			playerListView.requestFocus();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Fast-forward / rewind keys are handled as right / left
		if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
			KeyEvent e = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_RIGHT);
			return super.dispatchKeyEvent(e);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
			KeyEvent e = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_LEFT);
			return super.dispatchKeyEvent(e);
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	@SuppressLint("Override")
	public IMediaPlayer getMediaController_2() {
		// The controller must also implement IMediaPlayer, or this cast throws ClassCastException.
		return (IMediaPlayer) controller;
	}

	@Override
	public void showMenu() {
	}

	@Override
	public void updatePlayStatus() {
		playcontrolView.updatePlayStatus();
	}

	/**
	 * Listens only for ACTION_SCREEN_OFF and forwards it to MironoPlayer's screen listener when
	 * one is set. The field is nulled on unregister.
	 */
	BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				Log.e(TAG,
						"---------------ACTION_SCREEN_OFF received--------------");
				if (MironoPlayer.GetInstance().getScreenListener() != null) {
					MironoPlayer.GetInstance().getScreenListener()
							.onScreenOff();
				}
			}
		}
	};

	private void registerScreenReceiver() {
		Log.d("MainActivity", "---registerScreenReceiver---");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);
	}

	private void unRegisterScreenReceiver() {
		if (screenReceiver != null) {
			Log.d("MainActivity", "---unRegisterScreenReceiver---");
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
	}

	/**
	 * 3D is reported as unsupported, and set3Dmode and reset3DConfig do nothing.
	 */
	@Override
	public boolean isSupport3D() {
		return false;
	}

	@Override
	public void reset3DConfig() {

	}

	@Override
	public void hidePlayerSeekbar() {
		playcontrolView.hidePlayerSeekbar();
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
	public boolean showStatusView(PlayStatus status) {
		// For Prepare and Next, the control view's data is refreshed before the status is shown.
		// The control view's own return value is passed back.
		if (PlayStatus.Prepare == status
				|| PlayStatus.Next == status) {
			playcontrolView.initData(this);
		}
		return playcontrolView.showPlayStatus(status);
	}

	@Override
	public boolean isBufferViewVisible() {
		return playcontrolView.isBufferViewVisible();
	}

	@Override
	public IMironoMediaController getMironoMediaController() {
		return controller;
	}

	@Override
	public void showHintMsg(String msg) {
		playcontrolView.showHintMsg(msg);

	}

	@Override
	public void hideHintMsg() {
		playcontrolView.hideHintMsg();
		// Stops the countdown ticks but leaves playerBeginView and the controller's begin-play
		// state as they are, unlike hidePlayerTimer.
		cancelCountDownTimer();
	}

	@Override
	public void beginPlayerTimer() {
		// Runs only when MironoPlayer reports begin-play. The extra thread only calls
		// startCountDownTimer, which posts its work to the UI thread.
		if (MironoPlayer.GetInstance().isBeginPlay()) {
			new Thread() {
				@Override
				public void run() {
					startCountDownTimer();

				}
			}.start();
		}
	}

	@Override
	public void hidePlayerTimer() {
		// Does right away what the final countdown tick does: tells the controller begin-play is
		// over, stops the timer and hides the view.
		controller.onBeginPlay(false);
		cancelCountDownTimer();
		playerBeginView.setVisibility(View.GONE);
	}

	@Override
	public int getVisibleSeekbar() {
		return playcontrolView.getVisibleSeekbar();
	}

	private class countDownTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					// Every tick runs on the UI thread, so countdownSeconds and the view are touched from
					// one thread only. When the count drops below 1, the view is hidden and the
					// controller is told that begin-play has ended.
					countdownSeconds--;
					playerBeginView.setText(getResources().getString(
							R.string.begin_play)
							+ " " + countdownSeconds);
					if (countdownSeconds < 1) {
						cancelCountDownTimer();
						playerBeginView.setVisibility(View.GONE);
						controller.onBeginPlay(false);
					}
				}
			});
		}
	}

	/**
	 * Set once in onCreate from DisplayManager and read by getVideoScreenSize.
	 */
	private int screenWidth;

	@Override
	public void getFilmName(String filmName) {
		programName.setText(filmName);
	}
	
	@Override
	public void getVideoScreenSize(int width, int height) {
		int screenHeight = DisplayManager.GetInstance()
				.getScreenHeight();
		// Width of one black side bar for a 4:3 picture centred on screen. For 1920x1080 this is
		// (1920 − 1440) / 2 = 240, and for 1280x720 it is (1280 − 960) / 2 = 160.
		int videoMargin = (int) (screenWidth - 4 / 3.0f * screenHeight) / 2;
		int widthParam = 300;
		// Label width: 360 px on screens wider than 1500 px (for example 1920), otherwise 300 px
		// (for example 1280).
		if (screenWidth > 1500) {
			widthParam = 360;
		}
		final RelativeLayout.LayoutParams params_pro = new RelativeLayout.LayoutParams(
				widthParam, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_pro.setMargins(videoMargin, 10, 0, 0);
		final RelativeLayout.LayoutParams params_time = new RelativeLayout.LayoutParams(
				widthParam, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_time.setMargins(0, 10, videoMargin, 0);
		// Integer division keeps this test loose. 640x480 gives 160 == 160 and moves both labels
		// into the side bars, while 1920x1080 gives 480 vs 360 and keeps the layout's own
		// positions.
		if (width / 4 == height / 3) {
			programName.setLayoutParams(params_pro);
			systemTime.setLayoutParams(params_time);
		}
		// Each call here cancels any previous system timer before scheduling a new one, so only
		// one clock ticks. onDestroy cancels it.
		if (MironoPlayer.GetInstance().isSohuLogoMaster()) {
			programName.setVisibility(View.VISIBLE);
			systemTime.setVisibility(View.VISIBLE);
			cancelSystemTimer();
			startSystemTimer();
		}
		
	}
	
	private class systemTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Runs on the UI thread once per second, so the clock keeps in step with
					// systemTimer.
					systemTime.setText(MironoPlayerUtil.formartTime("kk:mm"));
				}
			});

		}
	}

}
