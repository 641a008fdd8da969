package com.mirono.epg;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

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
	private static final Map<String, Service> services = new HashMap<String, Service>();
	private static int startId = 0;
	private static int broadcastsSeen = 0;

	/**
	 * Stand-in servers up (-Dstubs.<key>=value overrides a setting of stubs.properties), XMLService
	 * created and its binder handed to bindService.
	 */
	public static void start() throws Exception {
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("stubs.")) {
				StubServers.settings().setProperty(key.substring(6), System.getProperty(key));
			}
		}
		StubServers.startAll();
		// Frames come at the display's pace as the clock advances (the launch bar's endless
		// animation would otherwise run frames forever at one instant).
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		Application app = RuntimeEnvironment.getApplication();
		// the data partition reports the host disk's figures (Robolectric's StatFs: 0)
		File disk = app.getFilesDir();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(disk.getTotalSpace()),
				blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
		// the video proxy reads the download folder from the app's voolert.conf
		StubServers.settings().setProperty("proxy.workdir", app.getFilesDir().getAbsolutePath());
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
				return media((String) ReflectionHelpers.getField(dataSource, "dataSource"),
						Integer.getInteger("media.ms", 600000));
			}
		});
	}

	private static int blocks(long bytes) {
		return (int) Math.min(bytes / ShadowStatFs.BLOCK_SIZE, Integer.MAX_VALUE);
	}

	/**
	 * The video device's media at a source, ms long; an HTTP source whose server fails (a 5xx
	 * answer, or none) fails as soon as it plays, as a media player fails a source it cannot read.
	 */
	public static ShadowMediaPlayer.MediaInfo media(String source, int ms) {
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(ms, 0);
		try {
			if (source.startsWith("http") && ((HttpURLConnection) new URL(source).openConnection()).getResponseCode() >= 500) {
				throw new IOException(source);
			}
		} catch (IOException e) {
			media.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
		return media;
	}

	/**
	 * Plugs the folder in as a USB disk: it is bind-mounted at /mnt/usb/usb1, where the code of
	 * every OEM finds USB disks in /proc/mounts (the standard OEM: mounts under /mnt/ over 2 GB;
	 * SyvoVio: the device manager stand-in's mounts under /mnt/usb/). The mount needs root in a
	 * mount namespace of the run's own (unshare -m), so it ends with the run.
	 */
	public static void mountUsb(String folder) throws Exception {
		if (!inOwnMountNamespace()) {
			throw new IllegalStateException("-Dusb mounts a disk only in a mount namespace of its own: unshare -m");
		}
		File point = new File("/mnt/usb/usb1");
		point.mkdirs();
		new File(folder).mkdirs();
		Process mount = new ProcessBuilder("mount", "--bind", new File(folder).getAbsolutePath(), point.getPath())
				.inheritIO().start();
		if (mount.waitFor() != 0) {
			throw new IllegalStateException("mount --bind " + folder + " failed");
		}
	}

	/** Whether a process this one descends from sees another mount namespace than this one. */
	private static boolean inOwnMountNamespace() throws IOException {
		String own = Files.readSymbolicLink(Paths.get("/proc/self/ns/mnt")).toString();
		String pid = "self";
		while (true) {
			String stat = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/stat")), "UTF-8");
			pid = stat.substring(stat.lastIndexOf(')') + 2).split(" ")[1];
			try {
				if (!own.equals(Files.readSymbolicLink(Paths.get("/proc/" + pid + "/ns/mnt")).toString())) {
					return true;
				}
			} catch (IOException e) {
				return false;
			}
		}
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

	/**
	 * Hands each service start the app made since the last call to its service, created at its
	 * first start and kept running as the device would; the names of the services started.
	 */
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
			String name = intent.getComponent().getClassName();
			Service service = services.get(name);
			if (service == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
				service = Robolectric.buildService(cls, intent).create().get();
				services.put(name, service);
			}
			service.onStartCommand(intent, 0, ++startId);
			names.add(service.getClass().getSimpleName());
		}
		return names;
	}

	/** The services runStartedServices keeps running, at most maxNum, as ActivityManager lists them. */
	static List<ActivityManager.RunningServiceInfo> runningServices(int maxNum) {
		ArrayList<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (Service service : services.values()) {
			if (list.size() < maxNum) {
				ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
				info.service = new ComponentName(service, service.getClass());
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Sends a broadcast as another app or the system would, through the manifest's receivers:
	 * {@code action?key=value&...} (string extras, URL-encoded), a receiver's class name in place
	 * of the action sends it to that receiver alone; a leading @ sends it ordered and prints its
	 * result.
	 */
	public static void broadcast(String entry) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		boolean ordered = entry.startsWith("@");
		String[] parts = entry.substring(ordered ? 1 : 0).split("\\?", 2);
		Intent intent = new Intent(parts[0]);
		try {
			app.getPackageManager().getReceiverInfo(new ComponentName(app, parts[0]), 0);
			intent = new Intent().setClassName(app, parts[0]);
		} catch (PackageManager.NameNotFoundException e) {
			// an action: every receiver whose filter takes it
		}
		for (String kv : parts.length > 1 ? parts[1].split("&") : new String[0]) {
			String[] pair = kv.split("=", 2);
			intent.putExtra(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8"));
		}
		if (!ordered) {
			app.sendBroadcast(intent);
		} else {
			app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent result) {
					System.out.println("  (ordered broadcast " + result.getAction() + " result: " + getResultCode()
							+ ", " + getResultData() + ", " + getResultExtras(false) + ")");
				}
			}, null, Activity.RESULT_OK, null, null);
		}
		broadcastsSeen = shadowOf(app).getBroadcastIntents().size();
	}

	/** The broadcasts the app sent since the last call (to other apps, the system or itself). */
	public static List<String> appBroadcasts() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		List<String> list = new ArrayList<String>();
		for (; broadcastsSeen < sent.size(); broadcastsSeen++) {
			Intent intent = sent.get(broadcastsSeen);
			list.add(intent.getAction() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
		}
		return list;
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
