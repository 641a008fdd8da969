package com.mirono.epg.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.mirono.epg.AppHost;
import com.mirono.epg.view.movies.Screens;
import com.mirono.epg.view.movies.home.HomeActivity;
import com.mirono.haierstore.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DownloadInstallerManagerTest {

	private Application app;
	private Activity home;

	/** Home, whose navigation starts with the karaoke entry 爱唱歌 (showSing=1). */
	@Before
	public void setUp() throws Exception {
		AppHost.start();
		AppHost.prepareBehindLicence();
		app = RuntimeEnvironment.getApplication();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(30000) != null;
			}
		});
		assertEquals("爱唱歌", ((TextView) home.findViewById(30000)).getText().toString());
	}

	@Test
	public void installedAppIsLaunched() {
		ComponentName main = new ComponentName(DownloadInstallerManager.SING_PACKAGE_NAME, "a.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

		home.findViewById(30000).performClick();

		assertEquals(main, shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void missingAppIsDownloadedAndInstalledAfterTheViewerAgrees() throws Exception {
		home.findViewById(30000).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		Intent install = null;
		for (int i = 0; i < 200 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			install = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(DownloadInstallerManager.SING_APK_NAME, apk.getName());
		assertTrue(apk.length() > 0);
	}
}
