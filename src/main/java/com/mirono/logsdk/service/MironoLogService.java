/*
 * Runs one log capture and upload session through a lazily created singleton. initBasicData stores
 * the Context and checks free disk space, and every method that starts or stops the service needs
 * that Context. logcat then checks space again, opens a Diliutil on the given port, builds a log
 * file name, starts a countdown timer and starts LocalService with that file name. When the timer
 * fires, or closeLogcat or overSizeAndDown is called, the service, proxy and timer are stopped.
 * shangbao then uploads the file on a worker thread and reports a result code through
 * RebackInterface. stateFlag and currentState are the shared session state that these paths read
 * and change.
 */
package com.mirono.logsdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.mirono.logsdk.config.LogConfig;
import com.mirono.logsdk.localservice.LocalService;
import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.util.DateUtil;
import com.mirono.logsdk.util.PreferenceHelper;
import com.mirono.logsdk.util.ProcessModel;
import com.mirono.logsdk.util.Sout;
import com.mirono.logsdk.util.SystemUtil;
import com.mirono.logsdk.util.UploadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

/**
 * 日志接口代理对象
 * 
 * 
 */
public class MironoLogService {
	/**
	 * Created on the first getInstance call and reused afterwards, so all callers share one
	 * session state.
	 */
	private static MironoLogService instance = null;
	private String fileName;
	/**
	 * Values set in this class are 101 for low disk, 102 for capture running, 106 for upload
	 * started and 10086 after a final callback has been sent.
	 */
	private int currentState = 0;
	private Context context;
	private String apkversion;
	private String oemid;
	private String mac;
	private String packageName;
	private String logTimestamp;
	private CountDownTimer countDownTimer = null;
	private RebackInterface rebackInterface;
	private Diliutil diliutil = null;
	private Process process = null;
	/**
	 * True while a session is running: logcat does no setup while it is set, and each shutdown
	 * path clears it.
	 */
	private boolean stateFlag = false;

	private MironoLogService() {

	}

	public static MironoLogService getInstance() {
		if (instance == null) {
			instance = new MironoLogService();
		}
		return instance;
	}

	/**
	 * Must be called before any method that uses context. Returns 101 when free space is at or
	 * below LogConfig.wenjiankongjian and 100 otherwise; only 101 is also written to currentState.
	 */
	public int initBasicData(Context context) {
		this.context = context;
		setStateFlag(false);
		OldLogService oldLog=new OldLogService();
		oldLog.shangbaoList(context);
		int state = 100;
		long kongjian=SystemUtil.getKeyong();
		// Dividing twice by 1024 truncates, so 57,671,680 prints as 55MB.
		Sout.print("当前磁盘剩余空间=="+kongjian/1024/1024+"MB");
		if (kongjian <= LogConfig.wenjiankongjian) {
			
			setCurrentState(101);
			state = 101;
		} else {
			state = 100;
		}
		
		return state;
	}

	/**
	 * 判断磁盘剩余空间 不大于55M时返回false
	 * */
	public boolean systemBlockSize() {
		// If reading free space throws, the method still returns true and capture goes ahead.
		try {
			long kongjian=SystemUtil.getKeyong();
			Sout.print("当前磁盘剩余空间=="+kongjian/1024/1024+"MB");
			if (kongjian <= LogConfig.wenjiankongjian) {
				setCurrentState(101);
				if (rebackInterface != null) {
					Sout.print("磁盘空间不足 在logcat抓取日志方法中判断的 ");
					rebackInterface.reaback(101, "磁盘空间不足");
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public String logcat(String apkversion, String oemid, String mac,
			String packageName, RebackInterface rebackInterface,
			String proxyProt) {
		// A repeated call during a session skips all setup and returns the existing logTimestamp.
		if (!isStateFlag()) {
			setStateFlag(true);
			this.apkversion = apkversion;
			this.oemid = oemid;
			this.mac = mac;
			this.packageName = packageName;
			this.rebackInterface = rebackInterface;
			
			Sout.print("参数apkversion="+apkversion);
			Sout.print("参数oemid="+oemid);
			Sout.print("参数mac="+mac);
			Sout.print("参数packageName="+packageName);
			Sout.print("参数rebackInterface="+rebackInterface);
			
			// The space check runs before any resources are created, so low disk returns "" after
			// sending callback code 101.
			if (!systemBlockSize()) {
				return "";
			}
			diliutil = new Diliutil();
			diliutil.setDuankou(proxyProt);
			setCurrentState(102);
			// Runs after the parameter fields are stored because the file name is built from them.
			setFileNameAndTime();
			// The tick interval equals the total time, so onTick does no work and onFinish calls
			// timeDown after LogConfig.jishiqi milliseconds.
			countDownTimer = new CountDownTimer(LogConfig.jishiqi, LogConfig.jishiqi) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					Sout.print("5分钟时间到了 停止检索日志了");
					timeDown();
				}
			}.start();
			/* 启动logcat信息收集服务 */
			Intent service = new Intent(context, LocalService.class);
			// LocalService gets the target file through the "fileName" extra.
			service.putExtra("fileName", fileName);
			context.startService(service);

		}
		return logTimestamp;
	}
	
	/***
	 * 读取保存的进程并逐个杀死 然后清空保存记录
	 * 
	 * 
	 */
	public void processDelete() {
		// The stored strings are the pids that xieru wrote. The set is cleared only after each
		// entry has been passed to killProcess.
		try {
			Set<String> set=PreferenceHelper.readSet(context);
			Sout.print("准备开机杀死线程="+set);
			for (String s: set) {				
				ProcessModel.killProcess(s);
				Sout.print("进程名 kill 杀死=="+s);
			}
			PreferenceHelper.writeSetNull(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****
	 * 关闭服务、代理和定时器 不上报日志
	 * */
	public void closeProcess() {
		// Same teardown as closeLogcat but without shangbao, so the log file stays on disk and no
		// result callback is sent.
		closeService();
		closeMyThread();
		closeMyDaili();
		closeMycountDownTimer();
		setStateFlag(false);
	}

	public void closeLogcat() {
		Sout.print("手动关闭日志方法被调用");
		closeService();
		closeMyThread();
		closeMyDaili();
		closeMycountDownTimer();
		// shangbao only starts a thread, so stateFlag is cleared before the upload finishes.
		shangbao();
		setStateFlag(false);

	}

	private void timeDown() {
		closeService();
		closeMyThread();
		closeMyDaili();
		closeMycountDownTimer();
		shangbao();
		setStateFlag(false);
	}

	public void overSizeAndDown() {
		closeService();
		closeMyThread();
		closeMyDaili();
		closeMycountDownTimer();
		shangbao();
		setStateFlag(false);
	}

	private void closeService() {
		Intent service = new Intent(context, LocalService.class);
		context.stopService(service);
	}

	public void xieru(String porcessName) {
		try {
			// Stores the pid as a decimal string for processDelete to kill later.
			int pid=ProcessModel.getProcessId(porcessName);
			PreferenceHelper.writeSet(context, ""+pid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void duqu() {
		try {
			System.out.println("开始读取 ====");
			Set<String> set= PreferenceHelper.readSet(context);
			for (String s: set) {
				
				Sout.print("进程名 kill  =="+s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shangbao() {
		// Opens two separate streams on the same file: fis is used only for its size and is,
		// unread, goes to the upload. An empty file is deleted and reported as 105. Any exception
		// also reports 105.
		new Thread() {
			public void run() {
				setCurrentState(106);
				InputStream is = null;
				FileInputStream fis = null;
				try {
					fis = context.openFileInput(fileName);
					is = context.openFileInput(fileName);
					int length = fis.available();
					if (length > 0) {
						Sout.print("开始上传日志 文件名=" + fileName);
						Sout.print("文件大小====" + length);
						UploadUtil uu = new UploadUtil();
						String result = uu.uploadFile(is,
								"http://upload.example/apk-upload-log.do",
								apkversion, oemid, mac, packageName,
								logTimestamp);
						resultOperate(result);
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

			};

			// Reads the single character after `"status": `. For `{"status": 0}` the key starts at
			// index 1, so the substring covers index 11 to 12 and gives "0". That deletes the file
			// and sends 107; any other non-blank character sends 105.
			private void resultOperate(String result) {
				try {
					
					
					if (result != null) {
						// 取 "status": 后面的第一个字符作为状态码
						int index = result.indexOf("\"status\": ");
						String status = result.substring("\"status\": ".length() + index, "\"status\": ".length() + index
								+ 1);
						Sout.print("上传  拆分返回结果=" + status);
						if (status != null && !("").equals(status.trim())) {
							if (("0").equals(status.trim())) {
								Sout.print("日志上传成功   文件名=="
										+ fileName);
								deleteFile(context, fileName);
								rizhishangchuanchenggong();
							} else {
								Sout.print("日志上传 继续失败  文件名=="
										+ fileName);
								shangchuanshibai();
							}
						}
					} else {
						Sout.print("日志上传 继续失败  文件名 ==" + fileName);
						Sout.print("返回result为空");
						shangchuanshibai();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

	}
	
/**
 * 删除应用私有目录下的所有文件
 * 
 * */
	public void deleteALL() {

		try {
			// Deletes every file in the app's private files directory, including a log that has
			// not been uploaded yet.
			String[] strFile = context.fileList();
			for (String name : strFile) {
				context.deleteFile(name);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看文件名和大小
	 * 
	 * */
	public void fileLook(Context context) {
		// Prints each entry of fileList along with the length of the File that getDir returns for
		// that name.
		String[] strFile = context.fileList();
		for (String name : strFile) {
			File f = context.getDir(name, Context.MODE_PRIVATE);
			if (f != null) {
				Sout.print("名称=" + name + "   大小" + f.length());
			}
		}
	}

	/**
	 * 删除文件
	 * 
	 * */
	private void deleteFile(Context context, String fileName) {
		try {
			context.deleteFile(fileName);
		} catch (Exception e) {
			Sout.print("删除文件异常 在日志上报里");
			e.printStackTrace();
		}
	}

	public void rizhicaijishibai() {
		// Each final callback sets currentState to 10086 only when a callback is registered.
		if (rebackInterface != null) {
			Sout.print("采集日志失败 全部流程结束");
			rebackInterface.reaback(104, "日志采集失败");
			setCurrentState(10086);
		}
	}

	public void rizhishangchuanchenggong() {
		if (rebackInterface != null) {
			Sout.print("日志上传成功 全部流程结束");
			rebackInterface.reaback(107, "日志上传成功");
			setCurrentState(10086);
		}
	}

	private void shangchuanshibai() {
		if (rebackInterface != null) {
			Sout.print("上传日志失败 全部流程结束");
			rebackInterface.reaback(105, "日志上传失败");
			setCurrentState(10086);
		}
	}

	public void setFileNameAndTime() {
		// For apkversion "1.0", oemid "A", mac "m" and packageName "p", the name is "1.0_A_m_p_"
		// followed by the timestamp.
		logTimestamp = DateUtil .getDateyyyy_mm_ss();
		fileName = apkversion + "_" + oemid + "_" + mac + "_"
				+ packageName + "_" + logTimestamp;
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
		// On a worker thread, prints the name, available size and every line of each private file.
		// A failure on one file is printed, and the loop continues with the next file.
		new Thread() {
			public void run() {
				String[] strFile = context.fileList();
				for (String name : strFile) {
					File f = context.getDir(name, Context.MODE_PRIVATE);
					try {
						InputStream ios = context.openFileInput(name);
						if (f != null) {
							Sout.print("名称=" + name + "   大小" + ios.available());
						}
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(ios));
						String lines = null;
						while ((lines = reader.readLine()) != null) {
							Sout.print(lines);
						}
						ios.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			};
		}.start();
	}

	public void closeMyDaili() {
		try {
			// Any exception from logoff is swallowed so the rest of the shutdown sequence still
			// runs.
			if (diliutil != null) {
				diliutil.logoff();
			}

		} catch (Exception e) {
		}
	}

	public void closeMyThread() {

	}

	public void closeMyProcess() {
		// Stored pids are killed first; after that the held Process, if there is one, is destroyed
		// through ProcessModel.
		processDelete();
		Sout.print("process关闭方法被调用");
		try {
			if (process != null) {
				Sout.print("process 不是空");
				ProcessModel.asyncProcessDestroy(process);
			} else {
				Sout.print("process 是空");
			}
		} catch (Exception e) {
		}
	}

	public void closeMycountDownTimer() {
		try {
			// With no timer, cancel throws a NullPointerException, which is caught and printed, so
			// a repeated shutdown only logs a trace.
			countDownTimer.cancel();
			countDownTimer = null;
			Sout.print("关闭了定时器");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(boolean stateFlag) {
		this.stateFlag = stateFlag;
	}

}
