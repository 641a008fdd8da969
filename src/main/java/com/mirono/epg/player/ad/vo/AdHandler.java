/*
 * Drives in-stream advertising for the player: it parses the ad XML into an ADResponse, then is
 * fed one tick per second of playback and uses the ad positions to show or hide a caption, a
 * countdown label and a scene image. Positions are in whole seconds, and getRealCurrentPosition
 * maps a stream position to movie time by collapsing each video-ad span onto its start. Key
 * presses and player events can open a WebView dialog for interactive, pause, buffer (704) or end
 * (707) ads. A countdown dialog runs on a single-thread scheduler that posts ticks and a finish
 * message to a main-looper Handler. A background request can later shift the start times of 703
 * entries.
 */
package com.mirono.epg.player.ad.vo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.IPlayerFace;
import com.mirono.epg.player.R;
import com.mirono.epg.player.MironoPlayer;
import com.mirono.epg.player.report.AdReporter;
import com.mirono.util.net.HttpDownloaderUtil;
import com.mirono.util.prop.PropertiesUtil;
import com.mirono.webview.MironoWebView;
import com.mirono.webview.WebViewLoadListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Ad pos codes 701–707 are compared as parsed integers from ADPos.pos; a missing pos becomes -1
 * and matches no case, while a non-numeric pos throws NumberFormatException from every loop that
 * parses it.
 */
public class AdHandler {
	private static final String TAG = "AdHandler";
	private static final int SHOW_AD_IMAGE = 0;
	private static final int PLAYER_ACTIVITY_FINISH = 1; // 倒计时广告结束且关闭对话框
	private static final int TIME_TICK = 2; // 文字类的，倒计时广告显示
	/**
	 * Bound to the main looper, so the scheduler thread and worker threads route all view changes
	 * and the dismiss callback through it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_AD_IMAGE:
				Bitmap bm = (Bitmap) msg.obj;
				if (bm == null) {
					adImg.setVisibility(View.GONE);
				} else {
					adImg.setImageBitmap(bm);
					adImg.setVisibility(View.VISIBLE);
				}
				break;
			case PLAYER_ACTIVITY_FINISH:
				// Stopping the scheduler here ends the countdown, and nulling it lets dealbufferAd
				// report false and lets showCountDownAd create a fresh one next time.
				if (executor != null) {
					executor.shutdownNow();
					executor = null;
					command = null;
				}
				// The listener is nulled after one call, so a later dialog dismissal that posts
				// this message again does not notify the caller twice.
				if (alertDialog != null && aDDialogDismissListener != null) {
					aDDialogDismissListener.onDismiss(alertDialog);
					aDDialogDismissListener = null;
				}
				break;
			// arg1 carries the seconds left, as set by FinishCommond.getTime, and countDown is the
			// label from the most recently built dialog.
			case TIME_TICK:
				countDown.setText("剩余: " + msg.arg1 + " 秒");
				break;
			default:
				break;
			}

		}

	};

	private IPlayerFace face;

	public interface ADDialogDismissListener {
		void onDismiss(DialogInterface dialog);
	}

	/**
	 * Static, so every AdHandler shares one dialog reference; isADDialogShow and cancelADDialog
	 * act on whichever dialog was created last.
	 */
	private static Dialog alertDialog;
	private TextView adText;
	private ImageView adImg;
	private TextView adTime;
	/**
	 * Maps a media URL to the download task started for it; entries are never removed on
	 * completion, so a URL that was ever queued is skipped by cacheImg afterwards.
	 */
	private Map<String, FatchDataTask> fatchDataTasks;
	private IMediaPlayer mediaPlayer;

	private ADResponse adResponse;

	/**
	 * One-shot flags for cacheADImg, so each of the 704–707 images is queued for caching at most
	 * once per handler.
	 */
	private boolean hasCachedBufferImg;
	private boolean hasCachedScene;
	private boolean hasCachedPause;
	private boolean hasCachedExit;
	private boolean hasSeekOnce;
	private Activity context;
	/**
	 * Last processed playback second. The Java default is 0, and resetShowHistory sets -1 to make
	 * dealAdTimeTick hand over to dealMovieTimeTick.
	 */
	public int oldPosition;
	/**
	 * True suppresses showing a new caption or countdown in handleVideoAd; it is set when playback
	 * moved backwards or an ad's countdown has just finished.
	 */
	private boolean isShowed;
	/**
	 * Second used by the no-argument checkVideoAd, so pause and end ads check the position from
	 * the last tick.
	 */
	private int currentPosition;
	/**
	 * Exists only between showCountDownAd and the finish message; while it is alive, command is
	 * scheduled once the dialog page finishes loading.
	 */
	private ScheduledExecutorService executor;
	private FinishCommond command;
	private ADDialogDismissListener aDDialogDismissListener;
	private String mid;
	private String fid;
	/**
	 * Dialog sizes are refreshed from AdDialogManager on every showAdDialog call; the html_ pair
	 * sizes the image inside the generated HTML page.
	 */
	private int dialogWidth;
	private int dialogHeight;
	private int html_dialogWidth;
	private int html_dialogHeight;
	private TextView countDown;
	/**
	 * The video-ad entry whose caption is on screen; getAdInteractionUrl appends its pos to the
	 * interaction URL.
	 */
	private ADPos currentAdpos;
	/**
	 * Cleared on entry to showBufferAdDialog and then set before the dialog opens.
	 */
	private boolean hasShowBufferAdDialog = false;

	private OnDurationListener onDurationListener = null;
	private ADPos lastVideoAd;
	/**
	 * Movie-time position from the most recent tick, as computed by getRealCurrentPosition.
	 */
	private int realtime;
	/**
	 * Becomes true only after the correction endpoint answers with status 200; until then every
	 * tick starts another correction request.
	 */
	private boolean isCorrect;
	private Timer timeoutTimer = null;
	private TimerTask timeoutTimerTask = null;
	/**
	 * Set to true by timeoutTimerTask and cleared when the countdown finishes.
	 */
	private boolean hintBufTimer = false;
	/**
	 * Cached first token of the proxy's version text; it is fetched only while this is empty.
	 */
	private String proxyVersion;

	public ADResponse getAdResponse() {
		return adResponse;
	}

	/**
	 * The controls are captured once; the host activity comes from face, and initView hides them
	 * on the main thread.
	 */
	public AdHandler(TextView adText, TextView adTime, ImageView adImg,
			IPlayerFace face) {
		this.adText = adText;
		this.adImg = adImg;
		this.adTime = adTime;
		this.face = face;
		this.context = face.getPlayActivity();
		this.fatchDataTasks = new HashMap<String, FatchDataTask>();

		initView();
	}

	/**
	 * Posted to the handler so callers on any thread can reset the views. The tags double as
	 * "currently shown" markers, so clearing them lets the tick methods show the next item.
	 */
	public void initView() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				adText.setVisibility(View.GONE);
				adText.setTag(null);
				adTime.setVisibility(View.GONE);
				((RelativeLayout) adTime.getParent()).setVisibility(View.GONE);
				adTime.setTag(null);
				adImg.setVisibility(View.GONE);
				adImg.setTag(null);
			}
		});
	}

	// 预先缓存 704 缓冲、705 场景、706 暂停、707 结束广告的图片
	private void cacheADImg() {
		// The pos switch reads only the entries' types, so with two 705 entries only the first one
		// in list order gets cached.
		if (adResponse != null && adResponse.adPoses != null
				&& adResponse.adPoses.size() > 0) {
			List<ADPos> adPoses = adResponse.adPoses;
			for (ADPos adPos : adPoses) {
				int pos = Integer
						.parseInt(adPos.pos == null ? "-1" : adPos.pos);
				switch (pos) {
				case 704:
					if (!hasCachedBufferImg) {
						hasCachedBufferImg = true;
						cacheImg(adPos);
					}
					break;
				case 705:
					if (!hasCachedScene) {
						hasCachedScene = true;
						cacheImg(adPos);
					}
					break;
				case 706:
					if (!hasCachedPause) {
						hasCachedPause = true;
						cacheImg(adPos);
					}
					break;
				case 707:
					if (!hasCachedExit) {
						hasCachedExit = true;
						cacheImg(adPos);
					}
					break;
				}
			}
		}
	}

	/**
	 * On a parse error the exception is logged and adResponse keeps its previous value, because
	 * the assignment is never reached.
	 */
	public void setAdxml(InputStream adxml) {
		try {
			adResponse = new ADResponse(adxml);
		} catch (XmlPullParserException e) {
			Log.e(TAG, "XmlPullParserException", e);
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
		}
	}

	public void setAdxml(String adxml) {
		try {
			adResponse = new ADResponse(adxml);
		} catch (XmlPullParserException e) {
			Log.e(TAG, "XmlPullParserException", e);
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
		}
	}

	public void setMidAndFid(String mid, String fid) {
		this.mid = mid;
		this.fid = fid;
	}

	public String getPlayUrl() {
		return adResponse == null ? null : adResponse.play_url;
	}

	/**
	 * Entry point for each playback tick. It keeps the first player it is given, needs a playing
	 * player and at least one ad entry, then either advances its own second counter (oldPosition
	 * not -1) or delegates to dealMovieTimeTick.
	 */
	public void dealAdTimeTick(IMediaPlayer mediaPlayer) {
		if (this.mediaPlayer == null) {
			this.mediaPlayer = mediaPlayer;
		}
		if (adResponse == null || mediaPlayer == null) {
			return;
		}
		// A player in a bad state can throw from isPlaying; the tick is then skipped instead of
		// failing.
		boolean isPlaying;
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getCause()), e);
			return;
		}
		if (!isPlaying) {
			return;
		}

		if (adResponse.adPoses == null || adResponse.adPoses.size() <= 0) {
			return;
		}

		// Milliseconds become whole seconds, so every comparison below works at one-second
		// granularity.
		int getCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
		Log.d(TAG, "mediaPlayer.getCurrentPosition() / 1000 --------------------->" + getCurrentPosition);
		if (oldPosition != -1) {

			// A negative difference means the player moved backwards, so ad overlays stay
			// suppressed. Otherwise the position is taken as exactly one more than last time, no
			// matter how far the player moved; for example oldPosition 41 and player 45 give 42.
			int current = getCurrentPosition - oldPosition;
			if (current < 0) {
				isShowed = true;
			} else {
				isShowed = false;
				getCurrentPosition = ++oldPosition;
				currentPosition = getCurrentPosition;
			}
			// For example, with a 701 entry at 0 lasting 15 and a 703 entry at 100 lasting 30,
			// stream second 150 maps to 105 in movie time.
			this.realtime = getRealCurrentPosition(getCurrentPosition,
					adResponse);

			// The user cache is written on every tick when there are no video ads. Otherwise it is
			// written only on the last second of the final video ad: start 100 and length 30 fire
			// at position 129.
			this.lastVideoAd = getlastVideoAd(adResponse);
			if (lastVideoAd == null) {
				ADUserCacheManager.getInstatce().setUerCache(context,
						adResponse.usercache);
				com.mirono.epg.player.utils.Log.d("adResponse.usercache  " + adResponse.usercache);
				ADUserCacheManager.getInstatce().setUerCache(context,
						adResponse.usercache);
				com.mirono.epg.player.utils.Log.d("adResponse.usercache  " + adResponse.usercache);
			} else if (getCurrentPosition == (Integer
					.parseInt(lastVideoAd.starttime) + Integer
					.parseInt(lastVideoAd.alllength)) - 1) {
				ADUserCacheManager.getInstatce().setUerCache(context,
						adResponse.usercache);
				com.mirono.epg.player.utils.Log.d("adResponse.usercache  " + adResponse.usercache);
			}

			com.mirono.epg.player.utils.Log.e("realPosition----"
					+ getRealCurrentPosition(getCurrentPosition, adResponse)
					+ " --currentPosition----" + getCurrentPosition
					+ " --oldposition----" + oldPosition
					+ " getCurrentPosition = " + getCurrentPosition);
			Log.e(TAG,
					"正片时间 movie duration--->"
							+ getMoiveRealLength(mediaPlayer, adResponse));
			// The same video-ad check and hide-or-show decision repeats for each 701–703 entry, so
			// a list with several video ads runs handleVideoAd once per matching entry on the same
			// tick.
			List<ADPos> adPoses = adResponse.adPoses;
			if (adPoses != null && adPoses.size() > 0) {
				for (ADPos adPos : adPoses) {
					int startTime = adPos.starttime == null ? -1
							: Integer.parseInt(adPos.starttime);
					int allLength = adPos.alllength == null ? 0
							: Integer.parseInt(adPos.alllength);
					// Entries without a start time take no part in timed display.
					if (startTime == -1) {
						continue;
					}

					int pos = Integer
							.parseInt(adPos.pos == null ? "-1" : adPos.pos);
					switch (pos) {
					case 701:
					case 702:
					case 703:
						// checkVideoAd is true for the whole span of any video ad, because
						// positions inside an ad map to its start; outside all ads the caption and
						// countdown are hidden.
						if (checkVideoAd(adResponse, getCurrentPosition)) {
							Log.e(TAG, "显示视频广告--true isshowed= " + isShowed);
							handleVideoAd(
									adPos,
									getCurrentPosition,
									getRealCurrentPosition(getCurrentPosition,
											adResponse));
						} else {
							adText.setVisibility(View.GONE);
							adText.setTag(null);
							adTime.setVisibility(View.GONE);
							((RelativeLayout) adTime.getParent())
									.setVisibility(View.GONE);
							adTime.setTag(null);
							// The first tick outside an ad may jump to the controller's start
							// point when playback is still before it. hasSeekOnce is never reset
							// in this class, so this happens at most once per handler.
							if (!hasSeekOnce) {
								hasSeekOnce = true;
								int startPoint = face.getMironoMediaController()
										.getStartTime();
								int currentPositon = getCurrentPosition;
								if (currentPositon < startPoint) {
									Log.e(TAG, "继续播放++----> " + startPoint);
									face.getMediaController_2().seekTo(
											startPoint);
									// onDurationListener is only told after a real forward jump to
									// a positive start point.
									if(onDurationListener!=null&&startPoint>0){
										onDurationListener.getDuration();
									}
								}
							}

						}
						break;
					// A scene image shows while the movie-time position lies within its 705 window
					// and is hidden otherwise.
					case 705:
						if (checkPicSceneAd(adResponse, getCurrentPosition)) {
							Log.e(TAG,
									"显示图片广告--"
											+ checkPicSceneAd(adResponse,
													getCurrentPosition));
							handlePicScene(
									adPos,
									getCurrentPosition,
									getRealCurrentPosition(getCurrentPosition,
											adResponse));
						} else {
							adImg.setVisibility(View.GONE);
							adImg.setTag(null);
						}
						break;
					default:
						break;
					}
				}
			}

			// The correction request runs off the main thread; isCorrect stays false until a 200
			// answer, so each tick can start another one.
			if (!isCorrect) {
				new Thread() {
					public void run() {
						correctAdtime();
					}
				}.start();
			}
		} else {
			// With oldPosition -1, dealMovieTimeTick leaves it at -1, so delegation continues
			// until the public field is assigned another value.
			isShowed = false;
			dealMovieTimeTick(mediaPlayer);
		}
	}

	/**
	 * Tick path driven by the player's actual position rather than a counter. It records that
	 * position in currentPosition and oldPosition, then recomputes isShowed before showing or
	 * hiding the ad overlays.
	 */
	public void dealMovieTimeTick(IMediaPlayer mediaPlayer) {
		if (this.mediaPlayer == null) {
			this.mediaPlayer = mediaPlayer;
		}
		if (adResponse == null || mediaPlayer == null) {
			return;
		}
		boolean isPlaying;
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getCause()), e);
			return;
		}
		if (!isPlaying) {
			return;
		}

		if (adResponse.adPoses == null || adResponse.adPoses.size() <= 0) {
			return;
		}
		// Unlike dealAdTimeTick, the player's reported second is used directly, so seeks and
		// stalls are followed exactly.
		currentPosition = mediaPlayer.getCurrentPosition() / 1000;
		if (oldPosition != -1) {

			int current = currentPosition - oldPosition;
			if (current < 0) {
				isShowed = true;
			} else {
				isShowed = false;
				oldPosition = currentPosition;
			}

			// Overlays are allowed only when the next second still falls inside a video ad, which
			// hides the countdown on an ad's last second.
			if (checkVideoAd(adResponse, oldPosition + 1)) {
				isShowed = false;
			} else {
				isShowed = true;
			}
		} else {
			isShowed = false;
		}
		// Movie-time position used below to decide which preceding ad lengths to subtract.
		this.realtime = getRealCurrentPosition(currentPosition, adResponse);

		this.lastVideoAd = getlastVideoAd(adResponse);
		if (lastVideoAd == null) {
			ADUserCacheManager.getInstatce().setUerCache(context,
					adResponse.usercache);
			com.mirono.epg.player.utils.Log.d("adResponse.usercache  " + adResponse.usercache);
			ADUserCacheManager.getInstatce().setUerCache(context,
					adResponse.usercache);
			com.mirono.epg.player.utils.Log.d("adResponse.usercache  " + adResponse.usercache);
		} else if (currentPosition == (Integer.parseInt(lastVideoAd.starttime) + Integer
				.parseInt(lastVideoAd.alllength)) - 1) {
			ADUserCacheManager.getInstatce().setUerCache(context,
					adResponse.usercache);
			com.mirono.epg.player.utils.Log.d("adResponse.usercache  " + adResponse.usercache);
		}

		com.mirono.epg.player.utils.Log.e("realPosition----"
				+ getRealCurrentPosition(currentPosition, adResponse)
				+ " --currentPosition----" + currentPosition
				+ " --oldposition----" + oldPosition);
		Log.e(TAG,
				"正片时间 movie duration--->"
						+ getMoiveRealLength(mediaPlayer, adResponse));
		List<ADPos> adPoses = adResponse.adPoses;
		// Copy that drops the length of every entry starting before the movie-time position, so
		// handleVideoAd compares against per-ad start times; for example stream 112 with a
		// preceding 701 of length 15 becomes 97.
		int getCurrentPosition = currentPosition;
		if (adPoses != null && adPoses.size() > 0) {
			for (ADPos adPos : adPoses) {
				int startTime = adPos.starttime == null ? -1
						: Integer.parseInt(adPos.starttime);
				int allLength = adPos.alllength == null ? 0
						: Integer.parseInt(adPos.alllength);
				if (startTime == -1) {
					continue;
				}

				// Every entry with a start time counts here, including 705 scene entries, so their
				// alllength is subtracted too.
				if (realtime > startTime) {

					getCurrentPosition = getCurrentPosition - allLength;
				}

				int pos = Integer
						.parseInt(adPos.pos == null ? "-1" : adPos.pos);
				switch (pos) {
				case 701:
				case 702:
				case 703:
					// The check looks one second ahead, matching the isShowed test above, so the
					// caption and countdown are cleared on the ad's final second.
					if (checkVideoAd(adResponse, currentPosition + 1)) {
						Log.e(TAG,
								"显示视频广告--"
										+ checkVideoAd(adResponse,
												currentPosition) + " isshowed= "
										+ isShowed);
						handleVideoAd(
								adPos,
								getCurrentPosition,
								getRealCurrentPosition(currentPosition,
										adResponse));
					} else {
						adText.setVisibility(View.GONE);
						adText.setTag(null);
						adTime.setVisibility(View.GONE);
						((RelativeLayout) adTime.getParent())
								.setVisibility(View.GONE);
						adTime.setTag(null);
						// The inner hasSeekOnce test repeats the outer one; the seek happens only
						// on the first tick outside an ad and only when playback is before the
						// start point.
						if (!hasSeekOnce) {
							adText.setVisibility(View.GONE);
							adText.setTag(null);
							adTime.setVisibility(View.GONE);
							((RelativeLayout) adTime.getParent())
									.setVisibility(View.GONE);
							adTime.setTag(null);
							if (!hasSeekOnce) {
								hasSeekOnce = true;
								int startPoint = face.getMironoMediaController()
										.getStartTime();
								int currentPositon = currentPosition;
								if (currentPositon < startPoint) {
									Log.e(TAG, "继续播放----> " + startPoint);
									face.getMediaController_2().seekTo(
											startPoint);
								}
							}

						}

					}
					break;
				case 705:
					// Scene images use the real player second both for the check and for
					// handleVideoAd, not the shifted copy.
					if (checkPicSceneAd(adResponse, currentPosition)) {
						Log.e(TAG,
								"显示图片广告--"
										+ checkPicSceneAd(adResponse,
												currentPosition));
						handlePicScene(
								adPos,
								currentPosition,
								getRealCurrentPosition(currentPosition,
										adResponse));
					} else {
						adImg.setVisibility(View.GONE);
						adImg.setTag(null);
					}
					break;
				default:
					break;
				}
			}
		}

		// Same repeating correction request as in dealAdTimeTick.
		if (!isCorrect) {
			new Thread() {
				public void run() {
					correctAdtime();
				}
			}.start();
		}
	}

	/**
	 * Queues a background download into the ad cache for each media URL of the entry, with no
	 * completion callback.
	 */
	private void cacheImg(ADPos adPos) {
		Log.i(TAG, "cache img..............");
		if (adPos == null) {
			return;
		}
		List<ADMediaInfo> mediaInfos = adPos.mediaInfos;
		if (mediaInfos != null && mediaInfos.size() > 0) {
			for (ADMediaInfo adMediaInfo : mediaInfos) {
				// URLs already in the task map are skipped whether or not their download finished
				// or failed.
				if (fatchDataTaskIsRunning(adMediaInfo.data) != null) {
					continue;
				}
				File adCacheFile = MD5Util.getAdCacheFile(context,
						adMediaInfo.data);

				// A non-empty cache file counts as a complete download.
				if (adCacheFile.exists() && adCacheFile.length() > 0) {
					Log.i(TAG, "img is cache in desk..");
					continue;
				}
				FatchDataTask fatchDataTask = new FatchDataTask(
						MD5Util.getAdCacheFile(context, adMediaInfo.data), null);
				fatchDataTasks.put(adMediaInfo.data, fatchDataTask);
				fatchDataTask.execute(adMediaInfo.data);
			}
		}
	}

	/**
	 * Returns the combined length of the leading 701 entries in milliseconds. The scan stops at
	 * the first entry of any other type, and among consecutive 701 entries the last length wins:
	 * [701 len 15, 703 ...] gives 15000, while [703 ..., 701 len 15] gives 0.
	 */
	public int getAdMovieStartLong() {
		int adMovieStartLong = 0;
		if (adResponse == null) {
			return adMovieStartLong;
		}

		Log.d(TAG, "adMovieStartLong--------------->"+adMovieStartLong);

		List<ADPos> adpPoses = adResponse.adPoses;
		if (adpPoses != null && adpPoses.size() > 0) {
			for (ADPos adPos : adpPoses) {
				int pos = Integer
						.parseInt(adPos.pos == null ? "-1" : adPos.pos);
				switch (pos) {
				case 701:
					adMovieStartLong = adPos.alllength == null ? 0
							: Integer.parseInt(adPos.alllength);
					break;

				default:
					return adMovieStartLong * 1000;
				}

			}
		}

		return adMovieStartLong * 1000;
	}

	/**
	 * Converts a stream second into movie time by walking the entries in list order. A position
	 * inside a 701 or 703 span collapses to its start, and a position after it loses the ad's
	 * length. So starttime values must be in movie time and entries must be listed in start order
	 * for the running value to stay correct.
	 */
	private int getRealCurrentPosition(int currentposition, ADResponse ad) {

		if (ad != null) {
			List<ADPos> ads = ad.adPoses;
			if (ads != null && ads.size() != 0) {
				for (ADPos adPos : ads) {
					int startTime = adPos.starttime == null ? 0 : Integer
							.parseInt(adPos.starttime);
					int allLength = adPos.alllength == null ? 0 : Integer
							.parseInt(adPos.alllength);
					// Entries starting after the running position do not affect it; a missing
					// start time counts as 0.
					if (currentposition < startTime) {
						continue;
					}
					int pos = Integer
							.parseInt(adPos.pos == null ? "-1" : adPos.pos);

					switch (pos) {
					case 701:
					case 703:
						// Example: 701 at 0 lasting 15. Second 20 becomes 5, while seconds 0–15
						// all become 0.
						if (currentposition > startTime + allLength) {
							currentposition -= allLength;
						} else {
							currentposition = startTime;
						}
						break;
					case 702:
						// A 702 entry stored with start -1 gets its start filled in as the movie
						// length, placing it after the movie. This mutates the shared ADPos, so it
						// happens only on the first call.
						if (startTime == -1) {
							adPos.starttime = String
									.valueOf(getMoiveRealLength(mediaPlayer,
											adResponse));
						}
						break;
					case 705:
						break;
					}
				}
			}
		}
		return currentposition;
	}

	/**
	 * Movie length in seconds: the duration of the stored mediaPlayer field minus every 701 and
	 * 702 length, and minus each 703 length only when the remaining duration extends past that
	 * ad's end. Example: 1000 s, 701 of 15, 702 of 10 and 703 at 100 lasting 30 give 945.
	 */
	private int getMoiveRealLength(IMediaPlayer _mediaPlayer,
			ADResponse _adResponse) {
		// Requires the mediaPlayer field to be set, which the tick methods do on their first call.
		int duration = mediaPlayer.getDuration() / 1000;
		List<ADPos> ads = _adResponse.adPoses;
		if (ads != null && ads.size() > 0) {
			for (ADPos adPos : ads) {
				int pos = Integer
						.parseInt(adPos.pos == null ? "-1" : adPos.pos);
				switch (pos) {
				case 701:
				case 702:
					int adLen = adPos.alllength == null ? 0 : Integer
							.parseInt(adPos.alllength);
					duration -= adLen;
					break;
				}
			}
			// The 703 pass runs after the 701/702 subtraction, so its comparison uses the already
			// reduced duration.
			for (ADPos adPos : ads) {
				int pos = Integer
						.parseInt(adPos.pos == null ? "-1" : adPos.pos);
				switch (pos) {
				case 703:
					int adLen1 = adPos.alllength == null ? 0 : Integer
							.parseInt(adPos.alllength);
					int starttime = adPos.starttime == null ? 0 : Integer
							.parseInt(adPos.starttime);
					if (duration > adLen1 + starttime) {

						duration -= adLen1;
					}
					break;
				case 705:
					break;
				}

			}

		}
		return duration;
	}

	/**
	 * 显示视频广告，片头片尾片中
	 * 
	 * @param currentPosition
	 *            当前播放时间
	 * @param realPosition
	 *            去掉广告时长后的播放时间
	 */

	private void handleVideoAd(ADPos adPos, int currentPosition,
			int realPosition) {

		// A null entry or one without media produces no change.
		if (adPos == null)
			return;
		List<ADMediaInfo> infos = adPos.mediaInfos;
		if (infos == null)
			return;

		int allLength = adPos.alllength == null ? 0 : Integer
				.parseInt(adPos.alllength);
		int startTime = adPos.starttime == null ? -1 : Integer
				.parseInt(adPos.starttime);

		// Ticks past the end of this ad leave its views as they are.
		if (currentPosition > startTime + allLength) {
			return;
		}
		// On the ad's final second the countdown is hidden and both tags cleared, so the next ad
		// can claim the views.
		if (realPosition == startTime + allLength) {
			adTime.setVisibility(View.GONE);
			((RelativeLayout) adTime.getParent()).setVisibility(View.GONE);
			adText.setTag(null);
			adTime.setTag(null);
		}
		Log.d(TAG, "currentPosition-->" + currentPosition + "startTime-->" + startTime + "alllength-->" + allLength + "realPosition->" + realPosition + "isShowed "+isShowed);
		if (currentPosition >= startTime) {
			
			
			// Captions run only while the movie-time position equals the ad's start, which holds
			// for every second inside the ad because getRealCurrentPosition collapses them to it.
			if (realPosition == startTime) {
				for (ADMediaInfo adMediaInfo : infos) {
					int length = adMediaInfo.length == null ? -1 : Integer
							.parseInt(adMediaInfo.length);
					// Only one caption is shown at a time, since a non-null tag blocks the others;
					// the ad becomes currentAdpos for getAdInteractionUrl.
					if (adText.getTag() == null && !isShowed) {
						adText.setText(adMediaInfo.content == null ? ""
								: adMediaInfo.content);
						adText.setVisibility(View.VISIBLE);
						adText.setTag(adMediaInfo);
						currentAdpos = adPos;
					}
					// Each media item owns length seconds after the running start: items of 10 and
					// 20 at start 100 cover 100–109 and 110–129, and an item is hidden once
					// currentPosition reaches its end. A missing length of -1 moves the running
					// start backwards.
					if (currentPosition >= startTime + length
							&& adText.getTag() == adMediaInfo) {
						adText.setVisibility(View.GONE);
						adText.setTag(null);
					}
					// Advancing the running start here means the reload below is needed before the
					// countdown uses startTime.
					startTime += length;
				}
			} else {
				adText.setVisibility(View.GONE);
				adText.setTag(null);
			}

			startTime = adPos.starttime == null ? 0 : Integer
					.parseInt(adPos.starttime);
			allLength = adPos.alllength == null ? 0 : Integer
					.parseInt(adPos.alllength);
			// The countdown shows the seconds left in the whole ad: start 100, length 30 and
			// position 112 display 18.
			if (currentPosition < startTime + allLength && !isShowed) {
				if (adTime.getTag() == null) {
					adTime.setVisibility(View.VISIBLE);
					((RelativeLayout) adTime.getParent())
							.setVisibility(View.VISIBLE);
					adTime.setTag(adPos);
				}
				adTime.setText("广告剩余 " + ": " + (startTime +

				allLength - currentPosition) + " 秒");
			}
			// Uses oldPosition rather than currentPosition, so in dealAdTimeTick's counter mode it
			// fires on the counter reaching the ad's end; setting isShowed stops a caption
			// reappearing for the same ad.
			if (oldPosition >= startTime + allLength
					&& adTime.getTag() == adPos) {
				adTime.setVisibility(View.GONE);
				((RelativeLayout) adTime.getParent())
						.setVisibility(View.GONE);
				adTime.setTag(null);
				isShowed = true;
			}

		}

	}

	public OnDurationListener getOnDurationListener() {
		return onDurationListener;
	}

	public void setOnDurationListener(OnDurationListener onDurationListener) {
		this.onDurationListener = onDurationListener;
	}

	/**
	 * Called without arguments by dealAdTimeTick after its one-time forward jump.
	 */
	public interface OnDurationListener {
		public void getDuration();
	}

	/**
	 * Shows the scene image for a 705 entry. Media items take consecutive slots of length seconds
	 * after the start, like the captions in handleVideoAd, and each image comes from the disk
	 * cache or is downloaded and applied on completion.
	 */
	private void handlePicScene(ADPos adPos, int currentPosition,
			int realPosition) {
		if (adPos == null)
			return;
		List<ADMediaInfo> infos = adPos.mediaInfos;
		if (infos == null)
			return;

		int startTime = adPos.starttime == null ? 0 : Integer
				.parseInt(adPos.starttime);
		int allLength = adPos.alllength == null ? 0 : Integer
				.parseInt(adPos.alllength);
		// Positions past the window leave the image view untouched; the last second hides it.
		if (realPosition > startTime + allLength) {
			return;
		}
		if (realPosition == startTime + allLength) {
			adImg.setVisibility(View.GONE);
		}
		// Strictly after the start, so the image appears one second into its window.
		if (realPosition > startTime) {
			for (final ADMediaInfo adMediaInfo : infos) {
				int length = adMediaInfo.length == null ? -1 : Integer
						.parseInt(adMediaInfo.length);
				// The tag marks which media item is on screen, so the disk read or download
				// happens once per item rather than every tick.
				if (adImg.getTag() == null) {
					adImg.setVisibility(View.VISIBLE);
					File file = MD5Util.getAdCacheFile(context,
							adMediaInfo.data);
					// BitmapFactory.decodeFile runs on the calling thread here.
					if (file.exists() && file.length() > 0) {
						adImg.setImageBitmap(BitmapFactory.decodeFile(file
								.getAbsolutePath()));
					} else {
						// A download already queued for this URL is cancelled and replaced by one
						// that updates the image when it completes.
						if (fatchDataTaskIsRunning(adMediaInfo.data) != null) {
							fatchDataTaskIsRunning(adMediaInfo.data).cancel(
									true);
						}
						FatchDataTask task = new FatchDataTask(file,
								new FatchDataTask.FatchDataTaskListener() {

									@Override
									public void onPostExecute() {
										File file = MD5Util.getAdCacheFile(
												context, adMediaInfo.data);
										if (file.exists() && file.length() > 0) {
											adImg.setImageBitmap(BitmapFactory
													.decodeFile(file.getAbsolutePath()));
										}
									}
								});
						task.execute(adMediaInfo.data);
						fatchDataTasks.put(adMediaInfo.data, task);
					}
					adImg.setTag(adMediaInfo);
				}
				// Example: start 200 with items of 5 and 5. The first is hidden once the position
				// reaches 205 and the second claims the view on the next pass; the second's range
				// ends at 210.
				if (realPosition >= startTime + length
						&& adImg.getTag() == adMediaInfo) {
					adImg.setVisibility(View.GONE);
					adImg.setTag(null);
				}
				startTime += length;
			}

		}
	}

	/**
	 * 按键时弹出互动广告或者暂停广告
	 */

	public void dealOnKeyDown(int keyCode, KeyEvent event) {
		// Nothing happens until a tick has supplied the player.
		if (mediaPlayer == null) {
			return;
		}

		// An on-screen caption takes priority and opens the interactive page as a 701 dialog.
		String adUrl = getAdInteractionUrl();

		if (adUrl != null) {
			showAdDialog(adUrl, 701, -1);
			Log.d("sj", "-------------ad url---->>>" + adUrl);
		} else if (!(getInfoUrlFromType(adResponse,
				706) != null && !checkVideoAd())) {
		} else {
			// Reached only when a 706 media item exists and playback is not inside a video ad.
			// Image formats get the cached-image dialog with reporting; other formats use type -1,
			// which loads the URL straight into the WebView.
			ADMediaInfo info = getAdMediaInfoFromType(adResponse,
					706);
			if (info != null && isPic(info.format)) {
				showAdDialog(
						getInfoUrlFromType(adResponse,
								706),
						706, -1);
			} else {
				showAdDialog(
						getInfoUrlFromType(adResponse,
								706), -1, -1);
			}
		}
	}

	/**
	 * URL of the first media item of the last entry of the given type, or null.
	 */
	private String getInfoUrlFromType(ADResponse _adResponse, int type) {
		ADMediaInfo info = getAdMediaInfoFromType(_adResponse, type);
		return info == null ? null : info.data;
	}

	private String getAdFormatFromType(ADResponse _adResponse, int type) {
		ADMediaInfo info = getAdMediaInfoFromType(_adResponse, type);
		return info == null ? null : info.format;
	}

	/**
	 * Returns null when there is no response, no entry of the type, or no media items.
	 */
	private ADMediaInfo getAdMediaInfoFromType(ADResponse _adResponse, int type) {
		if (_adResponse == null) {
			return null;
		}
		ADPos adPos = getAdPosFromType(_adResponse, type);
		if (adPos == null) {
			return null;
		}

		List<ADMediaInfo> infos = adPos.mediaInfos;
		return infos == null ? null : (infos.size() < 1 ? null : infos.get(0));
	}

	/**
	 * The loop does not break, so with duplicate types the last matching entry is returned.
	 */
	private ADPos getAdPosFromType(ADResponse _adResponse, int type) {
		if (_adResponse == null) {
			return null;
		}
		List<ADPos> ads = _adResponse.adPoses;
		if (ads == null || ads.size() <= 0) {
			return null;
		}
		ADPos tempAdPos = null;
		for (ADPos adPos : ads) {
			int pos = Integer
					.parseInt(adPos.pos == null ? "-1" : adPos.pos);
			if (pos == type) {
				tempAdPos = adPos;
			}
		}
		return tempAdPos;
	}

	/**
	 * Builds and shows the ad dialog. Types 704, 706 and 707 report an impression and show adUrl
	 * as an image from the ad cache, downloading it when it is missing; any other type loads adUrl
	 * as a page. countTime above zero shows the countdown label, which FinishCommond updates.
	 */
	@SuppressLint("NewApi")
	private void showAdDialog(final String adUrl, final int type,
			int countTime) {
		Log.d("sj", "adUrl==========>>>" + adUrl);
		// This assignment replaces the shared static dialog reference before the new dialog is
		// shown.
		alertDialog = new Dialog(context, R.style.progressDialog);
		alertDialog.setCancelable(true);
		View adinteractiveView = View.inflate(context,
				R.layout.cs_player_adinteractive_player, null);
		final MironoWebView webView = (MironoWebView) adinteractiveView
				.findViewById(R.id.webView);

		countDown = (TextView) adinteractiveView.findViewById(R.id.timeTick);
		// The label is only visible for countdown dialogs; FinishCommond's TIME_TICK messages
		// write into it.
		if (countTime > 0) {
			countDown.setVisibility(View.VISIBLE);
		} else {
			countDown.setVisibility(View.GONE);
		}
		int heightPixels;
		int widthPixels;
		// AdDialogManager is initialized on each call before its sizes are read.
		AdDialogManager.getInstance().init(context);
		widthPixels = AdDialogManager.getInstance().getScreenWidth();
		heightPixels = AdDialogManager.getInstance().getScreenHeight();
		dialogWidth = AdDialogManager.getInstance().getdialogWidth();
		dialogHeight = AdDialogManager.getInstance().getdialoHeight();
		html_dialogWidth = AdDialogManager.getInstance().getHtmlDialogWidth();
		html_dialogHeight = AdDialogManager.getInstance().getHtmlDialogHeight();
		// The end ad replaces the dialog made above with a full-screen transparent one that Back
		// cannot cancel, so the countdown's finish message is what dismisses the flow.
		if (type == 707) {
			dialogWidth = widthPixels;
			dialogHeight = heightPixels;
			alertDialog = new Dialog(context, R.style.Transparent);
			alertDialog.setCancelable(false);
		}
		// The interaction page uses its own size.
		if (type == 701) {
			dialogWidth = AdDialogManager.getInstance().getAdStartWidth();
			dialogHeight = AdDialogManager.getInstance().getAdStartHeight();

		}

		Log.e(TAG, "dialogHeight= " + dialogHeight + "  dialogWidth= "
				+ dialogWidth);
		alertDialog.setContentView(adinteractiveView,
				new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
		webView.setBackgroundResource(R.drawable.bg_ad_dialog);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		// The page can reach the dialog through the "Android" JavaScript object, which also gets
		// the dialog size.
		MironoADJavaScriptInterface mironoWebJavaScriptInterface = new MironoADJavaScriptInterface(
				alertDialog);
		mironoWebJavaScriptInterface.setWidth(dialogWidth);
		mironoWebJavaScriptInterface.setHeight(dialogHeight);
		webView.addJavascriptInterface(mironoWebJavaScriptInterface, "Android");
		// The countdown starts only once the page finishes loading, so a slow image load delays
		// the finish. executor is non-null only for dialogs opened by showCountDownAd.
		webView.setWebViewLoadListener(new WebViewLoadListener() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// With a 1-second period and no initial delay, the first tick shows the full time
				// immediately.
				if (executor != null) {
					executor.scheduleAtFixedRate(command, 0, 1,
							TimeUnit.SECONDS);
				}
			}
		});

		// These three types display cached images and send an impression report first.
		if (type == 706
				|| type == 707
				|| type == 704) {

			AdReporter adReporter = new AdReporter();
			ADPos currentAdpos = null;
			// Reporting needs a report URL from MironoPlayer. One of the three branches below
			// always matches, but currentAdpos stays null if no entry's pos equals the type.
			if (MironoPlayer.GetInstance().getAdReportUrlListener() != null
					&& MironoPlayer.GetInstance().getAdReportUrlListener()
							.getAdReportUrl() != null) {
				String baseUrl = MironoPlayer.GetInstance()
						.getAdReportUrlListener().getAdReportUrl();
				for (ADPos adpos : adResponse.adPoses) {
					if (type == 706
							&& adpos.pos.equals(String.valueOf(type))) {
						currentAdpos = adpos;
						break;
					} else if (type == 707
							&& adpos.pos.equals(String.valueOf(type))) {
						currentAdpos = adpos;
						break;
					} else if (type == 704
							&& adpos.pos.equals(String.valueOf(type))) {
						currentAdpos = adpos;
						break;
					}
				}
				// A specific adversion value selects the newer report call with the first media
				// item's reportvalue; other values send the older report built from mid, fid,
				// amid, pos, the time and serialNo.
				if (adResponse.adversion != null
						&& adResponse.adversion.equals("1.3.8")) {
					adReporter.exeNewReport(adResponse.reporturl,
							currentAdpos.mediaInfos.get(0).reportvalue);
				} else {
					long currentTimeMillis = System.currentTimeMillis();
					adReporter.setAdpicReportData(baseUrl, mid, fid,
							currentAdpos.mediaInfos.get(0).amid, currentAdpos.pos, currentTimeMillis,
									currentAdpos.mediaInfos.get(0).serialNo);
					adReporter.exeReport();
				}
			}

			// The cache file name is derived from the ad URL, so the same URL always maps to the
			// same file.
			File file = MD5Util.getAdCacheFile(context, adUrl);
			if (file.exists() && file.length() > 0) {

				Log.d(TAG, "load form cache=   " + adUrl);

				// The image is wrapped in a tiny page whose viewport and img size equal the HTML
				// dialog size, so it fills the WebView without scaling.
				String data = "<html><meta name='viewport' content='width="
						+ html_dialogWidth + ",height=" + html_dialogHeight + ",user-scalable=no'><body style='margin: 0px;'><img src='"
						+ Uri.fromFile(file) + "' width='" + html_dialogWidth
						+ "' height='" + html_dialogHeight + "'>" + "</body></html>";
				long currentTimeMillis1 = System.currentTimeMillis();
				webView.loadDataWithBaseURL(null, data, "text/html",
						"utf-8", null);
				long currentTimeMillis2 = System.currentTimeMillis();

				Log.d("sj", "-----tu pian cun zai ----hao shi --------->>"
						+ (currentTimeMillis2 - currentTimeMillis1));

			} else {
				Log.d(TAG, "load form no cache=  " + adUrl + "  " + file);
				// A running download for this URL is cancelled and replaced by one whose callback
				// fills the dialog.
				if (fatchDataTaskIsRunning(adUrl) != null) {
					fatchDataTaskIsRunning(adUrl).cancel(true);
				}
				// On completion, a non-empty cache file is shown from disk; otherwise the remote
				// URL is HTML-escaped and placed directly in the img tag.
				FatchDataTask task = new FatchDataTask(file,
						new FatchDataTask.FatchDataTaskListener() {

							@Override
							public void onPostExecute() {
								File file = MD5Util.getAdCacheFile(context,
										adUrl);
								// Marks the downloaded file readable before the WebView loads it
								// through a file URI.
								file.setReadable(true);
								if (file.exists() && file.length() > 0) {
									String data = "<html><meta name='viewport' content='width="
											+ html_dialogWidth + ",height=" + html_dialogHeight + ",user-scalable=no'>" +
													"<body style='margin: 0px;'>" +
													"<img src='" + Uri.fromFile(file)
													+ "' width='" + html_dialogWidth
													+ "' height='" + html_dialogHeight
													+ "'>" + "</body></html>";
									Log.d("sj", "----zhongjian-------=====>>>"
											+ data);
									webView.loadDataWithBaseURL(null, data,
											"text/html", "utf-8", null);
								} else {
									String data = "<html><meta name='viewport' content='width="
											+ html_dialogWidth + ",height=" + html_dialogHeight + ",user-scalable=no'>" +
											"<body style='margin: 0px;'>" +
											"<img src='" + TextUtils.htmlEncode(adUrl)
											+ "' width='" + html_dialogWidth
											+ "' height='" + html_dialogHeight
											+ "'>" + "</body></html>";
									webView.loadDataWithBaseURL(null, data,
											"text/html", "utf-8", null);
								}

								// After the first displayed image, the 704–707 images are queued
								// for caching, subject to their one-shot flags.
								cacheADImg();

							}
						});
				fatchDataTasks.put(adUrl, task);
				task.execute(adUrl);
				Log.d("sj",
						"--------------------------------------------------------------------------------------------------------");
			}

			// Returning false leaves every key to default handling after these actions. On pause
			// ads, OK, Enter or play/pause close the dialog and resume playback; on buffer ads,
			// Back closes it and stops playback.
			webView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (type == 706
							&& event.getAction() == KeyEvent.ACTION_UP) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_CENTER:
						case KeyEvent.KEYCODE_ENTER:
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
							alertDialog.cancel();
							face.getMironoMediaController().doPlay();
							break;
						default:
							break;
						}
					}
					if (type == 704
							&& event.getAction() == KeyEvent.ACTION_UP
							&& keyCode == KeyEvent.KEYCODE_BACK) {
						alertDialog.cancel();
						face.getMironoMediaController().doStop();
					}
					return false;
				}
			});
		} else {
			// Interactive or non-image pages get no key actions of their own.
			webView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					return false;
				}
			});
			webView.loadUrl(adUrl);
		}
		alertDialog.show();
		// Registered after show but triggered only on dismissal. Closing an end or buffer dialog
		// by any route posts PLAYER_ACTIVITY_FINISH, which stops the countdown and notifies the
		// caller.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (type == 707
						|| type == 704) {
					Log.e(TAG, "PLAYER_ACTIVITY_FINISH");
					handler.sendEmptyMessage(PLAYER_ACTIVITY_FINISH);
				}

			}
		});

	}

	/**
	 * Builds the interaction page URL for the caption on screen, or returns null when no caption
	 * is shown or no base URL is configured.
	 */
	private String getAdInteractionUrl() {
		if (face.getPlayActivity() == null) {
			return null;
		}
		if (currentAdpos == null) {
			return null;
		}

		// The tag holds the ADMediaInfo of the caption on screen, set in handleVideoAd.
		if (adText.getTag() == null) // 没有显示文字 则返回
			return null;
		if (TextUtils.isEmpty(adText.getText())) // 显示文字为空，则返回
			return null;
		ADMediaInfo info = (ADMediaInfo) adText.getTag();

		// The "AdPlayUrl" property is preferred; the listener on MironoPlayer is asked only when
		// it is empty.
		String adplayUrl = PropertiesUtil.getProperty(face.getPlayActivity(),
				"AdPlayUrl");

		if (TextUtils.isEmpty(adplayUrl)) {
			if (MironoPlayer.GetInstance().getAdInteractionUrlListener() != null) {
				adplayUrl = MironoPlayer.GetInstance()
						.getAdInteractionUrlListener().getAdInteractionUrl();
				Log.d(TAG, "getAdInteractionUrlListener--------------->adplayUrl "+adplayUrl);
			}
			if (TextUtils.isEmpty(adplayUrl)) {
				return null;
			} else {
				Log.e(TAG, "有互动广告,请配互动广告的url,否则用默认的 adplayUrl = " + adplayUrl);
			}
		}

		// A separator is appended before the parameters.
		if (!adplayUrl.contains("?")) {
			adplayUrl += "?";
		} else {
			adplayUrl += "&";
		}

		// Parameters already present in the base URL are left as configured. The uid and hid
		// parameters always start with '&', so a base without "?" yields
		// "base?oemid=O&uid=U&hid=H&amid=A&pos=P".
		if (!adplayUrl.contains("oemid=")) {
			adplayUrl += "oemid=";
			adplayUrl += face.getMironoMediaController().getOEMID();
		}

		if (!adplayUrl.contains("uid=")) {
			adplayUrl += "&uid=";
			adplayUrl += face.getMironoMediaController().getUID();
		}

		if (!adplayUrl.contains("hid=")) {
			adplayUrl += "&hid=";
			adplayUrl += face.getMironoMediaController().getHID();
		}

		// trim only removes spaces at the ends of the whole string; amid and pos are always
		// appended, even when present.
		adplayUrl = adplayUrl.trim();
		adplayUrl += "&amid=";
		adplayUrl += info.amid;
		adplayUrl += "&pos=";
		adplayUrl += currentAdpos.pos;

		return adplayUrl;
	}

	/**
	 * if return true, then seek to currentAdpos
	 * 
	 * @param v
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean dealSeekBarOnKey(View v, int keyCode, KeyEvent event) {
		// SeekBar progress is in milliseconds; the division gives whole seconds.
		SeekBar seekBar = (SeekBar) v;
		int currentPos = seekBar.getProgress() / 1000;
		return this.dealSeekBarOnKey(currentPos, keyCode, event);
	}

	/**
	 * Returns true after seeking when the seek-bar second, mapped into movie time, lands exactly
	 * on a video ad's start; the seek then targets that ad's start in stream time. keyCode and
	 * event are not read.
	 */
	private boolean dealSeekBarOnKey(int currentPos, int keyCode,
			KeyEvent event) {
		boolean result = false;

		// For example, with 701 at 0 lasting 15 and 703 at 100 lasting 30, seek-bar second 115
		// maps to real 100.
		int real = getRealCurrentPosition(currentPos, adResponse);

		Log.e(TAG, "进度条real=" + real);
		int len = 0;
		if (adResponse != null) {
			List<ADPos> adPoses = adResponse.adPoses;
			if (adPoses != null) {
				for (ADPos adPos : adPoses) {
					int startTime = adPos.starttime == null ? 0
							: Integer.parseInt(adPos.starttime);
					int allLength = adPos.alllength == null ? 0
							: Integer.parseInt(adPos.alllength);
					int pos = Integer
							.parseInt(adPos.pos == null ? "-1" : adPos.pos);
					switch (pos) {
					case 701:
					case 703:
					case 702:
						System.out.println("startTime= " + startTime);
						// len sums the lengths of ads that start before the real position, which
						// converts a movie-time start back into stream time.
						if (real > startTime) {
							len += allLength;
						} else {
							// Continuing the example: the 701 adds 15, the 703 matches at 100, and
							// the seek goes to (100 + 15) * 1000 = 115000 ms, the start of that ad
							// in the stream.
							if (real == startTime) {
								int move = (startTime + len) * 1000;
								face.getMediaController_2().seekTo(move);
								Log.e(TAG, "进度条real= " + real + "  true  getInsertTime() = " + move);
								return true;
							}
						}
						break;
					case 705:
						break;
					}
				}
			}
		}
		return result;

	}

	/**
	 * 快进快退后调用，如果返回 true 则已 seek
	 * 
	 * @param currentPos
	 *            进度条位置（秒）
	 * @return
	 */
	public boolean dealSeekBarOnKey(int currentPos) {
		// Convenience overload for callers that already know the second.
		return dealSeekBarOnKey(currentPos, -1, null);
	}

	@SuppressWarnings("unused")
	private int getInsertTime(int startTime, int videoPos) {
		int test = 0;
		if (adResponse != null) {
			List<ADPos> adPoses = adResponse.adPoses;
			if (adPoses != null) {
				for (ADPos adPos : adPoses) {
					int time = adPos.starttime == null ? 0 : Integer
							.parseInt(adPos.starttime);
					int adLen = adPos.alllength == null ? 0 : Integer
							.parseInt(adPos.alllength);
					if (startTime < time) {
						test += (time + adLen);
					}
				}
			}
		}
		return test + startTime;
	}

	/**
	 * Uses the second recorded by the last tick, so pause and end ads are refused during a video
	 * ad.
	 */
	public boolean checkVideoAd() {
		boolean isshow = checkVideoAd(adResponse, currentPosition);
		Log.e(TAG, "checkVideoAd isshow video ad is " + isshow);
		return isshow;
	}

	/**
	 * True while a caption has text; hidden captions keep their text, so this can be true after
	 * the caption is gone.
	 */
	public boolean isShowInteract() {

		Log.e(TAG, "adText is  isShowInteract is " + !TextUtils.isEmpty(adText.getText()));
		return !TextUtils.isEmpty(adText.getText());
	}

	public boolean checkVideoAd(int current) {
		boolean isshow = checkVideoAd(adResponse, current);
		Log.e(TAG, "checkVideoAd(int current) isshow video ad is " + isshow);
		return isshow;
	}

	/**
	 * True when the mapped position equals any video ad's start, which covers every second inside
	 * the ad and the matching movie second itself; a missing start counts as 0.
	 */
	public boolean checkVideoAd(ADResponse adResponse, int current) {
		boolean result = false;
		if (adResponse != null) {
			List<ADPos> ads = adResponse.adPoses;
			if (ads != null) {
				for (ADPos adPos : ads) {
					int startTime = adPos.starttime == null ? 0 : Integer
							.parseInt(adPos.starttime);
					int pos = Integer
							.parseInt(adPos.pos == null ? "-1" : adPos.pos);
					switch (pos) {
					case 701:
					case 703:
					case 702:
						// Example: second 10 with 701 at 0 lasting 15 maps to 0, so it is true;
						// second 20 maps to 5, so it is false.
						if (getRealCurrentPosition(current, adResponse) == startTime) {
							result = true;
						}
						break;
					case 705:
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * True when the mapped position lies within a 705 window, both ends inclusive; for example
	 * start 200 and length 10 match movie seconds 200–210.
	 */
	public boolean checkPicSceneAd(ADResponse adResponse, int current) {
		boolean result = false;
		if (adResponse != null) {
			List<ADPos> ads = adResponse.adPoses;
			if (ads != null) {
				for (ADPos adPos : ads) {
					int startTime = adPos.starttime == null ? 0 : Integer
							.parseInt(adPos.starttime);
					int allLength = adPos.alllength == null ? 0 : Integer
							.parseInt(adPos.alllength);

					int pos = Integer
							.parseInt(adPos.pos == null ? "-1" : adPos.pos);
					switch (pos) {
					case 705:
						if (getRealCurrentPosition(current, adResponse) <= startTime
								+ allLength
								&& getRealCurrentPosition(current, adResponse) >= startTime) {
							result = true;
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Opens the 707 end-ad countdown and pauses playback. It returns false when playback is inside
	 * a video ad, when there are no ads, or when no usable 707 entry exists; the listener is
	 * stored even then.
	 */
	public boolean showFinishAd(ADDialogDismissListener listener) {
		aDDialogDismissListener = listener;
		if (checkVideoAd()) {
			return false;
		}
		if (adResponse == null || adResponse.adPoses == null
				|| adResponse.adPoses.size() <= 0) {
			return false;
		}
		if (adResponse == null || adResponse.adPoses == null
				|| adResponse.adPoses.size() <= 0) {
			return false;
		}
		// Pausing happens only after the dialog has been created; a failing pause is printed and
		// ignored.
		if (showCountDownAd(listener, 707)) {
			if (mediaPlayer != null) {
				try {
					mediaPlayer.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return true;
		}

		return false;
	}

	/**
	 * Needs an entry of the type with a media URL and format. The countdown length is its
	 * alllength, with -1 when missing, which finishes on the first scheduled run.
	 */
	private boolean showCountDownAd(final ADDialogDismissListener listener,
			int adType) {
		Log.d("sj","---------------->>>showCountDownAd--------------------------<<<");
		ADPos adPos = getAdPosFromType(adResponse, adType);
		Log.d("sj","---------------->>>showCountDownAd--------------------------<<<");
		String adUrl = getInfoUrlFromType(adResponse, adType);
		String format = getAdFormatFromType(adResponse, adType);
		if (adPos != null && adUrl != null && format != null) {
			int time = Integer.parseInt(adPos.alllength == null ? "-1"
					: adPos.alllength);
			// An existing scheduler is reused, but the command is always replaced, so the
			// countdown restarts from the new length.
			if (executor == null) {
				executor = Executors.newSingleThreadScheduledExecutor();
			}
			command = new FinishCommond(time);
			showAdDialog(adUrl, adType, time);
			return true;
		}
		return false;
	}

	/**
	 * Formats are compared trimmed and case-insensitively.
	 */
	private boolean isPic(String format) {
		if (!TextUtils.isEmpty(format)) {
			String trim = format.trim();
			if (trim.equalsIgnoreCase("jpg") || trim.equalsIgnoreCase("png")
					|| trim.equalsIgnoreCase("jpeg")
					|| trim.equalsIgnoreCase("gif")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scheduled once per second after the dialog page loads. It posts TIME_TICK with the seconds
	 * left and counts down; once the count is at or below zero it posts PLAYER_ACTIVITY_FINISH.
	 * For time 5, the label reads 5, 4, 3, 2, 1 and the sixth run finishes about five seconds
	 * after the page loads.
	 */
	final class FinishCommond implements Runnable {
		private Integer time = null;

		public FinishCommond(Integer time) {
			super();
			this.time = time;
		}

		/**
		 * Clamps the displayed value so a negative count never reaches the label.
		 */
		private int getTime() {
			return time >= 0 ? time : 0;
		}

		@Override
		public void run() {
			// The finish runs on every later tick too until the handler shuts the scheduler down,
			// but the listener is called only once.
			if (time <= 0) {
				cancelTimeout();
				hintBufTimer = false;
				handler.sendEmptyMessage(PLAYER_ACTIVITY_FINISH);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = TIME_TICK;
				msg.arg1 = getTime();
				handler.sendMessage(msg);
				System.out.println("time-->" + time);
				time--;
			}
		}

	}

	/**
	 * True while a countdown dialog's scheduler is alive, from showCountDownAd until the finish
	 * message.
	 */
	public boolean dealbufferAd() {
		if (executor != null && !executor.isShutdown()) {
			return true;
		}
		return false;
	}

	/**
	 * Opens the 704 buffer-ad countdown; false when there are no ads or no usable 704 entry.
	 */
	public boolean showBufferAdDialog(ADDialogDismissListener listener) {
		aDDialogDismissListener = listener;
		// Because the flag is cleared on entry, every call reaches showCountDownAd.
		hasShowBufferAdDialog = false;
		if (adResponse == null || adResponse.adPoses == null
				|| adResponse.adPoses.size() <= 0) {
			return false;
		}
		if (adResponse == null || adResponse.adPoses == null
				|| adResponse.adPoses.size() <= 0) {
			return false;
		}
		if (!hasShowBufferAdDialog) {
			hasShowBufferAdDialog = true;

			return showCountDownAd(listener, 704);
		}

		return false;
	}

	/**
	 * Returns the task ever registered for the URL, finished or not; it returns null after
	 * gcImgCache has cleared the map.
	 */
	private FatchDataTask fatchDataTaskIsRunning(String adurl) {
		if (fatchDataTasks != null) {
			return fatchDataTasks.get(adurl);
		}
		return null;
	}

	/**
	 * Fetches the proxy server's info document and stores the first space-separated token of its
	 * first version element. The request and parse run on the calling thread; parse errors are
	 * printed and leave proxyVersion empty, so a later call retries.
	 */
	private void getProxyVersion() {
		if (TextUtils.isEmpty(proxyVersion)
				&& MironoPlayer.GetInstance().getProxyInfoListener() != null) {
			String urlStr = MironoPlayer.GetInstance().getProxyInfoListener()
					.getProxyServerUrl();
			if (TextUtils.isEmpty(urlStr)) {
				Log.e(TAG, "MironoPlayer.GetInstance().getProxyInfoListener().getProxyServerUrl() return is null");
			} else {
				Log.e(TAG, "MironoPlayer.GetInstance().getProxyInfoListener().getProxyServerUrl() return is " + urlStr);
				// An empty or missing reply skips parsing.
				String result = HttpDownloaderUtil.readString(urlStr + "/info");
				if (!TextUtils.isEmpty(result)) {
					try {
						XmlPullParserFactory parserFactory = XmlPullParserFactory
								.newInstance();
						XmlPullParser parser = parserFactory.newPullParser();
						parser.setInput(
								new ByteArrayInputStream(result.getBytes()),
								"UTF-8");
						// Walks every parse event; getName is null for text events, so only
						// element starts and ends can match.
						for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
								.next()) {
							String tagname = parser.getName();
							if ("version".equalsIgnoreCase(tagname)) {
								String version = parser.nextText();
								if (TextUtils.isEmpty(proxyVersion)) {
									// A value like "2.1 build" is stored as "2.1".
									proxyVersion = version.trim().split(" ")[0];
									Log.e(TAG, "getProxyVersion " + proxyVersion);
								}
							}
						}
					} catch (XmlPullParserException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Background HTTP GET whose body, or null, is passed to the listener on the main thread.
	 */
	final class GetDataTask extends AsyncTask<String, Void, String> {
		private OnPostExecuteListener listener;

		public GetDataTask(OnPostExecuteListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		protected void onPostExecute(String result) {
			if (listener != null) {
				listener.onPostExecute(result);
			}
		}

		/**
		 * A call without a URL throws; a null URL yields a null result.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			if (params.length <= 0) {
				throw new RuntimeException("GetDataTask need a String url");
			}
			if (params[0] == null) {
				return null;
			}
			String urlString = params[0];
			URL url;
			HttpURLConnection conn = null;
			InputStream in;
			try {
				url = new URL(urlString);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				// Non-200 responses, timeouts after 8 seconds and I/O failures all yield null.
				if (conn.getResponseCode() == 200) {
					in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] bs = new byte[1024];
					int n;
					while ((n = in.read(bs)) != -1) {
						bos.write(bs, 0, n);
					}
					// Bytes are decoded with the platform default charset.
					result = new String(bos.toByteArray());
				}
				Log.e(getClass().getName(), "result-->" + result);
			} catch (MalformedURLException e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			} catch (IOException e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			return result;
		}

	}

	/**
	 * Receives GetDataTask's body, or null on failure.
	 */
	public interface OnPostExecuteListener {
		void onPostExecute(String result);
	}

	/**
	 * Once started, it sets hintBufTimer every second until cancelTimeout.
	 */
	private class timeoutTimerTask extends TimerTask {

		@Override
		public void run() {
			hintBufTimer = true;
		}

	}

	/**
	 * A new Timer and task are created on each call; the first run is immediate.
	 */
	private void startTimeout() {
		timeoutTimer = new Timer();
		timeoutTimerTask = new timeoutTimerTask();
		timeoutTimer.schedule(timeoutTimerTask, 0, 1000);
	}

	/**
	 * Cancels both the Timer and its task and drops the references; calling it when nothing runs
	 * has no effect.
	 */
	private void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		if (timeoutTimerTask != null) {
			timeoutTimerTask.cancel();
			timeoutTimerTask = null;
		}
	}

	/**
	 * Collects the media URLs of all 703 entries from the adResponse field, in list order; null
	 * when there are none.
	 */
	private List<String> getAdMovieMidFids(ADResponse _AdResponse) {
		List<String> fids = null;
		if (adResponse == null || adResponse.adPoses == null) {
			return fids;
		}
		for (ADPos adPos : adResponse.adPoses) {
			int pos = Integer.parseInt(adPos.pos == null ? "-1" : adPos.pos);
			switch (pos) {
			case 703:
				if (fids == null) {
					fids = new ArrayList<String>();
				}
				List<ADMediaInfo> medias = adPos.mediaInfos;
				for (ADMediaInfo adMediaInfo : medias) {
					fids.add(adMediaInfo.data);
				}
				break;

			default:
				break;
			}
		}

		return fids;
	}

	/**
	 * Same as getAdMovieMidFids but for all video-ad types 701–703.
	 */
	private List<String> getAdMovieFids() {
		List<String> fids = null;
		if (adResponse == null || adResponse.adPoses == null) {
			return fids;
		}
		for (ADPos adPos : adResponse.adPoses) {
			int pos = Integer.parseInt(adPos.pos == null ? "-1" : adPos.pos);
			switch (pos) {
			case 701:
			case 703:
			case 702:
				if (fids == null) {
					fids = new ArrayList<String>();
				}
				List<ADMediaInfo> medias = adPos.mediaInfos;
				for (ADMediaInfo adMediaInfo : medias) {
					fids.add(adMediaInfo.data);
				}
				break;

			default:
				break;
			}
		}

		return fids;
	}

	/**
	 * Asks the local correction service for updated start times of the 703 ads by their media
	 * identifiers, then applies them to the matching entries. No request is made when there are no
	 * 703 entries.
	 */
	private void correctAdtime() {
		String path = "http://127.0.0.1:5656/correctadtime";
		List<String> ids = getAdMovieMidFids(adResponse);
		String fids = "?fids=";
		// Ids are joined with commas after "?fids=", and the trailing comma is cut.
		if (ids != null && ids.size() > 0) {
			for (String string : ids) {
				fids += string;
				fids += ",";
			}
			fids = fids.substring(0, fids.length() - 1);
			path += fids;
			Log.i(TAG, "correctAdtime==> " + path);
			new GetDataTask(new OnPostExecuteListener() {

				@Override
				public void onPostExecute(final String result) {
					Log.e(TAG, "postexecute .. result= " + result);
					// The JSON is parsed on another thread because onPostExecute runs on the main
					// thread.
					new Thread() {
						public void run() {
							if (result == null) {
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(result);
								String status = jsonObject.getString("status");
								String message = jsonObject
										.getString("message");
								Log.e(TAG, "片中广告修正---message--" + message);
								// A missing status, or one other than "200", leaves isCorrect
								// false, so the next tick asks again.
								if (TextUtils.isEmpty(status)
										|| !status.trim().equalsIgnoreCase(
												"200")) {
									return;
								}
								isCorrect = true;
								// "result" gives how many items of "data" to read; zero or less
								// means nothing to correct.
								int num = jsonObject.optInt("result");
								if (num <= 0) {
									return;
								}
								JSONArray data = jsonObject.getJSONArray("data");
								for (int i = 0; i < num; i++) {
									JSONObject correctData = (JSONObject) data
											.get(i);
									if (correctData == null || adResponse==null) {
										continue;
									}
									if (adResponse.adPoses == null) {
										continue;
									}
									for (ADPos adPos : adResponse.adPoses) {
										int pos = Integer
												.parseInt(adPos.pos == null ? "-1"
														: adPos.pos);
										switch (pos) {
										case 703:
											List<ADMediaInfo> medias = adPos.mediaInfos;
											for (ADMediaInfo adMediaInfo : medias) {
												// Media identifiers are compared case-insensitively
												// with the fid of each correction.
												if (correctData
														.getString("fid")
														.equalsIgnoreCase(
																adMediaInfo.data)) {

													// A start of "0" and an unchanged start are ignored,
													// and isCorrected limits each entry to a single
													// change, so later replies cannot move it again.
													if (!adPos.starttime
															.equalsIgnoreCase(correctData
																	.getString("starttime"))
															&& !correctData
																	.getString(
																			"starttime")
																	.equalsIgnoreCase(
																			"0")) {
														if (!adPos.isCorrected) {
															Log.e(TAG,
																	"correct starttime");
															adPos.starttime = correctData
																	.getString("starttime");
															adPos.isCorrected = true;
														}
													}
												}
											}
											break;
										default:
											break;
										}
									}
								}
							} catch (JSONException e) {
								Log.e(TAG, e.getLocalizedMessage(), e);
							}
						}
					}.start();

				}
			}).execute(path);
		}

	}

	/**
	 * Cleans up when playback ends. A background thread trims the image cache, and then the dialog
	 * is dismissed and the task map dropped; after this, fatchDataTaskIsRunning returns null.
	 */
	public void gcImgCache() {
		if (context != null) {
			new Thread() {
				public void run() {

					// Cleanup starts only above 20 MB, and files are deleted only while the
					// directory is still above 10 MB; the size is recomputed before each deletion.
					File imgs = new File(context.getFilesDir() + "/imgs");
					// getDirSize 返回的大小单位为 MB
					if (imgs.exists() && imgs.isDirectory()
							&& getDirSize(imgs) > 20) {

						File[] files = imgs.listFiles();
						// After the sort the array runs newest first, so deletion removes newer
						// files before older ones.
						sortByTime(files);
						if (files != null && files.length > 0) {
							for (File file : files) {
								Log.i(TAG, file.toString() + "  is deleted");
								if (getDirSize(imgs) > 10) {
									file.delete();
								}
							}
						}
					}
				}

				/**
				 * 按照最后修改时间排序
				 * 
				 * @param files
				 */
				private void sortByTime(File[] files) {
					for (int i = 0; i < files.length; i++) {
						for (int j = 0; j < files.length; j++) {
							if (files[i].lastModified() > files[j]
									.lastModified()) {
								File temp = files[i];
								files[i] = files[j];
								files[j] = temp;
							}
						}
					}
				}
			}.start();

			// Dismissing a 704 or 707 dialog here also posts the finish message through its
			// dismiss listener.
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			// Nulling the map means the download paths that put into it must not run afterwards.
			fatchDataTasks.clear();
			fatchDataTasks = null;
		}

	}

	// 递归 统计文件的大小（MB）
	public double getDirSize(File file) {
		// Sizes are in megabytes: a 5 242 880-byte file counts as 5.0. A missing path gives 0.
		double size = 0;
		// 判断文件是否存在
		if (file.exists()) {
			// 如果是目录则递归计算其内容的总大小
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				// listFiles returns null when a directory cannot be read.
				for (File f : children) {
					size += getDirSize(f);
				}
				return size;
			} else {
				size = (double) file.length() / 1024 / 1024;
				return size;
			}
		} else {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
			return size;
		}
	}

	/**
	 * Making oldPosition -1 sends the next dealAdTimeTick call to dealMovieTimeTick and lets
	 * overlays show again.
	 */
	public void resetShowHistory() {
		Log.e(TAG, "resetShowHistory---------");
		this.isShowed = false;
		oldPosition = -1;
	}

    //获取最后一个视频广告
	public ADPos getlastVideoAd(ADResponse response) {
		// Returns the last 701, 702 or 703 entry in list order, or null. Each match first becomes
		// the result, so the start-time comparison compares the entry with itself.
		ADPos lastVideoAd = null;
		if (response == null) {
			return null;
		}

		if ((response.adPoses != null && response.adPoses.size() > 0)) {
			List<ADPos> adPoses = response.adPoses;
			for (ADPos adPos : adPoses) {
				int pos = Integer
						.parseInt(adPos.pos == null ? "-1" : adPos.pos);
				switch (pos) {
				case 701:
				case 702:
				case 703:
					lastVideoAd = adPos;

					if (Integer.parseInt(lastVideoAd.starttime) < Integer
							.parseInt(adPos.starttime)) {
						lastVideoAd = adPos;
					}
					break;

				default:
					break;
				}
			}
		}

		return lastVideoAd;
	}

	/**
	 * Reports on the shared static dialog, which may belong to another AdHandler.
	 */
	public boolean isADDialogShow() {
		if (alertDialog == null) {
			return false;
		}
		return alertDialog.isShowing();
	}

	/**
	 * cancel triggers the dismiss listener, so cancelling an end or buffer dialog also finishes
	 * its countdown.
	 */
	public void cancelADDialog() {
		if(alertDialog!=null){
			alertDialog.cancel();
		}
	}

}
