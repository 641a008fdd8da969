/*
 * Runs a binder service that answers device, panel, network, storage and system-info queries,
 * mostly by passing them to helper singletons fetched in the constructor. One background thread
 * calls doOneSecond about once a second. That tick drives the sleep timer, the eye-protector
 * countdown, the low-voltage broadcast and clock setup from NTP or DTV. Work that starts
 * activities or sends the staged boot broadcasts is posted to mHandler. The counters are static
 * and shared with that thread, so a second construction keeps them, and it does not start another
 * tick thread.
 */
package com.syvovio.dmt.server;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ethernet.EthernetManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.util.Slog;
import android.view.IWindowManager;

import com.android.server.NetworkTimeUpdateService;
import com.syvovio.dmt.manager.ICHMiscService;
import com.syvovio.dmt.server.misc.LogcatReader;
import com.syvovio.dmt.server.misc.NetWork;
import com.syvovio.dmt.server.misc.PanelMisc;
import com.syvovio.dmt.server.misc.Storage;
import com.syvovio.dmt.server.misc.SystemInfo;
import com.syvovio.dmt.server.misc.TVOption;
import com.syvovio.dmt.server.misc.Utils;
import com.syvovio.tvos.common.TVManager;

import java.io.File;

/**
 * Binder calls run on binder threads, so they read and write the same fields the tick thread uses.
 */
public class CHMiscService extends ICHMiscService.Stub {
	public final static String SERVICE_NAME = "CHMiscService";
	public final static String LOGCAT_USB = "logcat_reader";
	/**
	 * Number of staged boot_part broadcasts, and the length of mPartCount, which holds one delay
	 * per stage.
	 */
	public final static int PART_COUNT = 6;

	private static final String SETUP_OBONI_EYE_TIP = "PROV_Oboni_eye_tip";
	private static final String USER_DEVICE_NAME = "user_device_name";

	/**
	 * Handler message codes. The handler and isConditionMatch also use the raw values 3 (VGA) and
	 * 4 (TV).
	 */
	public final static int MSG_CHECK_FLASH = 10100;
	public final static int MSG_DEBUG_CHANGED = 10110;
	public final static int MSG_EYE_PROTECTOR = 10201;
	public final static int MSG_USERSLEEP = 10200;
	public final static int MSG_NOTIFY_RF = 10300;
	public final static int MSG_NOTIFY_VIDEO = 10400;
	public final static int MSG_NOTIFY_AUDIO = 10500;
	public final static int MSG_BIND_TV_SERVICE = 10600;
	public final static int MSG_BROAD_PART = 10701;
	public final static int MSG_BROAD_BOOT_COMPLETE = 10702;
	public final static int MSG_RF_TIMER_ON = 10000;
	public final static int MSG_RF_TIMER_OFF = 10001;
	public final static int MSG_RF_VOICE_OFF = 10002;
	private static final String LOW_VOLTAGE_BROADCAST = "com.syvovio.dmt.system.misc.remoterevise.lowvoltage";
	/**
	 * Bits tested in storage.getRFStatus(); either one being set counts as low voltage.
	 */
	private static final int LOW_VOLTAGE_RC1 = 0x00000040;
	private static final int LOW_VOLTAGE_RC2 = 0x40000000;
	/**
	 * Measured in ticks, so the low-voltage broadcast repeats about every 30 seconds while the
	 * condition lasts.
	 */
	private static final int LOW_VOLTAGE_PROMPT_INTERVAL = 30;

	/**
	 * 7200 ticks, that is two hours counted one second per tick.
	 */
	public final static int EYE_COUNTER = 2 * 60 * 60;
	private static final String VersionString = "1.19";

	/**
	 * Compared with seconds since the last key event: 900 seconds for TV and 60 seconds for VGA.
	 */
	public final static int TV_NO_SIGNAL_COUNTER = 900;
	public final static int VGA_NO_SIGNAL_COUNTER = 60;

	/**
	 * Seconds within the current minute, 0 to 59; doOneSecond wraps it at 60.
	 */
	private static int mSecCounter = 0;
	private static int mMinCounter = 0;
	private static int mVGANoSignalTimer = 0;
	private static int mTVNoSignalTimer = 0;
	/**
	 * Sleep countdown, lowered by one per tick. -1 means off, and 0 means expired but still
	 * waiting for isConditionMatch(MSG_USERSLEEP).
	 */
	private static int mUserSleepTimer = -1;
	private static int mEyeProtectorTimer = EYE_COUNTER;
	private static Thread oneSecThread = null;
	private static IWindowManager wm = null;
	/**
	 * Low-voltage phase counter, cycling from 1 to 30 while the voltage stays low and reset to 0
	 * when it recovers.
	 */
	private static int LOW_VOLTAGE_TMIER = 0;
	private static final int CHECK_FLASH_DURATION = 30;
	private final String PKG_UPDATE_FIRST_FIEL = "/perm/preapp/PKG_UPDATE_FIRST_FIEL";

	private final String TAG = "WG_" + SERVICE_NAME;

	private static boolean bCurVGAHasSignal = false;
	private TVOption tvOption;
	private static boolean bCurTVHasSignal = false;
	private NetWork network;
	private PanelMisc panelMisc;
	private Storage storage;
	private Handler mHandler;
	private SystemInfo sysInfo;
	private Context mContext;
	private static boolean bTVHasSignal = false;
	private static boolean bVGAHasSignal = false;
	private BroadcastReceiver mReceiver;
	/**
	 * Delay in seconds before each boot_part broadcast; entry i is the wait before broadcast i.
	 */
	private int mPartCount[];
	/**
	 * Index of the next boot_part broadcast. It is reset to 0 on each BOOT_COMPLETED.
	 */
	private int mCurrentPart = 0;
	/**
	 * Latched true after the first NTP success and never cleared, so NTP polling and the DTV
	 * fallback stop for good.
	 */
	private boolean bNetWorkTimeOk; // 如果用NTP获取成功的时间，则不需要再测试DTV了
	// 如果不停的测试网络可能出错了，则从DTV中获取时间供使用
	private boolean bDtvTimeOk;
	private SettingsObserver mSettingsObserver;
	private LogcatReader logReader;
	/**
	 * Loops forever on its own thread. A failing tick is printed and the loop goes on. The sleep
	 * sits in finally, so even a failed tick is followed by a one-second pause.
	 */
	private Runnable oneSecRunnable = new Runnable() {

		public void run() {
			while (true) {
				try {
					CHMiscService.this.doOneSecond();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	/**
	 * Sends storage.setRFStatus(1, 2) on shutdown. It runs on its own thread so the broadcast
	 * receiver does not wait for the storage call.
	 */
	private	 Runnable poweroffThread = new Runnable(){

		public void run(){
			storage.setRFStatus(1, 2);
			Utils.LogD(TAG , "----I send the close rf mic cmd---" );

		}
	};
	/**
	 * Order matters: mContext is needed by the two settings loaders, mPartCount must exist before
	 * the receiver can handle BOOT_COMPLETED, and the helpers must exist before the tick thread
	 * starts, because doOneSecond dereferences them.
	 */
	public CHMiscService(Context context) {
		Slog.d(TAG, "-------------------" + SERVICE_NAME
				+ " service onCreate");
		mContext = context;
		bNetWorkTimeOk = false;
		bDtvTimeOk = false;
		reloadDebugConfig();
		loadBroadcastDelays();
		// A Handler built with no arguments binds to the Looper of the constructing thread, so
		// every case below runs on that thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					Utils.LogD(TAG, "msg.what = " + msg.what);
					switch (msg.what) {

					case MSG_NOTIFY_RF: {
						storage.notifyDevStatus(msg.what);
					}
						break;
					case MSG_NOTIFY_VIDEO: {
						storage.notifyDevStatus(msg.what);
					}
						break;
					case MSG_NOTIFY_AUDIO: {
						storage.notifyDevStatus(msg.what);
					}
						break;
					case MSG_BIND_TV_SERVICE: {
						tvOption.startBindTvService();
					}
						break;
                        // Each message sends boot_part<n> and then schedules the next one after
                        // mPartCount[n+1] seconds. With the default delays of 5, parts 0 to 5 go
                        // out at 5, 10, 15, 20, 25 and 30 seconds after boot completion. The chain
                        // stops once mCurrentPart reaches 6.
                        case MSG_BROAD_PART:
						if (mCurrentPart < PART_COUNT) {
							Intent intentTemp = new Intent(
									"com.syvovio.dmt.system.boot_part"
											+ mCurrentPart);
							intentTemp.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
							mContext.sendBroadcast(intentTemp);
							Utils.LogD(TAG, "---send boot_part"+ mCurrentPart);
							mCurrentPart++;
							if (mCurrentPart < mPartCount.length) {
								mHandler.sendEmptyMessageDelayed(MSG_BROAD_PART,
										mPartCount[mCurrentPart] * 1000);
							}
						}
						break;
					// Sent 5 seconds after boot completion, independent of the boot_part chain.
					case MSG_BROAD_BOOT_COMPLETE:
						Intent intentTemp = new Intent(
								"com.syvovio.dmt.system.boot_flag");
						intentTemp.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
						mContext.sendBroadcast(intentTemp);
						Utils.LogD(TAG, "---send boot_flag");
						break;
					case MSG_DEBUG_CHANGED: {
						reloadDebugConfig();
					}
						break;
					case MSG_USERSLEEP:
						doMessageUserSleep();
						break;
					case MSG_EYE_PROTECTOR:
						doMessageEye();
						break;
					case MSG_RF_VOICE_OFF: {
						storage.setUsbBkMute(false);
						storage.setChannelVolume(100);
					}
						break;
					// Codes 3 and 4 start the schedule activity with the same code as its data
					// extra.
					case 3:
						doMessageVGA();
						break;
					case 4:
						doMessageTV();
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the switch even when a case threw, because the try block catches the
				// exception.
				super.handleMessage(msg);
			}
		};
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					String action = arg1.getAction();
					Utils.LogD(TAG, "----received inent " + action);
					if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
						Utils.LogD(TAG, "----I will send the ch broadcast---");
						// Resetting the index restarts the whole chain, starting with the delay in
						// mPartCount[0].
						mCurrentPart = 0;
						mHandler.sendEmptyMessageDelayed(MSG_BROAD_PART,
								mPartCount[mCurrentPart] * 1000);
						mHandler.sendEmptyMessageDelayed(
								MSG_BROAD_BOOT_COMPLETE, 5 * 1000);
					}else if(Intent.ACTION_SHUTDOWN.equals(action)){
						// The storage call is skipped when the helper is not built yet.
						if(storage!=null){
							 Thread thread = new Thread(poweroffThread);
                              thread.start();
						}	
					}else if ("android.intent.action.SCREEN_ON".equals(action)) {
						// Turning the screen on restarts the two-hour eye-protector countdown.
						// Failures are ignored.
						try {
							resetEyeProtector();
						} catch (Exception e) {
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BOOT_COMPLETED);
			filter.addAction(Intent.ACTION_SHUTDOWN);
			filter.addAction("android.intent.action.SCREEN_ON");
			try {
				// If registration fails, the service keeps running without boot, shutdown or
				// screen-on handling.
				mContext.registerReceiver(mReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Slog.d(TAG, "-------------------panelMisc start");
		panelMisc = PanelMisc.getInstance(mContext);
		Slog.d(TAG, "-------------------NetWork start");
		network = NetWork.getInstance(mContext);
		Slog.d(TAG, "-------------------TVOption start");
		// TVOption and Storage are given mHandler; its MSG_NOTIFY_* and MSG_BIND_TV_SERVICE cases
		// call back into them.
		tvOption = TVOption.getInstance(mContext, mHandler);
		Slog.d(TAG, "-------------------Storage start");
		storage = Storage.getInstance(mContext, mHandler);
		Slog.d(TAG, "-------------------SystemInfo start");
		sysInfo = SystemInfo.getInstance(mContext);
		Slog.d(TAG, "-------------------others start1");
		// Window manager proxy, used only to read the last key dispatch time in
		// getNoUserActionMSInternal.
		wm = IWindowManager.Stub.asInterface(ServiceManager
				.getService(Context.WINDOW_SERVICE));

		// Only runs when no tick thread exists, so logcat capture and the power-on counter
		// increment happen once per start of the thread.
		if (oneSecThread == null) {
			Utils.LogD(TAG, "-------------------oneSecThread reinit");
			oneSecThread = new Thread(oneSecRunnable);
			oneSecThread.start();

			// processLogcat runs before doPowerOnEvent, so the log file is named with the previous
			// count. A counter of 7 gives ch_logcat_7, and the counter then becomes 8.
			processLogcat();
			doPowerOnEvent();
		}
        Log.d(TAG, "doPowerOnEvent =");
        try {
            // The model string is written only while the flag file exists. Product types 0, 1 and
            // 2 pick three different strings, and any other type falls back to the string used for
            // 2. Errors from the TV manager are printed and ignored.
            File bootflagFile = new File(PKG_UPDATE_FIRST_FIEL);
            Log.d(TAG, "doPowerOnEvent = 1" + bootflagFile);
            if (bootflagFile != null && bootflagFile.exists()) {
                int productType = TVManager.getInstance(mContext).getMiscManager().
                        getCurrentProductIsCH();
                Log.d(TAG, "getProductType =" + productType);
                if (productType == 0) {
                    setSysModelString("syvovio");
                } else if (productType == 1) {
                    setSysModelString("oboni");
                } else if (productType == 2) {
                    setSysModelString("chiq");
                } else {
                    setSysModelString("chiq");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Posts MSG_DEBUG_CHANGED whenever the debug setting changes; the handler then calls
		// reloadDebugConfig.
		mSettingsObserver = new SettingsObserver(mHandler, MSG_DEBUG_CHANGED);
		mSettingsObserver.observe(mContext);
		mSettingsObserver.observe(mContext);
		Slog.d(TAG, "-------------------Chmisc end");

	}

	private void reloadDebugConfig() {
		// Any positive value turns debug logging on. A missing setting reads as 0, which means
		// off.
		int iAmDebug = Settings.Secure.getInt(mContext.getContentResolver(),
				"CFG_DEBUG_CHMISCSERVICE", 0);
		Utils.bDebug = (iAmDebug > 0);
	}

	/**
	 * Reads boot_start_part0 to boot_start_part5, each defaulting to 5 seconds. A value outside 0
	 * to 100 is replaced by 5, so 250 becomes 5, while 0 sends that part with no delay.
	 */
	private void loadBroadcastDelays() {
		try {
			mPartCount = new int[PART_COUNT];
			for (int i = 0; i < PART_COUNT; i++) {
				mPartCount[i] = Settings.Secure.getInt(
						mContext.getContentResolver(), "boot_start_part" + i, 5);
				if (mPartCount[i] < 0 || mPartCount[i] > 100) {
					mPartCount[i] = 5;
				}
				Utils.LogD(TAG, "==mPartCount[" + i + "] = " + mPartCount[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCurrentPart = 0;
	}

	public String getVersion() {
		return VersionString;
	}

	/**
	 * Starts the schedule activity with data 3. Any failure is printed, and there is no retry.
	 */
	private void doMessageVGA() {
		try {
			Intent intent = new Intent();
			intent.setAction("com.syvovio.system.schedule.MESSAGE");
			intent.putExtra("data", 3);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivitySafty(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doMessageTV() {
		try {
			Intent intent = new Intent();
			intent.setAction("com.syvovio.system.schedule.MESSAGE");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", 4);
			startActivitySafty(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears systemClockSleep before asking the schedule activity to handle expiry with data
	 * MSG_USERSLEEP.
	 */
	private void doMessageUserSleep() {
		try {
			Settings.Secure.putInt(mContext.getContentResolver(),
					"systemClockSleep", 0);
			Intent intent = new Intent();
			intent.setAction("com.syvovio.system.schedule.MESSAGE");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", MSG_USERSLEEP);
			startActivitySafty(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only if startActivity did not throw; the callers in this class ignore the
	 * result.
	 */
	private boolean startActivitySafty(Intent intent) {
		boolean bRet = false;
		try {
			mContext.startActivity(intent);
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	private void doMessageEye() {
		Intent intent = new Intent("com.syvovio.system.EyeProtectorLauncher");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivitySafty(intent);
	}

	/**
	 * Runs only while user_device_name is unset, so a name that is already stored is kept. The
	 * default is "SmartTV_" plus the last four characters of the MAC with colons removed, in upper
	 * case. For example, 00:11:22:aa:bb:cc gives SmartTV_BBCC. Without an EthernetManager the
	 * suffix stays abcd, and a MAC of four characters or fewer is used unchanged.
	 */
	private void setDefaultDevName() {
		try {
			String strName = Settings.System.getString(
					mContext.getContentResolver(), USER_DEVICE_NAME);
			Log.d(TAG, "strName is " + strName);
			if (strName == null) {
				String strMac = "abcd";
				EthernetManager em = (EthernetManager) mContext
						.getSystemService(Context.ETHERNET_SERVICE);
				if (em != null) {
					strMac = em.getMacAddr();
					if (strMac != null && strMac.length() > 4) {
						strMac = strMac.replace(":", "");
						strMac = strMac.substring(strMac.length() - 4,
								strMac.length()).toUpperCase();
						Log.e(TAG, "strMac is " + strMac);
					} else {
						Log.e(TAG, "strMac is error " + strMac);
					}
				} else {
					Log.e(TAG, "EthernetManager is null");
				}
				strName = "SmartTV_" + strMac;
				Settings.System.putString(mContext.getContentResolver(),
						USER_DEVICE_NAME, strName);
				Log.w(TAG, "-----USER_DEVICE_NAME set to default " + strName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doPowerOnEvent() {
		// Non-PDP panels get a screen-off timeout of Integer.MAX_VALUE, so they never time out;
		// PDP panels get 2 minutes.
		if (!panelMisc.isPanelPDP()) {
			Settings.System.putInt(mContext.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, Integer.MAX_VALUE);
		} else {
			Settings.System.putInt(mContext.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 1000 * 60 * 2);
		}
		// Clears both sleep settings, because mUserSleepTimer starts at -1 after a power-on.
		Settings.Secure.putInt(mContext.getContentResolver(),
				"systemClockSleep", 0);
		Settings.Secure.putInt(mContext.getContentResolver(),
				"SETUP_sleep_timer", 0);
		Settings.System.putInt(mContext.getContentResolver(), "auto_time", 1);
		// Counts power-ons: reads the stored count, adds one and writes it back.
		int onTimes = getPowerOnTimes_service();
		onTimes++;
		Settings.Secure.putInt(mContext.getContentResolver(),
				"system_onPower_times", onTimes);
		// reset volume type to default
		Settings.Secure.putInt(mContext.getContentResolver(), "VOLUME_TYPE", 0);
		setDefaultDevName();
	}

	public int getPowerOnTimes_service() {
		int ret = 0;
		ret = Settings.Secure.getInt(mContext.getContentResolver(),
				"system_onPower_times", 0);
		return ret;
	}

	private String getLogCatFileName() {
		String strName = "ch_logcat_" + getPowerOnTimes_service();
		return strName;
	}

	/**
	 * Logcat capture is on for any positive logcat_reader setting. A missing setting means off.
	 */
	private boolean isLogcatReaderEnabled() {
		int iEnable = Settings.Secure.getInt(mContext.getContentResolver(),
				LOGCAT_USB, 0);
		return iEnable > 0;
	}

	private void processLogcat() {
		boolean bEnable = isLogcatReaderEnabled();
		if (bEnable) {
			// The reader is created once and keeps the file name fixed at that moment; later calls
			// only call writeToFile again.
			if (logReader == null) {
				logReader = new LogcatReader(getLogCatFileName(), "", "");
			}
			logReader.writeToFile();
		}
	}

	/**
	 * Debug-only status dump, called from doOneSecond each time the second counter reaches 60.
	 */
	private void doOneMinute() {
		Utils.LogD(TAG, "<<<---oneSecondTask i am alive ");
		Utils.LogD(TAG, "---network.isNetWorkConnected() = "
				+ network.isNetWorkConnected());
		Utils.LogD(TAG, "---getCurrentSource = " + getCurrentSource());
		Utils.LogD(TAG, "---mUserSleepTimer = " + mUserSleepTimer);
		Utils.LogD(TAG, "---mEyeProtectorTimer = " + mEyeProtectorTimer);
		storage.printStatus();
		Utils.LogD(TAG, ">>>");

	}

	protected void onTimeAutoGet() {
		Utils.sendNTPCmd(mContext);
	}

	private void doOneSecond() {
		mSecCounter++;
		// After a reset to 0, the checks below for multiples of 10 and 30 also fire on that same
		// tick.
		if (mSecCounter >= 60) {
			doOneMinute();
			// 每分钟操作一次
			mSecCounter = 0;
		}

		// Clock acquisition is checked every 10 seconds, on seconds 0, 10, 20, 30, 40 and 50.
		if (mSecCounter % 10 == 0) {
			Utils.LogD(TAG, "get timer first step 1 , bNetWorkTimeOk = "
					+ bNetWorkTimeOk + " network.isNetWorkConnected = "
					+ network.isNetWorkConnected());
			if (bNetWorkTimeOk == false && network.isNetWorkConnected()) {
				boolean bNetOk = NetworkTimeUpdateService
						.IsNtpGetSuccessful();
				Utils.LogD(TAG, "get timer first step 2 bNetOk = " + bNetOk);

				// The first time NTP reports success here, the flag latches and onTimeAutoGet runs
				// exactly once.
				if (bNetOk && bNetWorkTimeOk != bNetOk) {
					// 如果计时器不能正常执行，则采用DTV的时间获取要求
					// 这里需要进行时间日期的一个上次响应标记，如果存在正常的响应，
					// 不需要执行后面的从DTV得到取得的动作
					bNetWorkTimeOk = bNetOk;
					onTimeAutoGet();
				} else {
					// Until then, once boot is complete, a poll broadcast is forced on seconds 0
					// and 30, which is every 30 seconds.
					if (storage != null && storage.isBootComplete()
							&& mSecCounter % 30 == 0) {
						Intent intent = new Intent(
								"com.android.server.NetworkTimeUpdateService.action.POLL");
						mContext.sendBroadcast(intent);
						Log.d(TAG, "----force ntp get---");
					}
				}
			}
			Utils.LogD(TAG, "get timer first step 3 , bNetWorkTimeOk = "
					+ bNetWorkTimeOk + " bDtvTimeOk = " + bDtvTimeOk);

			// DTV fallback: tried only while neither source has worked and the input is "dtv".
			// getDtvTimer returns 0 for an invalid time, so the clock is set only from a validated
			// value, and then the fallback latches.
			if (!bNetWorkTimeOk && !bDtvTimeOk) {
				if (tvOption.getCurrentInputSource().equals("dtv")) {
					Utils.LogD(TAG, "get timer first step 4 ");
					long dt = getDtvTimer();
					if (dt > 0) {
						bDtvTimeOk = true;
						SystemClock.setCurrentTimeMillis(dt);
						onTimeAutoGet();
					}
				}
			}
		}

		if (storage != null && storage.isRFDongleExist()) {
			int iRFStatus = storage.getRFStatus();
			Utils.LogD(TAG, "LOW_VOLTAGE_TMIER = "
					+ String.valueOf(LOW_VOLTAGE_TMIER));
			// Either low-voltage bit triggers the prompt. With the timer at 0, the first low tick
			// broadcasts and moves it to 1. When it reaches 30 it broadcasts again, and is reset
			// to 0 and raised to 1. So broadcasts go out on ticks 1, 31, 61 and so on.
			if (((iRFStatus & LOW_VOLTAGE_RC1) == LOW_VOLTAGE_RC1)
					|| ((iRFStatus & LOW_VOLTAGE_RC2) == LOW_VOLTAGE_RC2)) {
				if (LOW_VOLTAGE_TMIER % LOW_VOLTAGE_PROMPT_INTERVAL == 0) {
					Intent intent = new Intent(LOW_VOLTAGE_BROADCAST);
					mContext.sendBroadcast(intent);
					Log.d(TAG, LOW_VOLTAGE_BROADCAST);
				}

				if (LOW_VOLTAGE_TMIER == LOW_VOLTAGE_PROMPT_INTERVAL) {
					LOW_VOLTAGE_TMIER = 0;
				}
				LOW_VOLTAGE_TMIER++;
			} else {
				// Clearing the timer when the voltage recovers means the next low episode is
				// announced on its first tick.
				if (LOW_VOLTAGE_TMIER > 0) {
					LOW_VOLTAGE_TMIER = 0;
				}
			}
		}

		// Example: a timer at 61 drops to 60 and broadcasts the remaining value. At 1 it drops to
		// 0 and, if no scan is running, expires: the timer becomes -1, the LED goes off,
		// MSG_USERSLEEP is posted, and -1 is written and broadcast. If a scan is running it stays
		// at 0 and the check is repeated each tick without a broadcast.
		if (mUserSleepTimer >= 0) {
			boolean bSendBC = false;
			if (mUserSleepTimer > 0) {
				mUserSleepTimer--;

				if (mUserSleepTimer % 60 == 0) {
					bSendBC = true;
				}
			}
			if (mUserSleepTimer == 0 && isConditionMatch(MSG_USERSLEEP)) {
				mUserSleepTimer = -1;
				panelMisc.setLEDStatus(0);
				Message message = mHandler.obtainMessage(MSG_USERSLEEP);
				mHandler.sendMessage(message);
				bSendBC = true;
			}
			if (bSendBC) {
				Settings.Secure.putInt(mContext.getContentResolver(),
						"systemClockSleep", mUserSleepTimer);

				Intent intent = new Intent(
						"com.syvovio.system.schedule.UPDATE_USER_SLEEP");
				intent.putExtra("data", mUserSleepTimer);
				mContext.sendBroadcast(intent);
				Utils.LogD(TAG, "---send BC");
			}
		}

		// When the countdown reaches 0, the message is posted only if no scan is running and the
		// main TV view is showing; then the countdown restarts at 7200. Otherwise it stays at 0
		// and is checked again each tick. A negative value set through setEyeProtectorTimer stops
		// the countdown.
		if (isEyeProtectorEnabled() && mEyeProtectorTimer >= 0) {
			if (mEyeProtectorTimer > 0) {
				mEyeProtectorTimer--;
			}
			if (mEyeProtectorTimer == 0
					&& isConditionMatch(MSG_EYE_PROTECTOR)) {
				mEyeProtectorTimer = EYE_COUNTER;
				Message message = mHandler
						.obtainMessage(MSG_EYE_PROTECTOR);
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Broadcasts and stores the new value when the timer switches between running and not running,
	 * or when the new value is a multiple of 60. Example: going from 300 to 125 sends nothing,
	 * because 125 % 60 is 5. Going from -1 to -1 also sends nothing, because in Java -1 % 60 is
	 * -1.
	 */
	private void setSleepTimer(int nTimer) {
		boolean bSend = false;
		if (mUserSleepTimer > 0 && nTimer <= 0) {
			bSend = true;
		} else if (mUserSleepTimer <= 0 && nTimer > 0) {
			bSend = true;
		}
		mUserSleepTimer = nTimer;
		if (mUserSleepTimer % 60 == 0) {
			bSend = true;
		}
		if (bSend) {
			Settings.Secure.putInt(mContext.getContentResolver(),
					"systemClockSleep", mUserSleepTimer);
			Intent intent = new Intent(
					"com.syvovio.system.schedule.UPDATE_USER_SLEEP");
			intent.putExtra("data", mUserSleepTimer);
			mContext.sendBroadcast(intent);
			Utils.LogD(TAG, "---send BC2");
		}
	}

	private void getVGAStatus() {
		boolean bSignal = getVGASignalStatus();
		setCurVGASignalStatus(bSignal);
	}

	/**
	 * A signal counts as present whenever the screensaver view is not showing; the TV variant
	 * below uses the same test.
	 */
	private boolean getVGASignalStatus() {
		return !Utils.IsInScreenSaverView(mContext);
	}

	private boolean isCurrentSrcVGA(String strSource) {
		return (strSource != null && strSource.equals("vga0"));
	}

	/**
	 * The no-signal timer is reset only when the status actually changes, so repeated calls with
	 * the same value keep the timer running.
	 */
	private void setCurVGASignalStatus(boolean bSignal) {
		bCurVGAHasSignal = bSignal;
		if (bCurVGAHasSignal != bVGAHasSignal) {
			bVGAHasSignal = bCurVGAHasSignal;
			mVGANoSignalTimer = 0;
			Utils.LogW(TAG, "----------VGA Signal Status changed to "
					+ bVGAHasSignal);
		}
	}

	private void getTVStatus() {
		boolean bSignal = getTVSignalStatus();
		setCurTVSignalStatus(bSignal);
	}

	private void setCurTVSignalStatus(boolean bSignal) {
		bCurTVHasSignal = bSignal;
		if (bCurTVHasSignal != bTVHasSignal) {
			bTVHasSignal = bCurTVHasSignal;
			mTVNoSignalTimer = 0;
			Utils.LogW(TAG, "----------Tv Signal Status changed to "
					+ bTVHasSignal);
		}
	}

	private boolean getTVSignalStatus() {
		return !Utils.IsInScreenSaverView(mContext);
	}

	private boolean isCurrentSrcTV(String strSource) {
		return (strSource != null && (strSource.equals("atv") || strSource
				.equals("dtv")));
	}

	/**
	 * The sense is inverted: a missing setting or 0 means the eye protector is on, and any other
	 * value turns it off.
	 */
	private boolean isEyeProtectorEnabled() {
		int iEnable = Settings.Secure.getInt(mContext.getContentResolver(),
				SETUP_OBONI_EYE_TIP, 0);
		return iEnable == 0;
	}

	/**
	 * Returns "" when the helper throws, so callers can log the result without a null check.
	 */
	private String getCurrentSource() {
		String strSource = "";
		try {
			strSource = tvOption.getCurrentInputSource();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSource;
	}

	/**
	 * Unknown codes and MSG_CHECK_FLASH always match. For codes 4 and 3, the check passes only
	 * after 900 or 60 idle seconds and only while the screensaver view is showing. Before that, it
	 * fails and copies the idle seconds into the matching no-signal timer.
	 */
	private boolean isConditionMatch(int iMsg) {
		boolean bCondition = true;

		switch (iMsg) {
		case MSG_CHECK_FLASH:
			break;
		case 4:
			if (getNoUserActionSec() >= TV_NO_SIGNAL_COUNTER) {
				bCondition = Utils.IsInScreenSaverView(mContext);
			} else {
				bCondition = false;
				mTVNoSignalTimer = getNoUserActionSec();
				Utils.LogW(TAG, "-----MESSAGE_TV revert timer to "
						+ mTVNoSignalTimer);
			}
			break;
		case 3:
			if (getNoUserActionSec() >= VGA_NO_SIGNAL_COUNTER) {
				bCondition = Utils.IsInScreenSaverView(mContext);
			} else {
				bCondition = false;
				mVGANoSignalTimer = getNoUserActionSec();
				Utils.LogW(TAG, "-----MESSAGE_VGA revert timer to "
						+ mVGANoSignalTimer);
			}
			break;
		case MSG_USERSLEEP:
			bCondition = !Utils.scanIsRunning(mContext);
			break;
		case MSG_EYE_PROTECTOR:
			if (Utils.scanIsRunning(mContext)) {
				bCondition = false;
			} else {
				bCondition = Utils.IsInTView_Main(mContext);
			}
			break;
		}
		return bCondition;
	}

	/**
	 * Watches only the CFG_DEBUG_CHMISCSERVICE secure setting, not its descendants, and on each
	 * change posts the message code it was built with to the handler.
	 */
	private static class SettingsObserver extends ContentObserver {

		private int mMsg;
		private Handler mHandler;

		SettingsObserver(Handler handler, int what) {
			super(handler);
			mHandler = handler;
			mMsg = what;
		}

		void observe(Context context) {
			ContentResolver resolver = context.getContentResolver();
			resolver.registerContentObserver(Settings.Secure.getUriFor("CFG_DEBUG_CHMISCSERVICE"),
					false, this);
		}

		@Override
		public void onChange(boolean selfChange) {
			mHandler.obtainMessage(mMsg).sendToTarget();
		}
	}

	private int getNoUserActionSec() {
		// The cast drops the remainder, so 15999 ms becomes 15 seconds.
		return ((int) (getNoUserActionMSInternal() / 1000));
	}

	/**
	 * Idle time is uptime minus the last key dispatch time. For example, a key at 100000 with
	 * uptime 160500 gives 60500 ms. The result is 0 when no key is recorded, when the window
	 * manager call fails, or when the stamp is later than now.
	 */
	private long getNoUserActionMSInternal() {
		long timer = 0;
		try {
			timer = wm.getLatestDispatchKeytime();
			Log.d(TAG, "getNoUserActionMSInternal in service timer = " + timer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long current = SystemClock.uptimeMillis();
		Log.d(TAG, "current = " + current);

		if ((timer == 0) || (current < timer)) {
			timer = 0;
		} else {
			timer = (current - timer);
		}
		return timer;
	}

	@Override
	public void setUserSleepTimer(int nMinute) throws RemoteException {
		Utils.LogD(TAG, "setUserSleepTimer = " + nMinute);
		setSleepTimer(nMinute);
		panelMisc.setLEDStatus(mUserSleepTimer>0?1:0);
	}

	@Override
	public void disableUserSleepTimer() throws RemoteException {
		// setSleepTimer may store -1 in systemClockSleep; the two writes after it leave both
		// settings at 0.
		setUserSleepTimer(-1);
		Settings.Secure.putInt(mContext.getContentResolver(),
				"systemClockSleep", 0);
		Settings.Secure.putInt(mContext.getContentResolver(),
				"SETUP_sleep_timer", 0);
	}

	@Override
	public int getUserSleepTimer() throws RemoteException {
		Utils.LogD(TAG, "getUserSleepTimer = " + mUserSleepTimer);
		return mUserSleepTimer;
	}

	@Override
	public void setEyeProtectorTimer(int nSecond) throws RemoteException {
		// Setting 0 makes the next tick check the eye-protector condition at once; a negative
		// value stops the countdown.
		mEyeProtectorTimer = nSecond;
		Utils.LogD(TAG, "mEyeProtectorTimer = " + mEyeProtectorTimer);
	}

	@Override
	public void resetEyeProtector() throws RemoteException {
		setEyeProtectorTimer(EYE_COUNTER);
	}

	@Override
	public long getNoUserActionMS() throws RemoteException {
		return getNoUserActionMSInternal();
	}

	@Override
	public void setAutoClockTo(boolean b) throws RemoteException {
		Settings.System.putInt(mContext.getContentResolver(),
				Settings.System.AUTO_TIME, b ? 1 : 0);
	}

	@Override
	public boolean isNTPTimeGetOk() throws RemoteException {
		Utils.LogW(TAG, "----------bNetWorkTimeOk " + bNetWorkTimeOk
				+ "   bDtvTimeOk = " + bDtvTimeOk);
		return bNetWorkTimeOk || bDtvTimeOk;
	}

	@Override
	public String getCurrentSourceName() throws RemoteException {
		Utils.LogD(TAG, "---getCurrentSourceName");
		return tvOption.getCurrentInputSource();
	}

	@Override
	public int getCurrentChannelNo() throws RemoteException {
		return tvOption.getCurrentChannelNo();
	}

	@Override
	public int getCurrentSourceStatus() throws RemoteException {
		int iRet = tvOption.outputHasSignal() ? 1 : 0;
		return iRet;
	}

	@Override
	public String getSourceMode() throws RemoteException {
		return "";
	}

	@Override
	public void setCurrentSourceTo(String strSrc) throws RemoteException {
	}

	@Override
	public void setCurrentChannelTo(int nCh) throws RemoteException {
		tvOption.setCurrentChannelTo(nCh);
	}

	@Override
	public boolean isMuted() throws RemoteException {
		boolean bRet = tvOption.isMute();
		return bRet;
	}

	@Override
	public void setAudioMute(boolean bMute) throws RemoteException {
		tvOption.setAudioMute(bMute);
	}

	/**
	 * The panel, product, ID, reset and fastboot queries in this class are passed to PanelMisc
	 * unchanged.
	 */
	@Override
	public int getPanelWidth() throws RemoteException {
		return panelMisc.getPanelWidth();
	}

	@Override
	public int getPanelIdx() throws RemoteException {
		return panelMisc.getPanelIdx();
	}

	@Override
	public int getPanelHeight() throws RemoteException {
		return panelMisc.getPanelHeight();
	}

	@Override
	public int getPanelType() throws RemoteException {
		return panelMisc.getPanelType();
	}

	@Override
	public String getVersionString() throws RemoteException {
		return panelMisc.getVersionString();
	}

	@Override
	public String getProductString() throws RemoteException {
		return panelMisc.getProductString();
	}

	@Override
	public String getMacAddress() throws RemoteException {
		return panelMisc.getMacAddress();
	}

	@Override
	public int getBarCodeStatus() throws RemoteException {
		return panelMisc.getBarCodeStatus();
	}

	@Override
	public String getBarCodeString() throws RemoteException {
		return panelMisc.getBarCodeString();
	}

	@Override
	public boolean isInFactoryMode() throws RemoteException {
		return panelMisc.isInFactoryMode();
	}

	@Override
	public String getAQVersion() throws RemoteException {
		return panelMisc.getAQVersion();
	}

	@Override
	public String getPQVersion() throws RemoteException {
		return panelMisc.getPQVersion();
	}

	@Override
	public int getPanelSize() throws RemoteException {
		return panelMisc.getPanelSize();
	}

	@Override
	public String getPanelName() throws RemoteException {
		return panelMisc.getPanelName();
	}

	/**
	 * The network queries below are passed to NetWork; the gateway comes from getRouteAddress.
	 */
	@Override
	public String getIpAddress() throws RemoteException {
		Utils.LogD(TAG, "--service getIpAddress");
		return network.getIpAddress();
	}

	@Override
	public String getMaskAddress() throws RemoteException {
		return network.getMaskAddress();
	}

	@Override
	public String getGateWay() throws RemoteException {
		return network.getRouteAddress();
	}

	@Override
	public String getDns1() throws RemoteException {
		return network.getDnsAddress();
	}

	@Override
	public String getDns2() throws RemoteException {
		return network.getDns2Address();
	}

	@Override
	public String getNetWorkMode() throws RemoteException {
		return network.getNetWorkMode();
	}

	@Override
	public boolean setNetWorkMode(String mode) throws RemoteException {
		return network.setNetWorkMode(mode);
	}

	@Override
	public String getIPSetMode() throws RemoteException {
		return network.getIPSetMode();
	}

	@Override
	public int getEthernetHWStatus() throws RemoteException {
		return network.getEthernetState();
	}

	@Override
	public int getEthernetConnectStatus() throws RemoteException {
		return 0;
	}

	@Override
	public int getWifiState() throws RemoteException {
		return network.getWifiState();
	}

	@Override
	public boolean isWifiDongleExist() throws RemoteException {
		return network.isWifiDongleExist();
	}

	@Override
	public boolean isNetWorkConnected() throws RemoteException {
		return network.isNetWorkConnected();
	}

	@Override
	public boolean isInternetConnected() throws RemoteException {
		return true;
	}

	/**
	 * The device, dongle and RF queries below are passed to Storage unchanged.
	 */
	@Override
	public boolean isRFDongleExist() throws RemoteException {
		return storage.isRFDongleExist();
	}

	@Override
	public boolean isUvcVideoDeviceExist() throws RemoteException {
		return storage.isUvcVideoDeviceExist();
	}

	@Override
	public boolean isSndUsbAudioDeviceExist() throws RemoteException {
		return storage.isSndUsbAudioDeviceExist();
	}

	@Override
	public int getDeviceCount() throws RemoteException {
		Utils.LogD(TAG, "----getDeviceCount " + storage);
		return storage.getDeviceCount();
	}

	@Override
	public int getRFStatus() throws RemoteException {
		return storage.getRFStatus();
	}

	@Override
	public int setRFStatus(int iOperator, int iValue) throws RemoteException {
		return storage.setRFStatus(iOperator, iValue);
	}

	@Override
	public int getDongleCount() throws RemoteException {
		return storage.getDongleCount();
	}

	/**
	 * The CPU, memory, storage-size and model queries below are passed to SystemInfo.
	 */
	@Override
	public String getCpuInfo() throws RemoteException {
		return sysInfo.getCpuInfo();
	}

	@Override
	public int getRamTotal() throws RemoteException {
		return sysInfo.getRamTotal();
	}

	@Override
	public int getRamFree() throws RemoteException {
		return sysInfo.getRamFree();
	}

	@Override
	public String getKernelVersion() throws RemoteException {
		return sysInfo.getKernelVersion();
	}

	@Override
	public int getUserDataTotal() throws RemoteException {
		return sysInfo.getUserDataTotal();
	}

	@Override
	public int getUserDataFree() throws RemoteException {
		return sysInfo.getUserDataFree();
	}

	@Override
	public int getSysDataTotal() throws RemoteException {
		return sysInfo.getSysDataTotal();
	}

	@Override
	public int getSysDataFree() throws RemoteException {
		return sysInfo.getSysDataFree();
	}

	@Override
	public String getServiceVersion() throws RemoteException {
		return VersionString;
	}

	@Override
	public int getOboniType() throws RemoteException {
		return sysInfo.getOboniType();
	}

	@Override
	public String getSysModelString() throws RemoteException {
		return sysInfo.getSysModelString();
	}

	@Override
	public int setSysModelString(String str) throws RemoteException {
		return sysInfo.setSysModelString(str);
	}

	@Override
	public String getFrameTagString() throws RemoteException {
		return sysInfo.getFrameTagString();
	}

	@Override
	public int getAppStoreProduct() throws RemoteException {
		return panelMisc.getAppStoreProduct();
	}

	@Override
	public int getPoweronTimes() throws RemoteException {
		return getPowerOnTimes_service();
	}

	/**
	 * Returns the DTV time only if tvOption.isValidDTVTime accepts it. Otherwise, or when tvOption
	 * is missing, it returns 0, which doOneSecond treats as no time.
	 */
	public long getDtvTimer() {
		Utils.LogW(TAG, "----------getDtvTimer start");
		if (tvOption != null) {
			long dc = tvOption.getDtvTimer();
			Utils.LogW(TAG, "----------getDtvTimer " + dc);
			if (tvOption.isValidDTVTime(dc)) {
				return dc;
			}
		}
		return 0;
	}

	@Override
	public int doUserReset(int RcuType) throws RemoteException {
		return panelMisc.doUserReset(RcuType);
	}

	@Override
	public int doRFDongleUIDReset(int rfType) throws RemoteException {
		return storage.doRFDongleUIDReset(rfType);
	}

	@Override
	public int sendVirtualKey(int keyCode) throws RemoteException {
		return panelMisc.sendVirtualKey(keyCode);
	}

	@Override
	public int sendVirtualMouse(int type, int dx, int dy) throws RemoteException {
		return panelMisc.sendVirtualMouse(type, dx, dy);
	}

	@Override
	public boolean isMicInExist() throws RemoteException {
		return storage.isMicInExist();
	}

	@Override
	public int getRFDongleDspID() throws RemoteException {
		return storage.getRFDongleDspID();
	}

	@Override
	public int getMicInDspID() throws RemoteException {
		return storage.getMicInDspId();
	}

	@Override
	public int getRFVID() throws RemoteException {
		return storage.getRFVID();
	}

	@Override
	public String getUserTVID(int type) throws RemoteException {
		return panelMisc.getUserTVID(type);
	}
	
	@Override
	public boolean setUserTVID(String idstr) throws RemoteException {
		return panelMisc.setUserTVID(idstr);
	}
	
	@Override
	public String getUserTVKeyID(int type) throws RemoteException {
		return panelMisc.getUserTVKeyID(type);
	}
	
	@Override
	public boolean setUserTVKeyID(String idstr) throws RemoteException {
		return panelMisc.setUserTVKeyID(idstr);
	}
	
	@Override
	public boolean acquireTVScreenLock(boolean open) throws RemoteException {
		return panelMisc.acquireTVScreenLock(open);
	}
	
	@Override
	public int getFastbootOption(int index) throws RemoteException {
		return panelMisc.getFastbootOption(index);
	}
	
	@Override
	public boolean setFastbootOption(int index) throws RemoteException {
		return panelMisc.setFastbootOption(index);
	}
}
