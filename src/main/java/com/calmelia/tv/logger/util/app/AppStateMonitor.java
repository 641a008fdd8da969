package com.calmelia.tv.logger.util.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.calmelia.tv.logger.util.network.NetworkUtils;

import java.util.List;

/**
 * Application state of the player SDK: the application context, the activities alive, the
 * screen and foreground state, the network and the video definition in use.
 */
public final class AppStateMonitor {
	private static AppStateMonitor instance;
	public static boolean initialized = false;
	public static boolean logReceived = false;
	static boolean foreground = false;

	private final Context context;
	private final long startTime = SystemClock.elapsedRealtime();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int definitionCode;
	private boolean registered;
	boolean screenOff;
	int activityCount;

	private AppStateMonitor(Context context) {
		this.context = context;
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new AppStateMonitor(context.getApplicationContext());
			AppContextHolder.init(context);
		}
		initialized = true;
	}

	public static AppStateMonitor getInstance() {
		return instance;
	}

	public Object getSystemService(String name) {
		return context.getSystemService(name);
	}

	public boolean isNetworkEnabled() {
		return NetworkUtils.isNetworkAvailable(context);
	}

	/** Network code of NetworkUtils.getNetworkType2. */
	public int getNetworkType() {
		return NetworkUtils.getNetworkType2(context);
	}

	public String getChannel() {
		return ClientConfig.getInstance().getParterno();
	}

	public String getAppVersion() {
		return AppInfo.getInstance().clientVersion;
	}

	public void setDefinitionCode(int code) {
		definitionCode = code;
	}

	public int getVideoDefinition() {
		return definitionCode;
	}

	/** Registers the screen-state receiver and, with enableLogging, the log-service receiver. */
	public synchronized void register(Activity activity, boolean enableLogging) {
		if (registered) {
			return;
		}
		registered = true;
		IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screen.addAction(Intent.ACTION_SCREEN_ON);
		screen.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(new ScreenStateReceiver(this), screen);
		if (enableLogging) {
			context.registerReceiver(new LogReceiver(this), new IntentFilter("servicerunning"));
		}
	}

	public void onActivityStart(Activity activity) {
		activityCount++;
		scheduleCheck(activity, false);
	}

	public void onActivityDestroy(Activity activity) {
		if (activityCount > 0) {
			activityCount--;
		}
		scheduleCheck(activity, false);
	}

	public AppInfo getDeviceInfo() {
		return AppInfo.getInstance();
	}

	void setForeground(Activity activity, boolean userPresent) {
		foreground = activityCount > 0 && !screenOff;
	}

	/** Milliseconds since init. */
	long getRunTime() {
		return SystemClock.elapsedRealtime() - startTime;
	}

	String getProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			int pid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	void scheduleCheck(Activity activity, boolean userPresent) {
		handler.post(new ForegroundCheckTask(this, activity, userPresent));
	}
}
