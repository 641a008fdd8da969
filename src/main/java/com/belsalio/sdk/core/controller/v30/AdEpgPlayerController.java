/*
 * Drives video-on-demand ad placements around a player. onPrepare parses the ad XML into one
 * listener per placement type (loading, pre-roll, exit, pause, mid-roll). A once-per-second
 * TimerTask then reads the underlying player's raw position and posts messages to a Handler, which
 * counts down or removes the pre-roll, drives the mid-roll and shows or hides a scrolling text
 * banner. Start, pause, seek, key, exit, reset and completion calls are routed by boolean flags
 * that pick which ad gets the event before the base controller is called. When a pre-roll length
 * is known, seek, position and duration are shifted so callers see feature-relative values.
 * onPrepare must run first because it creates the TimerTask that the start methods schedule, and
 * onReset clears everything for reuse.
 */
package com.belsalio.sdk.core.controller.v30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosExitListener;
import com.belsalio.sdk.core.model.v30.AdPosLoadingListener;
import com.belsalio.sdk.core.model.v30.AdPosPauseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;
import com.belsalio.sdk.core.view.v30.AdTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Package-private. Each listener field stays null when its placement is absent or has no media,
 * and the code tests them for null before most uses.
 */
class AdEpgPlayerController extends AdBasePlayerController {
    private AdPosLoadingListener mAdPosLoadingListener = null; // 加载时广告
    private AdPosPauseListener mAdPosPauseListener = null; // 暂停广告
    private AdPosExitListener mAdPosExitListener = null; // 退出广告
    private AdPosTVCListener mAdPosTVCListener = null; // 前贴片
    private AdPosTVDListener mAdPosTVDListener = null; // 片中场景广告

    /**
     * Created lazily by the start methods and cancelled and nulled by onExit, onReset,
     * onCompletion and the task itself. A java.util.TimerTask can be scheduled only once, which is
     * why every schedule call is guarded by isTimer.
     */
    private Timer mTimer; // 计时器
    private TimerTask mTimerTask; // 计时任务
    /**
     * Held in seconds, with -1 meaning unset. The timer compares the current second against it to
     * decide when to send mid-roll messages, and handler case 3 moves it forward to the latest
     * tick.
     */
    private int onSeekPosition = -1; // 拖动播放的时间 初始化 时间没设置
    /**
     * Raw player position in whole seconds, pre-roll included. It is written on the timer thread
     * and read on the handler for the pre-roll countdown.
     */
    private int mMediaPlayerCurrentPosition;  // 记录所有广告+影片的时间
    private int TextStartTime = -1; // 文本广告开始时间
    private int TextLength = 0; // 文本广告一段时长
    private int status = 0; // 播放状态设置

    /**
     * Parsed from the pre-roll's allLength. It is used as a seconds offset (×1000) in onSeek,
     * getCurrentPosition and getDuration, and it is handed to the mid-roll through setTime.
     */
    private int mTVCAdAllLength = -1; // 片头广告总时长(秒)，-1表示未设置

    private AdTextView textView; // 文本

    private String text;
    /**
     * Start position from onStart(int). The pre-roll's onAdEnd replays it into the original player
     * so the feature resumes there.
     */
    private int pos = 0;
    private boolean isTextView = false;
    /**
     * Stays true until the first start call. onReset and the exit path set it back to true.
     */
    private boolean isLoadingStart = true; // 开始初始化 或片头片尾广告进入
    private boolean isTimer = false; // 计时器是否开始工作
    private boolean isTVD = false; // 执行中
    private boolean isTVC = false; // 展示中
    private boolean isLoading = false; // 正在详情页加载广告
    private boolean isPauseStart = false; // 启动暂停状态
    private boolean isStopStart = false; // 启动退出广告状态
    /**
     * Set by onExit. From then on the start methods skip ad and timer work, and the back key no
     * longer starts another exit.
     */
    private boolean isStop = false; // 退出广告过程中被切换不显示广告
    private List<AdPos> adPosList;
    private Context context;
    private RelativeLayout relativeLayout;

    /**
     * 初始化加载时广告，解析平台数据
     */
    @Override
    public void onPrepare(String adXml) {
        Lg.i("AdEpgPlayerController , onPrepare()");
        Lg.i("AdEpgPlayerController , onPrepare() , adXml  =" + adXml);
        // Must come before any start call, since both onStart variants schedule the mTimerTask
        // built here.
        createTimer();
        // Kept for the dip2px conversion in handler case 5.
        context = mAdPlayerUIController.getAdView().getContext();
        // Exit and seek stay locked while ads may run. The start methods, the pre-roll's end and
        // handler case 2 unlock seeking again.
        mAdPlayerUIController.setCanExit(false);
        mAdPlayerUIController.setCanSeek(false);
        Lg.d("AdEpgPlayerController , onPrepare() , mAdRegister = " + mAdRegister);
        invokeSuperPrepare(adXml);
        // Without a report URL and default ad info nothing is parsed, so every listener stays null
        // and playback runs without ads.
        if (mAdRegister != null && mAdRegister.defaultreporturl != null && mAdRegister.defaultadinf != null) {
            Lg.d("AdEpgPlayerController-->onPrepare-->mAdRegister check ok");
            parserXml(adXml);// 解析广告xml数据
            if (mAdPosLoadingListener != null) {
                Lg.d("AdEpgPlayerController-->mAdPosLoadingListener-->mAdPosLoadingListener check ok");
                // While the loading ad is shown, isLoading makes onPause skip the pause ad and
                // makes onExit close at once without the exit ad.
                mAdPosLoadingListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                    @Override
                    public void onAdStart() {
                        Lg.d("AdPosLoadingListener-->show()-->onAdStart()");
                        isLoading = true;
                        mIsPlayerLoading = true;
                        notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_START));
                    }

                    @Override
                    public void onAdEnd() {
                        Lg.d("AdPosLoadingListener-->show()-->onAdEnd():loading广告展示完成");
                        isLoading = false;
                        mIsPlayerLoading = false;
                        notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_END));
                        onCountComplete();// 广告播完，影片开始播放
                    }
                });
                if (mAdPosLoadingListener != null) {
                    mAdPosLoadingListener.show();
                }
            }
        }
    }

    private void invokeSuperPrepare(String adXml) {
        Lg.e("AdEpgPlayerController , invokeSuperPrepare()");
        super.onPrepare(adXml);
    }

    @Override
    public void onStart(int pos) {
        Lg.d("AdEpgPlayerController , onStart(int pos) , position = " + pos);
        // Stored for the pre-roll's onAdEnd callback, which restarts the original player at this
        // position.
        this.pos = pos;
        // Once an exit has begun, no timer or ad work is done here, but the base start below still
        // runs.
        if (!isStop) {
            if (mTimer == null)
                mTimer = new Timer();
            if (mAdPosTVCListener != null) {
                // With a pre-roll, the timer is scheduled only on the first start, so later
                // resumes do not schedule it again; without one, isTimer alone guards it.
                if (isLoadingStart && !isTimer) { // 普通播放
                    mTimer.schedule(mTimerTask, 0, 1000);
                    isTimer = true;
                }
                // A null view means the pre-roll has not been added yet, so it is started only
                // once; later starts find a view and skip this.
                if (mAdPosTVCListener.getView() == null) {
                    isTVC = true;
                    mAdPosTVCListener.start();
                }
            } else {
                if (!isTimer) {
                    mTimer.schedule(mTimerTask, 0, 1000);
                    isTimer = true;
                }
            }
            isLoadingStart = false;
            if (mAdPosExitListener != null) {
                mAdPlayerUIController.setCanExit(false);
            }

            if (isPauseStart) { // 当暂停状态为开启，说明是直接从暂停状态点击播放按钮进来的，则显示片子画面，隐藏暂停广告
                isPauseStart = false;
            }

            // Any resume removes the pause ad.
            if (mAdPosPauseListener != null) {
                mAdPosPauseListener.stop();
            }
            SimpleDateFormat sDateFormat2 = new SimpleDateFormat(
                    "yyyy-MM-dd   hh:mm:ss");
            String date2 = sDateFormat2.format(new Date());
            Lg.d("AdEpgPlayerController , onStart() , onStart======>date2 = " + date2);
        }
        // Without a pre-roll, seeking is enabled at once and a nonzero position goes straight to
        // the original player. With one, seeking and the position both wait for the pre-roll to
        // end.
        if (mAdPosTVCListener == null) {
            isPauseStart = false;
            isLoading = false;
            mAdPlayerUIController.setCanSeek(true);
            if (pos != 0 && mAdPlayer != null) {
                super.onStart(pos);
                mAdPlayer.originalStart(pos);
            } else {
                super.onStart(pos);
            }
        } else {
            super.onStart(pos);
        }
    }

    @Override
    public void onStart() {
        // Same flow as onStart(int) but without a position. When isStop is set nothing runs, not
        // even the base start.
        if (!isStop) {
            onStartFromAdPlayer();

        }
    }

    private void onStartFromAdPlayer() {
        Lg.d("AdEpgPlayerController , onStartFromAdPlayer()");
        if (!isStop) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mAdPosTVCListener != null) { // 如果装配了前贴片广告
                if (isLoadingStart && !isTimer) { // 不是在前贴片的广告阶段，则按正常流程播放
                    Lg.d("AdEpgPlayerController , 前贴片正式开始播放");
                    mTimer.schedule(mTimerTask, 0, 1000);
                    isTimer = true;
                }

                if (mAdPosTVCListener.getView() == null) { // 广告区域尚未添加View时启动前贴片
                    isTVC = true;
                    mAdPosTVCListener.start();
                }
            } else {
                if (!isTimer) { // 不是在前贴片的广告阶段，则按正常流程播放
                    mTimer.schedule(mTimerTask, 0, 1000);
                    isTimer = true;
                }

            }
            isLoadingStart = false;
            // Unlike onStart(int), this unlock sits inside the isStop guard.
            if (mAdPosTVCListener == null) {
                isPauseStart = false;
                isLoading = false;
                mAdPlayerUIController.setCanSeek(true);
            }
            if (mAdPosExitListener != null) {
                mAdPlayerUIController.setCanExit(false);
            }

            if (isPauseStart) { // 当暂停状态为开启，说明是直接从暂停状态点击播放按钮进来的，则显示片子画面，隐藏暂停广告
                isPauseStart = false;
            }

            if (mAdPosPauseListener != null) {
                mAdPosPauseListener.stop();
            }
            super.onStart();
        }
    }

    @Override
    public void onPause() {
        // Checks run in order: mid-roll, then pre-roll, then the pause ad. During a mid-roll or
        // pre-roll, pause calls open() on that ad's listener instead of showing the pause ad.
        if (isTVD) {
            super.onPause();
            mAdPosTVDListener.open();
        } else if (isTVC) {
            super.onPause();
            mAdPosTVCListener.open();
        } else {
            if (!isLoading) {
                // The pause ad is shown only when no loading ad is up, a pause placement exists
                // and it is not already shown. isPauseStart marks it so a repeated pause does not
                // show it again, and onExit knows to close it first.
                if (mAdPosPauseListener != null && !isPauseStart) {
                    isPauseStart = true;
                    if (!isTVC) {
                        mAdPosPauseListener.showPauseAd();
                    }
                }
                super.onPause();
            }
            super.onPause();
        }
    }

    @Override
    public void onReset() {
        // Every flag and counter goes back to its initial value so the controller can take a fresh
        // onPrepare for the next title.
        isLoadingStart = true;
        isTimer = false;
        isTVD = false;
        isTVC = false;
        isLoading = false;
        isPauseStart = false;
        isStopStart = false;
        isStop = false;
        onSeekPosition = -1;
        TextStartTime = -1;
        TextLength = 0;
        status = 0;
        adPosList = null;
        mTVCAdAllLength = -1;
        mMediaPlayerCurrentPosition = 0;
        textView = null;
        text = "";
        relativeLayout = null;
        isTextView = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The task is cancelled but kept; the next onPrepare replaces it through createTimer.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mAdPosPauseListener != null && isPauseStart) {
            mAdPosPauseListener.reset();
        }
        if (mAdPosLoadingListener != null) {
            mAdPosLoadingListener.stop(); // 清空控制器
        }
        if (mAdPosPauseListener != null) {
            mAdPosPauseListener.stop(); // 清空控制器
        }
        if (mAdPosTVDListener != null) {
            mAdPosTVDListener.stop(); // 清空控制器
        }
        // The pre-roll's view is removed instead of calling stop().
        if (mAdPosTVCListener != null) {
            mAdPosTVCListener.RemoverView(); // 清空控制器
        }
        // All listeners are dropped so the next parse starts from none. Seek and exit are then
        // unlocked for plain playback.
        mAdPosLoadingListener = null;
        mAdPosPauseListener = null;
        mAdPosExitListener = null;
        mAdPosTVCListener = null;
        mAdPosTVDListener = null;
        mAdPlayerUIController.setCanSeek(true);
        mAdPlayerUIController.setCanExit(true);
        super.onReset();
    }

    @Override
    public void onStop() {
        // Goes straight to the base stop. The exit-ad flow runs only through the back key in
        // onKeyDown and onExit.
        onStopExit();
    }

    private void onStopExit() {
        super.onStop();
    }

    public void setAdPosList(List<AdPos> adPosList) {
        this.adPosList = adPosList;
    }

    @Override
    public void onSeek(int pos) {
        Lg.d("AdEpgPlayerController , onSeek() , position = " + pos);
        // Stored as whole seconds, for example pos 65000 gives 65. If it is already 0, it stays 0.
        if (onSeekPosition != 0) {
            onSeekPosition = pos / 1000;
        } else {
            onSeekPosition = 0;
        }
        // With a pre-roll, the target is shifted past the ad plus one second. With allLength 15
        // and pos 60000, the base seeks to 76000.
        if (mTVCAdAllLength != -1) {
            super.onSeek((mTVCAdAllLength + 1) * 1000 + pos);
        } else {
            super.onSeek(pos);
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mTVCAdAllLength != -1) {
            // Subtracts the pre-roll and clamps at zero. With allLength 15, a base position of
            // 10000 gives 0 and 75000 gives 60000.
            return super.getCurrentPosition() - mTVCAdAllLength * 1000 < 0 ? 0 : super.getCurrentPosition() - mTVCAdAllLength * 1000;
        } else {
            return super.getCurrentPosition();
        }
    }

    @Override
    public int getDuration() {
        if (mTVCAdAllLength != -1) {
            // For example, a base duration of 615000 with allLength 15 gives 600000. No clamp is
            // applied here.
            return super.getDuration() - mTVCAdAllLength * 1000;
        } else {
            return super.getDuration();
        }
    }

    private void parserXml(String xmlRawData) {
        Lg.d("AdEpgPlayerController , parserXml():解析点播的广告xml数据");
        if (mAdRegister != null) {
            ApiDataParser apiDataParser = new ApiDataParser();
            // onPrepare tests mAdPosLoadingListener right after this returns, so the loading ad is
            // shown only if this callback has already run by then.
            apiDataParser.synGetApiData(xmlRawData, new ApiResponseListener<AdInfo>() {
                @Override
                public void onApiCompleted(AdInfo data) {
                    // When the data is null or has no positions, no listener is created.
                    if (data != null && data.adPostions != null && data.adPostions.size() > 0) {
                        setVADTypeData(data.adPostions);
                    }
                }
            });
        }
    }

    private void setVADTypeData(List<AdPos> adPostions) {
        // One pass over the list builds a listener for each known id that has media. A repeated id
        // overwrites the earlier listener, and unknown ids are ignored.
        for (AdPos adPos : adPostions) {
            if (VAdType.AD_PLAY_D_LOADING.equals(adPos.id)) { // 详情页loading广告
                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosLoadingListener = new AdPosLoadingListener();
                    mAdPosLoadingListener.setData(adPos);
                    mAdPosLoadingListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosLoadingListener.setViewGroup(mAdPlayerUIController.getAdView());
                }
            } else if (VAdType.AD_PLAY_D_TVC_START.equals(adPos.id)) { // 点播前贴片广告
                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosTVCListener = new AdPosTVCListener();
                    // When the pre-roll ends, the original player resumes at the stored start
                    // position and seeking is unlocked.
                    mAdPosTVCListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                        @Override
                        public void onAdStart() {
                            Lg.d("AdPosTVCListener , 前贴片 , onAdStart()");
                        }

                        @Override
                        public void onAdEnd() {
                            Lg.d("AdPosTVCListener , 前贴片 , onAdEnd()");
                            if (pos != 0 && mAdPlayer != null)
                                mAdPlayer.originalStart(pos);
                            mAdPlayerUIController.setCanSeek(true);
                        }
                    });
                    mAdPosTVCListener.setViewGroup(mAdPlayerUIController.getAdView());
                    mAdPosTVCListener.setData(adPos);
                    mAdPosTVCListener.setReportUrl(mAdRegister.defaultreporturl);
                    // When allLength is not an integer the pre-roll length stays unset (-1) and
                    // the loop goes on with the later positions in the list.
                    try {
                        // The value is read as seconds; for example "15" gives a 15000 offset in
                        // the position methods.
                        mTVCAdAllLength = Integer.parseInt(adPos.allLength);
                    } catch (NumberFormatException e) {
                        mTVCAdAllLength = -1;
                        Lg.e("AdEpgPlayerController , setVADTypeData() , invalid TVC allLength = " + adPos.allLength);
                    }
                }
            } else if (VAdType.AD_PLAY_D_EXIT.equals(adPos.id)) { // 点播退出广告
                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosExitListener = new AdPosExitListener();
                    // onAdEnd marks the exit ad as done, drops every listener so no other ad
                    // reacts afterwards, and then closes the UI.
                    mAdPosExitListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                        @Override
                        public void onAdStart() {
                            isStopStart = false;
                        }

                        @Override
                        public void onAdEnd() {
                            isStopStart = true; // 退出广告展示完成
                            if (mAdPlayerUIController != null) {
                                mAdPosLoadingListener = null;
                                mAdPosPauseListener = null;
                                mAdPosExitListener = null;
                                mAdPosTVCListener = null;
                                mAdPosTVDListener = null;
                                mAdPlayerUIController.onExit();
                            }
                        }
                    });
                    mAdPosExitListener.setData(adPos);
                    mAdPosExitListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosExitListener.setViewGroup(mAdPlayerUIController.getAdView());
                }
            } else if (VAdType.AD_PLAY_D_PAUSE.equals(adPos.id)) { // 点播暂停广告
                if (adPos.mediaInfoList.size() > 0) {
                    mAdPosPauseListener = new AdPosPauseListener();
                    mAdPosPauseListener.setData(adPos);
                    mAdPosPauseListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosPauseListener.setViewGroup(mAdPlayerUIController.getAdView());
                }
            } else if (VAdType.AD_PLAY_D_TVD.equals(adPos.id)) { // 点播片中广告
                // A mid-roll is built only when its first media entry has a non-empty source.
                if (adPos.mediaInfoList.size() > 0 && adPos.mediaInfoList.get(0).getSource() != null && !TextUtils.isEmpty(adPos.mediaInfoList.get(0).getSource())) {
                    mAdPosTVDListener = new AdPosTVDListener(10);
                    mAdPosTVDListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                        @Override
                        public void onAdStart() {
                            isTVD = true;
                            Lg.d("AdPosTVCListener , 片中场景广告 , onAdStart()");
                        }

                        @Override
                        public void onAdEnd() {
                            isTVD = false;
                            Lg.d("AdPosTVCListener , 片中场景广告 , onAdEnd()");
                        }
                    });
                    mAdPosTVDListener.setData(adPos);
                    mAdPosTVDListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosTVDListener.setViewGroup(mAdPlayerUIController.getAdView());
                }
            }
        }
        // Done after the loop, so the mid-roll gets the final pre-roll length whatever the list
        // order, or -1 when there is no pre-roll.
        if (mAdPosTVDListener != null)
            mAdPosTVDListener.setTime(mTVCAdAllLength);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Codes 4 and 23 are Android's back and D-pad center keys. The base controller always
        // receives the key afterwards.
        switch (keyCode) {
            case 4: // 返回键
                // Back during a mid-roll only stops it, and isTVD takes stop()'s return. Otherwise
                // an exit starts unless one is already under way.
                if (isTVD) { // 片中广告中，关闭广告
                    isTVD = mAdPosTVDListener.stop();
                } else {
                    if (!isStop) {
                        onExit();
                    }
                }
                break;
            case 23: // ok键
                // OK opens whichever of the mid-roll or pre-roll is showing, with the mid-roll
                // checked first.
                if (isTVD) { // 正文广告中
                    mAdPosTVDListener.open();
                } else if (isTVC) { // 前贴片广告中
                    mAdPosTVCListener.open();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode);
    }

    private void onExit() {
        // When a pause ad exists, back from the pause state only closes it, and a later back runs
        // the full exit.
        if (isPauseStart) { // 从暂停状态直接触发退出事件时，只关闭暂停广告
            if (mAdPosPauseListener != null) {
                mAdPosPauseListener.stop();
                isPauseStart = false;
            }
        } else {
            // The full exit marks isStop, stops the loading ad, removes the text banner and kills
            // the timer before choosing how to close.
            isTVD = false;
            isStop = true;
            if (isLoading) {
                if (mAdPosLoadingListener != null) {
                    mAdPosLoadingListener.stop();
                }
            }
            if (textView != null) { // 播放退出时，若弹幕广告正在进行中，则停止并清空对应广告的所有资源
                textView.stopScroll();
                mAdPlayerUIController.getAdView().removeView(textView);
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
                mTimerTask = null;
            }
            // The choice runs in order: exit ad already finished, then loading ad showing, then
            // exit ad configured and no pre-roll running, then a plain close.
            if (isStopStart) { // 退出广告已展示完成，则直接退出即可
                if (mAdPlayerUIController != null) {
                    mAdPlayerUIController.setCanExit(true);
                    mAdPlayerUIController.onExit();
                }
            } else {
                // Resets the base and closes the UI at once.
                if (isLoading) { // 当前正在展示详情页广告，则退出时，不需要展示退出广告
                    super.onReset();
                    if (mAdPlayerUIController != null) {
                        mAdPlayerUIController.setCanExit(true);
                        mAdPlayerUIController.onExit();
                    }
                } else {
                    isLoadingStart = true;
                    if (mAdPosPauseListener != null) {
                        mAdPosPauseListener.stop();
                    }
                    if (mAdPosExitListener != null) {
                        // The exit ad is shown only when no pre-roll is running. Seeking is locked
                        // first, and its onAdEnd closes the UI later.
                        if (!isTVC) {
                            mAdPlayerUIController.setCanSeek(false);
                            super.onReset();
                            mAdPosExitListener.show();
                        } else {
                            super.onReset();
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.setCanExit(true);
                                mAdPlayerUIController.onExit();
                            }
                        }
                    } else {
                        super.onReset();
                        if (mAdPlayerUIController != null) {
                            mAdPlayerUIController.setCanExit(true);
                            mAdPlayerUIController.onExit();
                        }
                    }
                }
            }
        }
    }

    /**
     * A no-arg Handler binds to the Looper of the thread that builds the controller. Timer-thread
     * ticks therefore do their view work there.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {

            Lg.i("AdEpgPlayerController , handler what = " + msg.what);
            switch (msg.what) {
                // Passes the raw second to the pre-roll countdown while it is shown.
                case 1: // 展示前贴片广告
                    if (mAdPosTVCListener != null) {
                        isTVC = true;
                        mAdPosTVCListener.setCountDownTime(mMediaPlayerCurrentPosition);
                    }
                    break;
                case 2: // 清空前贴片广告
                    // Removes the pre-roll and nulls its listener, so later ticks send no more
                    // case 1 or 2 messages and seeking is unlocked.
                    if (mAdPosTVCListener != null) {
                        isTVC = false;
                        isPauseStart = false;
                        mAdPosTVCListener.setCountDownTime(0);
                        mAdPosTVCListener.RemoverView();
                        mAdPosTVCListener = null;
                        mAdPlayerUIController.setCanSeek(true);
                    }
                    break;
                case 3: // 当前正常播放,开始计时
                    // onSeekPosition is moved to this tick so the timer sends case 3 again only
                    // after the position passes it. The return values of start() and notice()
                    // decide whether the mid-roll counts as active.
                    if (!isTVD) {
                        if (mAdPosTVDListener != null && mAdPlayer != null) { // 片中广告开始计时
                            isTVD = mAdPosTVDListener.start(msg.arg1);
                            onSeekPosition = msg.arg1;
                        }
                    } else {
                        if (mAdPosTVDListener != null && mAdPlayer != null) {
                            isTVD = mAdPosTVDListener.start(msg.arg1);
                            isTVD = mAdPosTVDListener.notice(msg.arg1);
                        }
                    }
                    break;
                case 5: // 展示文本广告
                    // Builds a bottom-aligned banner on a semi-transparent black strip. Its width
                    // is screen width plus measured text width so the text can scroll across
                    // fully. It is kept invisible while scrolling starts, then shown.
                    if (!TextUtils.isEmpty(text)) {
                        isTextView = true;
                        DisplayManagers displayManagers = DisplayManagers.GetInstance();
                        displayManagers.init(mAdPlayerUIController.getAdView().getContext());
                        Paint paint = new Paint();
                        int text_Width = (int) paint.measureText(text);
                        textView = new AdTextView(mAdPlayerUIController.getAdView().getContext());
                        RelativeLayout.LayoutParams text_Parames = new RelativeLayout.LayoutParams(displayManagers.getScreenWidth() + text_Width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        text_Parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        textView.setTextSize(26);
                        textView.setTextColor(Color.WHITE);
                        textView.setIncludeFontPadding(true);
                        textView.setText(text);
                        textView.setGravity(Gravity.RIGHT);

                        relativeLayout = new RelativeLayout(mAdPlayerUIController.getAdView().getContext());
                        relativeLayout.setGravity(Gravity.RIGHT);
                        relativeLayout.setBackgroundColor(Color.parseColor("#4b000000"));
                        relativeLayout.setPadding(0, 0, 0, DisplayManagers.dip2px(context, 30));
                        RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(displayManagers.getScreenWidth() + text_Width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relativeLayout.addView(textView, textViewLayout);
                        mAdPlayerUIController.getAdView().addView(relativeLayout, text_Parames);
                        relativeLayout.setVisibility(View.INVISIBLE);
                        textView.startScroll();
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6: // 停止文本广告播放
                    // Only hides the banner; the views stay attached until onExit removes
                    // textView.
                    isTextView = false;
                    textView.stopScroll();
                    relativeLayout.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    private void createTimer() {
        // Runs on the Timer's background thread and reads the raw position, pre-roll included,
        // through originalGetCurrentPosition.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Lg.d("AdEpgPlayerController , createTimer()#TimerTask.run()");
                if (mAdPlayer != null) {
                    mMediaPlayerCurrentPosition = mAdPlayer.originalGetCurrentPosition() / 1000;
                    Lg.d("AdEpgPlayerController , TimerTask#run() , mediaPlayer position= " + mMediaPlayerCurrentPosition + " , TVC Ad allLength = " + mTVCAdAllLength);
                    // With allLength 15, seconds 0 to 14 send case 1 to count down, and from 15 on
                    // case 2 is sent while the pre-roll is shown. With allLength -1, every
                    // non-negative second takes the case 2 branch.
                    if (mMediaPlayerCurrentPosition >= mTVCAdAllLength) {
                        if (isTVC && mAdPosTVCListener != null) {
                            Message message = new Message();
                            message.what = 2;
                            message.arg1 = mMediaPlayerCurrentPosition;
                            handler.sendMessage(message);
                        }
                    } else {
                        if (mMediaPlayerCurrentPosition <= mTVCAdAllLength && mMediaPlayerCurrentPosition >= 0) {
                            if (mAdPosTVCListener != null) {
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = mMediaPlayerCurrentPosition;
                                handler.sendMessage(message);
                            }
                        }
                    }

                    // Sends case 3 when the position has moved past the last recorded second; the
                    // handler then records it, so each new second fires once.
                    if (mMediaPlayerCurrentPosition > onSeekPosition) {
                        if (mAdPosTVDListener != null) {
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = mMediaPlayerCurrentPosition;
                            handler.sendMessage(message);
                        }
                    } else if (mMediaPlayerCurrentPosition > onSeekPosition + 5 && onSeekPosition != -1) {
                        if (mAdPosTVDListener != null) {
                            Message message = new Message();
                            message.what = 4;
                            message.arg1 = mMediaPlayerCurrentPosition;
                            handler.sendMessage(message);
                        }
                    } else if (Math.round(mMediaPlayerCurrentPosition) >= getDuration()) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onCompletion(Runnable appListenerTask) {
        Lg.e("AdEpgPlayerController , onCompletion()");
        // Stops the ticks before the base completion runs so no more ad messages arrive. The task
        // is nulled too, so a new session needs onPrepare.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }
        super.onCompletion(appListenerTask);
    }
}
