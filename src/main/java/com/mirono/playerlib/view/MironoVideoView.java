/*
 * Stacks a media player, a controller overlay and a countdown label into one TV view, and drives
 * playback through a single Handler. A playItems call resolves an item on a worker thread through
 * IPlayItemListener, then posts PLAY_ITEM_SUCCESS, whose doPlay prepares the player; the player's
 * onPrepared posts START_PLAY, which starts playback and a one-second progress timer. Remote keys
 * turn into seek, pause and list messages on the same Handler, and the timers and the speed loop
 * post messages rather than touching views themselves. Fields such as mPlayIndex,
 * mCurrentPlayItem, isPrepared and canSeek are written both from worker threads and from handler
 * code. Playback events go out through IVideoViewListener and IVideoViewExitListener.
 */
package com.mirono.playerlib.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayer.PlayType;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdEvent;
import com.mirono.player.lib.core.interfaces.IPlayer.Status;
import com.mirono.playerlib.R;
import com.mirono.epg.player.NetStateReceiver;
import com.mirono.epg.player.utils.DisplayUtil;
import com.mirono.playerlib.util.LogMironoPlayer;
import com.mirono.playerlib.view.standard.ControllerView;
import com.mirono.playerlib.view.standard.DSJListView;
import com.mirono.playerlib.view.standard.PlaySeriesListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频Vv
 */
public class MironoVideoView extends RelativeLayout{

	/**
	 * Items per page in the controller's series list; GET_PLAY_ITEM_SUCCESS rounds totalSize up to
	 * whole pages, e.g. 13 items give 13/6+1 = 3 pages.
	 */
	private static final int showItemSize = 6;
	/**
	 * Page size requested from getCurrentPlayItems in getPlayItems; 50 items need 50/24+1 = 3
	 * requests.
	 */
	private static final int pagerItemSize = 6*4; 

	private String TAG = MironoVideoView.class.getName();
	/**
	 * Handler message codes; they share one switch with 701 and 702, so every code must stay
	 * distinct from the others.
	 */
	private static final int START_PLAY = 1;

	private static final int UPDATE_PROGRESS = 7;

	private static final int SEEK_START_LEFT = 2;
	private static final int SEEK_START_RIGHT = 3;
	private static final int SEEK_END = 4;

	private static final int BEGIN_PLAYER_TIMER = 5;
	private static final int BEGIN_COUNTDOWN_TIMERTASK = 6;

	private static final int PLAY_ITEM_SUCCESS = 8;
	private static final int PLAY_ITEM_FAIL = 9;
	private static final int GET_PLAY_ITEM_SUCCESS = 10;
	private static final int GET_PLAY_ITEM_FAIL = 11;
	private static final int HIND_SEEKBAR = 12;
	private static final int SET_SPEED = 13;

	/**
	 * Seconds added to the seek step on each repeated left or right key message.
	 */
	private static final int FAST_TO_TIME = 10;

	/**
	 * Same values as MediaPlayer.MEDIA_INFO_BUFFERING_START and END, but here used as Handler
	 * message codes posted by onInfo, SEEK_END and onSeekComplete.
	 */
	private static final int MEDIA_INFO_BUFFERING_START = 701;
	private static final int MEDIA_INFO_BUFFERING_END = 702;

	/**
	 * Tells assemblyList which list has just arrived: the played list or the full series list.
	 */
	private static final int FLAG_CHANGE_LIST_PLAYITEM = 100;
	private static final int FLAG_CHANGE_LIST_SERIESITEM = 101;

    
    /**
     * Values for playType, set through setMulitPlayType; MULTI enables the paged series list and
     * the film selector on up or down.
     */
    public static final int PLAY_FILM_TYPE_SINGLE = 0;
    public static final int PLAY_FILM_TYPE_MULTI = 1;


	private Context mContext;

	private MironoMediaPlayer mironoMediaPlayer = null;
	private ControllerView controlllerView = null;

	/**
	 * Shown from onSeek when the item has a resume time; it counts down from 10 and is hidden at
	 * zero or when play is forced.
	 */
	private TextView beginPlaytv = null;// 开播前的广告数字转

	/**
	 * Caller's list, held by reference; in multi mode mPlayIndex is seriesIndex modulo the size of
	 * whichever list is current.
	 */
	private List<PlayItem> mPlayItemList;
	private int mPlayIndex;
	private boolean isDsj = false;

	private boolean isSeek = false;
	/**
	 * Static, so the accumulated step is shared by every instance; it is reset to 0 on SEEK_END.
	 */
	private static int seek_time = 0;
	/**
	 * Lets only the first pause press during the countdown restart the item from 0 instead of
	 * pausing.
	 */
	private boolean isFirstBeginPlay = true;
	private boolean isBeginPlay = true;// 是否查询开播前倒数广告 如果有就执行否则就不执行

	/**
	 * Record which lists assemblyList has merged; once both are true, mPlayItemList is replaced
	 * with the merged list.
	 */
	private boolean isPlayItem=false;
	private boolean isSeriesItem =false;
	/**
	 * Set by the player's canSeek callback; false blocks seek and list keys and makes a pause show
	 * the ad pause state.
	 */
	private boolean canSeek = true;
	/**
	 * Set in onPrepared and cleared by releaseUITime, so seek keys are ignored between a reset and
	 * the next prepare.
	 */
	private boolean isPrepared = false;
	private int seekCount = 0;

	/**
	 * Milliseconds from the player; UPDATE_PROGRESS reads it again while it is still 0 or less.
	 */
	private int duration;


	/**
	 * Last polled position; pause, resume, stop and buffer notifications report this value, so it
	 * can be up to one timer tick old.
	 */
	private int currentPosition;


	private PlayItem mCurrentPlayItem;

	/**
	 * Keeps the speed loop running; stopSpeedThreadPool is the only writer and sets it false, so
	 * the loop cannot be started again afterwards.
	 */
	private boolean loop = true;

	private CountDownTimerTask countDownTimerTask = null;
	private Timer countDownTimer = null;
	/**
	 * Countdown counter; starting at 11 makes the first tick show 10.
	 */
	private int recLen = 11;

    /**
     * Built with no Looper argument, so it is bound to the thread that constructs the view;
     * timers, worker threads and player callbacks post here.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_PLAY:
				Log.e("TAG", "handleMessage ------> START_PLAY："+ mCurrentPlayItem.continuePlayTime);

				// Cancelling first keeps a single progress timer when START_PLAY arrives again
				// after a reset or a list switch.
				cancelUpdateProgressTimer();
				startUpdateProgressTimer();
				//有续播时间则从该位置开始播放
				if (mCurrentPlayItem.continuePlayTime > 0) {
					// continuePlayTime is in seconds and start takes milliseconds, so 90 becomes
					// 90000.
					mironoMediaPlayer.start(mCurrentPlayItem.continuePlayTime*1000);
				} else {
					mironoMediaPlayer.start(0);
				}
				controlllerView.showPlayStatus(Status.Playing);
				if (mCurrentPlayItem.continuePlayTime > 0) {
					notifyOnStart(mCurrentPlayItem.continuePlayTime);
				} else {
					notifyOnStart(0);
				}
				break;
			// The first key press only shows the progress bar so that its position and max are in
			// place; each repeat steps further, with steps of 10, 20, ... 120, then 130 on every
			// later repeat because the cap is applied after the step is used.
			case SEEK_START_LEFT:
			case SEEK_START_RIGHT:
				if (controlllerView.getProgressVisibility() == View.VISIBLE) {
					isSeek = true;					
					setSeekDiaplayTime(seek_time + FAST_TO_TIME, msg.what);
					seek_time += FAST_TO_TIME;
					if (seek_time >= 120) {
						seek_time = 120;
					}
				} else {// 如果没有显示则显示，需要先执行一次，然后获得seekbar的mac.min值
					controlllerView.showProgressBar();
				}
				// Stops the two-second hide timer while the key is held; onKeyUp starts it again.
				cancelonKeyUpTimer();
				seekCount++;
				break;
			// On key release, resumes a paused player, seeks to the bar position in milliseconds,
			// and shows buffering until onSeekComplete posts MEDIA_INFO_BUFFERING_END.
			case SEEK_END:
				isSeek = false;
				seekCount = 0;
				seek_time = 0;
				LogMironoPlayer.i("--------SEEK_END----------"+(int) controlllerView.getProgressPosition());
				if(mironoMediaPlayer.getCurrentStatus() == Status.Pause){
					mironoMediaPlayer.start();
				}

				mironoMediaPlayer.seekTo((int) controlllerView.getProgressPosition());
				controlllerView.doPlay();
				handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_START);
				break;
			// Restarts the countdown from the top; any running countdown is cancelled first, so
			// only one timer posts ticks.
			case BEGIN_PLAYER_TIMER:
				cancelCountDownTimer();
				recLen = 11;
				startCountDownTimer();
				break;
			// Each tick shows recLen after the decrement, 10 down to 0, and at 0 the timer stops
			// and the label is removed from the layout.
			case BEGIN_COUNTDOWN_TIMERTASK:
				recLen--;
				beginPlaytv.setText(mContext.getString(R.string.begin_play)+ " " + recLen);
				if (recLen < 1) {
					cancelCountDownTimer();
					beginPlaytv.setVisibility(View.GONE);
				}
				break;
			case UPDATE_PROGRESS:
				// Skipped while seeking so the polled position does not overwrite the seek preview
				// on the bar.
				if (mironoMediaPlayer == null || isSeek) {
					return;
				}

				if (duration <= 0) {
					duration = mironoMediaPlayer.getDuration();
				}
				currentPosition = mironoMediaPlayer.getCurrentPosition();
				LogMironoPlayer.i("--------UPDATE_PROGRESS----------"+"currentPosition: "+currentPosition+" duration :"+duration);
				//设置controllerView中的进度条
				controlllerView.updatePlayStatus(currentPosition, duration,isSeek);
				break;
			case PLAY_ITEM_SUCCESS:
				
				// obj carries the PlayType that doPlayItem received.
				doPlay((PlayType) msg.obj);
				
				break;
			case PLAY_ITEM_FAIL:

				// obj is the message from PlayMessageInfo; confirming the dialog hands control to
				// the exit listener.
				AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setMessage((String)msg.obj)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						if(mVideoViewExitListener!=null){
							mVideoViewExitListener.onExit();
						}
					}
				})
				.create();

				dialog.show();


				break;
			case GET_PLAY_ITEM_SUCCESS:
                // Page count is the ceiling of totalSize/showItemSize, and the selected entry is
                // seriesIndex modulo the series list size.
                if(playType == PLAY_FILM_TYPE_MULTI){
                    int pagelimit = 1;
                    if(totalSize%showItemSize == 0){
                        pagelimit = totalSize/showItemSize;
                    }else{
                        pagelimit = totalSize/showItemSize + 1;
                    }
                    controlllerView.setData(seriesItemList,pagelimit,seriesIndex%seriesItemList.size());
                }
				break;
			case GET_PLAY_ITEM_FAIL:
				Toast.makeText(mContext, "获取列表信息失败",Toast.LENGTH_SHORT).show();
				break;

			// Posted every two seconds after a seek key is released; it restores the playing
			// status unless the player is paused.
			case HIND_SEEKBAR:
				if(mironoMediaPlayer!=null&&mironoMediaPlayer.getCurrentStatus()!=Status.Pause){
					controlllerView.showPlayStatus(Status.Playing);
				}
				break;
				// Posted once a second by the speed loop in startGetDownspeed.
				case SET_SPEED:
					if(controlllerView!=null){
						controlllerView.setSpeedText();
					}
					break;
			case MEDIA_INFO_BUFFERING_START:

				controlllerView.showPlayStatus(Status.Preparing);	
				notifyOnBufferStart();
				
				break;

			case MEDIA_INFO_BUFFERING_END:

				controlllerView.showPlayStatus(Status.Prepared);
				notifyOnBufferEnd();
				
				break;
			}
		}
    };

	/**
	 * Total number of series items given by the caller; it drives both page counts.
	 */
	private int totalSize;
	/**
	 * Merged list built by assemblyList; null until the first merge.
	 */
	private List<PlayItem> totalPlayItemList;
	/**
	 * Filled page by page on the getPlayItems worker thread.
	 */
	private List<PlayItem> seriesItemList = new ArrayList<PlayItem>();
	/**
	 * Absolute position in the full series, as passed to the three-argument playItems.
	 */
	private int seriesIndex;
    private int playType;
	/**
	 * Lets doPlayItem merge lists only on its first successful item in multi mode.
	 */
	private boolean isFirst =true;
	/**
	 * Synchronized because the doPlayItem and getPlayItems worker threads both call it in either
	 * order; the first call seeds totalPlayItemList, and the second replaces or keeps it before
	 * patching the playing item in.
	 */
	private synchronized void assemblyList(int flag){
		if(totalPlayItemList==null){
			totalPlayItemList=new ArrayList<PlayItem>();
			if(flag==FLAG_CHANGE_LIST_PLAYITEM)
			{	
				isPlayItem=true;
				totalPlayItemList.addAll(mPlayItemList);
			}else{
				isSeriesItem=true;
				totalPlayItemList.addAll(seriesItemList);
			}
		}else{
			if(flag==FLAG_CHANGE_LIST_SERIESITEM){
				isSeriesItem=true;
				totalPlayItemList.clear();
				totalPlayItemList.addAll(seriesItemList);
			}else{
				isPlayItem =true;
			}
			// Replaces the entry at seriesIndex in the full list with the playing item of
			// mPlayItemList, so the item that is actually playing stands in the series list. This
			// only holds when seriesIndex is below the size of totalPlayItemList.
			Collections.replaceAll(totalPlayItemList, totalPlayItemList.get(seriesIndex),mPlayItemList.get(seriesIndex%mPlayItemList.size()));
		}

		// mPlayItemList is the caller's list, so this rewrites the caller's list in place.
		if(isPlayItem&&isSeriesItem){
			mPlayItemList.clear();
			mPlayItemList.addAll(totalPlayItemList);
		}
	}

	/**
	 * Works in whole seconds: with the bar at 65400 ms and a right step of 20, progress is 65.4,
	 * then (int)85.4 = 85, and the bar is set to 85000 ms; max is only logged.
	 */
	protected void setSeekDiaplayTime(int seektime, int flag) {
		double progress = controlllerView.getProgressPosition() / 1000.0;
		double max = controlllerView.getMax() / 1000;

		boolean isForward = true;

		switch (flag) {
		case SEEK_START_LEFT:
			isForward = false;
			progress = (int) (progress - seektime);
			break;
		case SEEK_START_RIGHT:
			isForward = true;
			progress = (int) (progress + seektime);
			break;
		}
		LogMironoPlayer.i("--------setSeekDiaplayTime----------"+"progress: "+progress+"   max : "+max);
	
			controlllerView.setSeekProgress((int) (progress * 1000), isForward);
		
	}

	public MironoVideoView(Context context) {
		super(context);
		this.init(context);
	}

	public MironoVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public MironoVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	/**
	 * Children are added player first, then controller, then countdown label, so each later view
	 * draws above the earlier ones; focus settings let remote keys reach onKeyDown.
	 */
	private void init(Context context) {

		this.mContext = context;

		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);

		DisplayManager.GetInstance().init(context);

		this.initMeidaPlayerView(context);

		this.initControlView(context);

		initBeginPlayView(context);
	}

	/**
	 * Initialize our media player view.
	 * 
	 * @param context
	 */
	private void initMeidaPlayerView(Context context) {
		// Besides adding the player view, this wires its listener, starts the speed loop and
		// registers the network receiver.
		mironoMediaPlayer = new MironoMediaPlayer(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mironoMediaPlayer.setLayoutParams(params);
		this.addView(mironoMediaPlayer);

		this.initMediaPlayer();
		startGetDownspeed();
		registerNetReceiver();

	}

	private void initMediaPlayer() {

		mironoMediaPlayer.setMediaPlayerListener(new MironoMediaPlayerListener() {

			@Override
			public void onSeekComplete() {
				
				// Ends the buffering state that SEEK_END started.
				handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_END);		
			}

			@Override
			public void onSeek(int pos) {
				Log.e("TAG","ONSEEK----------->"+pos);
				if (mironoMediaPlayer != null) {
					mironoMediaPlayer.seekTo(pos);
				}
				// 在seek时判断是否有开播前倒数广告
				if (mCurrentPlayItem.continuePlayTime > 0) {
					beginPlaytv.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(BEGIN_PLAYER_TIMER,
							1000);
				}

			}

			@Override
			public void onPrepared(boolean isPreview, int previewTime) {
				LogMironoPlayer.i(TAG + "---------------->onPrepared ");
				Log.e("TAG", "onPrepared----------------> ");
				handler.sendEmptyMessage(START_PLAY);
				// 显示按钮控制框
				controlllerView.showPlayStatus(Status.Prepared);

				// 准备工作完成后获取整个影片的时长
				duration = mironoMediaPlayer.getDuration();
				// 记录是否是prepared
				isPrepared = true;

				notifyOnPrepared(isPreview, previewTime);
			}

			@Override
			public boolean onInfo(int what, int extra) {

				// Returns true only for the codes it maps to buffering start or end, false for all
				// others.
				boolean flag = true;
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				case 32773:
                case 722:
                    handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_START);
					
					
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				case 32774:
					
					handler.sendEmptyMessage(MEDIA_INFO_BUFFERING_END);
					
					break;
				default:
					flag = false;
					break;
				}
				return flag;
			}

			@Override
			public void onExit() {
				Log.e("TAG", "ONEXIT");
				
				if (mVideoViewExitListener != null) {
					mVideoViewExitListener.onExit();
				}

			}

			@Override
			public boolean onError(int what, int extra, String errorCode,
					String errorCodeOther, String errorMsgOther) {

				Log.d(TAG, "--------onError ----------" + "what " + what
						+ "extra " + extra + " errorCodeOther: "
						+ errorCodeOther + " errorMsgOther: " + errorMsgOther);

				// A null errorCode also shows the dialog, since "0".equals(null) is false; the
				// method returns false in every case.
				if( !"0".equals(errorCode) ){
					AlertDialog dialog = new AlertDialog.Builder(mContext)
					.setMessage(errorMsgOther + "  状态码："+errorCode)
					.setPositiveButton("Error",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
                       
						}
					}).create();
					dialog.show();
				}

				return false;
			}

			@Override
			public void onCompletion() {
				notifyOnPlayCompleted();
				mPlayIndex++;
				// Clears the finished item's resume time so it starts from 0 if played again.
				mCurrentPlayItem.continuePlayTime = 0;

				if (mPlayIndex < mPlayItemList.size()) {
					releaseUITime();
					Toast.makeText(getContext(), "即将播放下一个节目",Toast.LENGTH_SHORT).show();
					mironoMediaPlayer.reset();
					doPlayItem(mPlayIndex,PlayType.Preview);
				} else {
					if (mVideoViewExitListener != null) {
						Log.e("TAG", "onCompletion-------》onexit");
						stopSpeedThreadPool();
						mPlayIndex--;

						mVideoViewExitListener.onExit();
					}
				}

			}

			@Override
			public void onBufferingUpdate(int percent) {
			}

			@Override
			public void canSeek(boolean value) {

				Log.e("TAG", "canSeek----->" + value);

				canSeek = value;
			}

			@Override
			public void canExit(boolean value) {
				if (mVideoViewExitListener != null) {
					mVideoViewExitListener.canExit(value);
				}
				
			}

			@Override
			public void onAdEvent(AdEvent adEvent) {
				
			}

		});
	}

	/**
	 * Just release the media player view.
	 */
	public void release() {
		if (mironoMediaPlayer != null) {
			mironoMediaPlayer.release();
			mironoMediaPlayer = null;
		}
	}

	/**
	 * 键盘事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:

		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			if (mironoMediaPlayer != null
					&& (mironoMediaPlayer.getCurrentStatus() == Status.Pause || mironoMediaPlayer
							.getCurrentStatus() == Status.Playing)) {
				doPausePlay();
			} else if (mironoMediaPlayer != null
					&& mironoMediaPlayer.getCurrentStatus() == Status.Error) {
				mVideoViewExitListener.onExit();
			} else {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			// In multi mode up or down opens the film selector; otherwise the episode list opens
			// only when there is more than one item.
			if (canSeek && isPrepared) {
					if(playType==PLAY_FILM_TYPE_MULTI){
						controlllerView.showFilmSelecterView();
						break;
					}
					
				if (mPlayItemList.size() > 1) {
					controlllerView.showDSJPlayList();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (canSeek && isPrepared) {
				handler.sendEmptyMessage(SEEK_START_LEFT);
			}

			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (canSeek && isPrepared) {
				handler.sendEmptyMessage(SEEK_START_RIGHT);
			}
			break;
		// Stops timers, the speed loop and the receiver, then falls through to super so the parent
		// still handles back.
		case  KeyEvent.KEYCODE_BACK:
			cancelonKeyUpTimer();
			cancelUpdateProgressTimer();
			stopSpeedThreadPool();
			unRegisterNetReceiver();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(isPrepared&&canSeek){
			    startonKeyUpTimer();
				handler.sendEmptyMessage(SEEK_END);
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Resumes a paused player; otherwise pauses it, except during the first countdown of an item
	 * with a resume time, where the press seeks to 0 once instead.
	 */
	private void doPausePlay() {
		Status status = mironoMediaPlayer.getCurrentStatus();
		LogUtil.d(TAG +"doPausePlay---------------status---->"+status);
		if (status != Status.IDLE) {
			if (status == Status.Pause) {
				mironoMediaPlayer.start();
				controlllerView.doPlay();
				controlllerView.showPlayStatus(Status.Playing);
				notifyOnResume();
			}else{
				if(isFirstBeginPlay&&mCurrentPlayItem.continuePlayTime>0&&isBeginPlay&&recLen>0&&isPrepared&&canSeek){
					doPlaySeekTo(0);
					isFirstBeginPlay = false;
					
					return;
				}
				if(status != Status.Pause){
					mironoMediaPlayer.pause();
				}
				if(canSeek){
				
					controlllerView.doPause();
				}else{
					controlllerView.doADPause();
				}
				notifyOnPause();
			}
		}
	}
	
	/**
	 * Notifies stop with the last polled position before timers and flags are cleared.
	 */
	public void doStop() {
		notifyOnStop();
		releaseUITime();
	}

	/**
	 * Puts the UI back to its unprepared state: canSeek returns to true and all three timers are
	 * cancelled.
	 */
	private void releaseUITime() {
		isPrepared = false;
		canSeek = true;
		cancelCountDownTimer();
		cancelonKeyUpTimer();
		LogUtil.d("MironoViedoView------------------->doStop");
		cancelUpdateProgressTimer();
	}

	private void doPlaySeekTo(int msec) {
		controlllerView.doPlay();
		mironoMediaPlayer.seekTo(msec);
		beginPlaytv.setVisibility(View.GONE);
	}

	/**
	 * Forces the playing status and removes the countdown before forwarding the key to the player.
	 */
	public void setOnkeyDownMediaPlay(int keyCode) {
		if (controlllerView != null) {
			controlllerView.showPlayStatus(Status.Playing);
		}
		if (beginPlaytv.getVisibility() == View.VISIBLE) {
			cancelCountDownTimer();
			beginPlaytv.setVisibility(View.GONE);
		}
		mironoMediaPlayer.onKeyDown(keyCode);
	}

	/**
	 * 初始化beginPlay广告控制View
	 */
	private void initBeginPlayView(Context context) {
		beginPlaytv = new TextView(mContext);
		beginPlaytv.setBackgroundResource(R.drawable.cs_play_tv_begin_bg);
		beginPlaytv.setPadding(14, 5, 14, 5);
		LayoutParams beginPlayParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		beginPlaytv.setTextColor(Color.parseColor("#f1f1f1"));
		beginPlaytv.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.sp2px(24, mContext));
		beginPlayParams.bottomMargin = (int) DisplayUtil.dip2px(150,mContext);
		beginPlayParams.addRule(ALIGN_PARENT_RIGHT);
		beginPlayParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(beginPlaytv, beginPlayParams);

		beginPlaytv.setVisibility(View.INVISIBLE);
	}

	/**
	 * 启动计时器
	 */
	@SuppressLint("NewApi")
	private void startCountDownTimer() {

		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
				"translationX", 300, 0, 5, 0, 5, 0);// 左右摇摆

		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				beginPlaytv, pvhX);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.setDuration(1500);
		objectAnimator.start();

		countDownTimer = new Timer();
		countDownTimerTask = new CountDownTimerTask();
		countDownTimer.schedule(countDownTimerTask, 1000, 1000);
	}

	/**
	 * 关闭计时器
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
	 * 起始计时器
	 * 
	 * 
	 */
	private class CountDownTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(BEGIN_COUNTDOWN_TIMERTASK);
		}
	}

	/**
	 * 初始化controller视图
	 * 
	 * @param context
	 */
	private void initControlView(Context context) {
		controlllerView = new ControllerView(context);

		LayoutParams param_controller = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		controlllerView.setLayoutParams(param_controller);
		addView(controlllerView);
		controlllerView.isShowPlayLogo(false);

		// 设置播放状态为准备中
		controlllerView.showPlayStatus(Status.Preparing);

		// Picking the index that is already playing does nothing; any other index stops, resets
		// and loads the chosen item, clearing the current item's resume time first.
		controlllerView.setOnDSJItemClickListener(new DSJListView.OnDSJItemClickListener() {

			@Override
			public void onDsjItemClick(int positionIndex) {
				if (positionIndex != mPlayIndex) {
					doStop();

					mCurrentPlayItem.continuePlayTime = 0;
					mironoMediaPlayer.reset();
					if (beginPlaytv.getVisibility() == View.VISIBLE) {
						cancelCountDownTimer();
						beginPlaytv.setVisibility(View.GONE);
					}

					doPlayItem(positionIndex,PlayType.Preview);
				}
			}
		});
        
        // Same flow as the episode listener, but the current item's resume time is kept.
        controlllerView.setOnFilmItemClickListener(new PlaySeriesListView.OnFilmItemClickListener() {
            
            @Override
            public void onFilmItemClick(PlayItem item, int positionIndex) {
                if (positionIndex != mPlayIndex) {
                    doStop();
                    mironoMediaPlayer.reset();
                    if (beginPlaytv.getVisibility() == View.VISIBLE) {
                        cancelCountDownTimer();
                        beginPlaytv.setVisibility(View.GONE);
                    }
                    doPlayItem(positionIndex,PlayType.Preview);
                }  
            }
        });

		controlllerView.hintProgressBar();
	}

	/**
	 * 播放计时器启动
	 */

	private Timer updateProgressTimer = null;
	private TimerTask updateProgressTimerTask = null;

	/**
	 * First tick fires at once, then every second; the previous timer must be cancelled first, as
	 * START_PLAY does.
	 */
	private void startUpdateProgressTimer() {
		updateProgressTimer = new Timer();
		updateProgressTimerTask = new UpdateProgressTimeTask();
		updateProgressTimer.schedule(updateProgressTimerTask, 0, 1000);
	}

	/**
	 * 停止播放计时期器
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

	}

	/**
	 * 播放列表
	 * 
	 * @param items
	 * @param index
	 */
	public void playItems(List<PlayItem> items, int index) {
		mPlayItemList = items;
		mPlayIndex = index;
		if (mPlayItemList.size() > 1) {
			controlllerView.setDsjData(mPlayItemList.size(), mPlayIndex);
		}
		doPlayItem(index,PlayType.Preview);
	}
    
    
    
    /**
     * Ignores null or empty lists; with index 30 and 24 items, playback starts at 30 % 24 = 6
     * while the full series loads in parallel.
     */
    public void playItems(List<PlayItem> items, int index,int totalSize) {
		if(items!=null&&items.size()>0){
			mPlayItemList = items;
			this.totalSize=totalSize;
			this.seriesIndex=index;
			mPlayIndex = index%items.size();
			doPlayItem(mPlayIndex,PlayType.Preview);
			getPlayItems();
		}
    }

	/**
	 * Requests pages 1 to pagelimit one after another on a worker thread; success is posted only
	 * when a listener exists and at least one item came back, otherwise the failure toast shows.
	 */
	private void getPlayItems() {
		new Thread(){
			@Override
			public void run() {

				if(mPlayItemListener != null){
					int pagelimit = 1;
					if(totalSize%pagerItemSize == 0){
						pagelimit = totalSize/pagerItemSize;
					}else{
						pagelimit = totalSize/pagerItemSize + 1;
					}
					for(int i=1;i<=pagelimit;i++){
						List<PlayItem> firstItemList  =mPlayItemListener.getCurrentPlayItems(i, pagerItemSize);
						seriesItemList.addAll(firstItemList);
					}

					if(seriesItemList.size()>0){
						assemblyList(FLAG_CHANGE_LIST_SERIESITEM);
						// Recomputed against the full series list; with seriesIndex 30 and 50
						// series items this gives 30.
						mPlayIndex=seriesIndex%seriesItemList.size();
						handler.sendEmptyMessage(GET_PLAY_ITEM_SUCCESS);
						return;
					}
				}
				handler.sendEmptyMessage(GET_PLAY_ITEM_FAIL);
			}
		}.start();
	}

	/**
	 * 正片准备
	 * 
	 * @param chargeType
	 */
	private void doPlay(PlayType chargeType) {
		if (mCurrentPlayItem != null) {
			Log.d("vv", "---------doPlay------->item ");
			controlllerView.setFileName(mCurrentPlayItem.filmName);
			if (playType == PLAY_FILM_TYPE_SINGLE&& mPlayItemList.size() > 1)
				controlllerView.setIndexName(mPlayIndex + 1);

			controlllerView.showPlayStatus(Status.Preparing);

			mironoMediaPlayer.prepare(mCurrentPlayItem.mid,mCurrentPlayItem.sid, mCurrentPlayItem.fid,
					mCurrentPlayItem.pid, mCurrentPlayItem.playtype,
					mCurrentPlayItem.downUrl, mCurrentPlayItem.mtype,
					mCurrentPlayItem.ispid, mCurrentPlayItem.coderate,
					mCurrentPlayItem.mediumtype, mCurrentPlayItem.epgid,
					mCurrentPlayItem.cpid, mCurrentPlayItem.cdnType,chargeType);


		}
	}

	public void setMulitPlayType(int playType) {
		this.playType = playType;
	}
	
	/**
	 * getPlayItemData runs off the Handler thread; status "1" means success, and only then are
	 * mPlayIndex and mCurrentPlayItem updated. With no listener set, nothing is posted and nothing
	 * plays.
	 */
	private void doPlayItem(final int index,final PlayType chargeType) {
		new Thread() {

			public void run() {
				super.run();

				if (mPlayItemListener != null) {
					Log.d("vv", "mPlayItemListener != null =--------------->");

					PlayMessageInfo item = mPlayItemListener.getPlayItemData(
							mPlayItemList, index);
					Log.d("vv", "---------------->item " + item.status);
					if ("1".equals(item.status)) {
						mPlayIndex = index;
						mCurrentPlayItem = mPlayItemList.get(index);
						if(playType==PLAY_FILM_TYPE_MULTI&&isFirst){
							assemblyList(FLAG_CHANGE_LIST_PLAYITEM);
							if(isSeriesItem){
								// Taken only when the series list has already merged, so the index
								// points into the full series.
								mPlayIndex=seriesIndex%seriesItemList.size();
							}
							isFirst=false;
						}
						Message msg = Message.obtain();
						msg.what = PLAY_ITEM_SUCCESS;
						msg.obj = chargeType;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = PLAY_ITEM_FAIL;
						msg.obj = item.message;
						handler.sendMessage(msg);
					}

				}
			};
		}.start();
	}

	/**
	 * Replays the current index with the given charge type after clearing timers and resetting the
	 * player.
	 */
	public void refreshCurrent(PlayType chargeType) {
		Log.e("TAG", "MironoVideoView------> restart");
		releaseUITime();
		mironoMediaPlayer.reset();
		doPlayItem(mPlayIndex,chargeType);
	}

	private IPlayItemListener mPlayItemListener = null;

	private IVideoViewListener mVideoViewListener = null;

	private IVideoViewExitListener mVideoViewExitListener = null;

	private Timer onKeyUpTimer = null;
	private TimerTask onKeyUpTimerTask = null;


	/**
	 * onExit fires at the end of the list, on confirm of the failure dialog, on a key press in the
	 * Error state and on the player's exit; canExit is forwarded from the player.
	 */
	public interface IVideoViewExitListener {
		void onExit();
		void canExit(boolean value);
	}

	public void setAppVersionCodeAndId(String versionCode,String appid){
		mironoMediaPlayer.setApkVersionCode(versionCode);
		mironoMediaPlayer.setAppid(appid);
	}

	public void setPlayItemListener(IPlayItemListener l) {
		mPlayItemListener = l;
	}

	public void setVideoViewListener(IVideoViewListener l) {
		mVideoViewListener = l;
	}

	public void setVideoViewExitListener(IVideoViewExitListener l) {
		mVideoViewExitListener = l;
	}

	/**
	 * Each notify method skips when no listener is set or the player has been released.
	 */
	private void notifyOnPrepared(boolean isPreview, int previewTime) {
		if (mVideoViewListener != null && mironoMediaPlayer != null) {
			mVideoViewListener.onPrepared(mPlayItemList, mPlayIndex,0, duration,getContext(), isPreview, previewTime );
		}
	}

	private void notifyOnStart(int currentTime) {
		if (mVideoViewListener != null && mironoMediaPlayer != null) {
			mVideoViewListener.onStartPlay(mPlayItemList, mPlayIndex,currentTime, duration, getContext(),false);
		}
	}

	private void notifyOnPause() {
		if (mVideoViewListener != null && mironoMediaPlayer != null) {
			mVideoViewListener.onPausePlay(mPlayItemList, mPlayIndex,currentPosition, duration, getContext(),false );
		}
	}

	private void notifyOnResume() {
		if (mVideoViewListener != null && mironoMediaPlayer != null) {
			mVideoViewListener.onResumePlay(mPlayItemList, mPlayIndex,currentPosition, duration, getContext(),false);
		}
	}

	/**
	 * When no position has been polled yet and seeking is off, the resume time is reported in
	 * milliseconds instead, e.g. 90 s gives 90000.
	 */
	private void notifyOnStop() {
		if (mVideoViewListener != null && mironoMediaPlayer != null && mCurrentPlayItem!= null) {
				if(currentPosition == 0 && mCurrentPlayItem.continuePlayTime > 0 && !canSeek){
					Log.e("TAG", "notifyOnStop------>not canseek"+mCurrentPlayItem.continuePlayTime);
					mVideoViewListener.onStopPlay(mPlayItemList, mPlayIndex,mCurrentPlayItem.continuePlayTime*1000, duration, getContext(),false);
				}else{
					Log.e("TAG", "notifyOnStop------> canseek"+currentPosition);
					mVideoViewListener.onStopPlay(mPlayItemList, mPlayIndex,currentPosition, duration, getContext(),false);
				}
		}
	}

	private void notifyOnPlayCompleted(){
		if (mVideoViewListener != null && mironoMediaPlayer != null) {
			mVideoViewListener.onPlayCompleted(mPlayItemList, mPlayIndex,0, duration, getContext(),false);
		}
	}

	private void notifyOnBufferStart(){
		if (mVideoViewListener != null && mironoMediaPlayer != null) {
			mVideoViewListener.bufferStart(mPlayItemList, mPlayIndex,currentPosition, duration, getContext(),false);
		}
	}
	private void notifyOnBufferEnd(){
		if (mVideoViewListener != null && mironoMediaPlayer != null) {
			mVideoViewListener.bufferEnd(mPlayItemList, mPlayIndex,currentPosition, duration, getContext(),false);
		}
	}

	/**
	 * Only posts while the player is set, so ticks after release post nothing.
	 */
	private class UpdateProgressTimeTask extends TimerTask {

		@Override
		public void run() {
			if (mironoMediaPlayer != null) {
				handler.sendEmptyMessage(UPDATE_PROGRESS);
			}
		}
	}

	private NetStateReceiver mNetStateReceiver = null;

	/**
	 * First fires after two seconds and repeats every two seconds until the next seek key, the
	 * back key or releaseUITime cancels it.
	 */
	private void startonKeyUpTimer() {
		onKeyUpTimer = new Timer();
		onKeyUpTimerTask = new onKeyUpTimerTask();
		onKeyUpTimer.scheduleAtFixedRate(onKeyUpTimerTask, 2000, 2000);
	}


	private void cancelonKeyUpTimer() {
		if (onKeyUpTimer != null) {
			onKeyUpTimer.cancel();
			onKeyUpTimer = null;
		}
		if (onKeyUpTimerTask != null) {
			onKeyUpTimerTask.cancel();
			onKeyUpTimerTask = null;
		}
	}

	private class onKeyUpTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(HIND_SEEKBAR);

		}

	}
	
	

	public void isShowPlayLogo(boolean isShow){
		controlllerView.isShowPlayLogo(isShow);
	}

	/**
	 * Registered once from init. It is unregistered on the back key or when the view is
	 * detached, through unRegisterNetReceiver.
	 */
	private void registerNetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateReceiver = new NetStateReceiver();
		mContext.registerReceiver(mNetStateReceiver, filter);
	}

	/**
	 * Clearing the field means the back key and a later detach do not both unregister.
	 */
	private void unRegisterNetReceiver(){
		if(mNetStateReceiver != null){
			mContext.unregisterReceiver(mNetStateReceiver);
			mNetStateReceiver = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		unRegisterNetReceiver();
		stopSpeedThreadPool();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Single-thread executor that runs the speed loop.
	 */
	private ExecutorService exec;

	/**
	 * The loop posts SET_SPEED every second while loop is true; the thread sleeps between posts.
	 */
	private synchronized void startGetDownspeed() {
		
		if(exec==null){
			
			
			exec=Executors.newSingleThreadExecutor();
		}
		
		
		if(loop){
			
			Runnable command=new Runnable() {
				
				@Override
				public void run() {
					while (loop) {
						handler.sendEmptyMessage(SET_SPEED);
						SystemClock.sleep(1000);
					 }
					
					
				}
			};
			// Returns early once the executor has shut down and finished; any exception from
			// execute is caught and printed.
			if(exec.isShutdown()&&exec.isTerminated()){
						return;
					}
			
			try {
				exec.execute(command);
			}
			catch (Exception e) {
				System.out.println("PlayControlView----------->e.printStackTrace(); "+e.getMessage());
				e.printStackTrace();
			}
		
		}
	}


	/**
	 * shutdown does not interrupt the running loop; clearing loop ends it.
	 */
	private void stopSpeedThreadPool(){
		loop = false;
		if(exec!=null){
		exec.shutdown();
		}		
	}

}
