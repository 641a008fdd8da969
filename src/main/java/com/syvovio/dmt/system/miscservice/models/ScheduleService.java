/*
 * Lazily created singleton that forwards sleep-timer, eye-protector timer, idle-time and network
 * clock-sync calls to the CHMiscManager given through setBinder. The setters do nothing when no
 * manager is set, and print any exception the manager throws. The getters fall back to 0 or false
 * in the same cases, so a zero idle time or sleep timer can also mean that no manager was reached.
 */
package com.syvovio.dmt.system.miscservice.models;

import android.content.Context;
import android.util.Log;

import com.syvovio.dmt.manager.CHMiscManager;

public class ScheduleService{
	private static ScheduleService sService;
	private final String TAG = "WG_ScheduleService_Binder";

	private CHMiscManager mBinder;

	/**
	 * The Context is not stored, and init has an empty body.
	 */
	private ScheduleService(Context mContext){
		init();
	}


	private void init() {
		
	}

	
	public void setBinder(CHMiscManager binder){
		mBinder = binder;
	}
	/**
	 * Synchronized lazy creation; the Context matters only on the first call.
	 */
	public static synchronized ScheduleService getInstance(Context context) {
		if(sService==null){
			sService = new ScheduleService(context);
		}
		return sService;
	}

	//设置系统休眠等待时长
	public void setUserSleepTimer(int timer) {
		try {
			if (mBinder != null) {
				mBinder.setUserSleepTimer(timer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取系统休眠等待时长
	public int getUserSleepTimer() {
		try {
			WGUtil.LogI(TAG, "getUserSleepTimer");
			if (mBinder != null) {
				// Logs the value before returning it; 0 is returned if no manager is set or the
				// call throws.
				int userSleepTimer = mBinder.getUserSleepTimer();
				WGUtil.LogI(TAG, "getUserSleepTimer = " + userSleepTimer);
				return userSleepTimer;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	
	//去除系统休眠定时
	public void disableUserSleepTimer() {
			try {
				if (mBinder != null) {
					mBinder.disableUserSleepTimer();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}


	//设置护眼定时器
	public void setEyeProtectorTimer(int type) {
		try {
			if (mBinder != null) {
				WGUtil.LogI(TAG, "****set timer" + type);
				mBinder.setEyeProtectorTimer(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	//重启护眼定时器
	public void resetEyeProtector(){
		try {
			if (mBinder != null) {
				WGUtil.LogI(TAG, "****Reset Eye");
				mBinder.resetEyeProtector();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//获取无用户操作时长
	public long getNoUserActionMS() {
		// Starts at 0 so the no-manager case returns 0; the catch sets it to 0 again so a throwing
		// call also yields 0.
		long timer = 0;
		try {
			if (mBinder != null) {
				timer = mBinder.getNoUserActionMS();
				Log.d(TAG, "getNoUserActionMS in ScheduleService timer = " + timer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			timer = 0;
		}
		return timer;
	}


	
	//设置自动同步网络校时
	public void setAutoClockTo(boolean bEnable) {
		try {
			// The log is written before the null check, so it appears even when nothing is
			// forwarded.
			WGUtil.LogW(TAG, "--setAutoClockTo " + bEnable);
			if (mBinder != null) {
				mBinder.setAutoClockTo(bEnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	//得到系统是否校准过时间的标志
	public boolean isNTPTimeGetOk() {
		try {
			WGUtil.LogW(TAG, "--isNTPTimeGetOk ");
			if (mBinder != null) {
				return mBinder.isNTPTimeGetOk();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// false means the manager reported no successful time sync, or that no manager answered.
		return false;
	}

}
