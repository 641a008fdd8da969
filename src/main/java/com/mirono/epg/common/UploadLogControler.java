/*
 * Controls log capture and upload through the log SDK, triggered by holding the menu key. init
 * must run first: it records the SDK status and creates the single instance only when that status
 * is 100. Key-down stamps the press time and key-up measures how long the key was held. A hold of
 * 2 to 5 seconds toggles capture, either starting a logcat upload or closing it, and onCutLog
 * tracks whether one is running. closeLogcatProcess ends capture from outside, for example on the
 * home key.
 */
package com.mirono.epg.common;

import android.content.Context;
import android.widget.Toast;

import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.service.MironoLogService;
import com.mirono.tvutils.LogUtil;

public class UploadLogControler {

	/**
	 * -1 means init has not been called yet; any other value is the status the SDK returned.
	 */
	private static int INIT_SATTUS_UNCALL = -1;
	private static int initStatus = INIT_SATTUS_UNCALL;
	private static Context appContext = null;
	private static UploadLogControler mInstance = null;
	private long menuDownTime = 0;
	private Toast uploadLogToast = null;
	private boolean onCutLog = false;
	private String apkversion = null;
	private String mac = null;
	private String packageName = null;
	private String proxyPort = null;

	
	private UploadLogControler(String apkversion,String mac,String packageName,String proxyPort) {
		this.apkversion = apkversion;
		this.mac = mac;
		this.packageName = packageName;
		this.proxyPort = proxyPort;
	}

	public synchronized static void init(Context context,String apkversion,String mac,String packageName,String proxyPort) {
		MironoLogService mironoLogService = MironoLogService.getInstance();
		initStatus = mironoLogService.initBasicData(context);
		appContext = context.getApplicationContext();
		LogUtil.d("UploadLogControler/init/initBasicData/result/" + initStatus);
		// When the status is 100 and an instance already exists, the old instance is kept only if
		// all four arguments are non-null; any null argument replaces it.
		if (initStatus != 100)
		{
			LogUtil.d("UploadLogControler initialize failed...");
		}
		else if (mInstance != null&&apkversion!=null&&mac!=null&&packageName!=null&&proxyPort!=null) {
			LogUtil.d("UploadLogControler repeat initialize ...");
		} else {
			mInstance = new UploadLogControler(apkversion,mac,packageName,proxyPort);
			LogUtil.d("UploadLogControler initialize done...");
		}

	}

	/**
	 * Only the first key-down is stamped, so repeated events from a held key don't reset the
	 * timer.
	 */
	public static void onMenuKeyDown() {

		if (checkIfHasInited()) {
			if (mInstance != null) {
				mInstance.doMenuKeyDown();
			}
		}
	}

	public static boolean onMenuKeyUp(String oemid) {
		boolean retValue = false;
		String msg = null;
		if (!checkIfHasInited()) {
			return retValue;
		}

		if (mInstance != null) {
			retValue = mInstance.doMenuKeyUp(oemid);
		} else {
			// Reaching this branch means init ran but failed. Status 101 gets the memory-full
			// message and any other status a generic failure message.
			if (initStatus == 101) {
				msg = "提示：(" + initStatus
						+ ")您当前内存已满，无法继续截取日志，请清理内存后，再继续此操作。";
				Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
			}else {
				msg = "提示：(" + initStatus
				+ ")很抱歉，由于未知原因，操作失败。";
				Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
			}
		}

		return retValue;
	}

	public static void closeLogcatProcess() {
		if (checkIfInitSuccessed()) {

			// Only an active capture is closed. This path uses closeProcess, while the key toggle
			// uses closeLogcat.
			if (mInstance.onCutLog) {
				MironoLogService mironoLogService = MironoLogService.getInstance();
				mironoLogService.closeProcess();
				mInstance.onCutLog = false;
				LogUtil.d("UploadLogControler/home key down/closeProcess...");
			}

		}
	}

	private static boolean checkIfHasInited() {
		return initStatus != INIT_SATTUS_UNCALL;
	}

	private static boolean checkIfInitSuccessed() {
		if (mInstance == null) {
			LogUtil.d("UploadLogControler hasn't initialized ...");
			return false;
		}

		return true;
	}

	private void doMenuKeyDown() {
		if (menuDownTime == 0) {
			menuDownTime = System.currentTimeMillis();
		}
	}

	private boolean doMenuKeyUp(String oemid) {
		return doTriggerModule(oemid);
	}

	private boolean doVolumeDownKeyUp(Context context,String oemid) {
		return doTriggerModule(oemid);
	}

	private boolean doTriggerModule(String oemid) {
		boolean retValue = true;
		// For example, key-down at 1000 ms and key-up at 4000 ms give 3000, which is inside the
		// window. A hold of 1500 or 6000 returns false, as does a key-up with no stamp, because 0
		// yields a huge difference. The stamp is reset before the check, so every key-up starts a
		// fresh measurement.
		long menupresstime = System.currentTimeMillis() - menuDownTime;
		LogUtil.d("UploadLogControler/upload log menu on pressed time/"
				+ menupresstime);
		menuDownTime = 0;

		if (menupresstime < 2000 || menupresstime > 5000)
			return false;
		if (oemid == null || oemid.length() == 0) {
			LogUtil
					.d("UploadLogControler alert : oemid == null ! operation canceled");
			Toast.makeText(appContext, "oemid 为 null，操作取消。",
					Toast.LENGTH_LONG).show();
			// Returns true even though nothing starts, so the key-up still counts as handled.
			return true;
		}

		if (onCutLog) {
			stopUplaodLog();
			LogUtil.d("UploadLogControler/upload log stop...");
		} else {
			LogUtil.d("UploadLogControler/upload log begin...");
			startUploadLog(appContext, oemid);
		}

		return retValue;
	}

	private void startUploadLog(Context context,String oemid) {
		onCutLog = true;
		if (uploadLogToast == null) {
			// A single toast is kept and reused, so later messages replace its text instead of
			// stacking up.
			uploadLogToast = Toast.makeText(context.getApplicationContext(),
					"", Toast.LENGTH_LONG);
		}

		MironoLogService mironoLogService = MironoLogService.getInstance();
		RebackInterface rebackInterface = new RebackInterface() {
			@Override
			public void reaback(int inumber, String depict) {
				LogUtil.d("UploadLogControler/upload log backcall/code/"
						+ inumber + "/desc/" + depict);
				// The SDK callback clears onCutLog whatever the code. Code 107 shows success, 101
				// the memory-full text, and any other code the SDK's own description.
				onCutLog = false;
				if (inumber == 107) {
					uploadLogToast.setText("日志上传成功。");
				} else if (inumber == 101) {
					uploadLogToast
							.setText("提示：("
									+ inumber
									+ ")您当前内存已满，无法继续截取日志，请清理内存后，再继续此操作。");
				} else {
					uploadLogToast.setText("提示：(" + inumber + ")" + depict);
				}

				uploadLogToast.show();
			}

		};
		
		String beginTime = mironoLogService.logcat(apkversion, oemid, mac, packageName, rebackInterface, proxyPort);
		// A null or empty begin time means capture did not start, so the flag is cleared at once.
		if (beginTime == null || "".equals(beginTime)) {
			onCutLog = false;
		} else {
			uploadLogToast.setText("日志抓取开始..." + beginTime);
			uploadLogToast.show();
		}
	}

	private void stopUplaodLog() {
		MironoLogService mironoLogService = MironoLogService.getInstance();
		mironoLogService.closeLogcat();
		onCutLog = false;
	}
}
