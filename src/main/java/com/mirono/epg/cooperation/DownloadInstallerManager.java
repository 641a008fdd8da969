/*
 * Offers to download an app that isn't installed, fetches its APK on a worker thread into the
 * application's file directory, and passes the saved file to the device installer. The static
 * apkName names the file for both the worker thread and the message handler, so it must be set
 * before either runs. The static isDownLoading flag stops a second download from starting while
 * one is running; a repeat request only shows a notice.
 */
package com.mirono.epg.cooperation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirono.epg.LauncherApplication;
import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.haierstore.R;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.FileUtil;
import com.mirono.tvutils.LogUtil;

import java.io.File;

public class DownloadInstallerManager {

	public static final String SING_PACKAGE_NAME = "com.mirono.mironoKaraoke";
	public static final String SING_APK_NAME = "Sing.apk";
	public static final int DOWNLOAD_END = 1;
	public static final int DOWNLOAD_ERROR = 2;
	/**
	 * True from the moment the user confirms a download until the worker thread finishes, whether
	 * it succeeded or failed.
	 */
	private static boolean isDownLoading = false;
	/**
	 * File name of the APK being fetched, relative to the application's file path; every
	 * downloadMagicTV call overwrites it.
	 */
	private static String apkName = "";

	public static void startApp(Context context) {

		// Proxy shutdown runs on its own thread so the caller's thread does not wait for it.
		new Thread() {
			public void run() {
				ProxyManager.GetInstance().exitProxy();
			};
		}.start();

		String action = null;
		if (TextUtils.isEmpty(action)) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(action);
		context.startActivity(intent);
	}

	public static void startApp(Context context, String pakeage) {
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(pakeage);
		context.startActivity(intent);
	}

	/**
	 * Built with the no-argument constructor, so it delivers messages on the looper of whichever
	 * thread first initialises this class.
	 */
	private static Handler downloadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_END:
				// 下载完毕的逻辑
				Toast.makeText(
						LauncherApplication.GetInstance()
								.getApplicationContext(), "下载完成", Toast.LENGTH_SHORT)
						.show();
				// Rebuilds the path from the current apkName, so a later call that changes the
				// name changes which file is installed.
				String fileName = LauncherApplication.GetInstance()
						.getFilePath()
						+ File.separator + apkName;
				File apkFile = new File(fileName);
				apkFile.setReadable(true, false);
				DeviceUtil.installApk(LauncherApplication.GetInstance()
						.getApplicationContext(), apkFile);
				break;
			case DOWNLOAD_ERROR:
				// 下载失败的逻辑
				String error = (String) msg.obj;
				Toast.makeText(
						LauncherApplication.GetInstance()
								.getApplicationContext(), "下载失败" + error,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Stores the name first, then either reports a download in progress or asks the user to
	 * confirm; network work starts only from the confirm button.
	 */
	public static void downloadMagicTV(Context context,
			final String downloadUrl, String name) {
		apkName = name;
		if (isDownLoading) {
			Toast.makeText(LauncherApplication.GetInstance()
					.getApplicationContext(), "应用正在下载中",
					Toast.LENGTH_LONG).show();
		} else {
			new TVAlertDialog.Builder(context)
					.setCancelable(false)
					.setDialogContent("您未安装此应用，是否下载？")
					.setPositiveButton(R.string.common_ok_button,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									isDownLoading = true;
									Toast.makeText(
											LauncherApplication.GetInstance()
													.getApplicationContext(),
											"应用已开始下载,下载完毕会提示安装.",
											Toast.LENGTH_LONG).show();
									new Thread(new Runnable() {
										public void run() {
											// Toast needs a looper on the calling thread; loop()
											// at the end lets the toasts queued here run.
											Looper.prepare();
											File file = new File(LauncherApplication.GetInstance().getFilePath(), apkName);
											file.setExecutable(true, false);
											file.setReadable(true, false);
											file.setWritable(true, false);
											// Removes any earlier file of the same name so a stale
											// copy is not left in place before the download.
											if (file.exists()) {
												file.delete();
											}
											LogUtil.d("downloadUrl-->"
													+ downloadUrl);
											int downloadResult = FileUtil
													.downLoadFile(
															downloadUrl,
															LauncherApplication
																	.GetInstance()
																	.getFilePath(),
															apkName);
											// Results 0 and 1 both count as success and lead to
											// installation; any other value shows a failure toast.
											if (downloadResult == 1
													|| downloadResult == 0) {
												Toast.makeText(
														LauncherApplication
																.GetInstance()
																.getApplicationContext(),
														"下载完成",
														Toast.LENGTH_SHORT)
														.show();
												String fileName = LauncherApplication
														.GetInstance()
														.getFilePath()
														+ File.separator
														+ apkName;
												File apkFile = new File(
														fileName);
												apkFile.setReadable(true, false);
												DeviceUtil.installApk(
														LauncherApplication
																.GetInstance()
																.getApplicationContext(),
														apkFile);
											} else {
												Toast.makeText(
														LauncherApplication
																.GetInstance()
																.getApplicationContext(),
														"下载失败",
														Toast.LENGTH_SHORT)
														.show();
											}
											// Cleared on both outcomes, before the looper starts
											// blocking, so a new download can be requested.
											isDownLoading = false;
											Looper.loop();
										}

									}).start();

								}
							})
					.setNegativeButton(R.string.common_cancel_button,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
		}
	}
}
