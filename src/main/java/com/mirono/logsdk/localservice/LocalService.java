/*
 * Runs logcat -v time on a background thread and appends every output line to an app-private file
 * named by the intent extra "fileName". onStartCommand must set fileName before MyThread starts,
 * and it starts the thread only once. The capture ends when logcat's output ends, when the file
 * reaches LogConfig.wenjianOver bytes, or after onDestroy clears flagClose. Progress and outcome
 * go to the MironoLogService singleton: xieru and duqu after logcat starts, overSizeAndDown on
 * oversize, setCurrentState(103) after a normal stop, and rizhicaijishibai on an exception.
 */
package com.mirono.logsdk.localservice;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.mirono.logsdk.config.LogConfig;
import com.mirono.logsdk.service.MironoLogService;
import com.mirono.logsdk.util.Sout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalService extends Service {

	private static final String TAG = "LocalService";
	private IBinder binder = new LocalBinder(); // 用于在Activity和service通讯
	private Process process = null;
	private String fileName;
	MediaPlayer mediaPlayer = null;
	private MyThread myThread; // 日志抓取线程

	public class LocalBinder extends Binder {
		LocalService getService() {
			return LocalService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (intent != null) {
			// Binding only records the file name; it does not start the capture thread.
			fileName = intent.getExtras().get("fileName").toString();
		}
		return binder;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
		super.onCreate();
		System.out.println("onCreate 被调用了");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			fileName = intent.getExtras().get("fileName").toString();
		}
		// The capture opens fileName, so it starts here, once the name is known.
		if (myThread == null) {
			myThread = new MyThread();
			myThread.start();
		}
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		// 终止logcat这个过程
		guanbi();
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Asks MironoLogService to delete its processes and tells MyThread to stop. The catch also
	 * absorbs the NullPointerException raised when the service is destroyed before onStartCommand
	 * has created myThread.
	 */
	private void guanbi() {

		MironoLogService.getInstance().processDelete();

		process = null;
		try {
			myThread.setFlagClose(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread extends Thread {
		/**
		 * True while capture should continue. It is checked only after each readLine returns, so a
		 * stop request takes effect once the next log line arrives.
		 */
		private boolean flagClose = true;

		public boolean isFlagClose() {
			return flagClose;
		}

		public void setFlagClose(boolean flagClose) {
			this.flagClose = flagClose;
		}

		/**
		 * Passes the process's text form to MironoLogService and then calls duqu. Any exception is
		 * only printed, so capture still goes on.
		 */
		private void xieru(String process) {
			try {
				MironoLogService.getInstance().xieru(process);
				MironoLogService.getInstance().duqu();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			FileOutputStream fos = null;
			FileInputStream fis = null;
			InputStreamReader ir = null;
			BufferedReader bufferedReader = null;
			InputStream is = null;
			try {
				// MODE_PRIVATE replaces any existing file. The input stream on the same file is
				// never read and serves only to measure the file's size through available().
				fos = openFileOutput(fileName, MODE_PRIVATE);
				fis = openFileInput(fileName);

				Sout.print("要开始调用 runtime了 ");
				Runtime runt = Runtime.getRuntime();
				process = runt.exec("logcat -v time");
				xieru(process.toString());
				Sout.print("logcat 调用了exec process=" + process);
				is = process.getInputStream();

				ir = new InputStreamReader(is);

				bufferedReader = new BufferedReader(ir);
				Thread thread = new Thread() {

					@Override
					public void run() {
						new InputStreamRunnable(
								process.getErrorStream(), "ErrorStream");
					}
				};
				thread.start();

				String line;

				System.out.println("表示是否允许 日志上传 flagClose=" + flagClose);
				while ((line = bufferedReader.readLine()) != null
						&& flagClose == true) {
					// Flushing after each line keeps the size reported by fis.available() current.
					fos.write((line + "\r\n").getBytes());
					fos.flush();

					// With 50 * 1024 * 1024 = 52,428,800, the first line that brings the file to
					// that many bytes triggers overSizeAndDown and ends the loop.
					if ((fis.available()) >= LogConfig.wenjianOver) {

						MironoLogService.getInstance().overSizeAndDown();
						break;
					}

				}
				Sout.print("完成了日志截取工作");

				// Reached on every exit without an exception: the end of logcat output, flagClose
				// turning false, or the size limit.
				MironoLogService.getInstance().setCurrentState(103);

			} catch (IOException e1) {
				MironoLogService.getInstance().rizhicaijishibai();
				e1.printStackTrace();
			} catch (Exception e) {
				MironoLogService.getInstance().rizhicaijishibai();
				e.printStackTrace();
			} finally {

				// Each stream is closed in its own try, so one failed close does not skip the
				// rest; the logcat process itself is not destroyed here.
				try {
					if (null != fos) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (null != fis) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					if (null != bufferedReader) {
						bufferedReader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (null != is) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (null != ir) {
						ir.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	}

	class InputStreamRunnable implements Runnable {
		BufferedReader bReader = null;

		String type = null;

		/**
		 * A failure while building the UTF-8 reader is swallowed, which leaves bReader null.
		 */
		public InputStreamRunnable(InputStream is, String _type) {
			try {
				bReader = new BufferedReader(new InputStreamReader(
						new BufferedInputStream(is), "UTF-8"));
				type = _type;
			} catch (Exception e) {
			}
		}

		public void run() {
			String str = null;
			int lineNumber = 0;
			try {
				while ((str = bReader.readLine()) != null) {
					lineNumber++;
					Sout.print("logsdk 输出错误流=" + str);

				}
				bReader.close();
			} catch (Exception e) {
			}
		}
	}

}
