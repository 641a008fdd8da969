/*
 * Keeps one lazily created instance that starts logcat -v time on a background thread and, when
 * the child's pid can be parsed, stores it through PreferenceHelper.writeSet. closeMyProcess2
 * later reads that stored set, kills each pid and clears the set. Both steps use the Context saved
 * by logcat(), so logcat() must be called first. The static getProcessId and kill helpers work on
 * any Process by parsing its toString text.
 */
package com.mirono.logsdk.localservice;

import android.content.Context;

import com.mirono.logsdk.util.PreferenceHelper;
import com.mirono.logsdk.util.Sout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

public class MironoLogServiceTest2 {

	private Process process = null;
	private static MironoLogServiceTest2 instance = null;

	public static MironoLogServiceTest2 getInstance() {
		if (instance == null) {
			instance = new MironoLogServiceTest2();

		}
		return instance;
	}

	private MironoLogServiceTest2() {

	}

	private Context context;

	public String logcat(Context context) {
		this.context = context;
	
		MyThread my = new MyThread();
		my.start();
		// Always returns null; the capture runs asynchronously after this method returns.
		return null;

	}
	private void processDelete() {
		// The whole loop shares one try, so an entry that is not a number stops the remaining
		// kills and skips writeSetNull, which leaves the set stored.
		try {
			Set<String> s = com.mirono.logsdk.util.PreferenceHelper
					.readSet(context);
			for (String string : s) {

				android.os.Process.killProcess(Integer.parseInt(string));
				Sout.print("进程名 kill 杀死==" + string);

			}
			com.mirono.logsdk.util.PreferenceHelper.writeSetNull(context);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public	void closeMyProcess() {

	}
	/**
	 * Takes the digits right after the first "=" of the process text, e.g. "Process[pid=1234]" gives
	 * 1234; any parse failure yields 0.
	 */
	public static int getProcessId(Process p) {

		int pid = 0;
		String processText = p.toString();
		try {
			// Without an "=", indexOf gives -1 and parsing starts at index 0. For "Process[12]"
			// the scan stops at "P", an empty string is parsed, and the result is 0.
			int eqIndex = processText.indexOf("=");
			int end = eqIndex + 1;
			while (end < processText.length() && Character.isDigit(processText.charAt(end))) {
				end++;
			}

			pid = Integer.parseInt(processText.substring(eqIndex + 1, end));

		} catch (Exception e) {
		}
		return pid;
	}

	public static void kill(Process p) {
		int pid;
		try {
			pid = getProcessId(p);

			// A pid of 0 means the text could not be parsed, so neither killProcess nor destroy is
			// tried.
			if (pid == 0) {

				return;
			}
			try {
				android.os.Process.killProcess(pid);

			} catch (Exception e) {
				// destroy is used as a fallback only when killProcess throws.
				try {
					p.destroy();

				} catch (Exception ex) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread extends Thread {
		@Override
		public void run() {
			try {

				Sout.print("要开始调用 runtime了 ");
				Runtime runt = Runtime.getRuntime();
				process = runt.exec("logcat -v time ");
				
				try {
					int processId = getProcessId(process);
					// Only a parsed pid is saved, so processDelete never receives the failure
					// value 0.
					if (processId != 0) {
						PreferenceHelper.writeSet(context, processId + "");
					}
				} catch (Exception e2) {
					
					e2.printStackTrace();
				}
				Sout.print("logcat 执行了");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

	}

	class InputStreamRunnable implements Runnable {
		BufferedReader bReader = null;

		String type = null;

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
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					bReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void closeMyProcess2() {
		processDelete();
	}

}
