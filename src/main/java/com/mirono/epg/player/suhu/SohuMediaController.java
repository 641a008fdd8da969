/*
 * Runs video playback for a list of PlayItems handed over in the hosting activity's intent,
 * driving a CalmeLiaPlayFragment found in that activity through both the controller and the player
 * interfaces. Worker threads resolve the play url through MironoPlayer listeners and post messages
 * to one Handler, whose GET_PLAY_URL_SUCCESS or INIT_TO_PLAY case binds the fragment's callbacks
 * and starts doPrepare. From there the callbacks drive everything: onPrepared seeks and starts the
 * timers, onInfo tracks buffering, onError and the two-minute buffer timer lead to retries or a
 * timeout view, and completion moves to the next item or finishes the activity with a result.
 * Fields such as currentStatus, mediaPlayer, index and startTime are read and written by the
 * Handler, timer threads, worker threads and broadcast receivers alike. Lifecycle calls come in
 * pairs: onResume registers the receivers that onStop or the home-screen check unregisters.
 */
package com.mirono.epg.player.suhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.testsohu.R;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.player.interfaces.impl.CalmeLiaPlayFragment;
import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.IMironoMediaController;
import com.mirono.epg.player.NetStateReceiver;
import com.mirono.epg.player.PlayItem;
import com.mirono.epg.player.PlayStatus;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.ad.vo.ADResponse;
import com.mirono.epg.player.ad.vo.AdHandler;
import com.mirono.epg.player.report.NewPlayActionReport;
import com.mirono.epg.player.report.PlayAction;
import com.mirono.epg.player.utils.MironoPlayerUtil;
import com.mirono.util.net.SendRequestUtil;
import com.mirono.util.prop.PropertiesUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The controller keeps all playback state itself; the IMediaPlayer methods near the end forward to
 * the fragment held in mediaPlayer and do nothing while it is null.
 */
public class SohuMediaController implements IMironoMediaController,
		IMediaPlayer {

	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private AlertDialog alertDialog;
	private TextView adText = null;
	private TextView adTime = null;
	private ImageView adImg = null;
	/**
	 * The list comes from the intent's "PlayList" extra or from chargePlay, and index always
	 * selects the current item from it; completion, playSelected, the control receiver and
	 * showDialog move index.
	 */
	private List<PlayItem> playItemList = null;
	/** 当前播放PlayItem索引 */
	public int index = 0;
	private PlayItem currentPlayItem = null;
	/**
	 * Milliseconds. startTime is where playback seeks to on start, and each progress tick
	 * overwrites it with the last nonzero position so that retries, onStop and doStop can resume
	 * from there.
	 */
	private int startTime = 0;
	/**
	 * Milliseconds measured back from the end of the media, not a position. Example: totalTime
	 * 3,600,000 and endTime 120,000 make the progress tick complete the item at 3,480,000.
	 */
	private int endTime = 0;
	/**
	 * srcUrl is the value handed to setDataSource; doPrepare may replace it with the ad response's
	 * play_url or with the current item serialized to JSON.
	 */
	private String srcUrl = null;
	/**
	 * Ad XML from the intent, chargePlay or the url listener; doPrepare only parses it when it
	 * contains "<?xml".
	 */
	private String adXml = null;

	private String oemid = null;
	private String uid = null;
	private String hid = null;
	private boolean isDownload = false;

	/** 当前播放位置 */
	private int currentPosition = 0;
	/** 总时长 */
	private int totalTime = 0;


	private NewPlayActionReport reporter;

	private boolean isActivityPause = false;
	private boolean isFirst = true;
	private boolean isBufferAdFirst = true;
	private boolean is3dTV = false;
	private boolean beginPlay = false;
	private boolean isFirstBeginPlay = true;
	protected boolean isPrepared;
	private boolean isFirstStartPlay = true;
	private boolean isSeek = false;
	private boolean hasRebootProxy;
	private Activity context;

	/**
	 * Drives nearly every guard in this class; it is written from the main thread, timer threads
	 * and worker threads without a shared lock.
	 */
	private PlayStatus currentStatus = PlayStatus.Prepare;

	/**
	 * Raised by doError and read by the EXCEPTION case; showDialog sets it back to 0.
	 */
	private int errorCount = 0;
	private AdHandler adHandler;

	/**
	 * Sids of the items that have been started, each at most once, returned as "PlayedItemList" in
	 * the result intent.
	 */
	private ArrayList<String> playedList = new ArrayList<String>();

	private static final String TAG = "MironoPlayerActivity";
	private static final int EXCEPTION = 1;
	private static final int GET_PLAY_URL_SUCCESS = 2;
	private static final int GET_PLAY_URL_FAIL = 3;
	private static final int UPDATE_PROGRESS = 4;
	private static final int TIMEOUT = 5;
	private static final int SHOW_AD_IMAGE = 6;
	private static final int PLAYER_ACTIVITY_FINISH = 7;
	private static final int PLAY_AUTH_FAIL = 8;
	private static final int INIT_TO_PLAY = 9;
	private static final int HIDE_PLAYER_SEEKBAR = 10;
	/**
	 * Posted by getPlayUrlFromServer when the url type listener asks to wait, so the buffering
	 * view shows without a url being delivered.
	 */
	private static final int BUFFERING = 111;
	/**
	 * Two minutes in milliseconds: a prepare or retry that does not reach onPrepared within this
	 * delay is handled by doTimeOut.
	 */
	private static final int BUFFER_TIME_INTERVAL = 120000;
	private static final int BS_PREVIEW_TIME = 300000;// 5min

	/**
	 * Position, in milliseconds, at which the film starts after the ad, read from the AdHandler in
	 * doPrepare and reset to 0 by initData. seekTo never goes below it, and seekToPlay only seeks
	 * to startTime when it is 0.
	 */
	private int adMovieStartLong;
	private String hintMsg = null;
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds this controller;
	 * timer and worker threads only post messages here, and the cases touch views and the fragment
	 * on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity started finishing are dropped, so late timer
			// ticks or retry posts cannot restart playback.
			if (!context.isFinishing()) {
				switch (msg.what) {
				case EXCEPTION:
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							0, totalTime);
					// errorCount is raised in doError before EXCEPTION is posted, so the URL is
					// refreshed for the first, second and third error and the error view is shown
					// from the fourth on; showDialog resets the count to zero.
					if (errorCount <= 2) {
						refreshPlayUrl();
					} else {
						face.showStatusView(PlayStatus.Error);
					}
					break;

				case GET_PLAY_URL_SUCCESS:
				case INIT_TO_PLAY:
					// Each new url or setup allows the buffer ad dialog to be shown once more by
					// doPrepare.
					isBufferAdFirst=true;
					initMediaPlayer();
					doPrepare();
					currentPosition = 0;
					break;

				case GET_PLAY_URL_FAIL:
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							0, totalTime);
					new AlertDialog.Builder(context)
							.setCancelable(false)
							.setTitle(R.string.pop_info)
							.setMessage(R.string.error_url)
							.setPositiveButton(R.string.exit,
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											setResultIntent();
											context.finish();
										}
									}).create().show();

					break;

				case UPDATE_PROGRESS:
					// dealBufferView runs before the status guard, so a buffering view can still
					// be hidden while the status is Prepare.
					dealBufferView();
					if (currentStatus == PlayStatus.Pause
							|| mediaPlayer == null
							|| currentStatus == PlayStatus.Stop
							|| currentStatus == PlayStatus.Prepare) {
						return;
					}
					if (adHandler != null) {
						adHandler.dealAdTimeTick(SohuMediaController.this);
					}
					currentPosition = getCurrentPosition();
					// The duration can read 0 until the media reports it, so it is re-read on
					// every tick until it is at least 5 ms.
					if (totalTime < 5) {
						totalTime = getDuration();
					}
					if (currentPosition != 0) {
						startTime = currentPosition;
					}
					dealHomePageShow();
					notifyCurrentPlayInfo(playItemList, index, currentPosition);
					// Compares whole seconds, so the toast fires on the tick that lands in the
					// second 30 s before the end mark and only when a next item exists. Example:
					// totalTime 3,600,000 and endTime 120,000 give (3,600,000 - 120,000 - 30,000)
					// / 1000 = 3450 s.
					if ((currentPosition / 1000) == ((totalTime - endTime - 30 * 1000) / 1000)
							&& index < (playItemList.size() - 1)) {
						Toast.makeText(context, R.string.upcoming_play_next,
								Toast.LENGTH_SHORT).show();
					}
					// Only items with an end mark are completed early, on the first tick at or past
					// totalTime - endTime; onCompletion is still called by the player at the real end.
					if (endTime > 0) {
						if (totalTime > endTime && currentPosition >= (totalTime - endTime)) {
							doCompleted();
						}
					}
					face.updatePlayStatus();
					break;

				case TIMEOUT:
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							0, totalTime);
					// No timeout view while the activity is stopped; onResume then refreshes the
					// url instead.
					if (!isActivityPause) {
						face.showStatusView(PlayStatus.Timeout);
					}
					break;
				case SHOW_AD_IMAGE:
					adImg.setImageBitmap((Bitmap) msg.obj);
					adImg.setVisibility(View.VISIBLE);
					break;
				case PLAYER_ACTIVITY_FINISH:
					face.hideStatusView();
					context.finish();
					break;
				case PLAY_AUTH_FAIL:
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							0, totalTime);
					setPlayAuthResultIntent();
					context.finish();
					break;
				case HIDE_PLAYER_SEEKBAR:
					face.hidePlayerSeekbar();
					break;
				case BUFFERING:
					// A paused player keeps its Pause status so that the play key can still resume
					// it.
					if(currentStatus != PlayStatus.Pause){
						currentStatus = PlayStatus.Buffering;
						face.showStatusView(PlayStatus.Buffering);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	private boolean isFinishProxy = false;
	private boolean hasDoneStop = false;

	/**
	 * getData must run before init, because init reads the hintMsg that getData takes from the
	 * intent; player setup is posted as INIT_TO_PLAY instead of being run inline.
	 */
	public SohuMediaController(Activity context, IPlayerFace playerFace) {
		this.context = context;
		this.face = playerFace;
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityCreate(context);
		}
		getData();
		init();
		handler.sendEmptyMessage(INIT_TO_PLAY);
	}
	
	/** seek到指定位置播放 */
	@Override
	public synchronized void seekTo(int msec) {
		if (mediaPlayer == null || currentStatus == PlayStatus.Prepare) {
			return;
		}
		int currTime = mediaPlayer.getCurrentPosition();
		Log.i(TAG, mediaPlayer + " currTime " + currTime + " msec--->" + msec);
		// seek位置不超过总时长减5秒
		if (msec >= getDuration()) {
			msec = getDuration() - 5000;
		}
		if (currentStatus == PlayStatus.Play
				|| currentStatus == PlayStatus.Pause
				|| currentStatus == PlayStatus.Buffering) {
			if (msec < adMovieStartLong) {
				msec = adMovieStartLong;
			}
			if (mediaPlayer == null) {
				Log.i(TAG, mediaPlayer + " seekto " + msec);
				return;
			}
			mediaPlayer.seekTo(msec);
			Log.i(TAG, mediaPlayer + " seekto " + msec);
		} else {
			Log.i(TAG, mediaPlayer + " can not seekto " + msec
					+ " because currentStatus is " + currentStatus);
		}
		reportForwordOrBack(currTime, msec);
	}

	private int bufferStartTime;

	/**
	 * Hides the buffering view once playback has moved more than 2000 ms past the position seen
	 * when the view appeared. Example: the view shows at 10,000; the first tick stores 10,000 and
	 * the view hides at 12,001 or later. A value of 0 means no start is stored yet.
	 */
	private void dealBufferView() {
		if (face.isBufferViewVisible()) {
			try {
				if (bufferStartTime == 0) {
					if (mediaPlayer != null) {
						bufferStartTime = getCurrentPosition();

					}
				}
				int newPos = getCurrentPosition();
				if (newPos - bufferStartTime > 2000) {
					Log.e(TAG, "hide statusview");
					currentStatus = PlayStatus.Play;
					face.hideStatusView();
					bufferStartTime = 0;
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), e.getLocalizedMessage(), e);
			}

		} else {
			bufferStartTime = 0;
		}
	}

	public Activity getContext() {
		return context;
	}

	private void init() {
		// These three views are handed to every AdHandler that doPrepare creates.
		adText = (TextView) context.findViewById(R.id.ad);
		adImg = (ImageView) context.findViewById(R.id.adImg);
		adTime = (TextView) context.findViewById(R.id.adTime);
		if (hintMsg != null && !"".equals(hintMsg)) {
			face.showHintMsg(hintMsg);
		} else {
			face.hideHintMsg();
		}
	}

	/** 获取数据 */
	private void getData() {
		isActivityPause = false;
		Bundle bundle = context.getIntent().getExtras();
		if (null != bundle) {
			playItemList = (List<PlayItem>) bundle.getSerializable("PlayList");
			index = bundle.getInt("Index");
			currentPlayItem = playItemList.get(index);
			playedList.add(currentPlayItem.getSid());
			int continueTime = currentPlayItem.getContinuePlayTime() * 1000;
			int pianTouTime = currentPlayItem.getPainTouTime() * 1000;
			face.getFilmName(currentPlayItem.getFilmName());
			if (continueTime > pianTouTime) {
				startTime = continueTime;
			} else {
				startTime = pianTouTime;
			}

			playStartTime = startTime;
			srcUrl = currentPlayItem.getPlayUrl();
			endTime = currentPlayItem.getEndTime() * 1000;
			adXml = bundle.getString("AdXml");
			oemid = bundle.getString("oemid");
			uid = bundle.getString("uid");
			hid = bundle.getString("hid");
			isDownload = bundle.getBoolean("isDownload", false);
			hintMsg = bundle.getString("hintMsg");
		}

	}

	@Override
	public void onDestroy() {
		// Releases the fragment before the listener hears about the destroy; the AdHandler's image
		// cache is cleared last.
		gcMediaPlayer();
		if (surfaceView != null) {
			surfaceView = null;
		}
		if (surfaceHolder != null) {
			surfaceHolder = null;
		}
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityDestroy(context);
		}
		if (adHandler != null) {
			adHandler.gcImgCache();
		}
		
	}

	/** 继续播放 */
	@Override
	public void doPlay() {
		if ((adHandler != null && adHandler.isADDialogShow()) || mediaPlayer == null) {

		} else {
			if (face.showStatusView(PlayStatus.Play)) {
				Log.d(TAG, "----------->doPlay");
				currentStatus = PlayStatus.Play;
				start();
				reporter.reportPlayStatus(PlayAction.Play, 0, 0, 0, totalTime);
				face.hideStatusView();
				notifyResumePlayListener(getCurrentPosition());
			}
		}
	}

	/** 暂停 */
	@Override
	public void doPause() {
		if (mediaPlayer == null || currentStatus != PlayStatus.Play) {

		} else {
			if (face.showStatusView(PlayStatus.Pause)) {
				Log.d(TAG, "----------->doPause isSeek "+isSeek);
				if (!isSeek) {
					currentStatus = PlayStatus.Pause;
					pause();
				}
				reporter
						.reportPlayStatus(PlayAction.Pause, 0, 0, 0, totalTime);
				notifyPauseListener(getCurrentPosition());
			}
		}
	}

	/** 停止播放，退出 */
	@Override
	public synchronized void doStop() {
		hasDoneStop = true;
		int playTime = startTime;
		face.showStatusView(PlayStatus.Stop);
		if (mediaPlayer != null) {
			Log.d(TAG, "----------->doStop");
			if ((currentStatus == PlayStatus.Play
					|| currentStatus == PlayStatus.Pause || currentStatus == PlayStatus.Buffering)) {
				playTime = getCurrentPosition();
				stop();
			} else if (currentStatus == PlayStatus.Prepare) {
				playTime = startTime;
			}
			if (adHandler != null&&playTime<adMovieStartLong) {
				playTime = currentPlayItem.getContinuePlayTime()*1000;
			}
		}
		currentStatus = PlayStatus.Stop;
		notifyStopPlayListener(playTime);
		reporter.reportPlayStatus(PlayAction.Stop, 0, 0, 0, totalTime);
		gcBackKeyMediaPlayer();
		setResultIntent();
		Message message = Message.obtain();
		message.what = PLAYER_ACTIVITY_FINISH;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	/**
	 * Same release as gcMediaPlayer, but when the MironoPlayer flag checked here is set the
	 * fragment's surface is also hidden before the reference is dropped.
	 */
	private synchronized void gcBackKeyMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				release();
				if (mediaPlayer!=null&&MironoPlayer.GetInstance()
						.isSohuLogoMaster()) {
					mediaPlayer.getSurfaceView().setVisibility(SurfaceView.INVISIBLE);
				}
				mediaPlayer=null;
				Log.w(TAG, "gcBackKeyMediaPlayer mediaPlay release...");
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Stops the progress and heartbeat timers and marks Stop before branching. On the last item
	 * the player is released and the activity finishes, after the finish ad is dismissed when the
	 * AdHandler shows one; otherwise the next item is started.
	 */
	private void doCompleted() {
		reporter.reportPlayStatus(PlayAction.Complete, 0, 0, 0, totalTime);
		Log.d(TAG, "----------->doCompleted");
		face.hidePlayerList();
		face.hidePlayerSeekbar();
		cancelUpdateProgressTimer();
		currentStatus = PlayStatus.Stop;
		notifyPlayCompletedListener(totalTime);
		if (index >= playItemList.size() - 1) {
			gcMediaPlayer();
			setResultIntent();
			if (adHandler == null
					|| !adHandler
							.showFinishAd(new AdHandler.ADDialogDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									context.finish();
								}
							})) {
				context.finish();
			}

		} else {
			index++;
			doPlayNext();
		}
	}

	/**
	 * Starts the item at index from its opening mark, not its resume time. An item without a
	 * source opens the retry dialog instead, whose "yes" skips onward.
	 */
	private void doPlayNext() {
		currentPlayItem = playItemList.get(index);
		if (!currentPlayItem.isHasSource()) {
			showDialog(R.string.no_source_whether_retry, R.string.no,
					R.string.yes);
		} else {
			startTime = currentPlayItem.getPainTouTime() * 1000;
			playStartTime = startTime;
			endTime = currentPlayItem.getEndTime() * 1000;
			currentStatus = PlayStatus.Prepare;
			if (!playedList.contains(currentPlayItem.getSid())) {
				playedList.add(currentPlayItem.getSid());
			}
			getNextUrl();
		}
	}

	/**
	 * The buffer timer is restarted so a retry that never prepares still times out after two
	 * minutes. The EXCEPTION message is sent from a new thread after 500 ms, by which time
	 * errorCount has already been raised.
	 */
	private synchronized void doError() {
		Log.d(TAG, "----------->doError");
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		startBufferTimer();
		gcMediaPlayer();
		errorCount++;
		new Thread() {
			public void run() {
				SystemClock.sleep(500);
				Message message = Message.obtain();
				message.what = EXCEPTION;
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Runs on the buffer timer's thread; it releases the player, asks the listener to restart the
	 * proxy and leaves the timeout view to the handler.
	 */
	private void doTimeOut() {
		Log.d(TAG, "----------->doTimeOut");
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		gcMediaPlayer();
		notifyRestartProxy();
		Message message = Message.obtain();
		message.what = TIMEOUT;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	private void getNextUrl() {
		showNextPlayStatusView();
		getPlayUrlFromServer();
	}

	/** 选择播放 */
	@Override
	public void playSelected(int index) {
		Log.d(TAG, "----------->playSelected");
		isBufferAdFirst = true;
		face.hidePlayerList();
		showNextPlayStatusView();
		cancelUpdateProgressTimer();
		if ((currentStatus == PlayStatus.Play
				|| currentStatus == PlayStatus.Pause || currentStatus == PlayStatus.Buffering)) {
			int playTime = getCurrentPosition();
			notifyStopPlayListener(playTime);
		}
		this.index = index;
		doPlayNext();
	}

	private void setPlayAuthResultIntent() {
		// Result code 500 carrying only the ad XML, separate from the RESULT_OK result that
		// setResultIntent sets.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("AdXml", adXml);
		intent.putExtras(bundle);
		context.setResult(500, intent);
	}

	private void setResultIntent() {
		// "PlayItem" holds the index of the current item, not the item itself.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("PlayItem", index);
		bundle.putStringArrayList("PlayedItemList", playedList);
		intent.putExtras(bundle);
		context.setResult(Activity.RESULT_OK, intent);
	}

	/** 播放开始回调 */
	private void notifyStartPlayListener(int time) {
		// Each notify method forwards to the listener registered with MironoPlayer and does
		// nothing when none is set.
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onStartPlay(playItemList, index, time, totalTime, context);
		}
	}

	/** 暂停回调 */
	private void notifyPauseListener(int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onPause(playItemList, index, time, totalTime, context);
		}
	}

	/** 继续播放回调 */
	private void notifyResumePlayListener(int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onResumePlay(playItemList, index, time, totalTime, context);
		}
	}

	/** 停止回调 */
	private void notifyStopPlayListener(int time) {
		Log.e(TAG, "notifyStopPlayListener time " + time);
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onStopPlay(playItemList, index, time, totalTime, context);
		}
	}

	/** 播放完毕回调 */
	private void notifyPlayCompletedListener(int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onPlayCompleted(playItemList, index, time, totalTime,
							context);
		}
	}

	/** 关闭代理回调 */
	private void notifyFinishProxy() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener().onFinishProxy();
		}
	}

	/** 启动代理回调 */
	private void notifyRestartProxy() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener().onRestartProxy();
		}
	}

	/** 按键功能回调 */
	private boolean notifyOnkeyDown(int keyCode, KeyEvent event) {
		// A true result means the listener consumed the key; onKeyDown then returns false without
		// running its own key handling.
		boolean handled = false;
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			handled = MironoPlayer.GetInstance().getMironoPlayerListener()
					.onKeyDown(keyCode, event,
							currentStatus == PlayStatus.Pause, context);
		}
		return handled;
	}

	/** 获取当前播放信息回调 */
	private void notifyCurrentPlayInfo(List<PlayItem> playList,
			int currentIndex, int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer
					.GetInstance()
					.getMironoPlayerListener()
					.getCurrentPlayInfo(playList, currentIndex, time, context);
		}
	}

	/** 准备完毕回调 */
	private void notifyOnPrepared() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onPrepared(playItemList, index, context);
		}
	}

	private void showNextPlayStatusView() {
		face.showStatusView(PlayStatus.Next);
	}

	// 刷新进度条定时器
	private Timer updateProgressTimer = null;
	private TimerTask updateProgressTimerTask = null;
	// 心跳定时器
	private Timer heartbeatTimer = null;
	private TimerTask heartbeatTimerTask = null;

	private void startUpdateProgressTimer() {
		updateProgressTimer = new Timer();
		updateProgressTimerTask = new UpdateProgressTimeTask();
		// First tick right away, then once per second.
		updateProgressTimer.schedule(updateProgressTimerTask, 0, 1000);
	}

	/**
	 * Cancelling the progress timer also stops the heartbeat, so both are always stopped together.
	 */
	private void cancelUpdateProgressTimer() {
		if (updateProgressTimer != null) {
			updateProgressTimer.cancel();
			updateProgressTimer = null;
		}
		if (updateProgressTimerTask != null) {
			updateProgressTimerTask.cancel();
			updateProgressTimerTask = null;
		}
		cancelHeartbeatTimer();
	}

	private void startHeartbeatTimer() {
		heartbeatTimer = new Timer();
		heartbeatTimerTask = new HeartbeatTimerTask();
		// Heartbeat right away, then once every 60 s until cancelled.
		heartbeatTimer.schedule(heartbeatTimerTask, 0, 60 * 1000);
	}

	private void cancelHeartbeatTimer() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		if (heartbeatTimerTask != null) {
			heartbeatTimerTask.cancel();
			heartbeatTimerTask = null;
		}
	}

	private class HeartbeatTimerTask extends TimerTask {

		@Override
		public void run() {
			// The formatted time is only logged; the heartbeat itself is reporter.playerHeartbeat.
			SimpleDateFormat sdf = new SimpleDateFormat("",
					Locale.SIMPLIFIED_CHINESE);
			sdf.applyPattern("yyyy年MM月dd日 HH时mm分ss秒");
			Log.d(TAG,
					sdf.format(System.currentTimeMillis())
							+ "-------------------------");
			reporter.playerHeartbeat();
		}

	}

	/**
	 * Runs on the timer thread and only posts UPDATE_PROGRESS, leaving all work to the handler.
	 */
	private class UpdateProgressTimeTask extends TimerTask {

		@Override
		public void run() {
			if (!context.isFinishing()) {
				if (mediaPlayer != null) {
					handler.sendEmptyMessage(UPDATE_PROGRESS);
				}
			}
		}
	}

	private Timer bufferingTimer = null;
	private TimerTask bufferingTimerTask = null;

	private void startBufferTimer() {
		bufferingTimer = new Timer();
		bufferingTimerTask = new BufferingTimeTask();
		// Single shot: fires once after BUFFER_TIME_INTERVAL unless onPrepared or another path
		// cancels it first.
		bufferingTimer.schedule(bufferingTimerTask, BUFFER_TIME_INTERVAL);
	}

	private synchronized void cancelBufferTimer() {
		if (bufferingTimer != null) {
			bufferingTimer.cancel();
			bufferingTimer.purge();
			bufferingTimer = null;
		}
		if (bufferingTimerTask != null) {
			bufferingTimerTask.cancel();
			bufferingTimerTask = null;
		}
	}

	/**
	 * Calls doTimeOut on the timer thread unless the activity is finishing.
	 */
	private class BufferingTimeTask extends TimerTask {

		@Override
		public void run() {
			Log.d(TAG, "----------->BufferingTime started");
			if (!context.isFinishing()) {
				doTimeOut();
			}
		}
	}

	private PlayerRecevier mReceiver = null;

	/**
	 * Takes commands from broadcasts with the action below and an int extra "cmd"; a missing "cmd"
	 * reads as 0 and falls to default. Play acts only from Pause, pause only from Play, and
	 * previous or next stop at the list ends with a toast.
	 */
	public class PlayerRecevier extends BroadcastReceiver {
		public static final String ACTION_NAME = "com.mirono.epg.player";
		private static final int Play = 1;
		private static final int Pause = 2;
		private static final int PLAY_PREVIOUS = 5;
		private static final int PLAY_NEXT = 6;
		private static final int PLAY_WHICH = 7;

		@Override
		public void onReceive(Context context, Intent mIntent) {
			Log.d(TAG, "PlayerRecevier onReceive");
			if (null == mIntent || mIntent.getExtras() == null) {
				return;
			}
			int cmd = mIntent.getExtras().getInt("cmd");
			Log.d(TAG, "PlayerRecevier-->onReceive-->cmd-->" + cmd);
			switch (cmd) {
			case Play:
				if (mediaPlayer != null && currentStatus == PlayStatus.Pause) {
					doPlay();
				}
				break;
			case Pause:
				if (mediaPlayer != null && currentStatus == PlayStatus.Play) {
					doPause();
				}
				break;
			case PLAY_PREVIOUS:
				if (index > 0) {
					playSelected(index - 1);
				} else {
					Toast.makeText(context, R.string.already_first,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case PLAY_NEXT:
				if (index < playItemList.size() - 1) {
					playSelected(index + 1);
				} else {
					Toast.makeText(context, R.string.already_last,
							Toast.LENGTH_SHORT).show();

				}
				break;
			case PLAY_WHICH:
				int value = mIntent.getExtras().getInt("value");
				// "value" counts from 1 and is turned into an index with value - 1. Example: a
				// list of 4 accepts values 1 to 4, which give indexes 0 to 3.
				if (value >= 1 && playItemList != null
						&& value <= playItemList.size()) {
					playSelected(value - 1);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Registered in onResume and unregistered through unRegistAllReceiver.
	 */
	private void registerControlRecevier() {
		IntentFilter filter = new IntentFilter(PlayerRecevier.ACTION_NAME);
		mReceiver = new PlayerRecevier();
		context.registerReceiver(mReceiver, filter);
	}

	private void unRegisterControlRecevier() {
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private NetStateReceiver mNetStateReceiver = null;

	/**
	 * Listens for connectivity changes with a NetStateReceiver.
	 */
	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateReceiver = new NetStateReceiver();
		context.registerReceiver(mNetStateReceiver, filter);
	}

	private void unRegisterNetReceiver() {
		context.unregisterReceiver(mNetStateReceiver);
	};

	private ReleaseBroadcastReceiver releaseBroadcastReceiver = null;

	/**
	 * A broadcast with this action releases the player and finishes the activity from outside.
	 */
	private void registReleaseBroadcast() {
		releaseBroadcastReceiver = new ReleaseBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mirono.vooleplayer.release");
		context.registerReceiver(releaseBroadcastReceiver, filter);
	}

	private void unRegisterReleaseBroadcastReceiver() {
		if (releaseBroadcastReceiver != null) {
			context.unregisterReceiver(releaseBroadcastReceiver);
		}
	}

	private class ReleaseBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Releases first, then finishes the activity and reports the destroy to the listener,
			// as onDestroy does.
			gcMediaPlayer();
			SohuMediaController.this.context.finish();
			if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
				MironoPlayer.GetInstance().getMironoPlayerListener()
						.onActivityDestroy(SohuMediaController.this.context);
			}
		}

	}

	@Override
	public String getOEMID() {
		return oemid;
	}

	@Override
	public String getHID() {
		return hid;
	}

	@Override
	public String getUID() {
		return uid;
	}

	@Override
	public int getStartTime() {
		return playStartTime;
	}

	private int playStartTime;
	private long parpareStartTime;

	/**
	 * "1" in any case gives true; "0", null or any other value gives false.
	 */
	public boolean getIsColelct() {
		return "0".equalsIgnoreCase(currentPlayItem.getIsCollect()) ? false
				: "1".equalsIgnoreCase(currentPlayItem.getIsCollect());
	}

	private IPlayerFace face;
	/**
	 * Total received bytes at the previous getSpeedText call, 0 before the first call.
	 */
	private long mRxBytes;

	/**
	 * Shows the buffer ad on the UI thread unless one is already showing. On dismiss, a prepared
	 * player resumes at once; otherwise a worker thread checks isPrepared every 50 ms and then, on
	 * the UI thread, closes the ad dialog and calls seekToPlay.
	 */
	private void showBufferAdDialog(final AdHandler adHandler) {
		face.getPlayActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (adHandler != null && !adHandler.isADDialogShow()) {
					adHandler.showBufferAdDialog(new AdHandler.ADDialogDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							dialog.cancel();
							if (isPrepared && mediaPlayer != null) {
								seekToPlay(mediaPlayer);
							} else {
								new Thread() {
									public void run() {
										while (!isPrepared) {
											SystemClock.sleep(50);
										}
										face.getPlayActivity().runOnUiThread(
												new Runnable() {

													@Override
													public void run() {
														adHandler
																.cancelADDialog();
														seekToPlay(mediaPlayer);
													}
												});
									};
								}.start();
							}
						}
					});
				}
			}
		});

	}

	/**
	 * The fragment looked up by id; null means released, and initMediaPlayer looks it up again.
	 */
	private CalmeLiaPlayFragment mediaPlayer;

	/**
	 * Every call makes a new reporter for the current item and replaces the fragment's callback.
	 * Any exception during setup goes to doError.
	 */
	private synchronized void initMediaPlayer() {
		Log.d(TAG, "initMediaPlayer");
		if (mediaPlayer == null) {
			FragmentManager fm = ((FragmentActivity) context)
					.getSupportFragmentManager();
			mediaPlayer = (CalmeLiaPlayFragment) fm
					.findFragmentById(R.id.play_fragment);
			mediaPlayer.getSurfaceView().setFocusable(false);
		}
		try {
			reporter = new NewPlayActionReport(hid, oemid, uid, context.getApplicationContext(),
					currentPlayItem, this);
			mediaPlayer.setPlayerCallback(new ICalmeLiaPlayerCallback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					Log.d(TAG, "surfaceDestroyed");
					isActivityPause = false;
					face.reset3DConfig();
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					Log.d(TAG, "surfaceCreated");
					// A recreated surface starts a fresh setup unless the activity is stopped.
					if (!isActivityPause) {
						handler.sendEmptyMessage(INIT_TO_PLAY);
					}
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
					Log.d(TAG, "surfaceChanged");
					try {

						setDisplay(holder);
						Log.d(TAG, "mediaPlayer.setDisplay(holder)");

					} catch (IllegalArgumentException e) {
						Log.e(TAG, "IllegalArgumentException", e);
						doError();
					}

				}

				@Override
				public void onVideoSizeChanged(android.media.MediaPlayer mp,
						int width, int height) {
					Log.d(TAG, "souhu   prepared"
							+ "  ------------->> arg1 " + width + " arg2 "
							+ height);
					face.getVideoScreenSize(width, height);
				}

				@Override
				public void onPrepared(android.media.MediaPlayer mp) {
					Log.d(TAG, "------------------<<      souhu   prepared"
							+ "  ------------->>");

					cancelBufferTimer();
					face.hidePlayerList();
					face.hideStatusView();
					notifyOnPrepared();
					Log.d(TAG, "playUrl---->"
							+ currentPlayItem.getPlayUrl() + "----is3d==="
							+ currentPlayItem.getIs3d());
					if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
						is3dTV = MironoPlayer.GetInstance()
								.getMironoPlayerListener().is3dTv();
					}
					if (MironoPlayer.GetInstance().getPlayerOem() == MironoPlayer.PlayerOemType.TCL_New_Desktop) {
						if ("1".equals(currentPlayItem.getIs3d())) {
							if (!is3dTV) {
								Toast.makeText(context,
										"电视机不支持3D模式，请欣赏其他影片", 5).show();
							}
						}
					}

					// Fixes totalTime from the prepared media before any progress tick uses it.
					totalTime = getDuration();
					Log.d(TAG, "getDuration =="+totalTime);
					Log.d(TAG, "---------satrtTime------->>"
							+ startTime);
					seekToPlay(mediaPlayer);
					reporter.reportPlayStatus(PlayAction.Start, 0, 0, 0,
							totalTime);
					startHeartbeatTimer();

					startUpdateProgressTimer();
					cancelBsPreviewCheckTimer();
					// The preview timer is cancelled before each start, so a second prepare does
					// not leave an older one running.
					startBsPreviewCheckTimer();
					notifyStartPlayListener(startTime);
					isPrepared = true;
				}

				@Override
				public boolean onInfo(android.media.MediaPlayer mp, int what,
						int extra) {
					boolean handled = false;
					Log.d(TAG, "onInfo---->what:" + what);
					switch (what) {
					case android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
						if (!"0".equals(currentPlayItem.getIs3d())
								&& face.isSupport3D()) {
							face.set3Dmode();
						}
						break;
					case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START:
					case 722:
					case 32773:
						if(currentStatus != PlayStatus.Pause){
							currentStatus = PlayStatus.Buffering;
							face.showStatusView(PlayStatus.Buffering);
						}
						reporter.reportPlayStatus(PlayAction.BufferStart, 0,
								0, 0, totalTime);
						if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
							MironoPlayer
									.GetInstance()
									.getMironoPlayerListener()
									.bufferStart(playItemList, index,
											currentPosition, context);
						}
						handled = true;
						break;
					case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
					case 32774:
						currentStatus = PlayStatus.Play;
						face.hideStatusView();
						reporter.reportPlayStatus(PlayAction.BufferEnd, 0, 0,
								0, totalTime);
						if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
							MironoPlayer
									.GetInstance()
									.getMironoPlayerListener()
									.bufferEnd(playItemList, index,
											currentPosition, context);
						}
						handled = true;
						break;
					}
					return handled;
				}

				@Override
				public boolean onError(android.media.MediaPlayer mp, final int what,
						final int extra) {
					Log.d(TAG, "mediaPlayer-->onError--->" + what);
					doError();
					new Thread() {
						public void run() {
							SendRequestUtil.sendPostRequestTest(what, ""
									+ extra);
						};
					}.start();
					return true;
				}

				@Override
				public void onCompletion(android.media.MediaPlayer mp) {
					Log.d(TAG, "setOnCompletionListener---");
					doCompleted();
				}

				@Override
				public void onBufferingUpdate(android.media.MediaPlayer mp,
						int percent) {

				}

				@Override
				public void OnSeekCompleteListener() {
					// Clearing isSeek first lets doPause pause for real again, then playback
					// resumes.
					isSeek = false;
					doPlay();
				}
			});
		} catch (Exception e) {
			Log.d(TAG, "initMediaPlayer Exception ", e);
			doError();
		}
	}

	/**
	 * Three outcomes: when the AdHandler takes over for a buffer ad the status becomes Pause and
	 * the player is not started; with no ad offset the player starts and seeks to startTime; with
	 * an ad offset it starts where it is, without seeking.
	 */
	private synchronized void seekToPlay(CalmeLiaPlayFragment mediaPlayer) {
		if (mediaPlayer == null) {

		} else if (adHandler != null && adHandler.dealbufferAd()) {
			currentStatus = PlayStatus.Pause;
			Log.e(TAG, "dealbufferAd........................");
			return;
		} else if (adMovieStartLong == 0) {
			currentStatus = PlayStatus.Play;
			start();
			Log.d(TAG, "start()");
			seekTo(startTime);
			Log.d(TAG, "mediaPlayer.seek--->startTime" + startTime);
		} else {
			start();
			Log.d(TAG, "start()");
			currentStatus = PlayStatus.Play;
		}
	}

	@Override
	public int getEtime() {
		int etime = 0;
		if (adHandler != null && adHandler.getAdResponse() != null) {
			ADResponse response = adHandler.getAdResponse();
			if (response.etime != null) {
				etime = Integer.parseInt(response.etime);
			}
		}
		return etime;
	}

	@Override
	public void onNewIntent() {
		cancelUpdateProgressTimer();
		currentStatus = PlayStatus.Prepare;
		gcMediaPlayer();
		getData();
		initMediaPlayer();
		doPrepare();
		currentPosition = 0;

	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop---------->adMovieStartLong --"
				+ adMovieStartLong +"startTime "+startTime+ "--> playStartTime " + playStartTime);
		if (adHandler != null&&startTime<adMovieStartLong) {
			startTime = currentPlayItem.getContinuePlayTime()*1000;
		}
		notifyStopPlayListener(startTime);
		isActivityPause = true;
		unRegistAllReceiver();
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		gcMediaPlayer();
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityStop(context);
		}
	}

	/**
	 * If release throws, the exception is logged and the reference is kept.
	 */
	private synchronized void gcMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				release();
				mediaPlayer=null;
				Log.w(TAG, "gcMediaPlayer mediaPlay release...");
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Runs on a new thread. With ad XML the ad response supplies the url and an empty play_url
	 * ends in PLAY_AUTH_FAIL; without it the current item is serialized to JSON with fastjson as
	 * the source. setDataSource is posted to the handler thread, while prepareAsync is called from
	 * this worker thread.
	 */
	private void doPrepare() {
		new Thread() {
			public void run() {
				if (mediaPlayer != null) {
					Log.d(TAG, "----------->doPrepare");
					isPrepared = false;
					currentStatus = PlayStatus.Prepare;
					face.getPlayActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							face.showStatusView(PlayStatus.Prepare);
						}
					});

					cancelBufferTimer();
					startBufferTimer();
					try {
						if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
							MironoPlayer.GetInstance().getMironoPlayerListener()
									.onRestartProxy();
						}
						if (!TextUtils.isEmpty(adXml)
								&& adXml.contains("<?xml")) {
							adHandler = new AdHandler(adText, adTime, adImg,
									face);
							adHandler.setAdxml(adXml);
							Log.e(TAG, "adXml = " + adXml);
							ADResponse aDResponse = adHandler.getAdResponse();
							adMovieStartLong = adHandler.getAdMovieStartLong();
							if (aDResponse != null) {
								if (TextUtils.isEmpty(aDResponse.play_url)) {
									handler.sendEmptyMessage(PLAY_AUTH_FAIL);
									return;
								}
								srcUrl = aDResponse.play_url;
								if(isBufferAdFirst){
									showBufferAdDialog(adHandler);
									isBufferAdFirst = false;
								}
								if (!"0".equalsIgnoreCase(aDResponse.status
										.trim())
										&& !isFirst) {
									isFirst = false;
									handler.sendEmptyMessage(PLAY_AUTH_FAIL);
									return;
								}
							}
						}else{
							srcUrl = JSON.toJSONString((SohuPlayItem)currentPlayItem);
						}
						if(TextUtils.isEmpty(srcUrl)){
							Message message = handler.obtainMessage();
							message.what = GET_PLAY_URL_FAIL;
							handler.sendMessage(message);
						}else{
							// Asks the platform music service to pause before the new source is
							// set.
							Intent intent = new Intent(
						            "com.android.music.musicservicecommand");
						    intent.putExtra("command", "pause");
						    context.sendBroadcast(intent);
						    Log.d("MironoWebepg", "srcUrl------------->"+srcUrl);
						    reset(mediaPlayer);
						    handler.post(new Runnable() {
								
								@Override
								public void run() {
									//设置url
									try {
										setDataSource(srcUrl);
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (SecurityException e) {
										e.printStackTrace();
									} catch (IllegalStateException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							});
						    // Moment the prepare began; nothing in this class reads it.
						    parpareStartTime=System.currentTimeMillis();
						    prepareAsync();
						}
					} catch (Exception e) {
						Log.d(TAG, "prepare-->Exception", e);
					}
				}
			};
			private void reset(CalmeLiaPlayFragment player) {
				
				
			}

		}.start();
	}

	/**
	 * Re-reads the current item at index and requests its url again; the start position stays as
	 * it is.
	 */
	public void refreshPlayUrl() {
		currentPlayItem = playItemList.get(index);
		endTime = currentPlayItem.getEndTime() * 1000;
		// startTime keeps the position the progress ticks and onStop saved (in ms), so a retry
		// or a resume goes on from there, as MediaController.refreshPlayUrl does.
		playStartTime = startTime;
		Log.i(TAG, "currentPlayItem=" + currentPlayItem + "endtime----->"
				+ endTime + "  playStartTime " + startTime);
		currentStatus = PlayStatus.Prepare;
		if (!playedList.contains(currentPlayItem.getSid())) {
			playedList.add(currentPlayItem.getSid());
		}

		getPlayUrlFromServer();
	}

	private void getPlayUrlFromServer() {
		new Thread() {
			public void run() {
				Message message = Message.obtain();
				if (MironoPlayer.GetInstance().getPlayUrlListener() != null) {
					String ret = MironoPlayer.GetInstance().getPlayUrlListener()
							.getPlayUrl(currentPlayItem);
					if (MironoPlayer.GetInstance().getPlayUrlTypeListener() != null&&MironoPlayer.GetInstance().getPlayUrlTypeListener().isWait() ) {
						if(currentStatus != null && currentStatus == PlayStatus.Stop || currentStatus == PlayStatus.Prepare){
							message.what = BUFFERING;
							handler.sendMessage(message);
							currentStatus = PlayStatus.Play;
						}
						return;
					}
					if (ret != null && ret.startsWith("http://")) {
						srcUrl = ret;
						Log.d(TAG, "getNextUrl-->" + srcUrl);
						message.what = GET_PLAY_URL_SUCCESS;
					} else if (ret != null
							&& (ret.contains("<?xml") || ret
									.contains("play_url"))) {
						adXml = ret;
						Log.d(TAG, "getNextUrl-->" + adXml);
						message.what = GET_PLAY_URL_SUCCESS;
					} else {
						message.what = GET_PLAY_URL_FAIL;
					}
				} else {
					srcUrl = currentPlayItem.getPlayUrl();
					message.what = GET_PLAY_URL_SUCCESS;
				}
				handler.sendMessage(message);
			};
		}.start();
	}

	@Override
	public void onResume() {
		registerNetReceiver();
		registReleaseBroadcast();
		registerControlRecevier();
		if (isActivityPause) {
			Log.d(TAG, "isActivityPause-->true");
			refreshPlayUrl();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		com.mirono.epg.player.utils.Log.e(event.toString());
		if (notifyOnkeyDown(keyCode, event)) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (currentPosition >= adMovieStartLong) {
				if (adHandler != null) {
					if (adHandler.checkVideoAd()) {
					} else {
						adHandler.resetShowHistory();
						face.showPlayerSeekbar();
					}
				} else {
					face.showPlayerSeekbar();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			if (beginPlay && startTime != 0
					&& MironoPlayer.GetInstance().isBeginPlay()
					&& isFirstBeginPlay) {
				if (currentPlayItem != null
						&& currentPlayItem.getContinuePlayTime() > 0) {
					currentStatus = PlayStatus.Play;
					seekTo(adMovieStartLong);
					face.hidePlayerTimer();
				}
				isFirstBeginPlay = false;
			} else {
				switchPlayState(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Preview is in seconds; when the whole duration is no longer than it, the key is
			// consumed and nothing happens. Example: preview "300" and duration 250,000 ms give
			// 250 <= 300.
			int preview = 0;
			if (mediaPlayer != null) {
				if (TextUtils.isEmpty(currentPlayItem.getPreview())) {
					preview = 0;
				} else {
					preview = Integer.parseInt(currentPlayItem.getPreview());
				}
				if (getDuration() / 1000 <= preview) {
					handled = true;
				} else {
					// With the "controlVolume" property true, up and down are rewritten into
					// volume key events and given to the activity.
					if (!Boolean.parseBoolean(PropertiesUtil.getProperty(
							context, "controlVolume"))) {
						face.showPlayerList();
					} else {
						if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							handled = context.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
									changeToVolueUpEvent(event));
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							handled = context.onKeyDown(
									KeyEvent.KEYCODE_VOLUME_DOWN,
									changeToVolueDownEvent(event));
						}
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (adHandler != null && adHandler.showFinishAd(new AdHandler.ADDialogDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					doStop();
				}
			})) {
				handled= true;
			}else{
				doStop();
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			doStop();
			break;
		default:
			break;
		}
		return handled;
	}

	@Override
	public void switchPlayState(int keyCode, KeyEvent event) {
		if (currentStatus == PlayStatus.Play) {
			if (adHandler != null) {
				if (adHandler.isShowInteract() || !adHandler.checkVideoAd()) {
					doPause();
				}
				adHandler.dealOnKeyDown(keyCode, event);
			} else {
				doPause();
			}
		} else if (currentStatus == PlayStatus.Pause) {
			doPlay();
		}
	}

	/**
	 * Reports the jump as PlayAction.PlayException with the position before and after.
	 */
	public void reportForwordOrBack(int currTime, int position) {
		reporter.reportPlayStatus(PlayAction.PlayException, currTime, position,
				0, totalTime);
	}

	@Override
	public PlayItem getCurrentPlayItem() {
		return currentPlayItem;
	}

	@Override
	public List<PlayItem> getPlayItems() {
		return playItemList;
	}

	public int getPlayIndex() {
		return index;
	}

	public int getCurrentPlayTime() {
		return currentPosition;
	}

	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * Runs doPlayNext for the current index on the handler thread; callers set the index with
	 * setCurrentIndex first.
	 */
	public void selectToPlay() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				doPlayNext();
				face.hidePlayerList();
			}
		});
	}

	public void setPlayFace(IPlayerFace face) {
		this.face = face;
	}

	@Override
	public int getCurrentIndex() {
		return index;
	}

	public void setCurrentIndex(int i) {
		index = i;
	}

	@Override
	public PlayStatus getCurrentPlayStatus() {
		return currentStatus;
	}

	/**
	 * Pixel count of the video frame. Example: 1920 by 1080 gives 2,073,600; 0 without a player.
	 */
	public int getVideoRate() {
		int rate = 0;
		if (mediaPlayer != null) {
			Log.e(getClass().getName(), "height = " + mediaPlayer.getVideoHeight() + " width = "
					+ mediaPlayer.getVideoWidth());
			rate = mediaPlayer.getVideoHeight() * mediaPlayer.getVideoWidth();
		}
		return rate;
	}

	/**
	 * The event object is changed in place and returned; it is not a copy.
	 */
	private KeyEvent changeToVolueUpEvent(KeyEvent event) {
		int keycode = KeyEvent.KEYCODE_VOLUME_UP;
		int scancode = 115;
		changeKeyEvent(event, keycode, scancode);
		return event;
	}

	private KeyEvent changeToVolueDownEvent(KeyEvent event) {
		int keycode = KeyEvent.KEYCODE_VOLUME_DOWN;
		int scancode = 114;
		changeKeyEvent(event, keycode, scancode);
		return event;
	}

	@SuppressWarnings("unchecked")
	private KeyEvent changeKeyEvent(KeyEvent event, int keycode, int scancode) {
		// Overwrites the private mKeyCode and mScanCode fields by reflection; if a field is
		// missing or not writable, the error is printed and the event is returned as far as it was
		// changed.
		Class<KeyEvent> clazz = (Class<KeyEvent>) event.getClass();
		Field keyCodeField;
		try {
			keyCodeField = clazz.getDeclaredField("mKeyCode");
			keyCodeField.setAccessible(true);
			keyCodeField.setInt(event, keycode);
			Field scanCodeField = clazz.getDeclaredField("mScanCode");
			scanCodeField.setAccessible(true);
			scanCodeField.setInt(event, scancode);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return event;
	}

	@Override
	public void showDialog(int messageId) {
		showDialog(messageId, R.string.exit, R.string.retry);
	}

	/**
	 * The single alertDialog is shared with the preview dialog, so each call replaces its title,
	 * message and both buttons. The negative button finishes with the normal result.
	 */
	public void showDialog(final int messageId, int negativeId, int positiveId) {
		String stringNegative = null;
		String stringPositive = null;
		stringNegative = context.getResources().getString(negativeId);
		stringPositive = context.getResources().getString(positiveId);

		if (alertDialog == null) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(context);
			alertDialog = builder.create();
		}

		alertDialog.setCancelable(false);
		alertDialog.setTitle(context.getString(R.string.pop_info));
		alertDialog.setMessage(context.getString(messageId));

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, stringPositive,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For a missing source, "yes" skips to the next item, or closes the player
						// after the last item; any other message retries the current url.
						if (messageId == R.string.no_source_whether_retry) {
							if (index < playItemList.size() - 1) {
								index++;
								doPlayNext();
							} else {
								setResultIntent();
								context.finish();
							}
						} else {
							refreshPlayUrl();
						}
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, stringNegative,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResultIntent();
						context.finish();
					}
				});

		// The dialog is not shown while the activity is finishing or when it is already visible,
		// but errorCount is reset either way.
		if (!context.isFinishing() && !alertDialog.isShowing()) {
			alertDialog.show();
		}
		errorCount = 0;
	}

	public boolean isShowVideoAd() {
		return adHandler == null ? false : adHandler.checkVideoAd();
	}

	public boolean isShowVideoAd(int position) {
		return adHandler == null ? false : adHandler.checkVideoAd(position);
	}

	/**
	 * False when there are no ads; otherwise the AdHandler decides whether it consumed the key.
	 */
	public boolean dealSeekBarOnKey(int currentPos) {
		if (adHandler == null) {
			return false;
		} else {
			return adHandler.dealSeekBarOnKey(currentPos);
		}
	}

	@Override
	public int getCurrentPosition() {
		int time = 0;
		if (mediaPlayer != null) {
			try {
				time = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	@Override
	public int getDuration() {
		int durtion = 0;
		if (mediaPlayer != null) {
			try {
				durtion = mediaPlayer.getDuration();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return durtion;
	}

	@Override
	public void pause() {
		face.cancelSeekBarTimer();
		try {
			mediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void chargePlay(List<PlayItem> playItemList, int index, String adXml) {
		this.playItemList = playItemList;
		this.index = index;
		initData(playItemList, index, adXml);
		currentStatus = PlayStatus.Prepare;
		cancelUpdateProgressTimer();

		Message message = Message.obtain();
		message.what = GET_PLAY_URL_SUCCESS;
		handler.sendMessage(message);
	}

	/**
	 * As in getData, the times come in seconds and are stored in milliseconds. A later
	 * startTime is kept when the opening mark is earlier. The ad offset is reset to 0.
	 */
	private void initData(List<PlayItem> playItemList, int index, String adXml) {
		currentPlayItem = playItemList.get(index);
		int continueTime = currentPlayItem.getContinuePlayTime() * 1000;
		int pianTouTime = currentPlayItem.getPainTouTime() * 1000;
		if (continueTime > pianTouTime) {
			startTime = continueTime;
		} else {
			if (startTime < pianTouTime) {
				startTime = pianTouTime;
			}
		}
		playStartTime = startTime;
		srcUrl = currentPlayItem.getPlayUrl();
		endTime = currentPlayItem.getEndTime() * 1000;
		this.adXml = adXml;
		adMovieStartLong = 0;
	}

	@Override
	public void start() {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.d("start()");
			mediaPlayer.start();
			if (currentPlayItem.getContinuePlayTime() > 0
					&& isFirstStartPlay) {
				if (adHandler == null) {
					startPlayTimer();
				} else {
					if (adHandler.getAdResponse() == null
							|| adHandler.getAdResponse().adPoses == null) {
						startPlayTimer();
					}
				}
			}
		}
	}

	private void startPlayTimer() {
		face.beginPlayerTimer();
		isFirstStartPlay = false;
	}

	@Override
	public void reset() {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.d("reset()");
		}
	}

	@Override
	public void release() {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.d("onRelease()");
			mediaPlayer.onRelease();
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		if (mediaPlayer != null) {
		}
	}

	@Override
	public void setDataSource(String url) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.e(url);
			mediaPlayer.setVideoParam(url);
		}
	}

	@Override
	public void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			com.mirono.epg.player.utils.Log.d("stop()");
			pause();
		}
	}

	@Override
	public void prepareAsync(){
		if (mediaPlayer != null) {
		}
	}
	
	@Override
	public String getSpeedText() {
		int speedReal = 0;
		long total = TrafficStats.getTotalRxBytes();
		if (mRxBytes != 0) {
			if (total > mRxBytes) {
				speedReal = (int) (((total - mRxBytes) / 1024.0f));
			} else {
				speedReal = 0;
			}
		}
		mRxBytes = total;
		return speedReal + " " + "KB/s";
	}

	/**
	 * Called on each progress tick: when the home screen is in front, the same teardown as onStop
	 * runs, without the stop notice, and isActivityPause makes the next onResume refresh the url.
	 */
	private void dealHomePageShow() {
		if (MironoPlayerUtil.isHome(context)) {
			Log.d(TAG,"dealHomePageShow---------->");
			isActivityPause = true;
			unRegistAllReceiver();
			cancelBufferTimer();
			cancelUpdateProgressTimer();
			gcMediaPlayer();

		}
	}

	/**
	 * All steps share one try block, so an exception in one step skips the steps after it.
	 */
	private void unRegistAllReceiver() {
		try {
			cancelBsPreviewCheckTimer();
			unRegisterControlRecevier();
			unRegisterNetReceiver();
			unRegisterReleaseBroadcastReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
	}

	@Override
	public void onPause() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityPause(context);
		}
	}

	@Override
	public void onStart() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityStart(context);
		}
	}

	@Override
	public void onBeginPlay(boolean beginPlay) {
		this.beginPlay = beginPlay;
	}

	@Override
	public void startSeek() {
		isSeek = true;
	}

	private boolean isBsPreview = false;

	/**
	 * Reuses the shared alertDialog; its confirm button stops playback and finishes through
	 * doStop.
	 */
	private void showPreviewTimeOutDialog() {
		Log.d(TAG, "----------showPreviewTimeOutDialog---------");
		if (alertDialog == null) {
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(context);
			alertDialog = builder.create();
		}
		alertDialog.setCancelable(false);
		alertDialog.setTitle("试看结束，继续欣赏请订购！");
		alertDialog
				.setMessage("喜讯！高清互动包A开始销售，包括节目回看、频道回放、视频点播、极速院线、文广互动等海量高品质精彩内容，每月仅需36元（含基本收视费），第二终端更优惠，欢迎咨询555-0100或者莅临营业厅办理。");
		alertDialog.setButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				doStop();
			}
		});
		alertDialog.show();
	}

	private TimerTask bsPreviewCheckTimerTask;
	private Timer bsPreviewCheckTimer;

	/**
	 * Only for items whose preview flag is set. Every second, starting at once, the position is
	 * compared with BS_PREVIEW_TIME (300,000 ms); past it, the dialog is shown and playback paused
	 * on the UI thread.
	 */
	private void startBsPreviewCheckTimer() {
		isBsPreview = currentPlayItem.isBsPreview();
		Log.d(TAG, "||||||||||||||||||||||||||isBsPreview --> " + isBsPreview);
		if (isBsPreview) {
			if (bsPreviewCheckTimerTask == null) {
				bsPreviewCheckTimerTask = new TimerTask() {

					@Override
					public void run() {
						if (getCurrentPosition() > BS_PREVIEW_TIME) {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showPreviewTimeOutDialog();
									doPause();

								}

							});
						}
					}
				};
			}
			bsPreviewCheckTimer = new Timer();
			bsPreviewCheckTimer.scheduleAtFixedRate(bsPreviewCheckTimerTask, 0,
					1000);
		}

	}

	private void cancelBsPreviewCheckTimer() {
		// Cancelling nulls the task as well, so the next start builds a new one.
		if (bsPreviewCheckTimer != null) {
			bsPreviewCheckTimer.cancel();
			bsPreviewCheckTimer = null;
		}
		if (bsPreviewCheckTimerTask != null) {
			bsPreviewCheckTimerTask.cancel();
			bsPreviewCheckTimerTask = null;
		}
	}

}
