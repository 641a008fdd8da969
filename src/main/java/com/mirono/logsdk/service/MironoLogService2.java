/*
 * Runs one log-collection session at a time. logcat checks free space, starts a proxy through
 * Diliutil, and names a private file from the caller's parameters and a timestamp. MyThread then
 * copies `logcat -v time` output into that file while a CountDownTimer bounds the run. Collection
 * ends when the timer fires, when the file reaches LogConfig.wenjianOver bytes, or when
 * closeLogcat is called; each path stops the thread, process, proxy and timer, then uploads the
 * file on a background thread. Progress is kept in currentState and reported through
 * rebackInterface codes 101, 104, 105 and 107, and stateFlag blocks a second concurrent session.
 */
package com.mirono.logsdk.service;

import android.content.Context;
import android.os.CountDownTimer;

import com.mirono.logsdk.config.LogConfig;
import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.util.DateUtil;
import com.mirono.logsdk.util.ProcessModel;
import com.mirono.logsdk.util.Sout;
import com.mirono.logsdk.util.SystemUtil;
import com.mirono.logsdk.util.UploadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 日志收集分析补测
 */
public class MironoLogService2 {
	/**
	 * Created lazily by getInstance, so all sessions share this one object and its fields.
	 */
	private static MironoLogService2 instance = null;
	private Context context = null;
	private String apkversion;
	private String oemid;
	private String mac;
	private String packageName;
	private String logTimestamp;
	/**
	 * Set by setFileNameAndTime. MyThread writes this private file, and shangbao uploads and
	 * deletes the same name.
	 */
	private String fileName;
	/**
	 * 异步返回参数
	 */
	private int currentState = 0;
	private RebackInterface rebackInterface;
	private CountDownTimer countDownTimer = null;
	private Diliutil diliutil = null;
	private MyThread myThread = null;
	/**
	 * The logcat child started by MyThread; closeMyProcess destroys it, which unblocks MyThread's
	 * pending readLine.
	 */
	private Process process = null;
	/**
	 * 流程启动状态;初始状态为false(防止重入)
	 */
	private boolean stateFlag = false;

	public static MironoLogService2 getInstance() {
		if (instance == null) {
			instance = new MironoLogService2();
		}
		return instance;
	}

	private MironoLogService2() {

	}

	/**
	 * 上报以前的日志并检测磁盘剩余空间
	 * 
	 * @param context
	 * @return
	 */
	public int initBasicData(Context context) {
		// Starts at 101 and becomes 100 only when free space exceeds LogConfig.wenjiankongjian, so
		// 100 tells the caller there is room to collect.
		int resultCode = 101;
		// Stored for later use: shangbao, MyThread, chakan and deleteALL all read this context, so
		// this method must run before logcat.
		this.context = context;
		// Clears the re-entry guard so that a following logcat call is accepted.
		setStateFlag(false);
		OldLogService oldService = new OldLogService();
		// Uploads files left over from earlier sessions before any new collection starts.
		oldService.shangbaoList(context);
		long keyong = SystemUtil.getKeyong();
		Sout.print("当前磁盘剩余空间==" + keyong / 1024 / 1024 + "MB");
		if (keyong <= LogConfig.wenjiankongjian) {// 55MB
			setCurrentState(101);
		} else {
			resultCode = 100;
		}
		return resultCode;
	}

	/**
	 * 检测磁盘剩余空间的返回事件
	 */
	public boolean systemBlockSize() {
		try {
			long keyong = SystemUtil.getKeyong();
			Sout.print("当前磁盘剩余空间==" + keyong / 1024 / 1024 + "MB");
			// 55 MB or less counts as too little space and ends the run with state 101.
			if (keyong <= LogConfig.wenjiankongjian) {// 55MB
				setCurrentState(101);
				if (rebackInterface != null) {
					Sout.print("磁盘空间不足 在logcat抓取日志方法中判断的 ");
					rebackInterface.reaback(101, "磁盘空间不足");
				}
				return false;
			}
		} catch (Exception e) {
			// An exception from the space check is only printed, and the method then returns true,
			// so collection goes on.
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 日志总程序入口
	 * 
	 * @param apkversion
	 * @param oemid
	 * @param mac
	 * @param packageName
	 * @param rebackInterface
	 * @return
	 */
	public String logcat(String apkversion, String oemid, String mac,
			String packageName, RebackInterface rebackInterface, String proxyProt) {
		// While a session runs, a second call changes nothing and returns the running session's
		// timestamp.
		if (isStateFlag()) {
			Sout.print("正在运行状态中..不能有所操作..");
			return logTimestamp;
		}
		// This is set before the space check, so when that check fails the flag stays true until
		// initBasicData or a close method clears it.
		setStateFlag(true);
		this.apkversion = apkversion;
		this.oemid = oemid;
		this.mac = mac;
		this.packageName = packageName;
		this.rebackInterface = rebackInterface;
		Sout.print("参数apkversion=" + apkversion);
		Sout.print("参数oemid=" + oemid);
		Sout.print("参数mac=" + mac);
		Sout.print("参数packageName=" + packageName);
		Sout.print("参数rebackInterface=" + rebackInterface);

		// 检测磁盘空间
		if (!systemBlockSize()) {
			// An empty string instead of a timestamp tells the caller no session started; the 101
			// callback has already fired.
			return "";
		}
		// 设置代理
		diliutil = new Diliutil();
		diliutil.setDuankou(proxyProt);
		diliutil.logon();

		// 启动开始收集
		setCurrentState(102);
		// Must follow the field assignments above, because the file name is built from them.
		setFileNameAndTime();
		// 计时
		countDownTimer = new CountDownTimer(LogConfig.jishiqi, LogConfig.jishiqi) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				Sout.print("5分钟时间到了 停止检索日志了");
				timeDown();
			}
		};
		countDownTimer.start();
		myThread = new MyThread();
		myThread.start();
		// This timestamp is also part of the file name and the upload, letting the caller match
		// later results to this session.
		return logTimestamp;
	}

	/**
	 * 关闭所有的日志收集进程
	 */
	public void closeProcess() {
		// Stops collection without uploading; the collected file stays in private storage.
		closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		setStateFlag(false);
	}

	/**
	 * 结束掉日志收集 进程 并且开启上报
	 */
	public void closeLogcat() {
		closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		// The upload runs on its own thread, so this returns before the result, which arrives
		// through rebackInterface.
		shangbao();
		setStateFlag(false);
	}

	/**
	 * 5分钟倒计时结束之后关闭日志收集
	 */
	private void timeDown() {
		// Runs on the timer's callback thread once LogConfig.jishiqi milliseconds have passed.
		closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		shangbao();
		setStateFlag(false);
	}

	/**
	 * 大小超过50M之后停止检索日志
	 */
	private void overSizeAndDown() {
		// Called from inside MyThread itself, so closeMyThread only clears that thread's own loop
		// flag; the caller breaks out right after.
		closeMyThread();
		closeMyProcess();
		closeMyDaili();
		closeMycountDownTimer();
		shangbao();
		setStateFlag(false);
	}

	/**
	 * 日志收集完成或者5分钟时间到达或者大小超过50M之后执行！ 上传并处理各种异步回调
	 */
	private void shangbao() {
		new Thread() {

			@Override
			public void run() {
				// 106 marks the upload phase; the result notifiers move it on to 10086.
				setCurrentState(106);
				InputStream is = null;
				FileInputStream fis = null;
				try {
					// The file is opened twice: fis only measures its size, while is goes to
					// UploadUtil as the data to send.
					fis = context.openFileInput(fileName);
					is = context.openFileInput(fileName);
					int available = fis.available();

					// An empty file is deleted and reported as an upload failure (105) without
					// contacting the server.
					if (available > 0) {
						Sout.print("开始上传日志 文件名=" + fileName);
						Sout.print("文件大小====" + available);
						UploadUtil uu = new UploadUtil();
						String uploadFile = uu.uploadFile(is,
								"http://apkinfo.example/apk-upload-log.do",
								apkversion, oemid, mac, packageName, logTimestamp);
						resultOperate(uploadFile);
					} else {
						Sout.print("文件大小不大于0 文件名称=" + fileName);
						deleteFile(context, fileName);
						shangchuanshibai();
					}

				} catch (IOException e) {
					shangchuanshibai();
					e.printStackTrace();
				} catch (Exception e) {
					shangchuanshibai();
					e.printStackTrace();
				} finally {

					if (is != null && is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fis != null && fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// Takes the single character after the `"status": ` key in the reply. For a reply
			// containing `"status": 0`, beginIndex is the key's position plus 10 and endIndex is
			// one more, giving "0". That case deletes the file and reports 107; any other
			// character reports 105 and keeps the file.
			private void resultOperate(String uploadFile) {
				try {
					if (uploadFile != null) {
						int indexOf = uploadFile.indexOf("\"status\": ");
						int beginIndex = indexOf
								+ "\"status\": ".length();
						int endIndex = indexOf
								+ "\"status\": ".length() + 1;
						String status = uploadFile.substring(beginIndex,
								endIndex);
						Sout.print("上传  拆分返回结果=" + status);
						// A blank status character matches neither branch, so no callback fires.
						if (status == null || "".equals(status.trim())) {
						} else {
							if ("0".equals(status.trim())) {
								Sout.print("日志上传成功   文件名==" + fileName);
								deleteFile(context, fileName);
								rizhishangchuanchenggong();
							} else {
								Sout.print("日志上传 继续失败  文件名==" + fileName);
								shangchuanshibai();
							}
						}
					} else {
						Sout.print("日志上传 继续失败  文件名 ==" + fileName);
						Sout.print("返回result为空");
						shangchuanshibai();
					}
				} catch (Exception e) {
					// An exception here, such as from substring on a short reply, is only printed
					// and no callback fires.
					e.printStackTrace();
				}
			}

		}.start();

	}

	/**
	 * 删除所有的文件
	 */
	public void deleteALL() {
		try {
			// Removes every file in the app's private files directory, including logs that were
			// never uploaded.
			String[] strFile = context.fileList();
			for (String string : strFile) {
				context.deleteFile(string);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看文件信息
	 * 
	 * @param context
	 */
	public void fileLook(Context context) {
		String[] strFile = context.fileList();
		for (String string : strFile) {
			File f = context.getDir(string, Context.MODE_PRIVATE);
			if (f != null) {
				Sout.print("名称=" + string + "   大小" + f.length());
			}
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param context
	 * @param fileName
	 */
	private void deleteFile(Context context, String fileName) {
		try {
			context.deleteFile(fileName);
		} catch (Exception e) {
			Sout.print("删除文件异常 在日志上报里");
			e.printStackTrace();
		}
	}

	/**
	 * 日志采集异常通知
	 */
	private void rizhicaijishibai() {
		// Each notifier acts only when a callback is registered; with none, currentState does not
		// move to 10086 either.
		if (rebackInterface != null) {
			Sout.print("采集日志失败 全部流程结束");
			rebackInterface.reaback(104, "日志采集失败");
			setCurrentState(10086);
		}
	}

	/**
	 * 日志上传完成通知
	 */
	private void rizhishangchuanchenggong() {
		if (rebackInterface != null) {
			Sout.print("日志上传成功 全部流程结束");
			rebackInterface.reaback(107, "日志上传成功");
			setCurrentState(10086);
		}
	}

	/**
	 * 上传日志失败通知
	 */
	private void shangchuanshibai() {
		if (rebackInterface != null) {
			Sout.print("上传日志失败 全部流程结束");
			rebackInterface.reaback(105, "日志上传失败");
			setCurrentState(10086);
		}
	}

	/**
	 * 设置文件名 和时间
	 */
	public void setFileNameAndTime() {
		// Example: apkversion 1.0, oemid A, mac m and packageName p give 1.0_A_m_p_ followed by
		// the timestamp.
		logTimestamp = DateUtil.getDateyyyy_mm_ss();
		fileName = apkversion + "_" + oemid + "_" + mac + "_" + packageName
				+ "_" + logTimestamp;
		Sout.print(fileName);
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public String getFileName() {
		return fileName;
	}

	public void chakan() {
		new Thread() {
			@Override
			public void run() {
				// On a background thread, prints each private file's size and then its full text
				// line by line; needs the context stored by initBasicData.
				String[] strFile = context.fileList();
				for (String string : strFile) {
					File f = context.getDir(string, Context.MODE_PRIVATE);

					try {
						InputStream ios = context.openFileInput(string);
						if (f != null) {
							Sout.print("名称=" + string + "   大小" + ios.available());
						}
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(ios));
						while (true) {
							String lines = reader.readLine();

							if (lines == null)
								break;
							Sout.print(lines);
						}
						ios.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	/**
	 * 关闭代理
	 */
	public void closeMyDaili() {
		try {
			if (diliutil != null) {
				diliutil.logoff();
			}
		} catch (Exception e) {
		}
	}

	public void closeMyThread() {
		try {
			if (myThread != null) {
				// Only clears the loop flag. MyThread checks it after its next readLine returns,
				// which is why closeMyProcess follows to unblock that read.
				myThread.setFlagClose(false);
			}
		} catch (Exception e) {
		}
	}

	public void closeMyProcess() {
		try {
			if (process != null) {
				ProcessModel.asyncProcessDestroy(process);
			}
		} catch (Exception e) {
		}
	}

	public void closeMycountDownTimer() {
		try {
			// If logcat never created a timer this throws NullPointerException, which the catch
			// turns into a printed stack trace.
			countDownTimer.cancel();
			Sout.print("关闭了定时器");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	class MyThread extends Thread {
		/**
		 * The copy loop runs while this is true; closeMyThread sets it to false.
		 */
		private boolean flagClose = true;

		public boolean isFlagClose() {
			return flagClose;
		}

		public void setFlagClose(boolean flagClose) {
			this.flagClose = flagClose;
		}

		@Override
		public void run() {
			FileOutputStream fos = null;
			FileInputStream fis = null;
			try {
				// MODE_PRIVATE truncates any existing file of this name. fis is opened on the same
				// file so the loop can read its growing size without reading its content.
				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				fis = context.openFileInput(fileName);

				process = Runtime.getRuntime().exec("logcat -v time");
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
				String line;
				System.out.println("表示是否允许 日志上传 flagClose=" + flagClose);
				// readLine is evaluated before flagClose, so one more line can be written after a
				// close request.
				while (((line = bufferedReader.readLine()) != null)
						&& flagClose) {
					fos.write((line + "\r\n").getBytes());
					// Flushing every line keeps fis.available() equal to the number of bytes
					// written so far.
					fos.flush();
					// Reaching the 50 MB limit ends collection and starts an upload.
					if (fis.available() < LogConfig.wenjianOver) {
						continue;
					} else {
						overSizeAndDown();
						break;
					}
				}
				Sout.print("完成了日志截取工作");
				// Reached whenever the loop ends without an exception, including after the size
				// limit.
				setCurrentState(103);

			} catch (IOException e) {
				// A failure to open the file or start logcat ends the session with callback 104.
				rizhicaijishibai();
				e.printStackTrace();
			} catch (Exception e) {
				rizhicaijishibai();
				e.printStackTrace();
			} finally {
				if (fos != null && fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fis != null && fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	public boolean isStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(boolean stateFlag) {
		this.stateFlag = stateFlag;
	}

}
