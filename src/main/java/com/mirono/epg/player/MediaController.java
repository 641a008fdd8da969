/*
 * Drives one android MediaPlayer for an activity that plays a list of PlayItems, where each item
 * can be preceded by ads described in an ad XML string. The constructor reads the intent extras
 * and looks up the views; each time the surface is created, INIT_TO_PLAY is posted to the handler,
 * which builds a fresh player (initMediaPlayer) and runs doPrepare on a worker thread to resolve
 * the URL and call prepareAsync. The prepared callback seeks to the resume point and starts the
 * one-second progress timer, the heartbeat and the preview check. Completion, error and timeout
 * callbacks return through the handler to play the next ad or item, retry, or finish. Status,
 * indexes and positions in milliseconds are shared by the UI thread, Timer threads and worker
 * threads, and only some methods are synchronized.
 */
package com.mirono.epg.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.epg.player.ad.vo.ADMediaInfo;
import com.mirono.epg.player.ad.vo.ADPos;
import com.mirono.epg.player.ad.vo.ADResponse;
import com.mirono.epg.player.ad.vo.AdHandler;
import com.mirono.epg.player.mobile.screenshot.CompressHelper;
import com.mirono.epg.player.mobile.screenshot.FileUtils;
import com.mirono.epg.player.mobile.screenshot.MediaPlayerHelper;
import com.mirono.epg.player.report.NewPlayActionReport;
import com.mirono.epg.player.report.PlayAction;
import com.mirono.epg.player.utils.MironoPlayerUtil;
import com.mirono.tvutils.LogUtil;
import com.mirono.util.net.SendRequestUtil;
import com.mirono.util.prop.PropertiesUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MediaController implements IMediaPlayer, IMironoMediaController {

	public static boolean isReport = true;
	private static final String TAG = "MironoPlayerActivity";
	/**
	 * One-shot delay of 120,000 ms. doPrepare arms it and onPrepared cancels it, so a prepare that
	 * has not finished within two minutes ends in doTimeOut.
	 */
	private static final int BUFFER_TIME_INTERVAL = 2 * 60 * 1000;
	/**
	 * Message codes for the handler below. BUFFERING is sent only by getPlayUrlFromServer when the
	 * URL listener asks playback to wait.
	 */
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
	private static final int BUFFERING = 111;
	/**
	 * 5 * 6 * 10 * 1000 = 300,000 ms, which is five minutes. For preview items, the preview check
	 * timer pauses playback once the position passes this value.
	 */
	private static final int BS_PREVIEW_TIME = 5 * 6 * 10 * 1000;
	private MediaPlayer mediaPlayer;
	private Activity context;

	private TextView b2b_adtime;
	private Timer bsPreviewCheckTimer;
	private TimerTask bsPreviewCheckTimerTask;
	private boolean hasRebootProxy;
	private String errorMessage;
	private IPlayerFace face;
	private long parpareStartTime;
	private boolean isScreenSuccess;
	private int playStartTime;
	private String videoPath = "http://media.example/bian.mp4";

	/**
	 * Order matters here. getData must run before init, because init reads hintMsg. The reporter
	 * is built last from the hid, oemid, uid and currentPlayItem that getData filled, and
	 * onPrepared and the key handlers use it later.
	 */
	public MediaController(Activity activity, IPlayerFace playerFace) {
		context = activity;
		face = playerFace;
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityCreate(activity);
		}
		getData();
		init();

		doScreenshots();
		reporter = new NewPlayActionReport(hid, oemid, uid,
				context.getApplicationContext(), currentPlayItem, this);
	}

	/**
	 * Called on every UPDATE_PROGRESS tick. The first tick that sees the buffer view records the
	 * player position, and later ticks hide the view once playback has moved more than 2 s past
	 * it. If the view is not visible, the mark is cleared so the next episode starts fresh.
	 */
	private void dealBufferView() {
		if (face.isBufferViewVisible()) {
			try {
				if (bufferStartTime == 0 && mediaPlayer != null) {
					bufferStartTime = getCurrentPosition();
				}
				int newPos = getCurrentPosition();
				// Example: the mark is 60,000 and the position is now 62,100. The difference is
				// 2,100, which is over 2,000, so the status becomes Play, the view is hidden and
				// the mark resets to 0.
				if (newPos - bufferStartTime  > 2000) {
					Log.e("MironoPlayerActivity", "hide statusview");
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

	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private TextView adText = null;
	private TextView adTime = null;
	private ImageView adImg = null;

	/**
	 * Binds the SurfaceView and registers the surface callbacks that start and stop playback. It
	 * also shows or hides the hint message that getData read from the extras.
	 */
	private void init() {

		surfaceView = (SurfaceView) context.findViewById(R.id.surfaceView1);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				Log.d(TAG, "surfaceDestroyed");

				// Marks the activity as paused. initMediaPlayer then skips attaching the gone
				// surface, and the TIMEOUT handler does not show its view.
				isActivityPause = true;
				face.reset3DConfig();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d(TAG, "surfaceCreated");

				isActivityPause = false;
				// Every time the surface is created, playback restarts from scratch through the
				// handler, with a new player and a new prepare.
				handler.sendEmptyMessage(INIT_TO_PLAY);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.d(TAG, "surfaceChanged");

				try {
					// setDisplay does nothing while no player exists. A rejected holder is treated
					// like any playback error.
					setDisplay(holder);
					Log.d(TAG, "mediaPlayer.setDisplay(holder)");
				} catch (IllegalArgumentException e) {
					Log.e(TAG, "IllegalArgumentException", e);
					doError();
				}
			}
		});

		adText = (TextView) context.findViewById(R.id.ad);
		adImg = (ImageView) context.findViewById(R.id.adImg);
		adTime = (TextView) context.findViewById(R.id.adTime);
		b2b_adtime = (TextView) context.findViewById(R.id.b2b_adtime);

		// A null or empty hintMsg hides the hint area.
		if (hintMsg != null && !"".equals(hintMsg)) {
			face.showHintMsg(hintMsg);
		} else {
			face.hideHintMsg();

		}
	}

	/**
	 * index points into playItemList and selects currentPlayItem. It is public and can also be
	 * changed with setCurrentIndex.
	 */
	private List<PlayItem> playItemList = null;
	public int index = 0;
	private PlayItem currentPlayItem = null;

	/**
	 * startTime is the position in ms where the next prepared stream seeks. endTime is the length
	 * in ms cut from the end of the item, and 0 disables that cut.
	 */
	private int startTime = 0;
	private int endTime = 0;
	private String srcUrl = null;
	private String adXml = null;
	private String oemid = null;
	private String uid = null;
	private String hid = null;
	private boolean isDownload = false;
	private int currentPosition = 0;
	private int totalTime = 0;
	private boolean isActivityPause = false;
	private boolean isFirst = true;
	private boolean isBufferAdFirst = true;
	private String hintMsg = null;
	private int currentPlayAdIndex = 0;
	private boolean is3dTV = false;
	private boolean beginPlay = false;
	private boolean isFirstBeginPlay = true;
	private boolean isFirstStartPlay = true;
	/**
	 * Last non-zero player position in ms, kept by getCurrentPosition. onCompletion and seekToPlay
	 * use it to resume after a completion that came early.
	 */
	private int curTime=0;
	private boolean isRealComplete=true;
	/**
	 * Segment counter passed to every reporter call. doPlayNext resets it, and the progress tick
	 * raises it when playback crosses adMovieStartLong.
	 */
	private int playIndex = 0;
	private List<ADMediaInfo> adList = null;

	/**
	 * Fills the item list, the start and end times, the URLs and the ids from the launching
	 * intent. With no extras, or with an empty list, it returns early and leaves currentPlayItem
	 * null.
	 */
	private void getData() {
		isActivityPause = false;
		Bundle extras = context.getIntent().getExtras();
		if (extras != null) {
			playItemList = (List<PlayItem>) extras.getSerializable("PlayList");
			if (playItemList == null || playItemList.size() == 0) {
				Log.d(TAG,
						"MediaController----------->playItemList is null so ruturn");
				Toast.makeText(context, "未获取到播放信息", Toast.LENGTH_SHORT).show();
				return;
			}
			index = extras.getInt("Index");
			currentPlayItem = playItemList.get(index);
			playedList.add(currentPlayItem.getSid());
			// The start position is the larger of the saved continue time and the opening-skip
			// time, both converted from seconds to ms. Example: continue 120 and opening skip 90
			// give startTime 120,000.
			int continuePlayTime = currentPlayItem.getContinuePlayTime() * 1000;
			int pianTouTime = currentPlayItem.getPainTouTime() * 1000;
			if (continuePlayTime > pianTouTime) {
				startTime = continuePlayTime;
			} else {
				startTime = pianTouTime;
			}
			playStartTime=startTime;
			srcUrl = currentPlayItem.getPlayUrl();
			endTime = currentPlayItem.getEndTime() * 1000;
			adXml = extras.getString("AdXml");

			// With no direct URL, the URL is taken from the play_url element of the ad XML. The
			// item stores the URL-encoded form, while srcUrl keeps the raw value.
			if (srcUrl == null || srcUrl.equals("")) {
				srcUrl = getPlayUrl(adXml);
				if (srcUrl != null) {
					String encodeURI = URLEncoder.encode(srcUrl);
					currentPlayItem.setPlayUrl(encodeURI);
				}
			}

			oemid = extras.getString("oemid");
			uid = extras.getString("uid");
			hid = extras.getString("hid");
			isDownload = extras.getBoolean("isDownload", false);
			hintMsg = extras.getString("hintMsg");
		}
	}

	/**
	 * Pull-parses the XML and returns the text of the first play_url element. It returns null when
	 * there is no such element or when parsing fails; a null argument also ends in the catch block
	 * and returns null.
	 */
	private String getPlayUrl(String adxml) {
		String adurl = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			ByteArrayInputStream is = new ByteArrayInputStream(adxml.getBytes());
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName();
					if ("play_url".equals(name)) {
						adurl = xpp.nextText();
						Log.d("sj", "------playUrl------------->>" + adurl);
						return adurl;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adurl;
	}

	/**
	 * Releases the player and drops the view references. The finish-proxy notice is sent on a new
	 * thread unless doStop already sent it.
	 */
	public void onDestroy() {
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
		if (!hasDoneStop) {

			new Thread() {
				public void run() {
					notifyFinishProxy();
				}
			}.start();
		}
	}

	/**
	 * Does nothing while the ad dialog is showing. face.showStatusView(Play) acts as a gate, so
	 * resuming happens only when the face accepts the Play view.
	 */
	public void doPlay() {
		if (adHandler != null && adHandler.isADDialogShow()) {
			return;
		}
		Log.d(TAG, "----------->doPlay  currentStatus   " + currentStatus);
		if (mediaPlayer != null && face.showStatusView(PlayStatus.Play)) {
			Log.d(TAG, "----------->doPlay");
			currentStatus = PlayStatus.Play;
			start();
			reporter.reportPlayStatus(PlayAction.Play, 0, 0, playIndex,
					totalTime);
			face.hideStatusView();
			notifyResumePlayListener(getCurrentPosition());
		}

	}

	/**
	 * Pausing is allowed only from Play, and only when the face accepts the Pause view. The
	 * reporter and the listener get the position at the moment of the pause.
	 */
	public void doPause() {
		if (mediaPlayer != null && currentStatus == PlayStatus.Play
				&& face.showStatusView(PlayStatus.Pause)) {
			Log.d(TAG, "----------->doPause");
			currentStatus = PlayStatus.Pause;
			pause();
			face.showStatusView(PlayStatus.Pause);
			reporter.reportPlayStatus(PlayAction.Pause, 0, 0, playIndex,
					totalTime);
			notifyPauseListener(getCurrentPosition());
		}
	}

	private boolean hasDoneStop = false;
	private boolean isDoCompleted = false;

	/**
	 * Ends playback and finishes the activity. The listener receives the position to save, the
	 * result intent is set, the proxy is told to finish, and PLAYER_ACTIVITY_FINISH is posted to
	 * the handler.
	 */
	public synchronized void doStop() {
		hasDoneStop = true;
		int stopPosition = currentPosition;
		face.showStatusView(PlayStatus.Stop);
		Log.d("sj", "**********doStop shang**********");
		if (mediaPlayer != null) {
			Log.d("sj", "**********doStop zhong**********");
			Log.d(TAG, "----------->doStop");
			// While ads remain (currentPlayAdIndex below the ad count), the position of the ad is
			// not meaningful. The item's saved continue time is reported instead.
			if (adList != null && adList.size() > 0
					&& currentPlayAdIndex < adList.size()) {
				stopPosition = currentPlayItem.getContinuePlayTime() * 1000;
			} else {
				if (currentStatus == PlayStatus.Play
						|| currentStatus == PlayStatus.Pause
						|| currentStatus == PlayStatus.Buffering) {
					stopPosition = getCurrentPosition();
					stop();
				} else if (currentStatus == PlayStatus.Prepare) {
					// TODO can not stop
				}
				if (adHandler != null) {
					// A position still before the movie start point also falls back to the saved
					// continue time, so the resume point is never inside the leading segment.
					if (stopPosition < adMovieStartLong) {
						stopPosition = currentPlayItem.getContinuePlayTime() * 1000;
					}
				}
			}

		}
		Log.d("sj", "**********doStop  xia**********");
		currentStatus = PlayStatus.Stop;
		 notifyStopPlayListener(stopPosition);
		if (reporter != null) {
			reporter.reportPlayStatus(PlayAction.Stop, 0, 0, playIndex,
					totalTime);
		}
		gcMediaPlayer();
		setResultIntent();
		// The flag is set only around the synchronous finish notice. The watcher thread below
		// reads it.
		isFinishProxy = true;
		notifyFinishProxy();
		isFinishProxy = false;
		Message message = Message.obtain();
		message.what = PLAYER_ACTIVITY_FINISH;
		if (handler != null) {
			handler.sendMessage(message);
		}
		// The watcher checks the flag every 300 ms, up to ten times (3 s in all). It returns as
		// soon as the flag reads false, and asks for a proxy restart only if the flag stayed set
		// through all checks.
		new Thread() {
			public void run() {
				for (int i = 0; i < 10; i++) {
					SystemClock.sleep(300);
					if (!isFinishProxy) {
						return;
					}
				}
				notifyRestartProxy();
			}
		}.start();

	}

	/**
	 * Runs when a stream ends or when the end-trim point is reached. isDoCompleted, which
	 * doPrepare clears, keeps the transition from running twice for one prepared stream.
	 * Completion is reported to the reporter before that check.
	 */
	private void doCompleted() {
		reporter.reportPlayStatus(PlayAction.Complete, 0, 0, playIndex,
				totalTime);
		if (isDoCompleted) {
			return;
		}
		Log.d(TAG, "----------->doCompleted");
		isDoCompleted = true;
		face.hidePlayerList();
		face.hidePlayerSeekbar();
		cancelUpdateProgressTimer();
		currentStatus = PlayStatus.Stop;
		currentPlayItem.getAdPlayUrlList();
		// Example with two ads: after ad 0 the index becomes 1 (≤ 2) and the next ad is prepared.
		// After ad 1 it becomes 2 (≤ 2), and doPrepare, which sees 2 is not below 2, prepares the
		// main item. After the main item it becomes 3, and the item-completion branch runs.
		if (adList != null && adList.size() > 0 && ++currentPlayAdIndex  <= adList.size()) {
			Message message = Message.obtain();
			message.what = GET_PLAY_URL_SUCCESS;
			handler.sendMessage(message);
		} else {
			notifyPlayCompletedListener(totalTime);
			// On the last item the player and proxy are freed. If a finish ad is shown, the
			// activity finishes only when that dialog is dismissed.
			if (index >= playItemList.size() - 1) {

				freeMediaPlayerAndProxy();
				setResultIntent();
				if (adHandler != null
						&& adHandler
								.showFinishAd(new AdHandler.ADDialogDismissListener() {

									@Override
									public void onDismiss(
											DialogInterface arg0) {
										context.finish();
									}
								})) {
					return;
				}
				context.finish();
			} else {
				index++;
				doPlayNext();

			}
		}

	}

	/**
	 * Switches to playItemList[index]. An item without a source asks whether to skip it. Otherwise
	 * the ad state is reset and a new URL is requested; next items start at their opening-skip
	 * point, not at a saved continue time.
	 */
	private void doPlayNext() {
		playIndex = 0;
		currentPlayItem = playItemList.get(index);
		if (!currentPlayItem.isHasSource()) {
			showDialog(R.string.no_source_whether_retry, R.string.no,
					R.string.yes);
			return;
		}
		startTime = currentPlayItem.getPainTouTime() * 1000;
		playStartTime=startTime;
		endTime = currentPlayItem.getEndTime() * 1000;
		currentStatus = PlayStatus.Prepare;
		currentPlayAdIndex = 0;
		if (!playedList.contains(currentPlayItem.getSid())) {
			playedList.add(currentPlayItem.getSid());
		}
		// Clearing isTran makes doPrepare post the ad playlist to the proxy again for the new
		// item.
		isTran=false;
		isZhengPian=true;
		isRealComplete=true;
		getNextUrl();

	}

	/**
	 * Stops the timers and the player, then arms a fresh two-minute buffer timer. On a worker
	 * thread it asks for a proxy restart, waits 500 ms, and posts EXCEPTION, where the retry is
	 * decided.
	 */
	private synchronized void doError() {

		if (reporter != null) {
			reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
					playIndex, totalTime);
		}
		Log.d(TAG, "----------->doError");
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		startBufferTimer();
		gcMediaPlayer();

		// errorCount counts errors since the last showDialog call. EXCEPTION retries while it is
		// at most 2, so the first two errors refresh the URL and the third shows the Error view.
		errorCount++;
		new Thread() {
			public void run() {
				notifyRestartProxy();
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
	 * Called from the buffer Timer thread. It tears down the player and the proxy there, and
	 * leaves the UI change to the TIMEOUT handler case.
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

	/**
	 * Used by the broadcast receiver to jump to another item. The listener gets the stop position
	 * of the current stream first, but only if it was playing, paused or buffering.
	 */
	public void playSelected(int index) {
		Log.d(TAG, "----------->playSelected");
		isBufferAdFirst = true;
		face.hidePlayerList();
		showNextPlayStatusView();
		cancelUpdateProgressTimer();
		if (currentStatus == PlayStatus.Play
				|| currentStatus == PlayStatus.Pause
				|| currentStatus == PlayStatus.Buffering) {
			int stopPosition = getCurrentPosition();
			notifyStopPlayListener(stopPosition);
		}
		this.index = index;
		doPlayNext();
	}

	/**
	 * Returns result code 500 with the current ad XML, so the caller receives the ad XML after an
	 * authorization failure.
	 */
	private void setPlayAuthResultIntent() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("AdXml", adXml);
		data.putExtras(bundle);
		context.setResult(500, data);
	}

	/**
	 * Returns the index of the current item and the sids of every item played in this session.
	 */
	private void setResultIntent() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("PlayItem", index);
		bundle.putStringArrayList("PlayedItemList", playedList);
		data.putExtras(bundle);
		context.setResult(Activity.RESULT_OK, data);
	}

	/**
	 * The notify helpers below forward to the optional global player listener and do nothing when
	 * none is registered.
	 */
	private void notifyStartPlayListener(int playTime) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onStartPlay(playItemList, index, playTime, totalTime,
							context);
		}
	}

	private void notifyPauseListener(int playTime) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onPause(playItemList, index, playTime, totalTime, context);
		}
	}

	private void notifyResumePlayListener(int playTime) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onResumePlay(playItemList, index, playTime, totalTime,
							context);
		}
	}

	private void notifyStopPlayListener(int playTime) {
		Log.e(TAG, "notifyStopPlayListener time " + playTime);
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onStopPlay(playItemList, index, playTime, totalTime,
							context);
		}
	}

	private void notifyPlayCompletedListener(int playTime) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onPlayCompleted(playItemList, index, playTime, totalTime,
							context);
		}
	}

	private void notifyFinishProxy() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener().onFinishProxy();
		}
	}

	private void notifyRestartProxy() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener().onRestartProxy();
		}
	}

	/**
	 * Gives the global listener the first chance at a key, telling it whether playback is paused.
	 * A true result means the listener consumed the key.
	 */
	private boolean notifyOnkeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			isConsume = MironoPlayer.GetInstance().getMironoPlayerListener()
					.onKeyDown(keyCode, event,
							currentStatus == PlayStatus.Pause, context);
		}
		return isConsume;
	}

	private void notifyCurrentPlayInfo(List<PlayItem> items, int i, int time) {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.getCurrentPlayInfo(items, i, time, context);
		}
	}

	private void notifyOnPrepared() {
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance()
					.getMironoPlayerListener()
					.onPrepared(playItemList, index, context);
		}
	}

	/**
	 * 隐藏当前播放界面，准备播放下一个
	 */
	private void showNextPlayStatusView() {
		face.showStatusView(PlayStatus.Next);
	}

	private Timer updateProgressTimer = null;
	private TimerTask updateProgressTimerTask = null;
	private Timer heartbeatTimer = null;
	private TimerTask heartbeatTimerTask = null;
	private boolean isFinishProxy = false;

	/**
	 * Starts at once and then fires every second; each tick only posts UPDATE_PROGRESS to the
	 * handler.
	 */
	private void startUpdateProgressTimer() {
		updateProgressTimer = new Timer();
		updateProgressTimerTask = new UpdateProgressTimeTask();
		updateProgressTimer.schedule(updateProgressTimerTask, 0, 1 * 1000);
	}

	/**
	 * Also stops the heartbeat, so every caller that stops the progress timer stops both.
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

	/**
	 * Reports a heartbeat at once and then every 60 s from the Timer thread.
	 */
	private void startHeartbeatTimer() {
		heartbeatTimer = new Timer();
		heartbeatTimerTask = new HeartbeatTimerTask();
		heartbeatTimer.schedule(heartbeatTimerTask, 0, 1 * 60 * 1000);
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

	private Timer bufferingTimer = null;
	private TimerTask bufferingTimerTask = null;
	private PlayerRecevier mReceiver = null;
	private NetStateReceiver mNetStateReceiver = null;

	/**
	 * One-shot timer: BufferingTimeTask fires once after BUFFER_TIME_INTERVAL unless
	 * cancelBufferTimer runs first.
	 */
	private void startBufferTimer() {
		bufferingTimer = new Timer();
		bufferingTimerTask = new BufferingTimeTask();
		bufferingTimer.schedule(bufferingTimerTask, BUFFER_TIME_INTERVAL);
	}

	/**
	 * Synchronized because it is called from the UI thread, the prepare thread and the onPrepared
	 * callback.
	 */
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
	 * The control receiver listens for the com.mirono.epg.player action. onResume registers it and
	 * unRegistAllReceiver removes it.
	 */
	private void registerControlRecevier() {
		IntentFilter iFilter = new IntentFilter(PlayerRecevier.ACTION_NAME);
		mReceiver = new PlayerRecevier();
		context.registerReceiver(mReceiver, iFilter);
	}

	private void unRegisterControlRecevier() {
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private void registerNetReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mNetStateReceiver = new NetStateReceiver();
		context.registerReceiver(mNetStateReceiver, mFilter);
	}

	private void unRegisterNetReceiver() {
		if (mNetStateReceiver != null) {
			context.unregisterReceiver(mNetStateReceiver);
			mNetStateReceiver = null;
		}
	}

	private ReleaseBroadcastReceiver releaseBroadcastReceiver = null;

	/**
	 * The release broadcast lets another component force this player to release and finish.
	 */
	private void registReleaseBroadcast() {
		releaseBroadcastReceiver = new ReleaseBroadcastReceiver();
		IntentFilter releaseBroadcastFilter = new IntentFilter();
		releaseBroadcastFilter.addAction("com.mirono.vooleplayer.release");
		context.registerReceiver(releaseBroadcastReceiver,
				releaseBroadcastFilter);
	}

	private void unRegisterReleaseBroadcastReceiver() {
		if (releaseBroadcastReceiver != null) {
			context.unregisterReceiver(releaseBroadcastReceiver);
			releaseBroadcastReceiver = null;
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

	/**
	 * Returns the start position in ms chosen for the current item, not the player's current
	 * position.
	 */
	@Override
	public int getStartTime() {
		return playStartTime;
	}

	/**
	 * Shows the buffer ad dialog on the UI thread if it is not already up. When dismissed,
	 * playback seeks and starts at once if the player is prepared; otherwise a thread waits for
	 * preparation first.
	 */
	private void showBufferAdDialog(final AdHandler adHander) {
		face.getPlayActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (adHander != null && !adHander.isADDialogShow()) {
					adHander.showBufferAdDialog(new AdHandler.ADDialogDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							dialog.cancel();
							if (isPrepared && mediaPlayer != null) {
								seekToPlay(mediaPlayer);
							} else {
								Thread thread = new Thread() {
									public void run() {
										// Polls isPrepared every 50 ms with no time limit. It then
										// cancels the dialog and calls seekToPlay on the UI
										// thread.
										while (!isPrepared) {
											Log.d("MediaController",
													"---------showBufferAdDialog-----onDismiss---no-isPrepared---> "
															+ isPrepared);
											SystemClock.sleep(50);
										}
										face.getPlayActivity().runOnUiThread(
												new Runnable() {

													@Override
													public void run() {
														adHander.cancelADDialog();
														seekToPlay(mediaPlayer);

													}
												});

									}
								};
								thread.start();
							}
						}
					});
				}
			}
		});

	}
	/**
	 * isTran is true once the ad playlist for the current item has been posted to the proxy.
	 * isZhengPian is false while an ad is the prepared stream.
	 */
	private boolean isTran=false;
	private boolean isZhengPian=true;
	/**
	 * adLength is the total length in seconds of the ads not yet started, and allLength is the
	 * countdown shown on screen. onSeeking is set by left/right keys and cleared when a seek
	 * completes.
	 */
	private int allLength=0;
	private int adLength=0;
	private boolean onSeeking=false;
	/**
	 * Releases any old player and builds a new one with all callbacks attached. The display is
	 * attached only if the surface exists. Any exception here goes to doError.
	 */
	private synchronized void initMediaPlayer() {
		Log.d(TAG, "initMediaPlayer-----mediaPlayer!=null:"
				+ (mediaPlayer != null));
		if (mediaPlayer != null) {
			gcMediaPlayer();
		}
		try {
			mediaPlayer = new MediaPlayer();
			if (!isActivityPause) {
				setDisplay(surfaceHolder);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mediaplayer) {
							Log.d(TAG, "The MediaPlayer has prepared time====>"
									+ System.currentTimeMillis());
							isPrepared = true;
							cancelBufferTimer();

							notifyOnPrepared();

							Log.d(TAG,
									"playUrl---->"
											+ currentPlayItem.getPlayUrl()
											+ "----is3d==="
											+ currentPlayItem.getIs3d());

							// Asks the listener whether the TV supports 3D. For one OEM type, a 3D
							// item on a TV without 3D only shows a warning; playback goes on.
							if (MironoPlayer.GetInstance()
									.getMironoPlayerListener() != null) {
								is3dTV = MironoPlayer.GetInstance()
										.getMironoPlayerListener().is3dTv();
							}
							if (MironoPlayer.GetInstance().getPlayerOem() == MironoPlayer.PlayerOemType.TCL_New_Desktop) {
								if ("1".equals(currentPlayItem.getIs3d())
										&& !is3dTV) {
									Toast.makeText(context, "电视机不支持3D模式，请欣赏其他影片", 5).show();
								}
							}

							// The duration is read once prepared, and the progress tick re-reads
							// it while it is still below 5.
							totalTime = getDuration();
							Log.d(TAG, "getDuration ==" + totalTime);

							// seekToPlay decides whether to start at 0, at startTime or at the
							// resume point. It then runs the reports, timers and listener calls
							// for the new stream.
							seekToPlay(mediaplayer);
							reporter.reportPlayStatus(PlayAction.Parpared, 0,
									0, playIndex, totalTime);
							reporter.reportPlayStatus(PlayAction.Start, 0, 0,
									playIndex, totalTime);
							face.hidePlayerList();
							face.hideStatusView();
							startHeartbeatTimer();
							startUpdateProgressTimer();
							// The preview check is cancelled and rebuilt for each prepared stream,
							// so only one such timer runs.
							cancelBsPreviewCheckTimer();
							startBsPreviewCheckTimer();
							notifyStartPlayListener(startTime);
						}
					});
			mediaPlayer
					.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
						public void onSeekComplete(MediaPlayer mediaplayer) {
							Log.d(TAG, "OnSeekCompleteListener---");
							if (adHandler != null) {
								adHandler.cancelADDialog();
							}
							if (onSeeking == true) {
							}
							onSeeking = false;
						}
					});
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer media) {
							Log.d(TAG, "setOnCompletionListener---");
							int duration=mediaPlayer.getDuration();
							Log.d("sj", "-onCompletion--------->>>"+(duration-curTime)+" curTime : "+curTime +" draTime "+duration);
							// A completion within 20 s of the duration counts as real. Example:
							// duration 3,600,000 and curTime 1,200,000 means an early end, so the
							// player is rebuilt, isRealComplete turns false, and seekToPlay
							// resumes at 1,200,000.
							if(curTime>=duration-20*1000){
								isRealComplete=true;
								doCompleted();
							}else{
								Log.d("sj", "-onCompletion-----doPrepare() ;---->>>"+(duration-curTime)+" curTime : "+curTime +" draTime "+duration);
								cancelUpdateProgressTimer();
								isRealComplete=false;
								initMediaPlayer();
								doPrepare();

								
							}
						}
					});
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mediaplayer, int what,
								int extra) {
							Log.d(TAG, "mediaPlayer-->onError--->" + what);
							// Errors after completion are ignored. Returning true tells
							// MediaPlayer that the error was handled, so it does not also call the
							// completion listener.
							if (!isDoCompleted) {
								doError();
								final int what_final = what;
								final int extra_final = extra;
								Thread thread = new Thread() {
									public void run() {
										SendRequestUtil.sendPostRequestTest(
												what_final, "" + extra_final);
									}
								};
								thread.start();
							}
							return true;
						}
					});
			mediaPlayer
					.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						public boolean onInfo(MediaPlayer mediaplayer,
								int what, int extra) {
							Log.d(TAG, "onInfo---->what:" + what);
							boolean handled = false;
							switch (what) {
							case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
								face.hideStatusView();
								if (!"0".equals(currentPlayItem.getIs3d())
										&& face.isSupport3D()) {
									face.set3Dmode();
								}
								break;
							// No break here: buffering start falls through to the shared buffering
							// case. The status becomes Buffering unless the user paused.
							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								Log.d("sj","*********701*************>>>>");
							case 722:
							case 32773:
								if (currentStatus != PlayStatus.Pause) {
									currentStatus = PlayStatus.Buffering;
									face.showStatusView(PlayStatus.Buffering);
								}
								reporter.reportPlayStatus(
										PlayAction.BufferStart, 0, 0,
										playIndex, totalTime);
								if (MironoPlayer.GetInstance()
										.getMironoPlayerListener() != null) {
									MironoPlayer
											.GetInstance()
											.getMironoPlayerListener()
											.bufferStart(playItemList, index,
													currentPosition, context);
								}
								handled = true;
								break;
							// The end of buffering puts the status back to Play and hides the
							// status view. The reporter and the listener receive the last position
							// sampled by the progress tick.
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
							case 32774:
								currentStatus = PlayStatus.Play;
								face.hideStatusView();
								reporter.reportPlayStatus(PlayAction.BufferEnd,
										0, 0, playIndex, totalTime);
								if (MironoPlayer.GetInstance()
										.getMironoPlayerListener() != null) {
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
					});

		} catch (Exception e) {
			Log.d(TAG, "initMediaPlayer Exception ", e);
			doError();
		}
	}

	/**
	 * Starts playback of a prepared stream. If a buffer ad takes over, playback stays paused. An
	 * ad stream starts at 0. The main item with no movie start point seeks to startTime, or to
	 * curTime after an early completion. Otherwise it just starts.
	 */
	private synchronized void seekToPlay(MediaPlayer mediaPlayer) {
		if (mediaPlayer == null) {
			return;
		}
		if (adHandler != null && adHandler.dealbufferAd()) {
			currentStatus = PlayStatus.Pause;
			Log.e(TAG, "dealbufferAd........................");
		} else if (adList != null && adList.size() > 0
				&& currentPlayAdIndex < adList.size()) {
			start();
			currentStatus = PlayStatus.Play;
		} else if (adMovieStartLong == 0) {
			currentStatus = PlayStatus.Play;
			if(isRealComplete==false){
				startTime=curTime;
				Log.d("sj", "curTime time------------------------------------->>>"+curTime);
			}
			Log.d(TAG, "mediaPlayer.seek--->startTime" + startTime);
			start();
			Log.d(TAG, "start()");
			Log.d("sj", "seek time------------------------------------->>>"+startTime);
			// A startTime of 0 needs no seek. seekTo itself refuses while the status is Prepare,
			// which is why the status is set before this call.
			if (startTime != 0) {
				seekTo(startTime);
			}
		} else {
			start();
			Log.d(TAG, "start()");
			currentStatus = PlayStatus.Play;
		}
	}

	/**
	 * Returns the etime of the ad response as an int, or 0 when there is no ad handler, response
	 * or etime.
	 */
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

	/**
	 * Player position in ms when the buffer view was first seen; 0 means not yet sampled.
	 */
	private int bufferStartTime; // 开始卡的时间
	/**
	 * Bound to the looper of the thread that constructs the controller. Timer and worker threads
	 * post here for UI work. Every message is dropped once the activity is finishing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!context.isFinishing()) {
				switch (msg.what) {
				case EXCEPTION: {
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							playIndex, totalTime);
					if (errorCount <= 2) {
						refreshPlayUrl();
					} else {
						face.showStatusView(PlayStatus.Error);
					}
					break;
				}
				// A new URL (or the next ad) and a newly created surface both rebuild the player
				// and prepare again from position 0.
				case GET_PLAY_URL_SUCCESS:
				case INIT_TO_PLAY: {
					initMediaPlayer();
					doPrepare();
					currentPosition = 0;
					break;
				}
				case SHOW_AD_IMAGE: {
					adImg.setImageBitmap((Bitmap) msg.obj);
					adImg.setVisibility(View.VISIBLE);
					break;
				}
				case PLAY_AUTH_FAIL: {
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							playIndex, totalTime);
					setPlayAuthResultIntent();
					context.finish();
					break;
				}
				case GET_PLAY_URL_FAIL: {
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							playIndex, totalTime);
					AlertDialog alertDialog = new AlertDialog.Builder(context)
							.setCancelable(false).setTitle(R.string.pop_info)
							.setMessage(R.string.error_url)
							.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									setResultIntent();
									context.finish();
								}

							}).create();
					alertDialog.show();
					break;
				}
				// Runs once a second during playback. It does the ad ticks, the segment reports,
				// the ad countdown, the warning before the next item, and the end-trim completion.
				case UPDATE_PROGRESS: {
					dealBufferView();
					// Paused, stopped and preparing states skip the whole tick, but dealBufferView
					// above still runs.
					if (currentStatus == PlayStatus.Pause
							|| mediaPlayer == null) {
						return;
					} else if (currentStatus == PlayStatus.Stop) {
						return;
					} else if (currentStatus == PlayStatus.Prepare) {
						return;
					}
					if (adHandler != null) {
						adHandler.dealAdTimeTick(MediaController.this);
					}

					currentPosition = getCurrentPosition();
					if (adHandler != null) {
						// Fires when playback is within the last second before the movie start
						// point. Example: start point 30,000 and position 29,200 give a gap of
						// 800, so the leading segment is reported complete and a new segment
						// starts.
						if (adMovieStartLong - currentPosition <= 1000
								&& adMovieStartLong - currentPosition > 0) {
							reporter.reportPlayStatus(PlayAction.Complete, 0,
									0, playIndex, totalTime);
							playIndex++;
							reporter.reportPlayStatus(PlayAction.Start, 0, 0,
									playIndex, totalTime);

						}

					}
					dealHomePageShow();
					// A total below 5 means the duration was not known at prepare time, so it is
					// read again.
					if (totalTime < 5) {
						totalTime = getDuration();
					}
					// Countdown for ads: adLength minus the seconds played. Example: ads of 15 s
					// and 30 s give adLength 45, so 5 s into the first ad shows 40. In the second
					// ad adLength is 30, so 10 s in shows 20.
					if(isZhengPian==false){
						allLength=adLength-currentPosition/1000;
						if(allLength>0){
							Log.d("sj", "isZhengPian========>>"+isZhengPian+"------------->>"+allLength);
							
							b2b_adtime.setVisibility(View.VISIBLE);
							b2b_adtime.setText("广告剩余: "+allLength+" 秒");
						} else{
							b2b_adtime.setVisibility(View.GONE);
						}
					}else{
						b2b_adtime.setVisibility(View.GONE);
					}

					notifyCurrentPlayInfo(playItemList, index, currentPosition);

					// Warns on the second that lies 30 s before the trimmed end. Example:
					// totalTime 3,600,000 and endTime 60,000 give second 3,510. The warning is
					// shown only during the main item and when another item follows.
					if (currentPosition / 1000 == (totalTime - endTime - 30*1000) / 1000) {
						if (index < playItemList.size() - 1&&isZhengPian) {
							Toast.makeText(context,
									R.string.upcoming_play_next,
									Toast.LENGTH_SHORT).show();
						}
					}

					// With an end trim set, reaching totalTime - endTime counts as completion.
					// doCompleted's own guard stops repeated ticks from advancing twice.
					if (endTime > 0
							&& currentPosition >= totalTime - endTime) {
						doCompleted();
					}
					face.updatePlayStatus();
					break;
				}
				case TIMEOUT: {
					reporter.reportPlayStatus(PlayAction.PlayException, 0, 0,
							playIndex, totalTime);
					if (!isActivityPause) {
						face.showStatusView(PlayStatus.Timeout);
					}
					break;
				}
				case PLAYER_ACTIVITY_FINISH: {
					face.hideStatusView();
					context.finish();
					break;
				}
				case BUFFERING: {
					if (currentStatus != PlayStatus.Pause) {
						currentStatus = PlayStatus.Buffering;
						face.showStatusView(PlayStatus.Buffering);
					}
					break;
				}
				}
			}

		};
	};

	/**
	 * Reloads the extras from the new intent and restarts preparation directly, without going
	 * through the handler.
	 */
	public void onNewIntent() {

		cancelUpdateProgressTimer();
		currentStatus = PlayStatus.Prepare;
		gcMediaPlayer();
		this.getData();
		initMediaPlayer();
		doPrepare();
		currentPosition = 0;
	}

	/**
	 * Saves the current position into startTime so onResume can resume there through
	 * refreshPlayUrl. It also unregisters receivers, stops the timers and frees the player.
	 */
	public void onStop() {
		Log.d(TAG,
				"onStop---------->adMovieStartLong --" + adMovieStartLong
						+ "startTime " + startTime + "--> "
						+ "playStartTime "+playStartTime);
		startTime = currentPosition;
		if (adHandler != null) {
			// A saved position before the movie start point is replaced by the item's continue
			// time. A completed item resumes from 0.
			if (startTime < adMovieStartLong) {
				startTime = currentPlayItem.getContinuePlayTime()*1000;
			}
		}
		if (isDoCompleted) {
			startTime = 0;
		}
		notifyStopPlayListener(startTime);
		isActivityPause = true;
		unRegistAllReceiver();
		cancelBufferTimer();
		cancelUpdateProgressTimer();
		gcMediaPlayer();
		if (!hasDoneStop) {
			new Thread() {
				public void run() {
					notifyFinishProxy();
				}
			}.start();
		}
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityStop(context);
		}

	}

	/**
	 * Frees the player at once. The proxy finish notice runs on its own thread so the caller is
	 * not blocked.
	 */
	private void freeMediaPlayerAndProxy() {
		gcMediaPlayer();
		new Thread() {
			public void run() {
				notifyFinishProxy();
			}
		}.start();
	}

	/**
	 * Releases the player and clears the field so later calls see no player. If release throws,
	 * the field keeps the old player.
	 */
	private synchronized void gcMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				release();
				mediaPlayer = null;
				Log.w(TAG, "gcMediaPlayer mediaPlay release...");
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}

		}
	}

	private AdHandler adHandler;
	/**
	 * Position in ms that seeks and saved positions are pushed to; 0 means no such point.
	 * doPrepare reads it from the ad handler, and initData clears it.
	 */
	private int adMovieStartLong;
	/**
	 * Sids of the items played this session, each added once, returned through setResultIntent.
	 */
	private ArrayList<String> playedList = new ArrayList<String>();
	private PlayStatus currentStatus = PlayStatus.Prepare;
	private int errorCount = 0;
	private NewPlayActionReport reporter;
	/**
	 * Set by onPrepared and cleared at the start of each prepare. Dialog and key handlers read it
	 * from other threads.
	 */
	protected boolean isPrepared;

	/**
	 * Runs on a worker thread. It shows the prepare view, arms the two-minute timeout, restarts
	 * the proxy if needed, parses the ad XML, chooses srcUrl (next ad or main item) and calls
	 * prepareAsync. onPrepared then continues the flow.
	 */
	private void doPrepare() {
		isDoCompleted = false;
		Thread prepareThread = new Thread() {

			public void run() {
				if (mediaPlayer != null) {
					Log.d(TAG, "----------->doPrepare adList "
							+ String.valueOf(adList));
					isPrepared = false;
					currentStatus = PlayStatus.Prepare;
					face.getPlayActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The ad-preparing view is shown only from the second ad on; the first
							// ad and the main item use the normal prepare view.
							if (adList != null && adList.size() > 0
									&& currentPlayAdIndex < adList.size()
									&& currentPlayAdIndex != 0) {
								face.showStatusView(PlayStatus.AdPrepare);
							} else {
								face.showStatusView(PlayStatus.Prepare);
							}

						}
					});
					cancelBufferTimer();
					startBufferTimer();
					try {
						if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
							if (!MironoPlayer.GetInstance()
									.getMironoPlayerListener()
									.isProxyRunning()) {
								MironoPlayer.GetInstance()
										.getMironoPlayerListener()
										.onRestartProxy();
							}
						}

						if (!TextUtils.isEmpty(adXml)) {
							adHandler = new AdHandler(adText, adTime, adImg,
									face);
							adHandler.setAdxml(adXml);
							String mid = currentPlayItem.getMid();
							String fid = currentPlayItem.getFid();
							adHandler.setMidAndFid(mid, fid);
							Log.e(TAG, "adXml = " + adXml);
							ADResponse aDResponse = adHandler.getAdResponse();
							adMovieStartLong = adHandler
									.getAdMovieStartLong();
							if (aDResponse != null) {
								// A response with no play_url is treated as an authorization
								// failure, which finishes the activity with result 500.
								if (TextUtils.isEmpty(aDResponse.play_url)) {
									handler.sendEmptyMessage(PLAY_AUTH_FAIL);
									return;
								} else {
									srcUrl = aDResponse.play_url;
									isZhengPian=true;
									Log.d("sj", "aDResponse.play_url----------->>"+aDResponse.play_url);
								}
								// The buffer ad dialog is shown only on the first prepare after
								// construction or after playSelected.
								if (isBufferAdFirst) {
									showBufferAdDialog(adHandler);
									isBufferAdFirst = false;
								}

								if ("0".equalsIgnoreCase(aDResponse.status.trim())
										|| isFirst) {
								} else {
									isFirst = false;
									handler.sendEmptyMessage(PLAY_AUTH_FAIL);
									return;
								}
							}
							if (aDResponse != null && aDResponse.cdntype != null
									&& "3".equals(aDResponse.cdntype)) {
								List<ADPos> adPoses = aDResponse.adPoses;
								if (adPoses != null) {
									// Takes the ad list from the first position entry whose pos
									// equals "701"; adList stays as it was if none matches.
									for(int i=0,size=adPoses.size();i<size;i++){
										if (adPoses.get(i).pos.equals("701")) {
											
											adList = adPoses.get(i).adMediaInfos;
											break;
										}
										
									}

									// Builds one proxy playlist line per ad, then the main item
									// last, separated by newlines, and posts it to the proxy's
									// httpplaylist_on endpoint once per item. Two ads give three
									// lines. It also sums the ad lengths into allLength and
									// adLength.
									if (!isTran) {
										StringBuffer sb=new StringBuffer();
										for (int i=0;adList != null && i<adList.size();i++) {
								
												String source = adList.get(i).source;
												int time=Integer.parseInt(adList.get(i).length);
												allLength=allLength+time;
												adLength=allLength;
											sb.append("HTTP:"
													+ MironoPlayer
															.GetInstance()
															.getMironoPlayerListener()
															.getProxyServer()
													+ "/play?url='" + source
													+ "'&proto=7&fid=" + fid + "\n");
									}
										
										sb.append("HTTP:"
												+ MironoPlayer
														.GetInstance()
														.getMironoPlayerListener()
														.getProxyServer()
												+ "/play?url='"
												+ aDResponse.play_url
												+ "'&proto=7&fid=" + fid);
										Log.d("sj", "--------------->guang url-->>"+sb.toString());
										SendRequestUtil
												.sendPost(
														MironoPlayer
																.GetInstance()
																.getMironoPlayerListener()
																.getProxyServer()
																+ "/httpplaylist_on",
														sb.toString());

										isTran = true;
									}

									// While ads remain, the stream is the ad at
									// currentPlayAdIndex, played through the proxy.
									if (adList != null
											&& adList.size() > 0
											&& currentPlayAdIndex < adList
													.size()) {
										
										srcUrl = MironoPlayer
												.GetInstance()
												.getMironoPlayerListener()
												.getProxyServer()
												+ "/play?url='"
												+ adList.get(
														currentPlayAdIndex).source
												+ "'&proto=7" + "&fid=" + fid;
										Log.d("sj", "cdn3-----------------adUrl--------->"+srcUrl);
										isZhengPian=false;
										// Moving to ad k subtracts the length of ad k-1 from the
										// remaining total, so the countdown covers only the ads
										// not yet played.
										if (currentPlayAdIndex > 0) {
											int time=Integer.parseInt(adList.get(currentPlayAdIndex-1).length);
											allLength=adLength=adLength-time;
										}
									} else {
										// All ads are done: the main item plays through the proxy
										// from the start position chosen for the item.
										isZhengPian=true;
										startTime=playStartTime;
										srcUrl =MironoPlayer
												.GetInstance()
												.getMironoPlayerListener()
												.getProxyServer()
												+ "/play?url='"
												+ currentPlayItem.getPlayUrl()
												+ "'&proto=7&fid=" + fid;
										Log.d("sj", "cdn3-----------------zhengPian--------->"+srcUrl);
									}
								}

							}

							// The duration listener is set on the UI thread. When it fires, it
							// starts the player timer once, for items with a saved continue time.
							face.getPlayActivity().runOnUiThread(
									new Runnable() {

										@Override
										public void run() {
											adHandler
													.setOnDurationListener(new AdHandler.OnDurationListener() {

														@Override
														public void getDuration() {
															if (currentPlayItem != null
																	&& currentPlayItem
																			.getContinuePlayTime() > 0
																	&& isFirstStartPlay) {
																Log.d(TAG,
																		"currentPlayItem.getContinuePlayTime() > 0 && isFirstStartPlay");
																startPlayTimer();
															}
														}
													});
										}
									});
						}
						// No usable URL ends in the URL-error dialog, whose only button finishes
						// the activity.
						if (TextUtils.isEmpty(srcUrl)) {
							Log.d("MironoWebepg", "srcUrl-------------> "
									+ "srcUrl null");
							Message message = handler.obtainMessage();
							message.what = GET_PLAY_URL_FAIL;
							handler.sendMessage(message);

						} else {
							// Sends the music service a pause command before the video starts.
							Intent intent = new Intent(
									"com.android.music.musicservicecommand");
							intent.putExtra("command", "pause");
							context.sendBroadcast(intent);
							Log.d("MironoWebepg", "srcUrl------------->"
									+ srcUrl);
							// Puts the player back in the Idle state so setDataSource is legal.
							// Failures of the reset are only logged.
							reset(mediaPlayer);
							Log.d(TAG, "put scrUrl to MediaPlayer  time=====>"
									+ System.currentTimeMillis());
							setDataSource(srcUrl);
							parpareStartTime=System.currentTimeMillis();
							prepareAsync();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.d(TAG, "prepare-->Exception", e);
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								doError();
							}

						});
					}
				}
			}

			private void reset(MediaPlayer mediaPlayer) {
				try {
					mediaPlayer.reset();
				} catch (Exception e) {
					Log.e(TAG, "exception", e);
				}
			}
		};
		prepareThread.start();
	}

	private void logrealSrcUrl(final String srcUrl) {
		new Thread() {
			public void run() {
				String realsrc = convertPlayUrl(srcUrl);
				Log.i(TAG, "srcUrl====== " + realsrc);
			}
		}.start();
	}

	private String convertPlayUrl(String srcUrl) {
		String str = null;
		if (!TextUtils.isEmpty(srcUrl) && srcUrl.contains("http")) {
			try {
				URL url = new URL(srcUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				InputStream in = conn.getInputStream();
				if (in != null) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(in));
					while ((str = rd.readLine()) != null) {
						if (str != null && str.startsWith("http://")) {
							break;
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * Re-requests the URL of the current item. playStartTime takes the startTime that onStop
	 * saved, so the reloaded stream resumes where it stopped.
	 */
	public void refreshPlayUrl() {
		currentPlayItem = playItemList.get(index);
		endTime = currentPlayItem.getEndTime() * 1000;
		playStartTime=startTime;
		Log.i(TAG, "currentPlayItem=" + currentPlayItem + "endtime----->"
				+ endTime+"  playStartTime "+playStartTime);
		currentStatus = PlayStatus.Prepare;
		if (!playedList.contains(currentPlayItem.getSid())) {
			playedList.add(currentPlayItem.getSid());
		}
		getPlayUrlFromServer();
	}

	private void getNextUrl() {
		showNextPlayStatusView();
		getPlayUrlFromServer();
	}

	/**
	 * Asks the URL listener for a URL on a worker thread. An http URL becomes srcUrl and XML-like
	 * text becomes the new adXml; either way GET_PLAY_URL_SUCCESS is posted. Anything else posts
	 * GET_PLAY_URL_FAIL. With no listener, the item's own URL is used.
	 */
	private void getPlayUrlFromServer() {
		new Thread() {
			public void run() {
				Message message = Message.obtain();

				if (MironoPlayer.GetInstance().getPlayUrlListener() != null) {
					String playUrl = MironoPlayer.GetInstance()
							.getPlayUrlListener()
							.getPlayUrl(currentPlayItem);

					if (MironoPlayer.GetInstance().getPlayUrlTypeListener() != null
							&& MironoPlayer.GetInstance()
									.getPlayUrlTypeListener().isWait()) {

						// In wait mode, a stopped or preparing player after a pause is re-prepared
						// directly. The UI shows buffering and the status is set to Play. No URL
						// message is posted.
						if (currentStatus != null
								&& (currentStatus == PlayStatus.Stop || currentStatus == PlayStatus.Prepare)) {
							if (isActivityPause) {
								initMediaPlayer();
								doPrepare();
							}
							message.what = BUFFERING;
							handler.sendMessage(message);
							currentStatus = PlayStatus.Play;
						}
						return;
					}

					if (playUrl != null && playUrl.startsWith("http://")) {
						srcUrl = playUrl;
						Log.d(TAG, "getNextUrl-->" + srcUrl);
						message.what = GET_PLAY_URL_SUCCESS;

					} else if (playUrl != null
							&& (playUrl.contains("xml") || playUrl
									.contains("play_url"))) {
						adXml = playUrl;
						Log.d(TAG, "getNextUrl-->" + adXml);
						message.what = GET_PLAY_URL_SUCCESS;
					} else {
						message.what = GET_PLAY_URL_FAIL;
					}
				} else {
					Log.d(TAG,
							"getPlayUrlFromServer--> MironoPlayer.GetInstance().getPlayUrlListener() == null ");
					srcUrl = currentPlayItem.getPlayUrl();
					message.what = GET_PLAY_URL_SUCCESS;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Registers the receivers. If the surface or activity was paused, it reloads the URL so
	 * playback resumes from the saved position.
	 */
	public void onResume() {
		registReleaseBroadcast();
		registerControlRecevier();
		if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
			MironoPlayer.GetInstance().getMironoPlayerListener()
					.onActivityResume(context);
		}
		if (isActivityPause) {
			Log.d(TAG, "isActivityPause-->true");
			refreshPlayUrl();
		}
	}

	/**
	 * Keys go to the global listener first. Back stops playback, possibly after a finish ad. Up
	 * and down show the list or change the volume. Left and right show the seek bar. Center
	 * toggles pause or does the one-time jump at playback start. Stop ends playback.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (notifyOnkeyDown(keyCode, event)) {
			Log.d(TAG,
					"notifyOnkeyDown--------------------media------------------->true");
		} else {
			LogUtil.d("MediaController-------------------->keyCode " + keyCode);
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// During the main item an ad handler may show a finish ad, and then doStop runs
				// only when it is dismissed. During an ad, back stops at once.
				if (isZhengPian) {
					if (adHandler != null
							&& adHandler.showFinishAd(new AdHandler.ADDialogDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									doStop();
								}
							})) {
						handled = true;
						break;
					} else {
						doStop();
					}
				} else {
					doStop();
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (mediaPlayer != null) {
					int previewTime;
					if (TextUtils.isEmpty(currentPlayItem.getPreview())) {
						previewTime = 0;
					} else {
						previewTime = Integer.parseInt(currentPlayItem
								.getPreview());
					}

					// Items no longer than their preview value swallow up and down. Example:
					// preview "600" and a duration of 540,000 ms give 540 ≤ 600, so the key is
					// consumed and nothing is shown.
					if (getDuration() / 1000 <= previewTime) {
						handled = true;
					} else {
						// Unless the controlVolume property is true, up and down open the player
						// list. Otherwise they are passed to the activity as volume keys.
						if (!Boolean.parseBoolean(PropertiesUtil.getProperty(
								context, "controlVolume"))) {// 控制音量
							face.showPlayerList();
						} else {
							if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								handled = context.onKeyDown(
										KeyEvent.KEYCODE_VOLUME_UP,
										changeToVolueUpEvent(event));
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
								handled = context.onKeyDown(
										KeyEvent.KEYCODE_VOLUME_DOWN,
										changeToVolueDownEvent(event));
							}
						}
					}
				}
				return handled;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {

				// The seek bar is offered only past the movie start point, with no ad pending.
				// With an ad handler, it is offered only when no video ad is active.
				if (currentPosition >= adMovieStartLong) {
					currentPlayItem.getAdPlayUrlList();
					if (!(adList != null && adList.size() > 0 && currentPlayAdIndex < adList
							.size())) {
						onSeeking = true;
						if (adHandler != null) {
							if (!adHandler.checkVideoAd()) {
								adHandler.resetShowHistory();
								if (isPrepared) {
									face.showPlayerSeekbar();
								}
							}
						} else {
							if (isPrepared) {
								face.showPlayerSeekbar();
							}
						}
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				// With begin-play enabled and a non-zero start, the first center press jumps to
				// the movie start point and hides the player timer. Later presses toggle play and
				// pause.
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
			}
			case KeyEvent.KEYCODE_MEDIA_STOP: {
				doStop();
				break;
			}
			}
		}
		return handled;
	}

	@Override
	public void switchPlayState(int keyCode, KeyEvent event) {
		// During Play, the ad handler sees the key only while the main item plays, and playback
		// then pauses. During Pause, playback resumes.
		if (currentStatus == PlayStatus.Play) {
			if (adHandler != null) {
				if (adHandler.isShowInteract() || adHandler.checkVideoAd()) {

				} else {

				}
				if (isZhengPian) {
					adHandler.dealOnKeyDown(keyCode, event);
				}
				doPause();
			} else {
				doPause();
			}
		} else if (currentStatus == PlayStatus.Pause) {
			doPlay();
		}
	}

	public void reportForwordOrBack(int seekStartTime, int seekEndTime) {
		reporter.reportPlayStatus(PlayAction.Seek, seekStartTime, seekEndTime,
				playIndex, totalTime);
	}

	public PlayItem getCurrentPlayItem() {
		return currentPlayItem;
	}

	public List<PlayItem> getPlayItems() {
		return playItemList;
	}

	public int getPlayIndex() {
		return index;
	}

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

	public int getCurrentIndex() {
		return index;
	}

	public void setCurrentIndex(int index) {
		this.index = index;
	}

	public PlayStatus getCurrentPlayStatus() {
		return currentStatus;
	}

	private KeyEvent changeToVolueUpEvent(KeyEvent event) {
		int keycode = KeyEvent.KEYCODE_VOLUME_UP;
		int scancode = 115;
		event = changeKeyEvent(event, keycode, scancode);
		return event;
	}

	private KeyEvent changeToVolueDownEvent(KeyEvent event) {
		int keycode = KeyEvent.KEYCODE_VOLUME_DOWN;
		int scancode = 114;
		event = changeKeyEvent(event, keycode, scancode);
		return event;
	}

	/**
	 * Rewrites the private key code and scan code fields of the same event object through
	 * reflection and returns it. A missing field is only printed, so the event may come back
	 * partly changed.
	 */
	private KeyEvent changeKeyEvent(KeyEvent event, int keycode, int scancode) {
		Class<? extends KeyEvent> clazz = event.getClass();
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

	private AlertDialog alertDialog;

	@Override
	public void showDialog(final int messageId) {
		showDialog(messageId, R.string.exit, R.string.retry);
	}

	/**
	 * Shares one dialog with the preview dialog and replaces its title, message and both buttons
	 * on every call. The negative button returns the result and finishes the activity.
	 */
	public void showDialog(final int messageId, final int negative,
			final int positive) {
		String negative_text = context.getResources().getString(negative);
		String positive_text = context.getResources().getString(positive);
		if (alertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			alertDialog = builder.create();
		}

		alertDialog.setCancelable(false);
		alertDialog.setTitle(context.getString(R.string.pop_info));
		alertDialog.setMessage(context.getString(messageId));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive_text,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// For a missing source, the positive button skips to the next item, or
						// finishes on the last one. For other messages it re-arms the timeout and
						// reloads the URL.
						if (messageId == R.string.no_source_whether_retry) {
							if (index < playItemList.size() - 1) {
								index++;
								doPlayNext();
							} else {
								setResultIntent();
								context.finish();
							}
						} else {
							cancelBufferTimer();
							startBufferTimer();
							refreshPlayUrl();
						}
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative_text,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						setResultIntent();
						context.finish();
					}
				});

		if (!context.isFinishing() && !alertDialog.isShowing()) {
			alertDialog.show();
		}

		// Resets the error count so a retry chosen here gets the full automatic retries again.
		errorCount = 0;
	}

	public boolean isShowVideoAd() {
		return adHandler == null ? false : adHandler.checkVideoAd();
	}

	public boolean isShowVideoAd(int position) {
		return adHandler == null ? false : adHandler.checkVideoAd(position);
	}

	public boolean dealSeekBarOnKey(int currentPos) {
		return adHandler == null ? false : adHandler.dealSeekBarOnKey(currentPos);
	}

	/**
	 * Returns 0 when there is no player or the call fails. Each non-zero position is also stored
	 * in curTime.
	 */
	public int getCurrentPosition() {
		int position = 0;
		if (mediaPlayer != null) {
			try {
				position = mediaPlayer.getCurrentPosition();
				if(position !=0){
					curTime=position;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return position;
	}

	/**
	 * Any failure, including a missing player, yields false.
	 */
	public boolean isPlaying() {
		boolean playing = false;
		try {
			playing = mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playing;
	}

	/**
	 * Returns 0 without a player. MediaPlayer itself can report -1 when the duration is not known,
	 * which seekTo checks for.
	 */
	public int getDuration() {
		int duration = 0;
		if (mediaPlayer != null) {
			try {
				duration = mediaPlayer.getDuration();
				Log.i(TAG, mediaPlayer + " durtion " + duration);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, mediaPlayer + " durtion Exception");

			}
		}
		return duration;
	}

	public void pause() {
		try {
			face.cancelSeekBarTimer();
			mediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the play list and restarts the chosen item with new ad XML through the handler. The
	 * progress timer is stopped first so no tick sees the old stream.
	 */
	@Override
	public void chargePlay(List<PlayItem> playItems, int index, String adxml) {
		playItemList = playItems;
		this.index = index;
		initData(playItems, index, adxml);
		currentStatus = PlayStatus.Prepare;
		allLength=0;
		cancelUpdateProgressTimer();
		Message message = Message.obtain();
		message.what = GET_PLAY_URL_SUCCESS;
		Log.d(TAG, "MediaController--> chargePlay ");
		handler.sendMessage(message);
	}

	/**
	 * Loads start, end, URL and preview settings for the item, and clears the movie start point
	 * until doPrepare reads it again.
	 */
	private void initData(List<PlayItem> playItems, int index, String adxml) {
		currentPlayItem = playItems.get(index);
		int continuePlayTime = currentPlayItem.getContinuePlayTime() * 1000;
		int pianTouTime = currentPlayItem.getPainTouTime() * 1000;
		// 这个地方有被刷新的可能，妥善处理
		if (!isActivityPause) {
			if (continuePlayTime > pianTouTime) {
				startTime = continuePlayTime;
			} else if (startTime < pianTouTime) {
				startTime = pianTouTime;
			}
		}
		playStartTime=startTime;
		srcUrl = currentPlayItem.getPlayUrl();
		endTime = currentPlayItem.getEndTime() * 1000;
		isBsPreview = currentPlayItem.isBsPreview();

		adXml = adxml;
		adMovieStartLong = 0;
	}

	/**
	 * Calls MediaPlayer.start only once prepared. For items with a saved continue time, the player
	 * timer starts once, unless an ad response with positions and a movie start point will start
	 * it later.
	 */
	public void start() {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.d("start()");
			if (isPrepared) {
				mediaPlayer.start();
			}
			if (currentPlayItem.getContinuePlayTime() > 0 && isFirstStartPlay) {
				Log.d(TAG,
						"Med----------------------------------------->start()");

				if (adHandler == null) {
					startPlayTimer();
				} else {
					if (adHandler.getAdResponse() == null
							|| adHandler.getAdResponse().adPoses == null
							|| adMovieStartLong == 0) {
						startPlayTimer();
					}
				}
			}
		}
	}

	/**
	 * Shows the face's player timer and marks that it has been shown, so it appears only once per
	 * controller.
	 */
	private void startPlayTimer() {
		face.beginPlayerTimer();
		isFirstStartPlay = false;
	}

	public void reset() {
		if (mediaPlayer != null) {
			com.mirono.epg.player.utils.Log.d("reset()");
			mediaPlayer.reset();
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	public void setDisplay(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	/**
	 * Wraps a non-http srcUrl as the proxy's play URL when a proxy server is known. Example:
	 * srcUrl abc becomes the proxy address followed by /play?url='abc'. The result is handed to
	 * the player.
	 */
	public void setDataSource(String url) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		if (mediaPlayer != null) {
			if (srcUrl != null
					&& !srcUrl.startsWith("http")
					&& MironoPlayer.GetInstance().getMironoPlayerListener() != null
					&& MironoPlayer.GetInstance().getMironoPlayerListener()
							.getProxyServer() != null) {
				srcUrl = MironoPlayer
						.GetInstance()
						.getMironoPlayerListener()
						.getProxyServer()
						+ "/play?url='"
						+ srcUrl
						+ "'";
			}
			Log.d("sj", "---------srcUrl---------->>" + srcUrl);
			Log.d("sj","8****************************");
			mediaPlayer.setDataSource(context, Uri.parse(srcUrl));
		}
	}

	/**
	 * Clamps the target and seeks. A target at or past a known duration moves to 5 s before the
	 * end (3,700,000 with a duration of 3,600,000 becomes 3,595,000). Targets before the movie
	 * start point are raised to it. Ads always seek to 0. No seek happens while preparing or
	 * stopped.
	 */
	public synchronized void seekTo(int msec) {

		if (mediaPlayer != null && currentStatus != PlayStatus.Prepare) {
			int duration = getDuration();
			Log.i(TAG, mediaPlayer + " msec-----------> " + msec + " duration "
					+ duration);
			if (msec >= duration && duration != 0 && duration != -1) {
				msec = duration - 5 * 1000; // 到最后5 秒
			}
			if (currentStatus == PlayStatus.Play
					|| currentStatus == PlayStatus.Pause
					|| currentStatus == PlayStatus.Buffering) {
				Log.i(TAG, mediaPlayer + " adMovieStartLong " + adMovieStartLong);
				if (msec < adMovieStartLong) {
					msec = adMovieStartLong;
				}
				if(isZhengPian==false){
					msec=0;
				}
				mediaPlayer.seekTo(msec);
				Log.i(TAG, mediaPlayer + " seekto " + msec);

			} else {
				Log.i(TAG, mediaPlayer + " can not seekto " + msec
						+ " because currentStatus is " + currentStatus);
			}

			// report seek play status startime serktime
			int seekStartTime = mediaPlayer.getCurrentPosition();
			reportForwordOrBack(seekStartTime, msec);
		}

	}

	public void stop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			com.mirono.epg.player.utils.Log.d("stop()");
			mediaPlayer.stop();
		}
	}

	public void prepareAsync() {
		if (mediaPlayer != null) {
			mediaPlayer.prepareAsync();
		}
	}

	private long mRxBytes;

	/**
	 * Returns the KB received by the device since the previous call, so it reads as KB/s only when
	 * called once a second. The first call, and any drop in the counter, gives 0.
	 */
	public String getSpeedText() {

		int speedReal = 0;

		long Rxbyte = TrafficStats.getTotalRxBytes();

		if (mRxBytes != 0) {
			if (Rxbyte > mRxBytes) {
				speedReal = (int) ((Rxbyte - mRxBytes) / 1024.0f);
			} else {
				speedReal = 0;
			}
		}

		mRxBytes = Rxbyte;

		return speedReal + " KB/s";
	}

	/**
	 * 当按下HOME时不需要再去操作
	 * 
	 * 需要完成的工作: 1. 销毁播放器 2. 更改状态 等同于onStop
	 */
	private void dealHomePageShow() {
		// Polled on every progress tick. Unlike onStop, it does not save a resume position and
		// does not notify onActivityStop.
		if (MironoPlayerUtil.isHome(context)) {
			Log.d(TAG, "dealHomePageShow---------->");
			isActivityPause = true;
			unRegistAllReceiver();
			cancelBufferTimer();
			cancelUpdateProgressTimer();
			gcMediaPlayer();
			if (!hasDoneStop) {
				new Thread() {
					public void run() {
						notifyFinishProxy();
					}
				}.start();
			}
		}
	}

	/**
	 * 需要反注册的所有的Recevier
	 */
	private void unRegistAllReceiver() {
		try {
			unRegisterControlRecevier();
			unRegisterReleaseBroadcastReceiver();
			cancelBsPreviewCheckTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getVideoWidth() {
		return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
	}

	public void setErrorMessage(String string) {
		this.errorMessage = string;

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

	}

	/**
	 * Reuses the shared dialog. Its only button stops playback and finishes the activity.
	 */
	private void showPreviewTimeOutDialog() {
		Log.d(TAG, "----------showPreviewTimeOutDialog---------");
		if (alertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			alertDialog = builder.create();
		}

		alertDialog.setCancelable(false);
		alertDialog.setTitle("试看结束，继续欣赏请订购！");
		alertDialog
				.setMessage("喜讯！高清互动包A开始销售，包括节目回看、频道回放、视频点播、极速院线、综合娱乐等海量高品质精彩内容，每月仅需36元（含基本收视费），第二终端更优惠，欢迎咨询55555或者莅临营业厅办理。");
		alertDialog.setButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						doStop();
					}
				});

		alertDialog.show();
	}

	private boolean isBsPreview = false;

	/**
	 * For preview items, a fixed-rate check runs every second from a Timer thread. Once the
	 * position passes 300,000 ms, it shows the preview dialog and pauses on the UI thread.
	 */
	private void startBsPreviewCheckTimer() {
		isBsPreview = currentPlayItem.isBsPreview();
		Log.d(TAG, "||||||||||||||||||||||||||isBsPreview --> " + isBsPreview);
		if (isBsPreview) {
			if (bsPreviewCheckTimerTask == null) {
				bsPreviewCheckTimerTask = new TimerTask() {

					@Override
					public void run() {
						int originplayerTime = getCurrentPosition();
						if (originplayerTime > BS_PREVIEW_TIME) {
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
		if (bsPreviewCheckTimer != null) {
			bsPreviewCheckTimer.cancel();
			bsPreviewCheckTimer = null;
		}

		if (bsPreviewCheckTimerTask != null) {
			bsPreviewCheckTimerTask.cancel();
			bsPreviewCheckTimerTask = null;
		}
	}

	/**
	 * Registers a global screenshot listener from a background thread. A request saves the current
	 * frame of the live player and returns the isScreenSuccess flag as it stands when the method
	 * returns, which the write callback also sets.
	 */
	private void doScreenshots() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				MironoPlayer.GetInstance().setScreenShortsListener(new MironoPlayer.ScreenShortsListener() {

					@Override
					public boolean screenShorts(String absolutePath) {
						if (mediaPlayer != null) {
							String saveFilePath = FileUtils.getInstance()
									.getSaveFilePath(absolutePath);
							MediaPlayerHelper.getIntance().saveScreenShot(
									mediaPlayer, srcUrl, saveFilePath,
									new CompressHelper.FileWriteDoneListener() {

										@Override
										public void writeDone(boolean writeSuccess) {
											if (writeSuccess) {
												Log.e(TAG,
														" doScreenshots rewrite success!");
												isScreenSuccess = true;
											} else {
												Log.e(TAG,
														" doScreenshots rewrite fail!");
												isScreenSuccess = false;
											}
										}
									});
						} else {
							isScreenSuccess = false;
							Log.e(TAG, " doScreenshots this Video not playing ");
						}
						return isScreenSuccess;
					}

					@Override
					public PlayItem getPlayerItemInfo() {
						PlayItem item = new PlayItem();
						item.setMid(currentPlayItem.getMid()); // 频道编码
						item.setSid(playIndex + ""); // 节目编码
						return item;
					}
				});
			}
		}.start();
	}

	/**
	 * Runs on the buffer Timer thread and starts the timeout path unless the activity is already
	 * finishing.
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

	/**
	 * Control broadcast: the int extra cmd picks play, pause, previous, next or a numbered item.
	 * Play and pause act only on a live player in the opposite state.
	 */
	public class PlayerRecevier extends BroadcastReceiver {

		private static final int Pause = 2;
		private static final int Play = 1;
		private static final int PLAY_PREVIOUS = 5;
		private static final int PLAY_NEXT = 6;
		private static final int PLAY_WHICH = 7;
		public static final String ACTION_NAME = "com.mirono.epg.player";

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "PlayerRecevier onReceive");
			if (intent == null || intent.getExtras() == null) {
				return;
			}
			int cmd = intent.getExtras().getInt("cmd");
			Log.d(TAG, "PlayerRecevier-->onReceive-->cmd-->" + cmd);

			switch (cmd) {
			case Play:
				if (mediaPlayer != null) {
					if (currentStatus == PlayStatus.Pause) {
						doPlay();
					}
				}
				break;
			case Pause:
				if (mediaPlayer != null) {
					if (currentStatus == PlayStatus.Play) {
						doPause();
					}
				}
				break;
			case PLAY_PREVIOUS:
				// Previous and next stay inside the list and show a toast at either end.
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
			case PLAY_WHICH: {
				// value is 1-based: 1 selects the first item. Out-of-range values are ignored.
				int which = intent.getExtras().getInt("value");
				if (which >= 1 && playItemList != null
						&& which <= playItemList.size()) {
					playSelected(which - 1);
				}
			}
				break;
			}
		}

	}

	/**
	 * Logs the time with a Chinese date pattern, then sends the reporter heartbeat from the Timer
	 * thread.
	 */
	private class HeartbeatTimerTask extends TimerTask {

		@Override
		public void run() {
			SimpleDateFormat df = new SimpleDateFormat("",
					Locale.SIMPLIFIED_CHINESE);
			df.applyPattern("yyyy年MM月dd日 HH时mm分ss秒");
			Log.d(TAG, df.format(System.currentTimeMillis())
					+ "-------------------------");
			reporter.playerHeartbeat();
		}

	}

	/**
	 * Keeps UI work off the Timer thread by posting UPDATE_PROGRESS, and only while a player
	 * exists.
	 */
	private class UpdateProgressTimeTask extends TimerTask {

		@Override
		public void run() {
			if (!context.isFinishing() && mediaPlayer != null) {
				handler.sendEmptyMessage(UPDATE_PROGRESS);
			}

		}

	}

	/**
	 * Frees the player, finishes the activity and tells the listener it was destroyed, whatever
	 * the current playback state.
	 */
	private class ReleaseBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			gcMediaPlayer();
			MediaController.this.context.finish();
			if (MironoPlayer.GetInstance().getMironoPlayerListener() != null) {
				MironoPlayer.GetInstance().getMironoPlayerListener()
						.onActivityDestroy(MediaController.this.context);
			}
		}
	}

}
