/*
 * A playback fragment that shows a VideoView, drives it through a PlayerController, and reports
 * play, pause, stall and stop events to PlayLogManager. Playback begins with startPlay, which
 * restarts the controller, or with startPlay2, which first loads a quality list. If either is
 * called before onStart, the start is parked in pendingStart and run from onStart. Loads go
 * through an AlbumLoaderFragment registered with this fragment as target under request code 1, and
 * onActivityResult dispatches each result code to the matching controller action. Player callbacks
 * share the buffering counters, the stalled and seeking flags and the bandwidth sample fields,
 * which decide when a stall is logged.
 */
package com.calmelia.tv.player.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.entity.UrlType;
import com.calmelia.tv.logger.listener.LogListener;
import com.calmelia.tv.logger.util.app.AppStateMonitor;
import com.calmelia.tv.logger.util.app.AppContextHolder;
import com.calmelia.tv.logger.util.logsystem.PlayLogManager;
import com.calmelia.tv.logger.util.logsystem.PlayUrlInfo;
import com.calmelia.tv.logger.util.logsystem.VideoPlayLogBuilder;
import com.calmelia.tv.player.entity.AlbumVideo;
import com.calmelia.tv.player.entity.AlbumVideoListData.AlbumVideoWrapper;
import com.calmelia.tv.player.entity.PlayInfo;
import com.calmelia.tv.player.entity.PlayUrl;
import com.calmelia.tv.player.fragment.ListLoaderFragment;
import com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.logger.util.network.NetworkUtils;
import com.calmelia.tv.player.util.play.PlayUtils;
import com.calmelia.tv.player.util.play.PlayerSelector;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the LogListener and PlayCallback for its own VideoView and PlayerController, so every
 * player event arrives through the overrides below.
 */
public class PlayFragment extends ListLoaderFragment implements
		LogListener, PlayCallback {

	/**
	 * Set in onCreate from getActivity(); later cast to Activity in enableLogging and the
	 * episode-change methods.
	 */
	protected Context context;
	private VideoView videoView;
	private PlayerController playerController;
	private SohuMediaController mediaController;
	/**
	 * Found by tag or created in onActivityCreated, so it is null until then; load calls made
	 * earlier would fail.
	 */
	private AlbumLoaderFragment playDataLoader;
	private PlayData playData;
	/**
	 * Set in onStart; startPlay and startPlay2 park their work in pendingStart until this is true.
	 */
	private boolean fragmentStarted;
	/**
	 * Run once and cleared in onStart.
	 */
	private Runnable pendingStart;
	/**
	 * Position in milliseconds, copied into the controller's start position so a later restart
	 * resumes from it.
	 */
	private int savedPosition;
	private ICalmeLiaPlayerCallback playerCallback;
	/**
	 * Maps the URL types present in a PlayData URL map to definitions in getDefinitionUrl.
	 */
	private PlayerSelector playerSelector = PlayerSelector.M3U_SOHUPLAYER_MPEG4_SYSPLAYER;
	/**
	 * Reason passed to PlayLogManager.onStop: onError sets 0 when the network is down and 1
	 * otherwise, and every path through logStop puts it back to 2.
	 */
	private int stopReason = 2;
	/**
	 * Counts reloads in getCurrentDefinitionUrl after an empty URL, capped at 5, and cleared by
	 * resetPlayState.
	 */
	private int retryCount = 0;

	/** 网速 */
	private long startTimeMillis = 0;
	private long startRxBytes = 0;
	private long endTimeMillis = 0;
	private long endRxBytes = 0;
	/**
	 * Each sampling window opens once and closes once; rxStarted stays true after closing, so no
	 * new window starts until resetRxStats runs from onRelease.
	 */
	private boolean rxStarted = false;
	private boolean rxEnded = false;
	/**
	 * Set in onCreate and consumed by the first startPlaying or startPlayWithInfo, which registers
	 * the activity with AppStateMonitor once.
	 */
	private boolean needsInit = false;
	/**
	 * True after onCompletion; cleared when a new play starts, and makes savePlayHistory report
	 * position 0.
	 */
	private boolean complete;

	/** 当前清晰度分级 */
	protected DefinitionType definition = DefinitionType.ORIGINAL;

	/** 清晰度编号，默认 1 */
	protected int quality = 1;

	/**
	 * Quality list from the result-code-20006 load; its entries are copied into playUrls.
	 */
	private PlayInfo playInfo;
	/** 清晰度列表 */
	private List<PlayUrl> playUrls = new ArrayList<PlayUrl>();

	boolean buffering = false;
	/**
	 * Counts 902 info events outside seeks; the first does not count as a stall, so only the
	 * second and later can.
	 */
	private int bufferCount = 0;
	/**
	 * Time of the first 901 info event; stays 0 until one arrives.
	 */
	private long firstBuffEnd = 0L;

	/**
	 * Message 0 drives the once-a-second checkTvEnd loop and is removed in onDestroy.
	 */
	final Handler handler = new PlayHandler(this);

	Runnable checkStartRunner = new StatStartChecker(this);
	Runnable refreshTask = new UiRefresher(this);

	/**
	 * True between a logged stall and its end, which comes from a 901 event, a seek or endCatton.
	 */
	private boolean stalled = false;
	/**
	 * While true, 902 events do not count toward stalls.
	 */
	private boolean seeking = false;

	/**
	 * Passes the received-byte delta and the elapsed milliseconds of the current window to
	 * BitrateUtils.computeBitrate.
	 */
	private long getRxSpeed() {
		return BitrateUtils.computeBitrate(endRxBytes - startRxBytes,
				endTimeMillis - startTimeMillis);
	}

	/**
	 * Resolves the URL for def, stepping down with BitrateUtils.nextDefinition while the URL is
	 * empty or missing. It stops at FLUENCY even if that is empty, and then returns "". The chosen
	 * definition is stored in the field and the controller, and a null URL becomes "".
	 */
	private String pickUrlForDefinition(EnumMap<UrlType, String> urlMap,
			EnumMap<DefinitionType, UrlType> urlTypeMap, DefinitionType def) {
		String url = "";
		while (true) {
			url = urlMap.get(urlTypeMap.get(def));
			if (TextUtils.isEmpty(url)
					&& def.getValue() != DefinitionType.FLUENCY.getValue()) {
				def = BitrateUtils.nextDefinition(def);
			} else {
				break;
			}
		}
		definition = def;
		if (playerController != null) {
			playerController.setLastDefinition(def);
			playerController.setDefinition(definition);
		}
		if (url == null) {
			url = "";
		}
		return url;
	}

	/**
	 * Sends AppStateMonitor a code for the definition: HIGH gives 1, SUPER 21, ORIGINAL 31, and
	 * any other value 0.
	 */
	private static void reportDefinition(DefinitionType def) {
		int action = 0;
		switch (def) {
		case HIGH:
			action = 1;
			break;
		case SUPER:
			action = 21;
			break;
		case ORIGINAL:
			action = 31;
			break;
		default:
			break;
		}
		AppStateMonitor.getInstance().setDefinitionCode(action);
	}

	/**
	 * A true argument opens a bandwidth window with the current time and the device's total
	 * received bytes. A false argument closes an open window and passes the speed to
	 * BitrateUtils.skip. Nothing happens while the controller is missing or stopped.
	 */
	private void measureRxSpeed(boolean playing) {
		if (playerController == null || playerController.isStopped()) {
			return;
		}
		if (playing == true) {
			if (!rxStarted) {
				resetRxStats();
				rxStarted = true;
				startTimeMillis = System.currentTimeMillis();
				startRxBytes = TrafficStats.getTotalRxBytes();
			}
		} else {
			if (rxStarted && !rxEnded) {
				rxEnded = true;
				endTimeMillis = System.currentTimeMillis();
				endRxBytes = TrafficStats.getTotalRxBytes();
				String logLine = "setRxSpeed " + getRxSpeed();
				BitrateUtils.skip(getRxSpeed());
			}
		}
	}

	/**
	 * Switches to album episode playIndex only when the album has more than one video, the index
	 * lies in [0, vcount), and the loader returns a video for it. The old play is logged as
	 * stopped before playData is refilled. Example: vcount 10 at playOrder 9, so asking for the
	 * next episode tries index 10 and returns false.
	 */
	private boolean playEpisode(int playIndex, boolean autoPlay) {
		if (playData != null) {
			int vcount = playData.getVcount();
			String logLine1 = "playIndex " + playIndex;
			String logLine2 = "name " + playData.getVideoTitle();
			String logLine3 = "vcount " + vcount;
			String logLine4 = "vid " + playData.getVid();
			if (vcount > 1 && playIndex >= 0 && playIndex < vcount
					&& playDataLoader != null) {
				AlbumVideo info = playDataLoader.getAlbumVideo(playIndex);
				if (info != null) {
					logStop(false);
					PlayUtils.fillPlayData(playData, info);
					playData.setStartTime(0);
					playData.setPlayOrder(playIndex);
					playData.setFile_size_high(0);
					// Sizes and start time are zeroed so values from the previous episode do not
					// carry over into getFileSize or getStartPosition.
					playData.setFile_size_nor(0);
					playData.setFile_size_ori(0);
					playData.setFile_size_super(0);
					String logLine5 = "playIndex2 " + playData.getPlayOrder();
					String logLine6 = "name2 " + playData.getVideoTitle();
					String logLine7 = "vid2 " + playData.getVid();
					startPlay(playData);
					return true;
				}
			}
		}
		return false;
	}

	private void resetRxStats() {
		startTimeMillis = 0;
		startRxBytes = 0;
		endTimeMillis = 0;
		endRxBytes = 0;
		rxStarted = false;
		rxEnded = false;
	}

	/**
	 * The context must be an Activity because of the cast.
	 */
	private void enableLogging(boolean enable) {
		AppStateMonitor.getInstance().register((Activity) context, true);
	}

	/**
	 * Clears the per-play counters so retry limits and stall detection start fresh for each new
	 * play.
	 */
	private void resetPlayState() {
		playerController.setKeepPosition(false);
		retryCount = 0;
		bufferCount = 0;
		firstBuffEnd = 0;
		playerController.resetStopped(false);
		complete = false;
	}

	/**
	 * Acts only when the forced-log state actually changes. Turning it on marks a stall start and
	 * turning it off reports the stall, so the two calls pair up.
	 */
	private void setLogSystemEnabled(boolean enable) {
		if (PlayLogManager.getInstance().isForceLog() != enable) {
			PlayLogManager.getInstance().setForceLog(enable);
			if (!enable) {
				PlayLogManager.getInstance().reportCaton();
			} else {
				PlayLogManager.getInstance().markCatonStart();
			}
		}
	}

	// 隐藏暂停等按钮
	public void hideAllController() {
		showTVController(false);
	}

	/**
	 * Logs the view with the old counters before resetting them, then restarts the controller at
	 * the current definition. Needs playerController, which exists once onCreateView has run.
	 */
	final void startPlaying() {
		if (needsInit) {
			AppStateMonitor.getInstance().onActivityStart(getActivity());
			enableLogging(true);
			needsInit = false;
		}
		logPlayStatus();
		resetPlayState();
		reportDefinition(playerController.getLastDefinition());
		playerController.setDefinition(definition);
		playerController.restart();
		handler.sendEmptyMessage(3);
	}

	/**
	 * Instead of restarting, cancels loads 20001 and 20000 and requests the quality list with code
	 * 20006, which onActivityResult turns into a URL. A PlayData with sid 0 shows error 1002
	 * instead.
	 */
	final void startPlayWithInfo() {
		if (needsInit) {
			AppStateMonitor.getInstance().onActivityStart(getActivity());
			enableLogging(true);
			needsInit = false;
		}
		logPlayStatus();
		resetPlayState();
		reportDefinition(playerController.getLastDefinition());
		PlayData item = playData;
		destroyByID(20001);
		destroyByID(20000);
		if (item != null && item.getSid() != 0) {
			playDataLoader.load(20006, item);
		} else {
			showErrorView(1002);
		}

		handler.sendEmptyMessage(3);
	}

	/**
	 * Returns true as soon as any codec lists a MIME type that contains "hevc", ignoring case. It
	 * is always false below API 16, where MediaCodecList is not used.
	 */
	private static boolean supportsHevc() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int numberOfCodecs = MediaCodecList.getCodecCount();
			for (int i = 0; i < numberOfCodecs; i++) {
				MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
				String[] types = info.getSupportedTypes();
				for (String type : types) {
					if (type != null) {
						type = type.toLowerCase(Locale.getDefault());
						if (type.contains("hevc")) {
							return true;
						}
					}
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * The end time is in seconds and the position in milliseconds: an end time of 1200 completes
	 * once the position reaches 1,200,000. Otherwise it reschedules itself through message 0 one
	 * second later, and stops when there is no end time or no controller.
	 */
	final void checkTvEnd() {
		if (playData != null && playData.getTvEndTime() > 0
				&& playerController != null) {
			if (playData.getTvEndTime() * 1000 <= playerController.getCurrentPosition()) {
				playerController.handleCompletion();
			} else {
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	public void logStop() {
		logStop(false);
	}

	/**
	 * A stopped controller resets the log manager instead of logging a stop; every path leaves
	 * stopReason at 2.
	 */
	public void logStop(boolean auto) {
		if (playData == null || playerController == null) {
			stopReason = 2;
			return;
		}
		String logLine = "logStop, isPlayingAd:" + playerController.isStopped();
		if (playerController.isStopped()) {
			PlayLogManager.getInstance().reset();
			stopReason = 2;
			return;
		}
		PlayLogManager.getInstance().onStop(new VideoPlayLogBuilder(playData, buildLogInfo(), false), auto, stopReason);
		stopReason = 2;
	}

	/**
	 * Returns null when there is no play data or controller; otherwise returns the controller's
	 * current URL and last definition.
	 */
	private PlayUrlInfo buildLogInfo() {
		PlayUrlInfo ret = null;
		if (playData != null && playerController != null) {
			ret = new PlayUrlInfo();
			ret.url = playerController.getUrl();
			ret.definition = playerController.getLastDefinition();

		}
		return ret;
	}

	/**
	 * Classifies the source for the view log: 1 when a downloaded single MPEG4 URL exists, 2 for
	 * either local-file URL or an uploaded item, and 0 otherwise.
	 */
	private void logPlayStatus() {
		if (playData == null || playerController == null)
			return;
		int localModel = 0;
		PlayData container = playData;
		if (container != null) {
			if (!TextUtils.isEmpty(container
					.getUrl(UrlType.URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED))) {
				localModel = 1;
			} else if (!TextUtils
					.isEmpty(container
							.getUrl(UrlType.URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE))
					|| !TextUtils
							.isEmpty(container
									.getUrl(UrlType.URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE))
					|| container.isFromUpload()) {
				localModel = 2;
			} else {
				localModel = 0;
			}
		}
		switch (localModel) {
		case 1:
			localModel = 1;
			break;
		case 2:
			localModel = 2;
			break;
		default:
			localModel = 0;
			break;
		}
		PlayLogManager.getInstance().onLogVV(new VideoPlayLogBuilder(playData, buildLogInfo(), false), localModel);
	}

	/**
	 * Logs a start only while the controller is not stopped; exceptions from the log manager are
	 * printed and swallowed.
	 */
	private void sendLogStart() {
		if (playData == null || playerController == null)
			return;
		String logLine = "logStart, isPlayingAd:" + playerController.isStopped();
		if (!playerController.isStopped()) {
			try {
				PlayLogManager.getInstance().onStart(new VideoPlayLogBuilder(playData, buildLogInfo(), false));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendLogPause() {
		if (playData == null || playerController == null)
			return;
		String logLine = "logPause, isPlayingAd:"
				+ playerController.isStopped();
		if (!playerController.isStopped()) {
			PlayLogManager manager = PlayLogManager.getInstance();
			new VideoPlayLogBuilder(playData, buildLogInfo(), false);
			manager.onPause();
		}
	}

	// 切换下一集剧集视频
	public void changeNextEpisode() {
		// When there is no next episode, the play is logged as stopped, playback is halted and the
		// hosting activity is finished.
		if (playData == null || !playEpisode(playData.getPlayOrder() + 1, false)) {
			logStop(false);
			playerController.stopPlayback();
			((Activity) context).finish();
			showErrorView(1003);
		}
	}

	// 切换上一集剧集视频
	public void changePreviousEpisode() {
		if (playData == null || !playEpisode(playData.getPlayOrder() - 1, false)) {
			logStop(false);
			playerController.stopPlayback();
			((Activity) context).finish();
			showErrorView(1003);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public void dissmissErrorView() {

	}

	public void dissmissLoading() {

	}

	// 获取对应清晰度的文件大小
	public long getFileSize(int definition) {
		long fileSize = 0;
		switch (definition) {
		case 1:
			if (playerController != null) {
				fileSize = playData.getFile_size_nor();
			}
			break;
		case 2:
			if (playerController != null) {
				fileSize = playData.getFile_size_high();
			}
			break;
		case 3:
			if (playerController != null) {
				fileSize = playData.getFile_size_super();
			}
			break;
		case 4:
			if (playerController != null) {
				fileSize = playData.getFile_size_ori();
			}
			break;
		}
		return fileSize;
	}

	public boolean getIsComplete() {
		return complete;
	}

	public PlayData getPlayData() {
		return playData;
	}

	/**
	 * Converts the controller's millisecond position to whole seconds.
	 */
	public long getPlayedTime() {
		return playerController.getCurrentPosition() / 1000;
	}

	// 跳转到指定播放位置
	public void seekTo(int time) {
		playerController.seek(time);
	}

	public void showBuffering() {
		String logLine = "isInBuffering = " + buffering;
	}

	public void showLoading() {

	}

	public void showTVController(boolean show) {

	}

	// 开始播放
	public void start() {
		playerController.startPlayback();
	}

	public void hideBuffering() {

	}

	/**
	 * Reuses an existing loader found by tag, so a recreated fragment does not add a second one.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getFragmentManager();
		playDataLoader = (AlbumLoaderFragment) fm
				.findFragmentByTag("play_data_load");

		if (playDataLoader == null) {
			playDataLoader = new AlbumLoaderFragment();
			playDataLoader.setTargetFragment(this, 1);
			fm.beginTransaction()
					.add(playDataLoader, "play_data_load")
					.commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the request code given to the loader in onActivityResult's setup in
		// onActivityCreated.
		if (requestCode == 1) {
			switch (resultCode) {
			// Both codes deliver refreshed play data, after which the controller resolves a URL
			// again.
			case 20000:
			case 20001:
				Bundle b;
				if (data != null) {
					b = data.getExtras();
					if (b != null) {
						playData = (PlayData) b
								.getSerializable("media_item_info");
						playerController.resolveUrl();
					}
				}
				break;
			// Ad result: plays the head-ad URL if there is one; otherwise, or with no data, it
			// reloads.
			case 20004:
				if (data == null) {
					playerController.reload();
					break;
				}
				b = data.getExtras();
				if (b != null) {
					playData = (PlayData) b.getSerializable("media_item_info");
					String url = playData.getHeadAdUrl();
					if (TextUtils.isEmpty(url)) {
						playerController.reload();
					} else {
						playerController.playUrl(url);
					}

				}
				break;
			case 20005:
				playerController.reload();
				break;
			// Purchase result: a non-empty fee_info extra is applied as the fee key; otherwise the
			// current URL plays as before.
			case 20002:
				String feeInfo = null;
				// 购买页面
				if (data == null) {
					playerController.playCurrentUrl();
					break;
				} else
					feeInfo = data.getStringExtra("fee_info");
				if (TextUtils.isEmpty(feeInfo)) {
					playerController.playCurrentUrl();
				} else {
					playerController.applyFeeKey(feeInfo);
				}
				break;
			case 20003:
				playerController.playCurrentUrl();
				break;
			// Picks the entry whose id equals quality, or the first entry if none matches.
			// Example: quality 1 with entry ids 2 and 3 picks id 2. The H.265 URL is used only
			// when it is non-empty and the device has an HEVC codec; otherwise the plain URL is
			// used.
			case 20006:
				Bundle b2 = data.getExtras();
				if (b2 != null) {
					playInfo = (PlayInfo) b2.getSerializable("media_item_info");
					if (playUrls.size() > 0) {
						playUrls.clear();
					}
					playUrls.addAll(playInfo.getPlayinfos());
					if (playUrls.size() == 0) {
						Log.e("MovieEngine", "获取播放地址列表为空，不能播放");
						return;
					}
					String playUrl = "";
					String h265Url = "";
					for (PlayUrl candidate : playUrls) {
						if (candidate.getId() == quality) {
							playUrl = candidate.getUrl();
							Log.i("MovieEngine", "清晰度 = " + quality);
							h265Url = candidate.getUrl_h265();
							break;
						}
					}
					if (playUrl.equals("")) {
						Log.i("MovieEngine", "没找到清晰度 = " + quality);

						playUrl = playUrls.get(0).getUrl();
						h265Url = playUrls.get(0).getUrl_h265();
						if (playUrl.equals("")) {
							Log.e("MovieEngine",
									"多码率地址获取，playNewUrl获取地址为空,不能播放");
							h265Url = "";
						} else if (h265Url == null || h265Url.equals("")
								|| !supportsHevc()) {
							h265Url = playUrl;
						}
					} else {
						if (h265Url == null || h265Url.equals("")
								|| !supportsHevc()) {
							h265Url = playUrl;
						}
					}

					playerController.setUrl(h265Url);
					// Fee videos go through playFeeVideo so the purchase check runs before the URL
					// plays.
					if (isFee()) {
						playFeeVideo();
					} else {
						playerController.playUrl(h265Url);
					}
				}
				break;
			case 0:
				showErrorView(1002);
				playerController.stopPlayback();
				break;
			}
		}
	}

	/**
	 * Closes the bandwidth window when buffering is below 90 percent and more than 180000 ms (3
	 * minutes) have passed since the window opened.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (percent < 90) {
			if (System.currentTimeMillis() - startTimeMillis > 180000) {
				measureRxSpeed(false);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		logStop(false);
		playerController.stopPlayback();
		showErrorView(1003);
		complete = true;
	}

	/**
	 * Initialises the app-wide monitors with the application context before any play, and flags
	 * the one-time start registration.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		complete = false;
		context = getActivity();
		AppStateMonitor.init(context.getApplicationContext());
		AppContextHolder.init(context.getApplicationContext());
		AppStateMonitor.getInstance().getDeviceInfo();
		needsInit = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A full-size black container that centres the video view, which is sized to its content.
		RelativeLayout view = new RelativeLayout(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.BLACK);

		videoView = new VideoView(context);
		ViewGroup.LayoutParams lpp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.addView(videoView, lpp);
		videoView.setStatsListener(this);
		// A recreated view gets a new controller bound to it. The old controller is released and
		// its URL, definitions and start position are carried over.
		PlayerController oldController = playerController;
		playerController = new PlayerController(context, videoView);
		if (oldController != null) {
			playerController.setUrl(oldController.getUrl());
			playerController.setDefinition(definition);
			playerController.setLastDefinition(oldController.getLastDefinition());
			playerController.setStartPosition(oldController.getStartPosition());
			oldController.release();
		}
		// The callback is set after the controller is replaced, so events from the new controller
		// reach this fragment.
		playerController.setCallback(this);
		return view;
	}

	@Override
	public void onDestroy() {
		// The true argument marks this stop as automatic in the stop log.
		logStop(true);
		AppStateMonitor.getInstance().onActivityDestroy(getActivity());
		AppStateMonitor.getInstance().getDeviceInfo();
		handler.removeMessages(0);
		hideAllController();
		if (playerController != null) {
			playerController.release();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * A seek ends any stall in progress and suppresses stall counting until onEndSeek or a 901
	 * event.
	 */
	@Override
	public void onStartSeek() {
		seeking = true;
		if (stalled) {
			setLogSystemEnabled(false);
			stalled = false;
			sendLogStart();
		}
	}

	public void onEndSeek() {
		seeking = false;
	}

	@Override
	public void onError(MediaPlayer mp, int what, int extra) {
		if (playerController != null) {
			playerController.stopPlayback();
		}
		// stopReason is set before logStop, so the stop log records whether the network was down
		// (0) or not (1).
		if (!NetworkUtils.isNetworkAvailable(context)) {
			stopReason = 0;
			showErrorView(1001);
		} else {
			stopReason = 1;
			showErrorView(1000);
		}
		logStop(true);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		String logLine = "onInfo what = " + what;
		switch (what) {
		// Records the first time of this event, closes any open stall, and clears seeking.
		case 901:
			if (firstBuffEnd <= 0) {
				firstBuffEnd = System.currentTimeMillis();
			}
			if (stalled) {
				setLogSystemEnabled(false);
				stalled = false;
				sendLogStart();
			}
			seeking = false;
			handler.sendEmptyMessage(1);
			break;
		// Example: the first 901 event comes at t=10,000 ms. A second 902 event at 12,000 is
		// within 3000 ms and is ignored, while one at 14,000 starts a stall and logs event code 4
		// with the position in seconds. If no 901 event has arrived yet, firstBuffEnd is 0, so the
		// time check always passes.
		case 902:
			if (seeking) {
				if (stalled) {
					setLogSystemEnabled(false);
					stalled = false;
					sendLogStart();
				}
			} else {
				bufferCount++;
				// 首次缓冲之后 3 秒外的再次缓冲才算卡顿
				if (bufferCount > 1) {
					if (System.currentTimeMillis() - firstBuffEnd > 3000) {
						setLogSystemEnabled(true);
						sendLogPause();
						String currentDuration = "";
						if (playerController != null) {
							currentDuration = String.valueOf(playerController
									.getCurrentPosition() / 1000);
							String logLine1 = "当前播放进度" + currentDuration;
						}
						PlayLogManager.getInstance().onTaskEvent("code=4", currentDuration);
						stalled = true;
					}
				}
			}
			handler.sendEmptyMessage(2);
			break;
		}
		return false;
	}

	/**
	 * Logs a load start only while the controller is not stopped.
	 */
	@Override
	public void onLogLoad() {
		if (playData == null || playerController == null)
			return;
		String logLine = "logLoad, isPlayingAd:" + playerController.isStopped();
		if (!playerController.isStopped()) {
			PlayLogManager manager = PlayLogManager.getInstance();
			new VideoPlayLogBuilder(playData, buildLogInfo(), false);
			manager.onLoadStart();
		}
	}

	@Override
	public void onLogPause() {
		sendLogPause();
	}

	@Override
	public void onLogStart() {
		sendLogStart();
	}

	/**
	 * Saves the position as the controller's start position so the next restart resumes from it,
	 * then stops polling and pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (playerController != null) {
			savedPosition = playerController.getCurrentPosition();
			playerController.setStartPosition(savedPosition);
			onPauseDoWhat();
		}
	}

	public void onPauseDoWhat() {
		if (playerController != null) {
			playerController.stopPolling();
			playerController.pause();
		}
	}

	public void pause() {
		onPauseDoWhat();
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		hideAllController();
		if (playerController != null) {
			dissmissLoading();
			if (!playerController.isStopped()) {
				measureRxSpeed(true);
				if (playerController.isFeeChecked()) {
					checkTvEnd();
				}
			}
		}
	}

	/**
	 * Clears the bandwidth sample and reports any open stall when the player is released.
	 */
	@Override
	public void onRelease() {
		resetRxStats();
		endCatton();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reports a stall only if one was open, and always clears the flag.
	 */
	public void endCatton() {
		if (stalled) {
			PlayLogManager.getInstance().reportCaton();
		}
		stalled = false;
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		dissmissLoading();
	}

	/**
	 * Runs the start that startPlay or startPlay2 parked before the fragment was started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		fragmentStarted = true;
		if (pendingStart != null) {
			pendingStart.run();
			pendingStart = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		PlayLogManager.getInstance().onResume();
	}

	public void showErrorView(int showType) {

	}

	/**
	 * Null data shows error 1002 and no network shows 1001; in either case playData stays
	 * unchanged.
	 */
	public void startPlay(PlayData playData) {
		if (playData == null) {
			showErrorView(1002);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showErrorView(1001);
			return;
		}
		complete = false;
		this.playData = playData;
		if (!fragmentStarted)
			pendingStart = new UiRefresher(this);
		else {
			startPlaying();
		}
	}

	/**
	 * Same checks as startPlay, but playback proceeds through the quality-list load in
	 * startPlayWithInfo.
	 */
	public void startPlay2(PlayData playData) {
		if (playData == null) {
			showErrorView(1002);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showErrorView(1001);
			return;
		}
		complete = false;
		this.playData = playData;
		if (!fragmentStarted)
			pendingStart = new UiUpdater(this);
		else {
			startPlayWithInfo();
		}
	}

	public void stopPlay() {
		if (playerController != null) {
			playerController.stopPlayback();
		}
	}

	@Override
	public void onVideoStart() {
		showBuffering();
	}

	@Override
	public void onVideoStop() {
		buffering = false;
		hideAllController();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	/**
	 * Requests ad data; the result arrives as code 20004 in onActivityResult.
	 */
	public void getADData() {
		if (playData != null) {
			playDataLoader.load(20004, playData);
		}
	}

	@Override
	public void playFeeVideo() {
		String passport = playData.getPassport();
		String logLine = "playFeeVideo " + passport;
		if (playData != null && !TextUtils.isEmpty(passport)) {
			playData.setPassport(passport);
			playDataLoader.load(20002, playData);
		} else {
			playerController.playCurrentUrl();
			PlayUtils.showNotice(context, "您正在观看的是视频预览，观看全片，请到示例视频网站购买。");
		}
	}

	/**
	 * Reports the play-done URL in the background through UrlReportTask when it is set.
	 */
	public void playADDone() {
		showLoading();
		if (playData != null
				&& !TextUtils.isEmpty(playData.getPlayDoneUrl())) {
			new UrlReportTask(this).execute(playData.getPlayDoneUrl());
		}
	}

	@Override
	public boolean isFee() {
		return playData == null ? false : playData.isFee();
	}

	public boolean isPlaying() {
		return playerController.isPlaying();
	}

	public void sendPlayHistory(long seek) {
	}

	@Override
	public int jumpHead() {
		return playData != null ? playData.getTvStatTime()*1000 : 0;
	}

	/**
	 * History is sent in seconds, and as 0 once the play is complete, so a finished video restarts
	 * from the beginning.
	 */
	public void savePlayHistory() {
		savedPosition = playerController.getCurrentPosition();
		playerController.setStartPosition(savedPosition);
		sendPlayHistory(complete ? 0 : savedPosition / 1000);

	}

	protected SurfaceView getSurfaceView() {
		return videoView;
	}

	protected void resume() {
		videoView.reload();
	}

	protected void suspend() {
		videoView.resetPlayer();
	}

	protected void setJump(boolean jump) {
		playerController.setHeadSkip(jump);
		playerController.setFeeChecked(jump);
	}

	/**
	 * The field is set to the requested definition first. If the selector has no URL type for it,
	 * the highest available is tried in the order ORIGINAL, SUPER, HIGH, FLUENCY, and
	 * pickUrlForDefinition may step lower still. A missing map, no match or any exception gives
	 * "".
	 */
	public String getDefinitionUrl(PlayData playData, DefinitionType def) {
		String url = "";
		if (playData == null) {
			return url;
		}
		try {
			EnumMap<UrlType, String> urlMap = playData.getUrlmap();
			if (urlMap == null) {
				return "";
			}
			EnumMap<DefinitionType, UrlType> map = playerSelector.getUrlTypeMap(urlMap);
			definition = def;
			if (map.get(def) == null) {
				if (map.get(DefinitionType.ORIGINAL) != null) {
					def = DefinitionType.ORIGINAL;
				} else if (map.get(DefinitionType.SUPER) != null) {
					def = DefinitionType.SUPER;
				} else if (map.get(DefinitionType.HIGH) != null) {
					def = DefinitionType.HIGH;
				} else if (map.get(DefinitionType.FLUENCY) != null) {
					def = DefinitionType.FLUENCY;
				} else {
					def = null;
				}
			}
			if (def != null) {
				url = pickUrlForDefinition(urlMap, map, def);
			} else {
				url = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}

	@Override
	public String getCurrentDefinitionUrl(DefinitionType def) {
		String url = "";
		if (playData == null) {
			showErrorView(1002);
			return url;
		}
		// When play data has a vid but an empty URL map, it is filled from the album entry with
		// the same vid, and playOrder and vcount are set from that entry's position and the list
		// size.
		List<AlbumVideoWrapper> infos = playDataLoader.getAlbumVideos();
		if (infos != null && playData.getVid() > 0
				&& playData.getUrlmap().size() == 0) {
			for (int index = 0; index < infos.size(); index++) {
				AlbumVideoWrapper avi = infos.get(index);
				if (avi != null && avi.getMap() != null) {
					AlbumVideo videoInfo = avi.getMap();
					if (playData.getVid() == videoInfo.getVid()) {
						String logLine = "LOAD_ALBUM index = " + index;
						PlayUtils.fillPlayData(playData, videoInfo);
						playData.setPlayOrder(index);
						playData.setVcount(infos.size());
					}
				}
			}
		}
		url = getDefinitionUrl(playData, def);
		String logLine = "getCurrentDefinitionUrl " + url;
		// 地址为空时最多重新加载 5 次
		if (retryCount < 5 && TextUtils.isEmpty(url)) {
			retryCount++;
			PlayData item = playData;
			destroyByID(20001);
			destroyByID(20000);
			if (item != null && item.getSid() != 0) {
				playDataLoader.load(20000, item);
			} else {
				showErrorView(1002);
			}
		} else if (TextUtils.isEmpty(url)) {
			showErrorView(1002);
		}
		return url;
	}

	/**
	 * The field keeps only the first callback, but the view and controller always receive the
	 * latest one.
	 */
	protected void setPlayerCallback(ICalmeLiaPlayerCallback callback) {
		if (playerCallback == null) {
			playerCallback = callback;
		}
		videoView.setPlayerCallback(callback);
		playerController.setPlayerCallback(callback);
	}

	protected int getVideoHeight() {
		return videoView.getHeight();
	}

	protected int getVideoWidth() {
		return videoView.getWidth();
	}

	protected void setDimeensionFullScreen() {
		videoView.setRatioType(3);
	}

	public int getTVStartTime() {
		return playData != null ? playData.getTvStatTime() : 0;
	}

	public int getTVEndTime() {
		return playData != null ? playData.getTvEndTime() : 0;
	}

	protected void setDimeension(int width, int height) {
		videoView.setCustomSize(width, height);
		videoView.setRatioType(6);
	}

	protected void setDimeensionVideoBigest() {
		videoView.setRatioType(1);
	}

	/**
	 * 改变当前播放地路的清晰度如到极清，标清，高清，超清
	 */
	protected final void changeQuality(int newQality) {
		// The quality is stored before the checks, so an early return still leaves it set for the
		// next quality-list load.
		quality = newQality;

		String playUrl = "";
		String h265Url = "";
		if (playUrls == null || playUrls.size() <= 0 || playerController == null) {
			return;
		}
		for (PlayUrl candidate : playUrls) {
			if (candidate.getId() == quality) {
				playUrl = candidate.getUrl();
				Log.i("MovieEngine", "清晰度 = " + quality);
				h265Url = candidate.getUrl_h265();
				break;
			}
		}
		if (playUrl.equals("")) {
			Log.i("MovieEngine", "没找到清晰度 = " + quality);

			playUrl = playUrls.get(0).getUrl();
			h265Url = playUrls.get(0).getUrl_h265();
			if (playUrl.equals("")) {
				Log.e("MovieEngine", "多码率地址获取，playNewUrl获取地址为空，不能播放");
				h265Url = "";
			} else if (h265Url == null || h265Url.equals("") || !supportsHevc()) {
				h265Url = playUrl;
			}

		} else {
			if (h265Url == null || h265Url.equals("") || !supportsHevc()) {
				h265Url = playUrl;
			}
		}

		playerController.setUrl(h265Url);
		// Keeps the current position so the stream resumes at the same point after the switch.
		playerController.setStartPosition(playerController.getCurrentPosition());
		playerController.setKeepPosition(true);
		if (isFee()) {
			playFeeVideo();
		} else {
			playerController.playUrl(h265Url);
		}
	}

	/**
	 * The view must exist, since the controller is attached to it directly.
	 */
	public void setMediaController(SohuMediaController mc, ISohuMediaControllerCallback playerCallback) {
		mediaController = mc;
		mediaController.setMediaPlayer(playerCallback);
		videoView.setMediaController(mediaController);
	}

	protected int getBufferPercentage() {
		return videoView.getBufferPercent();
	}

	public int getDuration() {
		return playerController.getDuration();
	}

	public int getCurrentPosition() {
		return playerController.getCurrentPosition();
	}

	public boolean isLoading() {
		return false;
	}

	/**
	 * Prefers the controller's saved position; if that is 0 or less, it falls back to the play
	 * data's start time. It returns 0 when there is no play data.
	 */
	@Override
	public int getStartPosition() {
		int startPosition = 0;
		if (playData != null) {
			startPosition = playerController.getStartPosition();
			String logLine = "getStartPosition = " + startPosition;
			if (startPosition <= 0) {
				startPosition = playData.getStartTime();
			}
		}
		return startPosition;
	}
}
