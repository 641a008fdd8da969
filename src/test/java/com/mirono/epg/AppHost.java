package com.mirono.epg;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.corelib.model.transscreen.TransScreenManager;
import com.mirono.epg.corelib.model.xml.XMLService;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.stubs.StubServers;

/**
 * The host's part of running the app under Robolectric (the start command and the screen tests):
 * the stand-in servers, the app's bound service, started services, the video device's media info
 * and the running task; and the sign-in and data preparation the launch screen does after the
 * licence check, for opening a screen behind that check.
 */
public class AppHost {
	private static XMLService xmlService;

	/** Stand-in servers up, XMLService created and its binder handed to bindService. */
	public static void start() throws Exception {
		StubServers.startAll();
		// Frames come at the display's pace as the clock advances (the launch bar's endless
		// animation would otherwise run frames forever at one instant).
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		Application app = RuntimeEnvironment.getApplication();
		xmlService = Robolectric.buildService(XMLService.class).create().get();
		Intent bind = new Intent(app, XMLService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, XMLService.class), xmlService.onBind(bind));
		// the device's network: a connected wifi (Robolectric's default one has no type name)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(Integer.getInteger("media.ms", 600000), 0);
			}
		});
	}

	/**
	 * What RecommendActivity does once the licence check passes: sign-in, action reports, proxy,
	 * favourites/history sync and the XML cache of the main categories and both recommendations.
	 */
	public static void prepareBehindLicence() {
		if (!AuthManager.GetInstance().startAuthForResult().success) {
			throw new IllegalStateException("sign-in failed");
		}
		UserActionReportManager.GetInstance().initBasicData(AuthManager.GetInstance().getUser().getHid(),
				AuthManager.GetInstance().getUser().getOemid(), AuthManager.GetInstance().getUser().getUid(),
				Config.GetInstance().getAppId(), Config.GetInstance().getVersionCode(),
				RuntimeEnvironment.getApplication().getPackageName(),
				AuthManager.GetInstance().getUrlList().getPlayReport());
		ProxyManager.GetInstance().exitProxy();
		ProxyManager.GetInstance().startProxy();
		TransScreenManager.GetInstance().checkSync();
		if (!xmlService.loadMainCate() || !xmlService.loadRecommnd1() || !xmlService.loadRecommnd2()) {
			throw new IllegalStateException("catalogue preload failed");
		}
	}

	/** Creates and starts each service the app started since the last call; their names. */
	public static List<String> runStartedServices() throws Exception {
		List<String> names = new ArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// XMLService is bound (start() created it), not started
			if (intent.getComponent() == null
					|| intent.getComponent().getClassName().equals(XMLService.class.getName())) {
				continue;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent()
					.getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			names.add(cls.getSimpleName());
		}
		return names;
	}

	/** ActivityManager reports activity as the top of the app's running task. */
	public static void setRunningTask(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		task.baseActivity = activity.getComponentName();
		task.numActivities = 1;
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(task);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}
}
