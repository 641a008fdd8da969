/*
 * Runs a background self-update for the app. onStartCommand reads the check URL and the device and
 * user identifiers from the intent, and checkVersion hands them to AppUpgradeAuxiliaryer, whose
 * callback shows a prompt when a newer version exists. Confirming the prompt starts a download
 * thread through FileDownloader, whose listener drives a progress dialog and posts END_UPGRADE or
 * ERROR_DOWNLOAD to the handler. The handler then closes the progress dialog and either installs
 * the APK from the files directory or shows an error dialog. updateInfo must be set by
 * onHasUpgrade before any dialog or download method runs, since they all read it.
 */
package com.mirono.epg.upgrade;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.LogUtil;

import java.io.File;

public class UpgradeService extends Service {

    /**
     * Message codes shared by the download listener and the handler: END_UPGRADE leads to
     * installation, ERROR_DOWNLOAD to an error dialog.
     */
    private static final int END_UPGRADE = 100;
    private static final int ERROR_DOWNLOAD = 104;

    /**
     * Must equal the file name that showUpgradeDialog passes to startToUpdate, because installApp
     * looks the file up in getFilesDir() under this name.
     */
    private static final String APK_FILE_NAME = "MironoPlay.apk";

    /**
     * Used and reused only by showUpgradeErrorDialog; showUpgradeDialog builds its own local
     * builder that shadows this field.
     */
    private TVAlertDialog.Builder dialogBuilder = null;
    private MyBinder myBinder = new MyBinder();
    /**
     * Created when the service object is constructed, so it is tied to the main thread's looper;
     * the download thread posts here to get results back onto that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case END_UPGRADE:
                    // The null check covers the case where no dialog is active; resetting to null
                    // makes the next download build a fresh dialog in initProgressDialog.
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.setProgress(100);
                        downloadProgressDialog.setMessage("下载完毕");
                        downloadProgressDialog.dismiss();
                        downloadProgressDialog = null;
                    }
                    installApp();
                    break;
                case ERROR_DOWNLOAD:
                    if (downloadProgressDialog != null) {
                        downloadProgressDialog.dismiss();
                        downloadProgressDialog = null;
                    }
                    String info = "下载文件时出现异常";
                    // The downloader's error text is compared as a string, and only an exact match
                    // of this code selects the disk-space message; any other text, including null,
                    // keeps the generic download-error message.
                    if (msg.obj != null
                            && "0001".equals(String.valueOf(msg.obj))) {
                        info = "磁盘空间不足，无法下载";
                    }
                    showUpgradeErrorDialog(info);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Kept so the check callbacks can call setSendTime on the object this field holds.
     */
    private AppUpgradeAuxiliaryer appUpgradeAuxiliaryer = null;

    private UpdateInfo updateInfo = null;

    /**
     * Total size in whole kilobytes, recorded when the download begins and reused in every
     * progress label.
     */
    private int fileSize = 0;

    /**
     * Shared by initProgressDialog, the download listener and the handler; null means no progress
     * dialog exists.
     */
    private ProgressDialog downloadProgressDialog = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients reach this service instance through MyBinder.
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("UpgradeService--->onStartCommand");
        // A restarted service can be handed a null intent; in that case no check is started.
        if (intent != null) {
            getData(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void getData(Intent intent) {
        String checkVersionUrl = intent.getStringExtra("baseUrl");
        String appid = intent.getStringExtra("appId");
        String versionCode = intent.getStringExtra("versionCode");
        String oemid = intent.getStringExtra("oemid");
        String uid = intent.getStringExtra("uid");
        String hid = intent.getStringExtra("hid");
        LogUtil.d("UpgradeService-->getdata-->checkVersionUrl-->"
                + checkVersionUrl);
        LogUtil.d("UpgradeService-->getdata-->appid-->" + appid);
        LogUtil.d("UpgradeService-->getdata-->versionCode-->" + versionCode);
        LogUtil.d("UpgradeService-->getdata-->oemid-->" + oemid);
        LogUtil.d("UpgradeService-->getdata-->uid-->" + uid);
        LogUtil.d("UpgradeService-->getdata-->hid-->" + hid);
        // An empty or missing check URL skips the check entirely; the other extras may still be
        // null and are passed on unchecked.
        if (!TextUtils.isEmpty(checkVersionUrl)) {
            checkVersion(checkVersionUrl, versionCode, appid, oemid, uid, hid);
        }
    }

    private void checkVersion(String checkVersionUrl, String versionCode,
            String appid, String oemid, String uid, String hid) {
        String host = null;
        if (checkVersionUrl != null && checkVersionUrl.contains("?")) {
            host = checkVersionUrl.substring(0, checkVersionUrl.indexOf("?"));
        }
        String packageName = DeviceUtil.getAppName(this);
        String ip = DeviceUtil.getLocalIpAddress();
        AuxiliaryConstants.isCheckProxySpeed = false;
        if (host != null) {
            appUpgradeAuxiliaryer = new AppUpgradeAuxiliaryer(host, oemid,
                    appid, packageName, versionCode, hid, uid, ip,
                    new MyUpgradeVersionCheckCallBack()).checkVersion();
        }
    }

    /**
     * Both check outcomes report back through setSendTime, but only onHasUpgrade stores the info
     * and prompts the user; onError only logs, so a failed check ends silently.
     */
    private class MyUpgradeVersionCheckCallBack implements
            AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack {

        @Override
        public void onNOUpgrade(UpdateInfo updateInfo) {
            LogUtil.d("UpgradeService-->UpgradeService-->onNOUpgrade-1111111111111111111111111111111111->"
                    + updateInfo.getAppid());
            appUpgradeAuxiliaryer.setSendTime(updateInfo);
        }

        @Override
        public void onHasUpgrade(UpdateInfo updateInfoArg) {
            LogUtil.d("UpgradeService-->UpgradeService-->onHasUpgrade");
            // Stored in the field because showUpgradeDialog, startToUpdate's caller and
            // initProgressDialog all read it later.
            updateInfo = updateInfoArg;
            appUpgradeAuxiliaryer.setSendTime(updateInfo);
            showUpgradeDialog();
        }

        @Override
        public void onError(String errorMsg) {
            LogUtil.d("UpgradeService-->UpgradeService-->onError");
        }

    }

    /**
     * The lock covers only the dialog setup and the thread start; the download itself runs on the
     * new thread after this method returns.
     */
    private synchronized void startToUpdate(final String downLoadUrl,
            final String saveFilePath, final String apkName,
            final String fid, final String currentversion) {
        initProgressDialog();
        new Thread(new Runnable() {
            public void run() {
                try {
                    LogUtil.d("UpgradeService -------------------> onClick synchronized startToUpdate");
                    // In the listener below, each division by 1024 turns a byte count into whole
                    // kilobytes, dropping the remainder.
                    FileDownloader loader = new FileDownloader(
                            downLoadUrl,
                            saveFilePath,
                            apkName,
                            1,
                            fid,
                            currentversion,
                            new FileDownLoaderListener() {
                                @Override
                                public void onFileDownLoadBegin(int contentLength) {
                                    // Example: a contentLength of 3,145,728 bytes gives a max of
                                    // 3072 and a fileSize of 3072.
                                    downloadProgressDialog
                                            .setMax(contentLength / 1024);
                                    fileSize = contentLength / 1024;
                                }

                                @Override
                                public void onFileDownLoadProgress(int downSize) {

                                    // Example: with a downSize of 1,048,576 and a fileSize of
                                    // 3072, the progress becomes 1024 and the label "1024k/3072k".
                                    downloadProgressDialog
                                            .setProgress(downSize / 1024);
                                    downloadProgressDialog
                                            .setProgressNumberFormat(downSize / 1024 + "k/"
                                                    + fileSize + "k");

                                }

                                @Override
                                public void onFileDownLoadEnd() {
                                    LogUtil.d("UpgradeService-->onFileDownLoadEnd");

                                    File f = new File(saveFilePath + "/"
                                            + apkName);
                                    // The file sits in the app's private files directory, so it is
                                    // made readable by all users, letting the installing process
                                    // open it.
                                    f.setReadable(true, false);
                                    // Installation is not started here but on the handler's
                                    // thread.
                                    handler.sendEmptyMessage(END_UPGRADE);

                                }

                                @Override
                                public void onFileDownLoadError(String errorMsg) {
                                    LogUtil.d("UpgradeService-->onFileDownLoadError errorMsg "
                                            + errorMsg);
                                    // The error text travels in obj so the handler can test it for
                                    // the disk-space code.
                                    Message message = Message.obtain();
                                    message.what = ERROR_DOWNLOAD;
                                    message.obj = errorMsg;
                                    handler.sendMessage(message);

                                }
                            });
                    LogUtil.d("UpgradeService startToUpdate--->downLoadUrl--->"
                            + downLoadUrl);
                    loader.download();
                } catch (Exception e) {
                    // 下载过程中的任何异常都按服务器连接错误提示
                    LogUtil.d("UpgradeService-->Exception--->" + e.toString());
                    // Any exception from creating or running the loader ends in the same
                    // ERROR_DOWNLOAD path, carrying the server-connection error text.
                    Message message = Message.obtain();
                    message.what = ERROR_DOWNLOAD;
                    message.obj = getResources()
                            .getString(R.string.server_conn_error);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void showUpgradeDialog() {

        // A forced upgrade suppresses the cancel button further down, so the user can only accept.
        boolean isForcedUpgrade = updateInfo.upgradeRequired();
        TVAlertDialog.Builder dialogBuilder = new TVAlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        // Introductions longer than 30 characters get a scroller so the full text can be read.
        if (updateInfo.getIntroduction().length() > 30) {
            dialogBuilder.setShowScroller(true);
        }
        dialogBuilder.setDialogTitle("有新版本请更新");
        dialogBuilder.setDialogContent(updateInfo.getIntroduction());
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                LogUtil.d("UpgradeService -------------------> onClick startToUpdate");
                // Saves into getFilesDir() under the same name as APK_FILE_NAME, which is where
                // installApp looks for the file.
                startToUpdate(updateInfo.getDownloadUrl(), getFilesDir()
                        .getAbsolutePath(), "MironoPlay.apk",
                        updateInfo.getFid(),
                        updateInfo.getCurrentVersion());
            }
        });
        // 强制升级时不提供取消按钮
        if (!isForcedUpgrade) {
            // The cancel handler does nothing besides letting the dialog close, which leaves the
            // current version in place.
            dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        TVAlertDialog dialog = dialogBuilder.create1();
        // The system alert window type is what allows a dialog to appear from a service, which has
        // no activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Returned from onBind so bound clients can call this service directly.
     */
    public class MyBinder extends Binder {
        public UpgradeService getService() {
            return UpgradeService.this;
        }
    }

    private void showUpgradeErrorDialog(String info) {
        // The builder is created once and then reused; each call overwrites its content and
        // button.
        if (dialogBuilder == null) {
            dialogBuilder = new TVAlertDialog.Builder(this);
        }
        dialogBuilder.setCancelable(false);
        dialogBuilder.setDialogContent(info);
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        TVAlertDialog dialog = dialogBuilder.create1();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Creates the dialog only once; the handler sets it back to null after each download, so a
     * later download starts with a new one.
     */
    private void initProgressDialog() {
        if (downloadProgressDialog == null) {
            downloadProgressDialog = new ProgressDialog(this);
            downloadProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            downloadProgressDialog.setMessage(getResources().getString(R.string.download_update));
            downloadProgressDialog.setCancelable(updateInfo.upgradeRequired());
            downloadProgressDialog.setCancelable(false);
            // Together with setCancelable(false), this means the user cannot leave the progress
            // dialog until the handler dismisses it.
            downloadProgressDialog.setCanceledOnTouchOutside(false);
        }
        downloadProgressDialog.show();
    }

    private void installApp() {
        // The same directory and name that startToUpdate downloaded to.
        File apkFile = new File(getFilesDir().getAbsolutePath(), APK_FILE_NAME);
        // A missing file shows an error and returns before the proxy and auth shutdown, so both
        // keep running.
        if (!apkFile.exists()) {
            showUpgradeErrorDialog("找不到安装文件");
            return;
        }
        // 安装前停止代理和认证并清理其文件
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stopping comes before deleting, on a separate thread; the install call below
                // starts at once and does not wait for this thread.
                ProxyManager.GetInstance().exitProxy();
                AuthManager.GetInstance().exitAuth();
                ProxyManager.GetInstance().deleteProxyFiles();
                AuthManager.GetInstance().deleteAuthFiles();
            }
        }).start();
        com.mirono.android.client.UpAndAu.upgrade.UpgradeManager.GetInstance().install(this, apkFile);

    }

}
