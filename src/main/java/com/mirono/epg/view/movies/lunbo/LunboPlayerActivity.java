/*
 * Plays live channels full screen and lets the user switch channels, pick recommended films or
 * leave. On first resume, ProgressBarAsyncTask fetches recommended films and the channel list in
 * the background, restores the saved channel position and starts live playback. After that, each
 * channel change goes through doPlayAsyncTask: PlayAsyncTask resets the player in the background,
 * then prepares the chosen channel. Two one-shot 7-second timers hide the overlays (the channel
 * list with the recommendation row, and the single-channel banner) by posting codes that
 * doHandleMessage handles. A connectivity receiver shows or dismisses a network dialog, and
 * onDestroy persists the channel and recommendation positions for the next launch.
 */
package com.mirono.epg.view.movies.lunbo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.mirono.tvutils.LocalManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.epg.R;
import com.mirono.epg.common.ConvertUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.epg.view.movies.home.HomeActivity;
import com.mirono.magictv.corelib.model.LiveManager;
import com.mirono.magictv.corelib.model.channel.AssortItem;
import com.mirono.magictv.corelib.model.channel.ChannelItem;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfo;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdEvent;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LunboPlayerActivity extends BaseActivity {

	private String TAG = "LunboPlayerActivity";
	private ChannelListView channelListView = null;
	private RecommendView recommendView = null;
	private ChannelView channelView = null;
	private MironoMediaPlayer mironoMediaPlayer = null;
	private ChannelItem currentChannelItem = null;
	private List<ChannelItem> channelList = null;
	private ProgressBar progressBar = null;
	/**
	 * Position in channelList of the channel that is playing or selected. It is set to 0 in
	 * onCreate, may be overwritten from the stored "lunboIndex", and is moved with wrap-around by
	 * the UP and DOWN keys.
	 */
	private int currentIndex = -1;
	/**
	 * Holds channelList.size(), set by the loader. The wrap-around arithmetic in onKeyDown depends
	 * on it.
	 */
	private int itemSize = 0;
	/**
	 * This timer pair hides the channel list and the recommendation row. The hideTimer pair below
	 * hides the single-channel banner.
	 */
	private Timer listHideTimer = null;
	private TimerTask listHideTimerTask = null;
	private Timer hideTimer = null;
	private TimerTask hideTimerTask = null;
	private List<Film> films = null;
	/**
	 * Intent extra. The value "lunbo" makes onDestroy open HomeActivity.
	 */
	private String from = "";
	/**
	 * Start position for recommendView. It is read from the stored "recomIndex" and written back
	 * in onDestroy.
	 */
	private int recomIndex = 0;
	protected UserActionReportInfo userActionReportInfo = null;

	/**
	 * One-shot: after 7 * 1000 ms it posts code 1, and doHandleMessage hides the list and row on
	 * that code. While a task already exists, calling this again does nothing. To restart the
	 * countdown, callers stop first, as both onMove handlers do.
	 */
	private void starListtHideTimer() {
		if (listHideTimer == null) {
			listHideTimer = new Timer();
		}
		if (listHideTimerTask == null) {
			listHideTimerTask = new TimerTask() {

				@Override
				public void run() {
					sendMessage(1);
				}
			};
			listHideTimer.schedule(listHideTimerTask, 7 * 1000);
		}
	}

	/**
	 * A cancelled Timer cannot schedule again. Both references are therefore nulled, and the next
	 * start builds fresh ones.
	 */
	private void stopListHideTimer() {
		if (listHideTimer != null) {
			listHideTimer.cancel();
			listHideTimer = null;
		}
		if (listHideTimerTask != null) {
			listHideTimerTask.cancel();
			listHideTimerTask = null;
		}
	}

	/**
	 * Same one-shot pattern as the list timer, but it posts code 2, which hides the channel
	 * banner.
	 */
	private void startHideTimer() {
		if (hideTimer == null) {
			hideTimer = new Timer();
		}
		if (hideTimerTask == null) {
			hideTimerTask = new TimerTask() {

				@Override
				public void run() {
					sendMessage(2);
				}
			};
			hideTimer.schedule(hideTimerTask, 7 * 1000);
		}
	}

	private void stopHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTimerTask != null) {
			hideTimerTask.cancel();
			hideTimerTask = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_movies_lunbo);
		mironoMediaPlayer = (MironoMediaPlayer) findViewById(R.id.mironoMediaPlayer);
		channelListView = (ChannelListView) findViewById(R.id.channelListView);
		recommendView = (RecommendView) findViewById(R.id.recommendView);
		channelView = (ChannelView) findViewById(R.id.channelView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		currentIndex = 0;
		recommendView
				.setRecommendViewListener(new RecommendView.RecommendViewListener() {

					@Override
					public void onMove() {
						stopListHideTimer();
						starListtHideTimer();
					}

					@Override
					public void onClick(int index, MovieItem item) {
						Intent intent = new Intent();
						intent.putExtra("movieUrl",
								item.SourceUrl);
						intent.setClass(LunboPlayerActivity.this,
								MovieDetailActivity.class);
						startActivity(intent);

					}
				});
		channelListView
				.setChannelListViewListener(new ChannelListView.ChannelListViewListener() {

					@Override
					public void onItemClick(ChannelItem channelItem, int index) {
						// Choosing the channel already at currentIndex does nothing. Any other
						// choice records it, starts the switch, swaps the list and row for the
						// banner, and starts the banner's 7-second timer.
						if (currentIndex != index) {
							currentIndex = index;
							currentChannelItem = channelItem;
							doPlayAsyncTask();
							channelListView.setVisibility(View.INVISIBLE);
							recommendView.setVisibility(View.INVISIBLE);
							channelView.setData(channelItem);
							channelView.setVisibility(View.VISIBLE);
							if (films != null && films.size() > 0) {
								recommendView.setData(
										ConvertUtil
												.changeFilmListToItemList(films,
														false), recommendView
												.getCurrentIndex());
								
							}
							startHideTimer();
						}

					}

					@Override
					public void onMove() {
						stopListHideTimer();
						starListtHideTimer();
					}
				});
		userActionReportInfo = new UserActionReportInfo("Lunbo");
		// The receiver is registered here and unregistered in onDestroy through this same field.
		netWorkChangeBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netWorkChangeBroadcastReceiver, intentFilter);
		from = getIntent().getStringExtra("from");
		// Built once and not cancelable. The receiver shows and dismisses it, and its OK button
		// finishes the activity.
		netAlertDialog = new TVAlertDialog.Builder(LunboPlayerActivity.this)
				.setCancelable(false).setDialogContent(R.string.cs_uicore_common_net_error)
				.setPositiveButton(R.string.cs_uicore_common_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create();
		// The listener is attached before onResume can call prepareLive.
		initPlayer();
		
	}
	
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "----------------onNewIntent");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "----------------onResume mironoMediaPlayer "
				+ mironoMediaPlayer + "currentChannelItem :" + currentChannelItem);
		// On the first resume no channel is chosen yet, so the list is loaded in the background.
		// Later resumes replay currentChannelItem, because onStop released the player.
		if (currentChannelItem == null) {
			mProgressBarAsyncTask = new ProgressBarAsyncTask();
			mProgressBarAsyncTask.execute();
		} else {
			doPlayAsyncTask();
		}
	}

	private void initPlayer() {
		mironoMediaPlayer.setMediaPlayerListener(new MironoMediaPlayerListener() {

			@Override
			public void onSeekComplete() {

			}

			// Only buffering start and end are reported as handled. They are forwarded to the handler to
			// toggle the buffering spinner.
			@Override
			public boolean onInfo(int what, int extra) {
				boolean result = true;
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					sendMessage(701);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					sendMessage(702);
					break;
				default:
					result = false;
					break;
				}
				return result;
			}

			@Override
			public void onCompletion() {

			}

			@Override
			public void onBufferingUpdate(int percent) {

			}

			@Override
			public void canSeek(boolean canSeek) {

			}

			@Override
			public void canExit(boolean canExit) {

			}

			@Override
			public void onSeek(int pos) {
				mironoMediaPlayer.seekTo(pos);
			}

			@Override
			public void onAdEvent(AdEvent e) {

			}

			@Override
			public void onPrepared(boolean isPreview, int previewTime) {
				// A successful prepare clears any leftover error dialog, starts playback, and
				// hides the list, row and spinner.
				cancelErrorDialog();
				mironoMediaPlayer.start();
				channelListView.setVisibility(View.INVISIBLE);
				recommendView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean onError(int what, int extra, String extra2,
					String status, String info) {
				// Closes the network dialog first so that only the error dialog is on screen.
				if (netAlertDialog != null && netAlertDialog.isShowing()) {
					netAlertDialog.dismiss();
				}
				showErrorDialog(what);
				return true;
			}

			@Override
			public void onExit() {

			}
		});
	}
	
	/**
	 * The message shows the player's what code. OK only dismisses the dialog, leaving the user on
	 * this screen to choose another channel.
	 */
	private void showErrorDialog(int what) {
		errorDialog = new TVAlertDialog.Builder(this)
				.setDialogContent("播放异常(" + what + "),请重试")
				.setCancelable(false).setRightFocus()
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelErrorDialog();
					}
				}).create();
		errorDialog.show();
	}

	private void cancelErrorDialog() {
		if (errorDialog != null) {
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	private void doPlayAsyncTask() {
		// While a switch is in flight, a new request is dropped rather than queued. The flag
		// clears in PlayAsyncTask.onPostExecute or in onStop. The cancel call below only reaches a
		// task that has already ended.
		if (!mIsPlayAsyncTaskRunning) {
			if (mPlayAsyncTask != null) {
				mPlayAsyncTask.cancel(true);
				mPlayAsyncTask = null;
			}
			mPlayAsyncTask = new PlayAsyncTask();
			mPlayAsyncTask.execute();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Until the loader fills channelList, every key down is consumed, BACK included.
		if (channelList == null) {
			return result;
		}
		// OK or center swaps the banner for the list and row, gives the list focus, and starts the
		// 7-second list timer.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			stopHideTimer();
			channelView.setVisibility(View.INVISIBLE);
			channelListView.setVisibility(View.VISIBLE);
			recommendView.setVisibility(View.VISIBLE);
			channelListView.requestFocus();
			starListtHideTimer();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& channelListView.getVisibility() == View.VISIBLE) {
			channelListView.setVisibility(View.INVISIBLE);
			recommendView.setVisibility(View.INVISIBLE);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& channelListView.getVisibility() == View.INVISIBLE){
			// On the first BACK with the overlays hidden, "lunboFirst" defaults to "true" and is
			// set to "false" before the dialog opens, so the boot-start question is asked only
			// once. Both buttons store "autoLunbo", report, and finish. Returning true keeps super
			// from also handling this key, and later BACKs go to super.onKeyDown.
			if("true".equals(LocalManager.GetInstance().getLocal("lunboFirst", "true"))){
			LocalManager.GetInstance().saveLocal("lunboFirst", "false");
			new TVAlertDialog.Builder(LunboPlayerActivity.this)
					.setDialogContent("是否将轮播设为开机启动？")
					.setCancelable(false).setRightFocus()
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LocalManager.GetInstance().saveLocal("autoLunbo", "true");
							if(userActionReportInfo != null){
								userActionReportInfo.moduleType = "exitRecommend";
								userActionReportInfo.focustype = "bootStart";
								UserActionReportManager.GetInstance().report(userActionReportInfo, "return");
							}
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LocalManager.GetInstance().saveLocal("autoLunbo", "false");
							if(userActionReportInfo != null){
								userActionReportInfo.moduleType = "exitRecommend";
								userActionReportInfo.focustype = "NObootStart";
								UserActionReportManager.GetInstance().report(userActionReportInfo, "return");
							}
							finish();
						}
					}).create().show();
					return true;
			}
			result = super.onKeyDown(keyCode, event);
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& channelListView.getVisibility() == View.INVISIBLE) {
				LogUtil.d("LunboPlayerActivity----onKeyDown----->KEYCODE_DPAD_UP");
				// UP wraps around: with itemSize 5, currentIndex 0 becomes 4; otherwise it steps
				// back by one. Only the selection and overlays change here. Playback waits for the
				// key up in onKeyUp, so a held key can step through channels without a switch at
				// each step.
				if(currentIndex == 0){
					currentIndex = itemSize - 1;
				}else{
					currentIndex -- ;
				}
				currentChannelItem = channelList.get(currentIndex);
				channelListView.setData(channelList, currentIndex);
				if (films != null && films.size() > 0) {
					recommendView
							.setData(ConvertUtil.changeFilmListToItemList(films, false),
									recommendView.getCurrentIndex());
				}
				
				// If the banner is already visible, it is hidden, refilled and shown again, and
				// its 7-second timer restarts. Otherwise it is filled, shown, and given a fresh
				// timer.
				if (channelView.getVisibility() == View.VISIBLE) {
					stopHideTimer();
					channelView.setVisibility(View.INVISIBLE);
					channelView.setData(currentChannelItem);
					channelView.setVisibility(View.VISIBLE);
					startHideTimer();
				} else {
					channelView.setData(currentChannelItem);
					channelView.setVisibility(View.VISIBLE);
					startHideTimer();
				}
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& channelListView.getVisibility() == View.INVISIBLE) {
				LogUtil.d("LunboPlayerActivity----onKeyDown----->KEYCODE_DPAD_DOWN");
				// DOWN wraps the other way: with itemSize 5, currentIndex 4 becomes 0.
				if(currentIndex == (itemSize - 1)){
					currentIndex = 0;
				}else{
					currentIndex ++ ;
				}
				channelListView.setData(channelList, currentIndex);
				currentChannelItem = channelList.get(currentIndex);
				if (films != null && films.size() > 0) {
					recommendView
							.setData(ConvertUtil.changeFilmListToItemList(films, false),
									recommendView.getCurrentIndex());
				}
				if (channelView.getVisibility() == View.VISIBLE) {
					stopHideTimer();
					channelView.setVisibility(View.INVISIBLE);
					channelView.setData(currentChannelItem);
					channelView.setVisibility(View.VISIBLE);
					startHideTimer();
				} else {
					channelView.setData(currentChannelItem);
					channelView.setVisibility(View.VISIBLE);
					startHideTimer();
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		
		return result;
	}

	/**
	 * Plays the current selection. currentChannelItem is null only before the loader has picked a
	 * channel.
	 */
	private void gotoChannel() {
		if (currentChannelItem != null) {
			doPlayAsyncTask();
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// While the list is visible, every key up is consumed, so UP or DOWN inside the list never
		// triggers a switch here.
		if (channelListView.getVisibility() == View.VISIBLE) {
			return result;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			LogUtil.d("LunboPlayerActivity----onKeyUp----->KEYCODE_DPAD_UP");
			gotoChannel();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			LogUtil.d("LunboPlayerActivity----onKeyUp----->KEYCODE_DPAD_DOWN");
			gotoChannel();
			break;
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void doHandleMessage(Message msg) {
		// Codes 701 and 702 come from onInfo buffering events; codes 1 and 2 come from the two
		// hide timers.
		switch (msg.what) {
		case 701:
			progressBar.setVisibility(View.VISIBLE);
			break;
		case 702:
			progressBar.setVisibility(View.INVISIBLE);
			break;
		case 1:
			channelListView.setVisibility(View.INVISIBLE);
			recommendView.setVisibility(View.INVISIBLE);
			stopListHideTimer();
			break;
		case 2:
			channelView.setVisibility(View.INVISIBLE);
			stopHideTimer();
			// If the banner times out while the player is still Preparing or IDLE, the spinner
			// comes back, because onPrepared has not yet hidden it.
			if (IPlayer.Status.Preparing == mironoMediaPlayer.getCurrentStatus()
					|| IPlayer.Status.IDLE == mironoMediaPlayer.getCurrentStatus()) {
				progressBar.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			// Code 3 carries a channel index in arg1. It plays only if that index still equals
			// currentIndex and the list is hidden, so a request for a channel the user has since
			// left is dropped.
			if (msg.arg1 == currentIndex
					&& channelListView.getVisibility() == View.INVISIBLE) {
				doPlayAsyncTask();
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "----------------onStop");
		stopHideTimer();
		stopListHideTimer();
		channelListView.setVisibility(View.INVISIBLE);
		recommendView.setVisibility(View.INVISIBLE);
		// A cancelled AsyncTask skips onPostExecute, so a pending prepareLive does not reach the
		// released player. Resetting the flag lets the next onResume's doPlayAsyncTask proceed.
		if (mPlayAsyncTask != null) {
			mPlayAsyncTask.cancel(false);
			mPlayAsyncTask = null;
		}
		mIsPlayAsyncTaskRunning = false;
		if (mProgressBarAsyncTask != null) {
			mProgressBarAsyncTask.cancel(false);
			mProgressBarAsyncTask = null;
		}
		// The player is released on every stop, and onResume prepares it again.
		if (mironoMediaPlayer != null) {
			mironoMediaPlayer.release();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "----------------onDestroy");
		// The lunboIndex and recomIndex values written here are read back by ProgressBarAsyncTask
		// on the next launch.
		LocalManager.GetInstance().saveLocal("lunboIndex", ""+currentIndex);
		stopHideTimer();
		stopListHideTimer();
		unregisterReceiver(netWorkChangeBroadcastReceiver);
		LocalManager.GetInstance().saveLocal("recomIndex", String.valueOf(recomIndex));
		if(userActionReportInfo != null){
			userActionReportInfo.moduleType = "exitRecommend";
			UserActionReportManager.GetInstance().report(userActionReportInfo, "return");
		}
		if (mironoMediaPlayer != null) {
			mironoMediaPlayer.release();
		}
		// When the activity was opened with from set to "lunbo", leaving it opens HomeActivity.
		if("lunbo".equals(from)){
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}
		super.onDestroy();
	}
	
	@Override
	protected void execGC() {
		
	}

	protected NetWorkChangeBroadcastReceiver netWorkChangeBroadcastReceiver = null;

	private class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo[] networkInfos = null;
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If any network reports CONNECTED, the dialog is dismissed and the method returns. If
			// none does, or there is no connectivity service, the dialog is shown.
			if (connectivityManager != null) {
				networkInfos = connectivityManager.getAllNetworkInfo();
				for (int i = 0; i < networkInfos.length; i++) {
					NetworkInfo.State state = networkInfos[i].getState();
					if (NetworkInfo.State.CONNECTED == state) {
						if (netAlertDialog != null) {
							netAlertDialog.dismiss();
						}
						return;
					}
				}
			}
			if (netAlertDialog != null) {
				netAlertDialog.show();
			}
		}
	}

	private TVAlertDialog netAlertDialog = null;
	TVAlertDialog errorDialog = null;
	private PlayAsyncTask mPlayAsyncTask = null;
	private ProgressBarAsyncTask mProgressBarAsyncTask = null;
	private boolean mIsPlayAsyncTaskRunning = false;

	/**
	 * reset runs in the background. prepareLive runs in onPostExecute on the UI thread and reads
	 * currentChannelItem at that moment, so the latest selection is the one that plays.
	 */
	private class PlayAsyncTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			LogUtil.d("PlayAsyncTask---------->onPreExecute");
			// Set on the UI thread before the background work starts; doPlayAsyncTask checks it to
			// refuse overlapping switches.
			mIsPlayAsyncTaskRunning = true;
		};

		@Override
		protected Void doInBackground(Void... params) {
			LogUtil.d("PlayAsyncTask---------->doInBackground");
			LogUtil.d("PlayAsyncTask---------->reset--------->start");
			mironoMediaPlayer.reset();
			LogUtil.d("PlayAsyncTask---------->reset--------->end");
			return null;
		}

		protected void onPostExecute(Void result) {
			LogUtil.d("PlayAsyncTask---------->onPostExecute");
			mironoMediaPlayer.prepareLive(currentChannelItem.getChannelId(), currentChannelItem.getTitle(), "", "", "", "", "", "", "", "", "");
			mIsPlayAsyncTaskRunning = false;

		};

	}

	private class ProgressBarAsyncTask extends AsyncTask<Void, Void, ChannelItem> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);

		}

		
		@Override
		protected ChannelItem doInBackground(Void... params) {
			ChannelItem defaultChannelItem = null;
			// films is shared with the key handlers and onItemClick, which refill recommendView
			// from it.
			films = MovieManager.GetInstance().getMironoRecommenendedBottom();
			// No recommended film takes the network-failure path: RecommendView.setData cannot
			// show an empty list.
			if (films == null || films.isEmpty()) {
				return null;
			}
			//轮播推荐页上报添加：
			List<UserActionReportInfo> userActionReportInfosRecom = new ArrayList<UserActionReportInfo>();
			// The first three recommended films become report entries "CR1" to "CR3"; with fewer
			// films they repeat, as the view's three slots do.
			for (int i=0;i<3;i++) {
				UserActionReportInfo infoRecom = new UserActionReportInfo("Lunbo");
				infoRecom.id = films.get(i % films.size()).getMid();
				infoRecom.index = "CR" + (i+1);
				infoRecom.moduleType = "channelRecommend";
				infoRecom.focustype = "content";
				userActionReportInfosRecom.add(infoRecom);
			}
			recommendView.setUserActionReportInfos(userActionReportInfosRecom);
			// The argument "2" is passed as it stands. Only the first category's channel list is
			// used.
			TodayProgramInfo todayProgramInfo = LiveManager.GetInstance()
					.getTodayProgramInfo("2");
			if (todayProgramInfo == null) {
				return null;
			}
			List<AssortItem> assortItems = todayProgramInfo.getAssortList();
			if (assortItems == null || assortItems.size() == 0) {
				return null;
			}
			AssortItem assortItem = assortItems.get(0);
			channelList = assortItem.getChannelList();
			itemSize = channelList.size();
			if (itemSize == 0) {
				return null;
			}
			String index = LocalManager.GetInstance().getLocal("recomIndex", "0");
			recomIndex = Integer.parseInt(index);
			List<UserActionReportInfo> userActionReportInfos4Top = new ArrayList<UserActionReportInfo>();
			// Adds one report entry per channel, with the position as a string index, e.g. "0" to
			// "4" for five channels.
			for (int i=0;i<itemSize;i++) {
				UserActionReportInfo info4Top = new UserActionReportInfo("Lunbo");
				info4Top.id = channelList.get(i).getChannelId();
				info4Top.index = String.valueOf(i);
				info4Top.moduleType = "channel";
				info4Top.focustype = "content";
				userActionReportInfos4Top.add(info4Top);
			}
			channelListView.setUserActionReportInfos(userActionReportInfos4Top);
			// The "-1" default means nothing is saved, so the first channel plays and currentIndex
			// stays 0. A saved index at or past itemSize falls back to 0: a saved "7" with 5
			// channels gives channel 0, and a saved "3" gives channel 3.
			String strIndex = LocalManager.GetInstance().getLocal("lunboIndex", "-1");			
			if("-1".equals(strIndex)){
				
				defaultChannelItem = channelList.get(0);
				
			}else{
				currentIndex = Integer.parseInt(strIndex);
				if(currentIndex >= itemSize){
					currentIndex = 0;
				}
				defaultChannelItem = channelList.get(currentIndex);
			}
			
			return defaultChannelItem;
		}

		@Override
		protected void onPostExecute(ChannelItem result) {
			// A null result covers no recommended film, no program info, no categories, and an
			// empty channel list. In every one of these cases the user gets the network-failure
			// path instead of playback.
			if (result == null) {
				sendNetFailMessage();
			} else {
				// Fills the list and row, then prepares the result directly with prepareLive
				// rather than going through PlayAsyncTask's reset.
				channelListView.setData(channelList, currentIndex);
				LogUtil.d("recomIndex------------->"+recomIndex);
				recommendView.setData(ConvertUtil.changeFilmListToItemList(films, false), recomIndex);
				currentChannelItem = result;
				mironoMediaPlayer.prepareLive(result.getChannelId(),
						result.getTitle(), "","","","","","","","","");
			}
		}

	}

}
