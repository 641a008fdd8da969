/*
 * Starts `logcat -v time` as a child process and keeps its output flowing without storing it.
 * MyThread launches the child, drain discards its standard output, and InputStreamRunnable prints
 * each line of its error stream. Before each start, processDelete destroys the previous child,
 * kills every pid saved through PreferenceHelper, and clears that set; closeMyProcess runs the
 * same cleanup.
 */
package com.mirono.logsdk.service;

import android.content.Context;

import com.mirono.logsdk.util.PreferenceHelper;
import com.mirono.logsdk.util.ProcessModel;
import com.mirono.logsdk.util.Sout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

/**
 * 当前是测试 的日志内容
 */
public class MironoLogServiceTest {
	private Context context;
	private static MironoLogServiceTest instance = null;
	/** The logcat child last started; destroyed by processDelete. */
	private volatile Process child = null;

	public static MironoLogServiceTest getInstance() {
		if (instance == null) {
			instance = new MironoLogServiceTest();
		}
		return instance;
	}

	private MironoLogServiceTest() {

	}

	/**
	 * Returns null at once; the child starts on another thread, so child may still be null when
	 * this returns.
	 */
	public String logcat() {
		processDelete();
		MyThread myThread = new MyThread();
		myThread.start();
		return null;
	}

	private void processDelete() {
		// The saved pids are never written here (context is null), so the child is destroyed
		// directly.
		if (child != null) {
			child.destroy();
			child = null;
		}
		try {
			Set<String> set = PreferenceHelper.readSet(context);
			// Each entry is a pid string saved by MyThread. An exception while reading, killing or
			// clearing is printed and ends the cleanup there.
			for (String string : set) {
				ProcessModel.killProcess(string);
				Sout.print("进程名 kill 杀死==" + string);
			}
			PreferenceHelper.writeSetNull(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收集错误流
	 */
	class InputStreamRunnable implements Runnable {
		BufferedReader bReader = null;
		
		String type = null;
		
		public InputStreamRunnable(InputStream is, String _type) {
			try {
				// Decodes the error stream as UTF-8.
				bReader = new BufferedReader(new InputStreamReader(
						new BufferedInputStream(is), "UTF-8"));
				
				type = _type;
			} catch (Exception ex) {

			}
		}
		
		@Override
		public void run() {
			int lineNum = 0;
			try {
				// Ends when the child closes its error stream; the reader is closed in every case.
				while (true) {
					String line = bReader.readLine();
					if (line == null)
						break;
					lineNum++;
					Sout.print("logsdk 输出错误流=" + line);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					bReader.close();
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}

		}
	}

	public void closeMyProcess() {
		processDelete();
	}

	private void drain(final InputStream is) {
		new Thread() {
			@Override
			public void run() {
				// Reads in 4096-byte chunks and discards them until end of stream, then closes the
				// stream.
				byte[] buffer = new byte[4096];
				try {
					while (is.read(buffer) != -1) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			try {
				Sout.print("要开始调用 runtime了 ");
				Process process = Runtime.getRuntime().exec("logcat -v time");
				child = process;
				// ProcessModel derives the pid from the text of the Process object's toString.
				int processId = ProcessModel.getProcessId(process.toString());
				// The process's output is drained and its error stream printed, so logcat does not
				// block on a full pipe buffer.
				drain(process.getInputStream());
				new Thread(new InputStreamRunnable(process.getErrorStream(), "ERROR")).start();
				// Saved so that a later processDelete can kill this pid by number.
				PreferenceHelper.writeSet(context, processId + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
