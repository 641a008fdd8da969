/*
 * Shows one ad from the first media entry inside the host view group as an EpgExitView with its
 * own countdown, and reports and signals the status listener around it. show requires mAdPos to
 * have at least one entry and an id of two or more characters. stop and reset both halt the timer
 * and detach the view.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;

public class AdPosLoadingListener extends AdPosBaseListener {

	@SuppressLint("NewApi") 
	public void show() {
		Lg.d("AdPosLoadingListener , show()");
		
		reportManager = ReportManager.getInstance();
		// With an empty source nothing is drawn: the display report goes out at once and onAdEnd
		// follows, so callers still get an end.
		if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())){
			mAdPosStatusListener.onAdStart();
			Log.i("xxxx", "mViewGroup width = " + mViewGroup.getWidth() + ", height = " + mViewGroup.getHeight());
			Log.i("xxxx", "width = " + DisplayManagers.GetInstance().getScreenWidth() + ", height = " + DisplayManagers.GetInstance().getScreenHeight());
			mEpgExitView = new EpgExitView(mViewGroup, mViewGroup.getContext(), 10);
			String innerText = mAdPos.mediaInfoList.get(0).getInnercontent();
			String source = mAdPos.mediaInfoList.get(0).getSource();
			String Length = mAdPos.mediaInfoList.get(0).getLength();
			int innerMediaPosition = 0;
			if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos())){
				innerMediaPosition = Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnermediapos());
			}
			// An empty length becomes 5 and an empty inner position becomes 0; non-numeric values
			// throw.
			mEpgExitView.setData(innerText, source, Integer.parseInt(TextUtils.isEmpty(Length)?"5":Length),
					innerMediaPosition, mAdPos.mediaInfoList.get(0).getInnersource(), mAdPos.mediaInfoList.get(0).getInnernamepos(), mAdPos);
			mEpgExitView.setOnTimerTextListener(new EpgExitView.TimerText() {
				@Override
				public void removeView() {
					Lg.d("AdPosLoadingListener , show()#TimerText.RemoverView()==>mAdPosStatusListener.onAdEnd()");
					mViewGroup.removeView(mEpgExitView);
					mAdPosStatusListener.onAdEnd();
				}

				@Override
				public void success() {
					Lg.d("AdPosLoadingListener , show()#TimerText.success()-->成功后汇报");
					reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0",
							mReportUrl,mAdPos.id.substring(0, 2));
				}

				@Override
				public void getCurrentTime(int second) {
					Lg.d("AdPosLoadingListener , show()#TimerText.getCurrentTime() , second = " + second);
				}
			});
			mViewGroup.addView(mEpgExitView);
			isView = true;
		}else{
			reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl,mAdPos.id.substring(0, 2));
			mAdPosStatusListener.onAdEnd();
		}
	}

	private EpgExitView mEpgExitView;
	private ReportManager reportManager;
	/**
	 * Tracks whether the view is attached: show sets it, and stop and reset clear it.
	 */
	boolean isView;

	/**
	 * Calls StopTask before detaching. Unlike the timer's removeView path, this does not signal
	 * onAdEnd.
	 */
	public void stop(){
		if(mEpgExitView != null){
			mEpgExitView.StopTask();
			mViewGroup.removeView(mEpgExitView);
			isView = false;
		}
	}

	public void reset(){
		if(mEpgExitView != null){
			mEpgExitView.StopTask();
			mViewGroup.removeView(mEpgExitView);
			isView = false;
		}
	}
}
