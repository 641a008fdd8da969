/*
 * Adds a live pause-ad position on top of the base player controller. On prepare, if the
 * registration holds both the default report URL and the default ad info, the stream URL is
 * parsed. An entry with the live-pause id becomes a listener wired to the report URL, the UI's ad
 * view and callbacks that toggle isView. A one-second Timer feeds that listener; reset and error
 * hide the ad and stop the timer before handing off to the base class.
 */
package com.belsalio.sdk.core.controller.v30;

import android.view.KeyEvent;

import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDLiveListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;

import java.util.Timer;
import java.util.TimerTask;

class AdLivePlayerController_new extends AdBasePlayerController {

	private static final int TIME_PERIOD = 1000;//定时器间隔
	private AdPosTVDLiveListener adposScene = null;
	/**
	 * Set true by the listener's onAdStart and false by onAdEnd. It is read in onKeyDown.
	 */
	boolean isView = false;//直播暂停有广告，卸载广告

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	/**
	 * 准备播放
	 */
	@Override
	public void onPrepare(String url) {
		// If any of these is null, no ad is parsed, but the timer still starts and the base
		// prepare still runs.
		if(mAdRegister != null && mAdRegister.defaultreporturl != null && mAdRegister.defaultadinf != null) {
			//广告位解析
			onAnalytical(url);
		}
		startPlayerTimer();
		super.onPrepare(url);
	}

	private void startPlayerTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// The null checks make repeated prepares reuse the running task instead of scheduling
		// another one.
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (adposScene != null) {
						adposScene.onTime(TIME_PERIOD);
					}
				}
			};
			// Starts at once and repeats every 1000 ms. Each tick passes the constant 1000 to
			// onTime, not the measured time since the last tick.
			mTimer.schedule(mTimerTask, 0, TIME_PERIOD);
		}
	}

	/**
	 * Both references are cleared because a cancelled Timer can't be scheduled again; the next
	 * start builds a new Timer.
	 */
	private void stopPlayerTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 准备开始
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 结束播放器
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 重置：隐藏广告并停止定时器
	 */
	@Override
	public void onReset() {
		if (adposScene != null){
			adposScene.hideAd();
		}
        stopPlayerTimer();
		super.onReset();
	}


	//广告位解析
	private void onAnalytical(String url) {
		ApiDataParser parser = new ApiDataParser();
		parser.synGetApiData(url, new ApiResponseListener<AdInfo>() {
			@Override
			public void onApiCompleted(AdInfo data) {
				if(data != null && data.adPostions != null){
					if(data.adPostions.size() > 0){
						for(AdPos adpos : data.adPostions){
							if(adpos != null){
								// A new listener is created for each matching entry, so if several
								// match, the last one ends up in adposScene.
								if (VAdType.AD_PLAY_Z_TVD_LIVE.equals(adpos.id)) { //直播暂停广告
									adposScene = new AdPosTVDLiveListener();
									adposScene.setReportUrl(mAdRegister.defaultreporturl);
									adposScene.setViewGroup(mAdPlayerUIController.getAdView());
									adposScene.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
										@Override
										public void onAdStart() {
											isView = true;
										}

										@Override
										public void onAdEnd() {
											isView = false;
										}
									});
									// Data is set last, after the report URL, view and status
									// callbacks are in place.
									adposScene.setData(adpos);
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (adposScene != null){

			}
		}
		if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER || keyCode== KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE){//启动
			if (isView){
				if (adposScene != null){

				}
			}
		}
		return super.onKeyDown(keyCode);
	}

	@Override
	public boolean onError(int framework_err, int impl_err) {
		// Hides the ad and stops ticks before the base class handles the error.
		if (adposScene != null) adposScene.hideAd();
		stopPlayerTimer();
		return super.onError(framework_err, impl_err);
	}

}
