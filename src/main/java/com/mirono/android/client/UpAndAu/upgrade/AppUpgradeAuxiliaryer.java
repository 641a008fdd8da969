/*
 * Asks a server whether a newer app version exists, retries on a timer, and reports the outcome
 * through UpgradeVersionCheckCallBack. A constructor builds the check URL and copies the
 * identifiers into AuxiliaryConstants. checkVersion then starts a Timer whose task launches
 * CheckVersionThread, which fetches and parses the response off the calling thread. The thread
 * posts SUCCESS or FAILED to versionHandler, which invokes the callback and stops the timer. The
 * static isChecking flag is shared by all instances and keeps a second request from starting while
 * one is running.
 */
package com.mirono.android.client.UpAndAu.upgrade;

import android.os.Handler;
import android.os.Message;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.constants.VersionConstants;
import com.mirono.android.client.UpAndAu.downloader.Utility;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.speedtest.Logger;
import com.mirono.android.client.UpAndAu.util.StringUtil;
import com.mirono.android.client.UpAndAu.util.UrlListUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * APP升级辅助类 
 * 
 */
public class AppUpgradeAuxiliaryer {

	private static final int FAILED = 0;
	private static final int SUCCESS = 1;
	
	private static boolean isChecking = false;
	
	private String checkVersionUrl;

	public static int httpConnTimeOut = 20 * 1000;
	public static int httpReadTimeOut = 20 * 1000;

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * object. Construction must therefore happen on a thread with a Looper, and all callbacks run
	 * on that thread.
	 */
	Handler versionHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAILED:
				// A failure only clears the flag so that the next timer tick can retry, and
				// onError fires only after the last retry.
				isChecking = false;
				responseError("服务器接口异常");
				break;
			case SUCCESS:
				UpdateInfo updateInfo = (UpdateInfo) msg.obj;
				if(updateInfo == null){
					responseError("服务器接口异常");
					isChecking = false;
					break;
				}
				DataResult dataResult = updateInfo.getDataResult();
				if (dataResult != null) {
					String code = dataResult.getResultCode();
					// Result code "0" means an upgrade is available and any other code goes to
					// onNOUpgrade. Both branches stop the timer, which ends the retries.
					if ("0".equals(code)) {
						AuxiliaryConstants.checkVersionUrlReRequest = AuxiliaryConstants.checkVersionUrlReRequest
								+ "&sendtime=" + updateInfo.getSendtime();
						AuxiliaryConstants.downLoadUrl = updateInfo.getDownloadUrl();
						Utility.log("UPG -->> server apk version :"+updateInfo.getCurrentVersion());
						upgradeVersionCheckCallBack.onHasUpgrade(updateInfo);
						cancelTimerTask();
					} else {
						Utility.log("UPG -->> server apk version :"+updateInfo.getCurrentVersion());
						upgradeVersionCheckCallBack.onNOUpgrade(updateInfo);
						cancelTimerTask();
					}
				} else {
					responseError("服务器接口异常");
					isChecking = false;
				}

				break;

			}

		}

	};

	public interface UpgradeVersionCheckCallBack {
		public void onHasUpgrade(UpdateInfo updateInfo);

		public void onNOUpgrade(UpdateInfo updateInfo);

		public void onError(String errorMsg);

	}

	private UpgradeVersionCheckCallBack upgradeVersionCheckCallBack;

	/**
	 * When StringUtil.isNotNull rejects appId, "-1" is sent in its place.
	 */
	public AppUpgradeAuxiliaryer(String oemid, String appId,
			String packageName, String version, String hid,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {
		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("UPG -->> local apk version :"+version);
		checkVersionUrl = UrlListUtil.getVersionCheckUrl(oemid, packageName, hid, version, appId);
		Utility.log("UPG -->> checkVersionUrl :"+checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packageName;
		AuxiliaryConstants.hid = hid;
	}

	/**
	 * Works like the first constructor, but a host accepted by StringUtil.isNotNull replaces
	 * AuxiliaryConstants.Host for every later URL.
	 */
	public AppUpgradeAuxiliaryer(String host, String oemid, String appId,
			String packageName, String version, String hid,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {

		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}
		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("UPG -->> local apk version :"+version);
		checkVersionUrl = UrlListUtil.getVersionCheckUrl(oemid, packageName,
				hid, version, appId);
		Utility.log("UPG -->> checkVersionUrl :"+checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packageName;
		AuxiliaryConstants.hid = hid;
	}
	
	/**
	 * Builds the URL with getVersionCheckUrlForReport so that the uid is included, and also stores
	 * the uid globally.
	 */
	public AppUpgradeAuxiliaryer(String host, String oemid, String appId,
			String packageName, String version, String hid, String uid,String ip,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {

		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}
		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("UPG -->> local apk version :"+version);
		checkVersionUrl = UrlListUtil.getVersionCheckUrlForReport(oemid, packageName, hid, version, appId,uid);
		Utility.log("UPG -->> checkVersionUrl :"+checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packageName;
		AuxiliaryConstants.hid = hid;
		AuxiliaryConstants.uid = uid;
	}
	
	/**
	 * Passes sn and localIp into the URL and stores both globally, and logs nothing.
	 */
	public AppUpgradeAuxiliaryer(String oemid, String appId,
			String packageName, String version, String hid,String sn,String localIp,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {
		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		checkVersionUrl = UrlListUtil.getVersionCheckUrl(oemid, packageName,
				hid, version, appId,sn,localIp);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packageName;
		AuxiliaryConstants.hid = hid;
		AuxiliaryConstants.sn = sn;
		AuxiliaryConstants.localIp = localIp;
	}
	
	/**
	 * appId arrives as an int, so no "-1" default applies. This is the only constructor that also
	 * publishes the URL as AuxiliaryConstants.checkVersionUrl and the version as mironoVersion.
	 */
	public AppUpgradeAuxiliaryer(String oemid, int appId,
				String packageName, String version, String hid,String uid,
				UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {
		Utility.log("UPG -->> local apk version :"+version);
		checkVersionUrl = UrlListUtil.getVersionCheckUrlForReport(oemid, packageName, hid, version, String.valueOf(appId),uid);
		Utility.log("UPG -->> checkVersionUrl :"+checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = String.valueOf(appId);
		AuxiliaryConstants.packagename = packageName;
		AuxiliaryConstants.hid = hid;
		AuxiliaryConstants.uid = uid;
		AuxiliaryConstants.checkVersionUrl = this.checkVersionUrl;
		AuxiliaryConstants.mironoVersion = version;
	}

	public void setSendTime(UpdateInfo updateInfo) {
		if (updateInfo != null) {
			AuxiliaryConstants.sendtime = updateInfo.getSendtime();
		}

	}

	/**
	 * 请求后台确认版本信息
	 */
	public AppUpgradeAuxiliaryer checkVersion() {
		AuxiliaryConstants.checkVersionUrlReRequest = "";
		Utility.log("UPG -->> upgrade module current version :"+VersionConstants.currentVersion);
		// Because isChecking is static, a check already running on any instance turns this call
		// into a no-op, though the reset above still happens.
		if (!isChecking)
			startCheckVersion();
		return this;
	}

	/**
	 * 异常回调
	 * 
	 * @param error
	 */
	private void responseError(String error) {
		
		// Failures before the retry budget is spent produce no callback. With checkUrlMaxCount 2,
		// onError fires only after the third failed request.
		if (currentCheckCount >= checkUrlMaxCount) {
			cancelTimerTask();
			this.upgradeVersionCheckCallBack.onError(error);
		}
	}

	Timer timer = new Timer();
	TimerTask task;
	boolean isFirstTime = true;
	int currentCheckCount = 0;
	private int checkUrlMaxCount = 2;
	int delayTime = 5000;
	int delayTime2 = 5000;
	/**
	 * Each call replaces the timer and resets the counters, which discards any running schedule.
	 * The first tick runs after 1 ms and later ticks run every delayTime ms.
	 */
	public void startCheckVersion() {

		task = new TimerTask() {

			@Override
			public void run() {
				// The first tick always sends a request regardless of the count, and later ticks
				// only retry.
				if (isFirstTime) {
					isFirstTime = false;
					CheckVersionThread checkVersionThread = new CheckVersionThread();
					checkVersionThread.start();
				}

				synchronized (this) {

					// Tick 1 sends request 1 and the count stays 0. If that fails, a later tick
					// sets the count to 1 and sends request 2, and another failure leads to count
					// 2 and request 3. Once the count reaches checkUrlMaxCount, the timer is
					// cancelled. A tick that finds a request still running does nothing.
					if (currentCheckCount < checkUrlMaxCount) {
						if (!isChecking) {
						 
							currentCheckCount++;
							// With the default delayTime2 of 5000, this gives 5000 after the first
							// retry and 10000 after the second. The value is not reset, so the
							// next startCheckVersion schedules with the grown period.
							delayTime = delayTime2 * currentCheckCount;

							CheckVersionThread checkVersionThread = new CheckVersionThread();
							checkVersionThread.start();
							Utility.log("reCheck..........................");
						}
					} else {
						cancelTimerTask();

					}

				}
			}

		};

		// A cancelled java.util.Timer cannot schedule again, so a new one is created here, and
		// cancelling first also stops the previous task.
		timer.cancel();
		timer = new Timer();
		isFirstTime = true;
		currentCheckCount = 0;
		timer.schedule(task, 1, delayTime);
	}

	/**
	 * This needs task to be set, which holds because it is only reached after startCheckVersion.
	 * Clearing isChecking lets a later checkVersion start again.
	 */
	private void cancelTimerTask() {

		timer.cancel();
		task.cancel();
		isChecking = false;
		System.out.println("restart count:" + currentCheckCount);

	}

	private class CheckVersionThread extends Thread {

		/**
		 * The flag is set in the constructor, before start, so the busy state shows at once and
		 * the same tick's retry branch does not launch a second thread.
		 */
		public CheckVersionThread() {
			isChecking = true;
		}

		@Override
		public void run() {

			UpdateInfo updateInfo = null;

			Logger.debug("AppUpgradeAuxiliaryer", "DataAsyncTask");

			Message msg = versionHandler.obtainMessage();

			try {
				// This is set before the request so it holds the URL even when parsing throws.
				AuxiliaryConstants.checkVersionUrlReRequest = checkVersionUrl;
				
				updateInfo = MironoData.getInstance().parseUpdateInfo(
						checkVersionUrl);
				msg.obj = updateInfo;
				msg.what = SUCCESS;
				versionHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = updateInfo;
				msg.what = FAILED;
				versionHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sets how many retries may follow the first request, and is read on each tick.
	 */
	public void setUpgradeCheckTimes(int checkTimes) {

		checkUrlMaxCount = checkTimes;

	}

	/**
	 * The timeouts are static, so this setter changes them for every instance.
	 */
	public void setHttpConnTimeOut(int httpConnTimeOut) {
		AppUpgradeAuxiliaryer.httpConnTimeOut = httpConnTimeOut;
	}

	public void setHttpReadTimeOut(int httpReadTimeOut) {
		AppUpgradeAuxiliaryer.httpReadTimeOut = httpReadTimeOut;
	}
}
