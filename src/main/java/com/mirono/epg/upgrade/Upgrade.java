package com.mirono.epg.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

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

/**
 * The check of UpgradeService run in an activity (manual check). With showResult the user is
 * also told when there is no newer version or the check fails.
 */
public class Upgrade {

    private static final int END_UPGRADE = 100;
    private static final int ERROR_DOWNLOAD = 104;

    private static final String APK_FILE_NAME = "MironoPlay.apk";

    private Context mContext = null;
    private boolean showResult = false;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case END_UPGRADE:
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
                    if (msg.obj != null
                            && "0001".equals(String.valueOf(msg.obj))) {
                        info = "磁盘空间不足，无法下载";
                    }
                    showInfoDialog(info);
                    break;
                default:
                    break;
            }
        };
    };

    private AppUpgradeAuxiliaryer appUpgradeAuxiliaryer = null;

    private UpdateInfo updateInfo = null;

    private int fileSize = 0;

    private ProgressDialog downloadProgressDialog = null;

    public Upgrade(Context context) {
        this.mContext = context;
    }

    public void checkVersion(String checkVersionUrl, String versionCode,
            String appid, boolean showResult) {
        this.showResult = showResult;
        String oemid = null;
        String uid = null;
        String hid = null;
        if (AuthManager.GetInstance().getUser() != null) {
            oemid = AuthManager.GetInstance().getUser().getOemid();
            uid = AuthManager.GetInstance().getUser().getUid();
            hid = AuthManager.GetInstance().getUser().getHid();
        }
        String host = null;
        if (checkVersionUrl != null && checkVersionUrl.contains("?")) {
            host = checkVersionUrl.substring(0, checkVersionUrl.indexOf("?"));
        }
        String packageName = DeviceUtil.getAppName(mContext);
        String ip = DeviceUtil.getLocalIpAddress();
        AuxiliaryConstants.isCheckProxySpeed = false;
        if (host != null) {
            appUpgradeAuxiliaryer = new AppUpgradeAuxiliaryer(host, oemid,
                    appid, packageName, versionCode, hid, uid, ip,
                    new MyUpgradeVersionCheckCallBack()).checkVersion();
        }
    }

    private class MyUpgradeVersionCheckCallBack implements
            AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack {

        @Override
        public void onNOUpgrade(UpdateInfo updateInfo) {
            LogUtil.d("Upgrade-->onNOUpgrade");
            appUpgradeAuxiliaryer.setSendTime(updateInfo);
            if (showResult) {
                showInfoDialog("当前已是最新版本");
            }
        }

        @Override
        public void onHasUpgrade(UpdateInfo updateInfoArg) {
            LogUtil.d("Upgrade-->onHasUpgrade");
            updateInfo = updateInfoArg;
            appUpgradeAuxiliaryer.setSendTime(updateInfo);
            showUpgradeDialog();
        }

        @Override
        public void onError(String errorMsg) {
            LogUtil.d("Upgrade-->onError " + errorMsg);
            if (showResult) {
                showInfoDialog(mContext.getResources().getString(R.string.server_conn_error));
            }
        }

    }

    private synchronized void startToUpdate(final String downLoadUrl,
            final String saveFilePath, final String apkName,
            final String fid, final String currentversion) {
        initProgressDialog();
        new Thread(new Runnable() {
            public void run() {
                try {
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
                                    downloadProgressDialog
                                            .setMax(contentLength / 1024);
                                    fileSize = contentLength / 1024;
                                }

                                @Override
                                public void onFileDownLoadProgress(int downSize) {
                                    downloadProgressDialog
                                            .setProgress(downSize / 1024);
                                    downloadProgressDialog
                                            .setProgressNumberFormat(downSize / 1024 + "k/"
                                                    + fileSize + "k");
                                }

                                @Override
                                public void onFileDownLoadEnd() {
                                    LogUtil.d("Upgrade-->onFileDownLoadEnd");
                                    File f = new File(saveFilePath + "/"
                                            + apkName);
                                    f.setReadable(true, false);
                                    handler.sendEmptyMessage(END_UPGRADE);
                                }

                                @Override
                                public void onFileDownLoadError(String errorMsg) {
                                    LogUtil.d("Upgrade-->onFileDownLoadError errorMsg "
                                            + errorMsg);
                                    Message message = Message.obtain();
                                    message.what = ERROR_DOWNLOAD;
                                    message.obj = errorMsg;
                                    handler.sendMessage(message);
                                }
                            });
                    loader.download();
                } catch (Exception e) {
                    LogUtil.d("Upgrade-->Exception--->" + e.toString());
                    Message message = Message.obtain();
                    message.what = ERROR_DOWNLOAD;
                    message.obj = mContext.getResources()
                            .getString(R.string.server_conn_error);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    private void showUpgradeDialog() {
        boolean isForcedUpgrade = updateInfo.upgradeRequired();
        TVAlertDialog.Builder dialogBuilder = new TVAlertDialog.Builder(mContext);
        dialogBuilder.setCancelable(false);
        if (updateInfo.getIntroduction().length() > 30) {
            dialogBuilder.setShowScroller(true);
        }
        dialogBuilder.setDialogTitle("有新版本请更新");
        dialogBuilder.setDialogContent(updateInfo.getIntroduction());
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                startToUpdate(updateInfo.getDownloadUrl(), mContext.getFilesDir()
                        .getAbsolutePath(), APK_FILE_NAME,
                        updateInfo.getFid(),
                        updateInfo.getCurrentVersion());
            }
        });
        // 强制升级时不提供取消按钮
        if (!isForcedUpgrade) {
            dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        dialogBuilder.create1().show();
    }

    private void showInfoDialog(String info) {
        TVAlertDialog.Builder dialogBuilder = new TVAlertDialog.Builder(mContext);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setDialogContent(info);
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        dialogBuilder.create1().show();
    }

    private void initProgressDialog() {
        if (downloadProgressDialog == null) {
            downloadProgressDialog = new ProgressDialog(mContext);
            downloadProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setMessage(mContext.getResources().getString(R.string.download_update));
            downloadProgressDialog.setCancelable(false);
            downloadProgressDialog.setCanceledOnTouchOutside(false);
        }
        downloadProgressDialog.show();
    }

    private void installApp() {
        File apkFile = new File(mContext.getFilesDir().getAbsolutePath(), APK_FILE_NAME);
        if (!apkFile.exists()) {
            showInfoDialog("找不到安装文件");
            return;
        }
        // 安装前停止代理和认证并清理其文件
        new Thread(new Runnable() {

            @Override
            public void run() {
                ProxyManager.GetInstance().exitProxy();
                AuthManager.GetInstance().exitAuth();
                ProxyManager.GetInstance().deleteProxyFiles();
                AuthManager.GetInstance().deleteAuthFiles();
            }
        }).start();
        com.mirono.android.client.UpAndAu.upgrade.UpgradeManager.GetInstance().install(mContext, apkFile);
    }

}
