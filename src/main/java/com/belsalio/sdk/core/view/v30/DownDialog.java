/*
 * Asks the user whether to download an app, then downloads its APK into the app's internal files
 * directory, shows progress in kilobytes and installs the APK when done. Control runs from start
 * to initDialog's prompt, and confirming calls startDownload, which runs ApkDownloader on a new
 * thread. The listener callbacks update the progress dialog and post message 1 (finished) or 2
 * (failed) to the handler, which then installs or shows a toast. fileSaveDirStr and fileName are
 * shared between the download thread and installApp.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.mirono.android.client.UpAndAu.downloader.ApkDownloader;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;

public class DownDialog {

	private Context context;

	private String url;

	private String appName;
	private String fileSaveDirStr;
	private String fileName;
	private ProgressDialog progressDialog;
	private Thread thread;
	private ApkDownloader apkLoader;

	/**
	 * Built without a Looper argument, so it runs on the thread that constructs DownDialog; what 2
	 * carries the error text in obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// 1: 下载完成
				case 1:
					progressDialog.setProgress(100);
					progressDialog.setMessage("下载完毕");
					progressDialog.dismiss();
					progressDialog = null;
					installApp();
					break;
				// 2: 下载失败
				case 2:
					progressDialog.dismiss();
					Toast.makeText(context,"下载失败：" + msg.obj,Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}

	};

	public DownDialog(Context context, String url, String fileName, String appName){
		this.appName = appName;
		this.fileName = fileName;
		this.url = url;
		this.context = context;
	}

	public void start(){
		initDialog();
	}



	/**
	 * Looks in the same directory and under the same name the downloader wrote to; a missing file
	 * only shows a toast, otherwise UpgradeManager performs the install.
	 */
	private void installApp() {
		File saveFile = new File(this.fileSaveDirStr,this.fileName);
		if(!saveFile.exists()) {
			Toast.makeText(context,"找不到安装文件",Toast.LENGTH_LONG).show();
			return;
		}
		UpgradeManager.GetInstance().install(this.context, saveFile);
	}

	private void startDownload(){
		// Set before the thread starts so the download callbacks and installApp agree on the
		// directory.
		fileSaveDirStr = context.getFilesDir().getAbsolutePath();

		initProgressDialog();
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					apkLoader = new ApkDownloader(url,fileSaveDirStr,fileName,new FileDownLoaderListener(){
						// Total size in kilobytes, stored by onFileDownLoadBegin and used as the
						// denominator of the progress label.
						private int fileTotalsize;

						@Override
						@SuppressLint("NewApi")
						public void onFileDownLoadProgress(int size) {
							Lg.d("startToDownload-->onFileDownLoadProgress-->"+ size);
							// Progress and max are both in kilobytes: size 524288 of a
							// 1048576-byte file shows 512 of 1024, labelled "512k/1024k".
							progressDialog.setProgress(size / 1024);
							progressDialog.setProgressNumberFormat(size / 1024 + "k/" + fileTotalsize + "k"); 
						}
						
						@Override
						public void onFileDownLoadError(String msg) {
							Lg.d("startToDownload-->onFileDownLoadError");
							Message message = Message.obtain();
							message.what = 2;
							message.obj = msg;
							handler.sendMessage(message);
						}
						
						@Override
						@SuppressLint("NewApi")
						public void onFileDownLoadEnd() {
							Lg.d("startToDownload-->onFileDownLoadEnd");
							File file = new File(fileSaveDirStr+"/"+fileName);
							//设置app安装包可以被读取
							file.setReadable(true, false);
							handler.sendEmptyMessage(1);
						}
						
						@Override
						public void onFileDownLoadBegin(int fileSize) {
							Lg.d("startToDownload-->onFileDownLoadBegin---fileSize--->"+fileSize);
							// Replaces the placeholder max of 100 with the real size in kilobytes.
							fileTotalsize = fileSize / 1024;
							progressDialog.setMax(fileTotalsize);
						}
					});
					apkLoader.download();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载中...");
		progressDialog.setProgress(0);
		// apkLoader is still null if cancel is pressed before the download thread has created it,
		// hence the null check.
		progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (apkLoader != null) {
					apkLoader.stopFileDownLoader();
				}
			}
		});
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMax(100);
		progressDialog.show();
	}

	/**
	 * The negative button, labelled as confirm, starts the download; the positive one, labelled as
	 * cancel, only closes the prompt.
	 */
	private void initDialog(){
		TVAlertDialog.Builder builder = new TVAlertDialog.Builder(context);
		builder.setTitle("请下载安装应用，内容更精彩哦~");
		builder.setNegativeButton("确认",
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,
									int which) {
					dialog.dismiss();
					
					startDownload();
				}
			});
		
		builder.setPositiveButton("取消",
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,
									int which) {
					dialog.dismiss();
				}
		});
		
		TVAlertDialog dialog = builder.create();
		dialog.show();
	}
}
