package com.mirono.epg.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.download.view.AdapterItemView;
import com.mirono.epg.player.PlayItem;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;
import com.mirono.epg.view.movies.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Downloads to the USB disk: a folder the TV maker's device manager stand-in lists as mounted
 * (dm.usb), on a SyvoVio device (only its device manager can list a folder as a disk).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private ServiceController<VDownloadService> service;
    private int startId = 1;
    private String rate;

    @Before
    public void setUp() throws Exception {
        StubServers.startAll();
        app = RuntimeEnvironment.getApplication();
        StubServers.settings().setProperty("proxy.workdir", app.getFilesDir().getAbsolutePath());
        StubServers.settings().setProperty("dm.usb", "");
        rate = StubServers.settings().getProperty("proxy.download.rate");
        VDownloader.GetInstance().setCurrentOem(VDownloader.DownloadOemType.SYVOVIO);
        assertTrue(AuthManager.GetInstance().startAuthForResult().success);
    }

    @After
    public void tearDown() throws Exception {
        StubServers.settings().setProperty("dm.usb", "");
        StubServers.settings().setProperty("proxy.download.rate", rate);
        if (service != null) {
            service.destroy();
        }
        VDownloader.GetInstance().setCurrentOem(VDownloader.DownloadOemType.MIRONO);
    }

    /** D3, D2, D1: a free title queued to the chosen disk downloads, pauses, resumes, plays, is deleted. */
    @Test
    public void freeTitleDownloadsToTheChosenDiskAndPlaysFromIt() throws Exception {
        File usb = tmp.newFolder("usb");
        StubServers.settings().setProperty("dm.usb", usb.getAbsolutePath());
        // 1 MiB at 64 KiB/s: still downloading when the screen, built in up to 4 s on a loaded machine,
        // shows it and the pause lands (at the usual 256 KiB/s it can end first and the row is 完成)
        StubServers.settings().setProperty("proxy.download.rate", "65536");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();

        // no folder chosen yet: the caller is asked to choose one (MovieDetailActivity: status 3)
        assertEquals(VDownloader.VCHOICE, VDownloader.GetInstance()
                .addDownloadItem("功夫之王", "1001", "1", "1001_1", "1", detail).getStatus());
        VDownloader.GetInstance().choseDownloadDisk();
        Dialog chooser = ShadowDialog.getLatestDialog();
        View disk = ((LinearLayout) chooser.findViewById(R.id.choicePath)).getChildAt(0);
        assertEquals(usb.getAbsolutePath(), disk.getTag());
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(chooser.getWindow().getDecorView(), "download-choosedisk");
        disk.performClick();
        final String folder = usb.getAbsolutePath() + "/mirono_video";
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return folder.equals(DownloadResourceManager.getInstance().getDownLoadPath())
                        && new File(folder).exists();
            }
        });

        VDownloadResult queued = VDownloader.GetInstance()
                .addDownloadItem("功夫之王", "1001", "1", "1001_1", "1", detail);
        assertEquals(VDownloader.VSUCCES, queued.getStatus());
        assertEquals(app.getString(R.string.create_download_sucess), queued.getMessage());
        service = Robolectric.buildService(VDownloadService.class).create();
        // the service's own start takes the title; the queue's start command (a second worker) is handed
        // over once the title is marked downloading, as a worker that looks while another starts the
        // title finds nothing waiting and ends both passes
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return VDownloader.GetInstance().getDownloadStatus("1001", "1") == VDownLoadItem.DownType.DOWNLOADING;
            }
        }, false);

        final DownManagerActivity screen = Robolectric.buildActivity(DownManagerActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rowText(screen, 0).contains("下载中") && rowText(screen, 0).contains("%");
            }
        });
        Screens.save(screen, "download-progress");

        // pause, then start again
        row(screen, 0).findViewById(AdapterItemView.LEFTBUTTONSTART_ID).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return VDownloader.GetInstance().getDownloadStatus("1001", "1") == VDownLoadItem.DownType.PAUSE
                        && rowText(screen, 0).contains("|暂停|开始|");
            }
        });
        // as a user who starts again a little later: the paused pass's workers end first, as one still
        // going round would find nothing waiting and end the new worker's pass
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !workerAlive();
            }
        });
        row(screen, 0).findViewById(AdapterItemView.LEFTBUTTONSTART_ID).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the state cell and the left button, as 完成 alone stands in the bar's 已完成 too
                return rowText(screen, 0).contains("|完成|播放|");
            }
        });
        Screens.save(screen, "download-done");
        assertEquals(VDownLoadItem.DownType.FINISH, VDownloader.GetInstance().getDownloadStatus("1001", "1"));
        File copy = new File(folder, "gongfuzhiwang.mp4");
        assertEquals(1048576, copy.length());
        List<Comparable> local = VDownloader.GetInstance().getDownloadStatus("1001", "1", "功夫之王");
        assertEquals(VDownLoadItem.DownType.FINISH, local.get(0));

        // play: the player gets the local copy
        row(screen, 0).findViewById(AdapterItemView.LEFTBUTTONSTART_ID).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertTrue(player.getBooleanExtra("isDownload", false));
        PlayItem item = ((List<PlayItem>) player.getSerializableExtra("PlayList")).get(0);
        assertEquals("file://" + copy.getAbsolutePath(), item.getPlayUrl());
        assertEquals(local.get(1), item.getPlayUrl());

        // delete, confirmed: the row and the file go
        row(screen, 0).findViewById(AdapterItemView.RIGHTBUTTONSTART_ID).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new VDFactoryManager().selectCount() == 0 && row(screen, 0).getVisibility() != View.VISIBLE;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !new File(folder, "gongfuzhiwang.mp4").exists();
            }
        });
    }

    /** No USB disk: queuing fails with "choose a disk" and the manager screen asks for a disk. */
    @Test
    public void withoutDiskNothingIsQueuedAndTheScreenAsksForOne() throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        VDownloadResult result = VDownloader.GetInstance()
                .addDownloadItem("功夫之王", "1001", "1", "1001_1", "1", detail);
        assertEquals(VDownloader.VFAIL, result.getStatus());
        assertEquals(app.getString(R.string.choice_disk), result.getMessage());

        DownManagerActivity screen = Robolectric.buildActivity(DownManagerActivity.class).setup().get();
        // the screen's own dialog (shown in onResume), whatever else the main looper shows
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (((ContextWrapper) shown.getContext()).getBaseContext() == screen) {
                dialog = shown;
            }
        }
        assertTrue(String.valueOf(ShadowDialog.getShownDialogs()), dialog != null && dialog.isShowing());
        assertEquals(app.getString(R.string.please_insert_disk_and_retry),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        Screens.save(dialog.getWindow().getDecorView(), "download-nodisk");
        dialog.findViewById(R.id.positiveButton1).performClick();
        assertTrue(screen.isFinishing());
    }

    private static AdapterItemView row(Activity screen, int i) {
        return (AdapterItemView) ((ViewGroup) screen.findViewById(4353)).getChildAt(2 * i);
    }

    private static String rowText(Activity screen, int i) {
        StringBuilder sb = new StringBuilder();
        texts(row(screen, i), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A thread of the service (a download worker or a delete) is still running. */
    private static boolean workerAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getEnclosingClass() == VDownloadService.class) {
                return true;
            }
        }
        return false;
    }

    private void waitFor(Callable<Boolean> cond) throws Exception {
        waitFor(cond, true);
    }

    /** Runs the main looper, and hands the service the commands sent to it if asked, until cond holds (30 s). */
    private void waitFor(Callable<Boolean> cond, boolean handOver) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Intent next;
            while (handOver && (next = shadowOf(app).getNextStartedService()) != null) {
                if (service != null && VDownloadService.class.getName().equals(next.getComponent().getClassName())) {
                    service.get().onStartCommand(next, 0, startId++);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.call()) {
                return;
            }
            assertFalse("timed out", System.currentTimeMillis() > end);
            Thread.sleep(100);
        }
    }
}
