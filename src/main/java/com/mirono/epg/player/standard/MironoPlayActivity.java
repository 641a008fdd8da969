/*
 * Full-screen playback screen that acts as the player's view for the controller it creates.
 * Lifecycle callbacks, key events and clicks are passed to that controller, which calls back
 * through the interface methods to show or hide the seekbar, status, hint text, playlist and the
 * opening countdown. Two java.util.Timer tasks count seconds off the UI thread and post their view
 * changes back with runOnUiThread: one for the opening countdown and one that auto-hides the
 * status view. Broadcast receivers registered in onCreate are each unregistered in onDestroy.
 */
package com.mirono.epg.player.standard;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.broadcast.HomeKeyEventBroadCastReceiver;
import com.mirono.epg.broadcast.Receriver4SyvoVio;
import com.mirono.epg.broadcast.TCLHomePlayerReceriver;
import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.IMironoMediaController;
import com.mirono.epg.player.MediaController;
import com.mirono.epg.player.NetStateReceiver;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.R;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.MironoPlayerListView;

import java.util.Timer;
import java.util.TimerTask;

public class MironoPlayActivity extends Activity implements IPlayerFace {

	/**
	 * Log tag used by the screen receiver and the auto-hide task; most other log calls pass their
	 * own literal tag.
	 */
	private final String TAG = "MironoPlayActivity";

	private MironoPlayerListView playerListView;// 播放列表

	private PlayControlView playcontrolView;// 播放控制面板,包含 playerSeekbar, statusView,
											// hintMessageView

	private IMironoMediaController controller;// 播放媒体处理

	private TextView playerBeginView;
	private ImageView playLogo;

	/**
	 * Both countdown fields are null whenever no countdown is running; cancelCountDownTimer
	 * restores that state.
	 */
	private Timer countDownTimer = null;// 片头倒计时
	private TimerTask countDownTimerTask = null;// 片头倒计时
	/**
	 * Starts one above the first number displayed, because each tick decrements before showing the
	 * value; startCountDownTimer resets it on every start.
	 */
	private int countdownSeconds = 11;

	private NetStateReceiver mNetStateReceiver = null;
	

	/**
	 * Both auto-hide fields are null whenever the timer is stopped; the click handler cancels
	 * before it starts, so at most one such timer exists.
	 */
	private Timer seekBarTimer = null;
	private TimerTask seekBarTimerTask = null;
	/**
	 * Seconds elapsed since the seekbar was shown by a click. It is written from both the timer
	 * thread and the UI thread.
	 */
	private int timerCount = 0;// 定义一个全局从0开始的计数器

	/**
	 * Broadcast action the Receriver4SyvoVio instance is registered for in onCreate.
	 */
	public static final String SYVOVIO_STARTLAUNCHER = "com.syvovio.3rd.startlauncher";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and requestWindowFeature must come before setContentView; the framework
		// rejects a feature request made after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("MironoPlayerActivity", "MironoPlayer activity onCreate");
		setContentView(R.layout.cs_vooleplayer_new);
		initUI();

		// The connectivity receiver exists only for network playback; unRegisterNetReceiver checks
		// for null, so a local session is torn down without error.
		if(MironoPlayer.GetInstance().isNetPlay()) {
			registerNetReceiver();
		}
		// The controller is created after initUI; the list listener reads it only when an item is
		// picked, so the order is safe for that callback.
		controller = new MediaController(this, this);
		receiver = new Receriver4SyvoVio();
		
		registerScreenReceiver();
		  IntentFilter filter = new IntentFilter(SYVOVIO_STARTLAUNCHER);  
		  registerReceiver(receiver, filter);  
		  
		  registerReceiverTcl();
		  registerHomeReceiver();
	}

	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateReceiver = new NetStateReceiver();
		registerReceiver(mNetStateReceiver, filter);
	}

	private void unRegisterNetReceiver() {
		// Clearing the field makes a second call a no-op; the framework throws when a receiver
		// that is not registered is unregistered.
		if (mNetStateReceiver != null) {
			unregisterReceiver(mNetStateReceiver);
			mNetStateReceiver = null;
		}
	}
	
	TCLHomePlayerReceriver receriverTCL;
	private void registerReceiverTcl() {
		receriverTCL = new TCLHomePlayerReceriver();
		IntentFilter filter = new IntentFilter("android.intent.action.ENTER_HOME");
		registerReceiver(receriverTCL, filter);
	}
	HomeKeyEventBroadCastReceiver receriverHome ;
	private void registerHomeReceiver() {
		
		receriverHome = new HomeKeyEventBroadCastReceiver();
		IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(receriverHome, filter);
	}
	/**
	 * 片头倒计时 时间控制
	 */
	@SuppressLint("NewApi")
	private void startCountDownTimer() {

		// The countdown is driven from a background thread (see beginPlayerTimer), so view and
		// animation work is posted to the UI thread.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				controller.onBeginPlay(true);

				playerBeginView.setVisibility(View.VISIBLE);
				playerBeginView.setText(getResources().getString(R.string.begin_play) + " " + "10");
				// Slides the label in from 300 px to its place, then wobbles 5 px twice before
				// settling, all within the 1.5 s duration.
				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 300f, 0f, 5f, 0f, 5f, 0f);
				ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(playerBeginView, pvhX);
				objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				objectAnimator.setDuration(1500);
				objectAnimator.start();

				countdownSeconds = 11;
				countDownTimer = new Timer();
				countDownTimerTask = new countDownTimerTask();

				// First tick after 1 s, then once a second; from 11, the eleventh tick, about 11 s
				// after the start, brings the count to 0 and ends the countdown.
				countDownTimer.schedule(countDownTimerTask, 1000, 1000);
			}
		});
	}

	/**
	 * Called by the final tick, by hideHintMsg and by hidePlayerTimer; nulling both fields lets
	 * repeated calls do nothing.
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

	/**
	 * 片头倒计时 定时任务
	 */
	private class countDownTimerTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask.run executes on the Timer's own thread, so the decrement and view update
			// are moved to the UI thread.
			runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					countdownSeconds--;
					playerBeginView
							.setText(getResources().getString(R.string.begin_play) + " " + String.valueOf(countdownSeconds));
					if (countdownSeconds < 1) {
						cancelCountDownTimer();
						playerBeginView.setVisibility(View.GONE);
						// Tells the controller the opening phase is over, matching the
						// onBeginPlay(true) sent when the countdown started.
						controller.onBeginPlay(false);
					}
				}
			});
		}
	}

	private void initUI() {
		playerListView = (MironoPlayerListView) findViewById(R.id.playerListView);
		playcontrolView = (PlayControlView) findViewById(R.id.controllerBar);
		mouseOnClick();
		playerBeginView = (TextView) findViewById(R.id.playerBeginView);

		playLogo = (ImageView) findViewById(R.id.playLogo);

		playerListView.setOnItemSelectedListener(new MironoPlayerListView.ItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex) {
				Log.d("MironoPlayerActivity", "setOnItemSelectedListener-------->" + selectedIndex);
				// With one item or none there is nothing to switch to, but the list is still
				// hidden after any selection.
				if (controller.getPlayItems().size() > 1) {
					controller.playSelected(selectedIndex);
				}
				hidePlayerList();
			}
		});

		// Only this OEM type gets immersive system bars and tap-to-toggle handling on the control
		// panel.
		if (MironoPlayer.GetInstance().getPlayerOem() == MironoPlayer.PlayerOemType.AcerOhp) {
			onAcerTouch();
		}
	}

	private View mDecorView;

	@SuppressLint("NewApi")
	private void onAcerTouch() {
		mDecorView = getWindow().getDecorView();
		hideSystemUI();
		final GestureDetector clickDetector = new GestureDetector(MironoPlayActivity.this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// A clear HIDE_NAVIGATION bit means the bars are showing, so a tap hides
						// them; otherwise the tap brings them back.
						boolean visible = (mDecorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
						if (visible) {
							hideSystemUI();
						} else {
							showSystemUI();
						}

						// Returning false lets the detector report the touch as unhandled to the
						// touch listener.
						return false;
					}
				});
		playcontrolView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return clickDetector.onTouchEvent(motionEvent);
			}
		});
	}

	@SuppressLint("NewApi")
	private void hideSystemUI() {
		// IMMERSIVE keeps the bars hidden while the user touches the screen; the LAYOUT flags keep
		// content laid out as if the bars were absent.
		mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	@SuppressLint("NewApi")
	private void showSystemUI() {
		// Keeps the LAYOUT flags so showing the bars draws them over the video without resizing
		// the content.
		mDecorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onDestory");

		// The controller is shut down first, then every receiver registered in onCreate is
		// removed.
		controller.onDestroy();
		unRegisterNetReceiver();
		unregisterReceiver(receiver);
		unRegisterScreenReceiver();  
		unRegisterReceiverTcl();
		unRegisterReceiverHome();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 restarts playback; the request code and returned data are not read.
		switch (resultCode) {
		case 10:
			controller.doPlay();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onStart");
		controller.onStart();
		// The logo is only ever hidden here; nothing in this class makes it visible again.
		if (!MironoPlayer.GetInstance().isShowPlayLogo()) {
			playLogo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("MironoPlayerActivity", "------->onNewIntent");
		// The controller is told before setIntent, so a getIntent() made during that call still
		// returns the previous intent.
		controller.onNewIntent();
		setIntent(intent);
		super.onNewIntent(intent);

	}

	@Override
	public void showPlayerSeekbar() {
		playcontrolView.showPlayerSeekbar();
	}

	@Override
	public void hidePlayerList() {
		// Hides right away, then again through runOnUiThread; when already on the UI thread that
		// posted block runs at once.
		playerListView.setFocusable(false);
		playerListView.setVisibility(View.GONE);

		this.runOnUiThread(new Runnable() {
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
		controller.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		Log.d("MironoPlayerActivity", "MironoPlayer activity onResume");

		// The playing flag is raised before the controller resumes and lowered in onStop after the
		// controller stops.
		MironoPlayer.GetInstance().setPlaying(true);
		playcontrolView.initData(this);

		controller.onResume();
		// The playlist is filled only when there are at least two items to choose from; otherwise
		// it is kept hidden.
		if (controller.getPlayItems().size() > 1) {
			playerListView.setItems(controller.getPlayItems(), controller.getCurrentIndex());
		} else {
			hidePlayerList();
		}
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

	/**
	 * Resets the count so the six-tick auto-hide is measured from now; the first tick comes 1 s
	 * later.
	 */
	private void startSeekBarTimer() {
		timerCount = 0;
		seekBarTimer = new Timer();
		seekBarTimerTask = new seekBarTimerTask();

		seekBarTimer.schedule(seekBarTimerTask, 1000, 1000);
	}

	@Override
	public void cancelSeekBarTimer() {
		// The count is reset before the timer is stopped, so a task tick still in flight starts
		// again from zero.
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
	 * seekbar 显示时间定时任务
	 */
	private class seekBarTimerTask extends TimerTask {

		@Override
		public void run() {
			// timerCount is reset on the UI thread by cancelSeekBarTimer while this increments on
			// the timer thread. The check fires on any tick from 6 on, once no mouse seek is in progress.
			timerCount++;
			Log.d("MironoPlayerActivity", "MironoPlayActivity" + " ---seekBarTimerTask timerCount " + timerCount);
			// While a mouse seek is in progress the count keeps rising without hiding; e.g. a seek
			// lasting to tick 9 hides on tick 10.
			if (!playcontrolView.getMouseSeek()) {
				if (timerCount >= 6) {
					MironoPlayActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG, "hideStatusView");
							hideStatusView();
							// Stops the timer once the status view is hidden, so no further ticks
							// run until the next click starts it.
							cancelSeekBarTimer();
						}
					});
				}
			}
		}
	}

	private void mouseOnClick() {
		playcontrolView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int visibleSeekbar = getVisibleSeekbar();
				Log.d("MironoPlayerActivity", "MironoPlayActivity ---OnClickListener" + " getVisibleSeekbar() " + visibleSeekbar);
				if (visibleSeekbar == View.VISIBLE) {
					// A click while the seekbar is visible is forwarded as the Enter
					// key. A click while it is invisible shows it and restarts the auto-hide
					// timer. GONE does nothing.
					controller.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(66, KeyEvent.KEYCODE_ENTER));
				} else if (visibleSeekbar == View.INVISIBLE) {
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
		// Back first closes a visible playlist and consumes the key; otherwise the controller may
		// handle it and, if it does not, the default Back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playerListView.getVisibility() == View.VISIBLE) {
				hidePlayerList();
				return true;
			} else {
				return controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
			}
		} else {
			// Every other key goes to the controller first, with the framework default only as a
			// fallback.
			return controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
		}
	}

	private void showPlayListByKeyevent() {
		// Requires at least two items and a list not already showing, so a repeated key press does
		// not rebuild the list.
		if (controller.getPlayItems().size() > 1 && playerListView.getVisibility() != View.VISIBLE) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The item count is checked again inside the posted block, since it may change
					// before the block runs.
					if (controller.getPlayItems().size() > 1) {
						playerListView.setItems(controller.getPlayItems(), controller.getCurrentIndex());
						playerListView.setVisibility(View.VISIBLE);
						playerListView.show(controller.getCurrentIndex());
						playerListView.requestFocus();
					}
				}
			});
			// Focus is set right after posting; the posted block requests focus again once the
			// list is visible.
			playerListView.setFocusable(true);
			playerListView.requestFocus();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;

		// Media fast-forward and rewind are remapped to right and left D-pad
		// presses so they take the seek path. Only the action is copied, not repeat or meta state.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
			KeyEvent e2 = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_RIGHT);
			result = super.dispatchKeyEvent(e2);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
			KeyEvent e2 = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_LEFT);
			result = super.dispatchKeyEvent(e2);
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@SuppressLint("Override")
	@Override
	public IMediaPlayer getMediaController_2() {
		// The cast throws ClassCastException unless the controller object also implements
		// IMediaPlayer.
		return (IMediaPlayer) controller;
	}

	@Override
	public void getFilmName(String filmName) {

	}

	@Override
	public void showMenu() {
	}

	@Override
	public void getVideoScreenSize(int width, int height) {

	}

	@Override
	public void updatePlayStatus() {
		playcontrolView.updatePlayStatus();
	}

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
	public void hideStatusView() {
		// On the immersive OEM type, hiding the status view also re-hides the system bars a tap
		// may have brought back.
		if (MironoPlayer.GetInstance().getPlayerOem() == MironoPlayer.PlayerOemType.AcerOhp) {

			hideSystemUI();
		}
		playcontrolView.hideStatusView();

	}

	@Override
	public boolean showStatusView(PlayStatus status) {
		// Prepare and Next mean a new item is starting, so the panel reloads its data before the
		// status is drawn.
		if (PlayStatus.Prepare == status || PlayStatus.Next == status) {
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
		// Removing the hint also stops any running opening countdown.
		cancelCountDownTimer();

	}

	@Override
	public void beginPlayerTimer() {
		// The countdown starts only when the player has the opening-countdown flag set; the thread
		// only posts work to the UI thread.
		if (MironoPlayer.GetInstance().isBeginPlay()) {
			new Thread() {
				public void run() {
					startCountDownTimer();
				}
			}.start();
		}
	}

	@Override
	public void hidePlayerTimer() {
		// Stops the opening phase early: the controller is told first, then the timer is cancelled
		// and the label hidden.
		controller.onBeginPlay(false);
		cancelCountDownTimer();
		playerBeginView.setVisibility(View.GONE);
	}

	@Override
	public int getVisibleSeekbar() {

		return playcontrolView.getVisibleSeekbar();
	}

	
	/**
	 * Reacts only to screen-off, and only when a screen listener has been set on the player.
	 */
	BroadcastReceiver screenReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
	            Log.e(TAG, "---------------ACTION_SCREEN_OFF received--------------");
	            if(MironoPlayer.GetInstance().getScreenListener() != null){
	                MironoPlayer.GetInstance().getScreenListener().onScreenOff();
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
	        // Nulling the field after unregistering makes a second call skip the unregister.
	        if (screenReceiver != null) {
	            Log.d("MainActivity", "---unRegisterScreenReceiver---");
	            unregisterReceiver(screenReceiver);
	            screenReceiver = null;
	        }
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
	
	/**
	 * Registered for SYVOVIO_STARTLAUNCHER in onCreate and unregistered in onDestroy.
	 */
	Receriver4SyvoVio receiver;
	 
}
