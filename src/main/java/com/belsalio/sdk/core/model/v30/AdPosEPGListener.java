/*
 * Shows a timed sequence of full-screen overlay ads over an Activity, driven by a Handler that
 * ticks once a second after startShowAd. Each tick adds 1000 ms to an elapsed counter and compares
 * it with the start time and length, given in seconds, of entries in mAdPos.mediaInfoList. showAd
 * builds a window holding an ADView and attaches it, and hideAd detaches it. The first entry has
 * its own branch, while later entries go through mCurrentAdIndex, which showAd advances each time
 * it builds a view. setContext must get an Activity, and setAdPosEPGListener must be called,
 * before ticks reach an ad, since both are used without null checks.
 */
package com.belsalio.sdk.core.model.v30;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.ADView;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownDialog;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPosEPGListener extends AdPosBaseListener {  
	private Context mContext;
	private int mCurrentAdIndex;
	/**
	 * Milliseconds counted by handler ticks. It starts at 0 and is 1000 on the first tick, so an
	 * ad starting at "5" is reached on the fifth tick.
	 */
	private int mCurrentTime = 0;
	
	/** 窗口管理类 */
	private WindowManager mWindowManager;
	private RelativeLayout mRelativeLayout;
	private ADView mADView = null;
	/**
	 * Set when showAd sends the display report and cleared by hideAd, so each shown ad is reported
	 * once however many ticks call showAd.
	 */
	private boolean isReport = false;
	
	private IAdPosEPGListener mIAdPosEPGListener = null;
	/**
	 * True only if the window was really added; hideAd removes it from the WindowManager only
	 * then.
	 */
	private boolean  isAdd = false;
	private int mAdSize = 0;
	
	/**
	 * Also gates hideAd, which does nothing while this is false.
	 */
	private boolean mIsShowCurrentAd = false;	// 标记 是否已显示广告
	/**
	 * True while the first entry's window is up, so its end branch runs once.
	 */
	private boolean mIsFirstAd = false;
	
	/**
	 * A delay of 0 runs the first tick at once; each call posts another tick, which then re-posts
	 * itself.
	 */
	public void startShowAd(){
				handler.sendEmptyMessageDelayed(1000, 0);
	}
	
	public interface IAdPosEPGListener{
		void onAdStart();
        void onAdEnd();
	}
	
	public void setContext(Context context){
		mContext=context;
	}

	public void setAdPosEPGListener(IAdPosEPGListener i){
		mIAdPosEPGListener = i;
	}
	
	@SuppressWarnings("deprecation")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each branch that keeps the cycle going re-posts this message after 1000 ms;
			// returning without doing so ends the cycle.
			case 1000:
				mCurrentTime += 1000;
				// With no entries, or no source on the first entry, this returns without
				// re-posting, so nothing is ever shown.
				if (mAdPos == null || mAdPos.mediaInfoList == null || mAdPos.mediaInfoList.size() <= 0 || mAdPos.mediaInfoList.get(0).getSource() == null) {
					return;
				}
				mAdSize = mAdPos.mediaInfoList.size();
				{
					Lg.d("AdPosEPGListener , handleMessage() , ad size = " + mAdSize);
					Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = " + mCurrentTime);
					// Times are seconds held in strings. An empty start means 5 s, and a
					// non-numeric one makes Integer.valueOf throw.
					int firstAdStartTime = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getStarttime()) ? mAdPos.mediaInfoList.get(0).getStarttime(): "5") * 1000;
					if (mCurrentTime < firstAdStartTime){	// 此时未达到 第一个广告的开始时间
						mIsShowCurrentAd = false;
						Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = " + mCurrentTime + " , firstAdStartTime = " + firstAdStartTime);
						sendEmptyMessageDelayed(1000, 1000);
						return;
					}
					
					int firstAdLength = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getLength()) ? mAdPos.mediaInfoList.get(0).getLength(): "10") * 1000;

					// Bounds are inclusive: start "5" and length "10" show the first ad on ticks
					// 5000 through 15000 and hide it at 16000. showAd builds a view only when none
					// exists, so repeat calls keep the same view.
					if (mCurrentTime >= firstAdStartTime && mCurrentTime <= firstAdStartTime + firstAdLength){	// 处于第一个广告的显示时段内
						showAd(mAdPos.mediaInfoList.get(0));
						mIsShowCurrentAd = true;
						mIsFirstAd = true;
						sendEmptyMessageDelayed(1000, 1000);
						return;
					}
					
					if (mIsFirstAd && mCurrentTime > (firstAdStartTime + firstAdLength)){	// 第一个广告结束时，关闭显示此广告
							Lg.e("AdPosEPGListener , firstAd hideAd() , mCurrentAdIndex = " + (mCurrentAdIndex - 1));	// 注意，index 指的是每个广告播放的时间为 （startTime， startTime+length]
							// onAdEnd goes out before hideAd. hideAd must run before
							// mIsShowCurrentAd is cleared, because it does nothing once the flag
							// is false.
							mIAdPosEPGListener.onAdEnd();
							hideAd();
							mIsFirstAd = false;
							mIsShowCurrentAd = false;
					}
					
					// Because showAd bumps mCurrentAdIndex for each view it builds, the index can
					// equal the list size. It is then clamped to the last entry, and past that the
					// cycle stops. Example: a single entry shown once leaves the index at 1, which
					// becomes 0 here.
					if (mCurrentAdIndex <= mAdSize){
						if (mCurrentAdIndex == mAdSize) 
							mCurrentAdIndex--;
					}else{	// 当前广告 index > 广告总数时
						if (handler != null){
							if (handler.hasMessages(1000)) 
								handler.removeMessages(1000);
						}
						return;
					}

					// Later entries default to a start of 0 s rather than 5 s.
					int nextAdStartTime = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime()) ? mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime(): "0") * 1000;
					int nextAdLength = Integer.valueOf(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength()) ? mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength(): "10") * 1000;
					
					Lg.d("AdPosEPGListener , mCurrentTime = " + mCurrentTime + " , nextAdStartTime = " + nextAdStartTime + " , isShowCurrentAd = " + mIsShowCurrentAd);
					if (mCurrentTime < nextAdStartTime){	// 未达到下一个广告 开始时间
						mIsShowCurrentAd = false;
						sendEmptyMessageDelayed(1000, 1000);
						return;
					}
					
					// An entry whose start second passed while no ad was shown is skipped, not
					// shown late; the cycle ends when the skip runs off the list.
					if (!mIsShowCurrentAd && mCurrentTime > nextAdStartTime){	// 如果 略过了 本次广告 开始时间 然后直接到 下一个广告时间时，也没有关闭 时
						mCurrentAdIndex++;
						mIsShowCurrentAd = false;
						if (mCurrentAdIndex == mAdSize){
							if (handler != null){
								if (handler.hasMessages(1000)) {
									handler.removeMessages(1000);
									// mContext is released only when a tick is still queued at
									// this point.
									mContext = null;
								}
							}
							return;
						}else if (mCurrentAdIndex < mAdSize)
							sendEmptyMessageDelayed(1000, 1000);
						return;
					}
					
					// A later entry is shown only when a tick lands exactly on its start; with
					// whole-second starts and 1000 ms steps, that is the matching tick.
					if (!mIsShowCurrentAd && mCurrentTime == nextAdStartTime){	// 到达当前广告开始时间，且未显示
						showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
						mIsShowCurrentAd = true;
						sendEmptyMessageDelayed(1000, 1000);
						return;
					}
					
					if (mIsShowCurrentAd && mCurrentTime > nextAdStartTime && mCurrentTime <= nextAdStartTime + nextAdLength){	// 当下新广告保持显示无变化
						showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
						mIsShowCurrentAd = true;
						sendEmptyMessageDelayed(1000, 1000);
						return;
					}
					
					if (mIsShowCurrentAd && mCurrentTime > nextAdStartTime + nextAdLength){	// 广告结束时，关闭显示此广告
						Lg.e("AdPosEPGListener , hideAd() , mCurrentAdIndex = " + mCurrentAdIndex);	// 注意，index 指的是每个广告播放的时间为 （startTime， startTime+length]
						mIAdPosEPGListener.onAdEnd();
						hideAd();
						mIsShowCurrentAd = false;
						
						// After hiding, the cycle goes on only while another entry follows; after
						// the last one no tick is re-posted.
						if (mCurrentAdIndex + 1 == mAdSize){
							if (handler != null){
								if (handler.hasMessages(1000)) {
									handler.removeMessages(1000);
									mContext = null;
								}
							}
						}else if (mCurrentAdIndex + 1 < mAdSize){
							sendEmptyMessageDelayed(1000, 1000);
						}
					}
					
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Builds the overlay only when none is up, so it does nothing on repeat ticks. The index is
	 * advanced before the source check, so an entry with an empty source still moves it on and is
	 * still reported, but gets no view.
	 */
	private void showAd(MediaInfo mediaInfo){
		if (mADView == null){
			mCurrentAdIndex++;
			Lg.e("AdPosEPGListener , showAd() , amid = " + mediaInfo.getAmid());
			if (!TextUtils.isEmpty(mediaInfo.getSource())) {
				WindowManager.LayoutParams	wmParams = new WindowManager.LayoutParams();
				mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;// 设置window type
				wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
				wmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
				wmParams.x = 0;// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
				wmParams.y = 0;
				wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置悬浮窗口长宽数据
				wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				DisplayManagers.GetInstance().init(mContext);
				mRelativeLayout = new RelativeLayout(mContext);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				mRelativeLayout.setLayoutParams(layoutParams);
				mADView = new ADView(mContext);
				int width = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getWidth()) ? mediaInfo.getWidth(): "0");
				int height = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getHeight()) ? mediaInfo.getHeight(): "0");
				int position = Integer.valueOf(!TextUtils.isEmpty(mediaInfo.getMediapos()) ? mediaInfo.getMediapos(): "9");
				// An empty or zero width and height pick a default size by position: 10 gives
				// 800x480 and any other position gives 540x360. Either way the numbers go through
				// DisplayManagers scaling for this screen.
				if (width == 0 && height == 0){
					if (position == 10){
						width = DisplayManagers.GetInstance().changeWidthSize(800);
						height = DisplayManagers.GetInstance().changeHeightSize(480);
					}else{
						width = DisplayManagers.GetInstance().changeWidthSize(540);
						height = DisplayManagers.GetInstance().changeHeightSize(360);
					}
				}else{
					width = DisplayManagers.GetInstance().changeWidthSize(width);
					height = DisplayManagers.GetInstance().changeHeightSize(height);
				}
				RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(width, height);
				// Places the ad box by position within the full-screen layout; an empty position
				// defaults to 9.
				contentParams = mADView.setSudokuParams(position, contentParams);
				mADView.setLayoutParams(contentParams);
				mADView.setAdMedia(mediaInfo);
				
				setonClick(mADView , mediaInfo);
				wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
				
				mRelativeLayout.requestFocus();
				mRelativeLayout.requestFocusFromTouch();
				mRelativeLayout.addView(mADView);
				 
		        // The cast requires mContext to be an Activity. A finishing Activity gets no
		        // window, and isAdd stays false so hideAd won't try to remove it. onAdStart fires
		        // only when the window is added.
		        if(!((Activity) mContext).isFinishing()) {
					mWindowManager.addView(mRelativeLayout, wmParams);
					isAdd = true;
					Lg.i("AdPosEPGListener ADView MeasuredWidth = " + mADView.getMeasuredWidth() + " , MeasuredHeight = " + mADView.getMeasuredHeight());
					mIAdPosEPGListener.onAdStart();
				}else{
					isAdd = false;
				}
		          
			}
			if (!isReport) {
				isReport = true;
				String Reportvalue = mediaInfo.getReportvalue();
				ReportManager.getInstance().report(Reportvalue, 0, "0", mReportUrl, mAdPos.id);
			}
		}
	}
	
	
	/**
	 * Attaches key handling to the ad view, which takes focus so remote keys reach it while the
	 * overlay is up. Only key-down events are acted on; key-up returns false.
	 */
	private void setonClick(View view ,final MediaInfo info) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back hides the ad and drops queued ticks, ending the cycle; onAdEnd is not
					// called on this path.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						hideAd();
						if (handler != null){
							if (handler.hasMessages(1000)) {
								handler.removeMessages(1000);
							}
						}
						return true;
					}
					String skiptype = info.getSkiptype();
					// With no skip type, every key-down is consumed, so the overlay swallows all
					// remote input except Back.
					if (TextUtils.isEmpty(skiptype)) {
						return true;
					} else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
						Lg.i("AdPosEPGListener , Skiptype = " + info.getSkiptype());
						// skiptype为2 进网页
						if ("2".equals(info.getSkiptype())) {
							// The dialog is shown before setLayout so that its window exists to
							// resize. The page's JavaScript exit callback cancels it.
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							final AlertDialog mWebDialog = builder.create();
							mWebDialog.show();
							mWebDialog.getWindow()
							.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
							final AdWebView mDialogWv = new AdWebView(mContext, lp);
							mDialogWv.setJsExitListener(new JavaScriptInterface.ExitListener() {
								@Override
								public void onExit() {
									mWebDialog.cancel();
								}
							});
							mWebDialog.setContentView(mDialogWv);
							mDialogWv.loadUrl(info.getUrl());
							mDialogWv.setVisibility(View.VISIBLE);
						}
						// skiptype为3 启动应用，未安装时下载apk
						else if ("3".equals(info.getSkiptype())) {
							String Package = info.getPkgname();
							String url = info.getUrl();
							String fileName = "";
							if (url != null) {
								// The APK file name is characters 8 to 23 of the URL's MD5 string
								// plus ".apk"; with no URL it stays empty.
								fileName =  MD5Util.getMD5String(url).substring(8, 24) + ".apk"; 
							}
							String appName = info.getName();
							// An explicit action from the entry wins over the package's launch
							// intent; when there is no launch intent, nothing starts.
							if (DeviceUtil.checkPackageExist(mContext, Package)) {
								Intent intent = new Intent();
								if (!TextUtils.isEmpty(info.getAction())) {
									intent.setAction(info.getAction());
								} else {
									intent = mContext.getPackageManager().getLaunchIntentForPackage(Package);
								}
								if (intent != null) {
									JSONObject jsonObject = null;
									// Extras come from the entry's apkinfo JSON. If parsing or a
									// key lookup fails, the intent starts with whatever extras
									// were added before the failure.
									try {
										jsonObject = new JSONObject(info.getApkinfo());
										String intentMid = jsonObject.getString("intentMid");
										intent.putExtra("intentMid", intentMid);
										String fromApp = jsonObject.getString("fromApp");
										intent.putExtra("fromApp",fromApp);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									mContext.startActivity(intent);
								}
							} else {
								DownDialog downDialog = new DownDialog(mContext, url, fileName, appName);
								downDialog.start();
							}
						}
						Lg.e("AdPosEPGListener , ReportManager.getInstance().report()");
						// The click report uses type 1 and the first two characters of the
						// position id, so the id needs at least two characters. It is sent for any
						// non-empty skip type once center or play/pause is pressed.
						ReportManager.getInstance().report(info.getReportvalue(), 1,"0", mReportUrl,mAdPos.id.substring(0, 2));
						return true;
					}
				}
				// Other keys are not consumed when a skip type is set.
				return false;
			}
		});
	}

	/**
	 * Acts only while an ad is flagged as shown. It clears isReport so the next entry is reported,
	 * stops the ad, and drops the window and views so the next showAd builds fresh ones.
	 */
	public void hideAd(){
		if (mADView != null && mRelativeLayout != null && mIsShowCurrentAd){
			mIsShowCurrentAd = false;
			isReport = false;
			mADView.setVisibility(View.GONE);		
			mADView.stopAd();
			mRelativeLayout.removeView(mADView);
			if (isAdd) {
				mWindowManager.removeView(mRelativeLayout);
			}
			mWindowManager = null;
			mRelativeLayout = null;
			mADView = null;
		}
	}
}
