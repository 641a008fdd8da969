package com.mirono.epg.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirono.epg.Config;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.view.movies.Screens;
import com.mirono.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServers.startAll();
        app = RuntimeEnvironment.getApplication();
        // a new start of the app: its once-a-run check has not run yet (screens of other tests run it)
        Field checked = VUpgrade.class.getDeclaredField("hasUpgraded");
        checked.setAccessible(true);
        checked.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        StubServers.stopAll();
        System.clearProperty("upgrade.versionCode");
    }

    /** U1: the stand-in holds version 2, the app is 1: the dialog offers it, OK downloads and installs. */
    @Test
    public void autoCheckOffersNewerVersionAndInstallsIt() throws Exception {
        new VUpgrade(app).startCheckUpgrade();
        final Intent started = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        });
        Robolectric.buildService(UpgradeService.class, started).create().startCommand(0, 1);
        Dialog offer = waitForDialog("有新版本请更新");
        offer.findViewById(R.id.positiveButton).performClick();

        Intent install = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getFilesDir(), "MironoPlay.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/upgrade/MironoPlay-2.apk").toPath()),
                Files.readAllBytes(apk.toPath())));
    }

    /** U2: the stand-in holds the app's own version: the manual check says it is up to date. */
    @Test
    public void manualCheckSaysUpToDate() throws Exception {
        System.setProperty("upgrade.versionCode", Config.GetInstance().getVersionCode());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Upgrade(activity).checkVersion(AuthManager.GetInstance().getUrlList().getUpgradeCheck(),
                Config.GetInstance().getVersionCode(), Config.GetInstance().getAppId(), true);
        waitForDialog("当前已是最新版本");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The upgrade server goes away after the offer: the download fails with a message, no install. */
    @Test
    public void failedDownloadShowsErrorAndInstallsNothing() throws Exception {
        UpgradeManager.GetInstance().startUpgradeCheck(app, AuthManager.GetInstance().getUrlList().getUpgradeCheck(),
                "1", "mirono", "801", "100001", "0A1B2C3D4E5F");
        Robolectric.buildService(UpgradeService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        Dialog offer = waitForDialog("有新版本请更新");
        StubServers.stopAll();
        offer.findViewById(R.id.positiveButton).performClick();
        waitForDialog("下载文件时出现异常");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), "MironoPlay.apk").exists());
    }

    private static Dialog waitForDialog(final String text) throws Exception {
        return waitFor(new Callable<Dialog>() {
            public Dialog call() {
                for (Dialog d : Screens.showingDialogs()) {
                    TextView title = (TextView) d.findViewById(R.id.title);
                    TextView content = (TextView) d.findViewById(R.id.content);
                    if ((title != null && text.equals(title.getText().toString()))
                            || (content != null && text.equals(content.getText().toString()))) {
                        return d;
                    }
                }
                return null;
            }
        });
    }

    /** Runs the main looper until the value is there (the check and download run on threads). */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.call();
            if (v != null) {
                return v;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
