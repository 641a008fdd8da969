package com.mirono.logsdk.util;

public class ProcessModel {

	/**
	 * Reads the pid from a Process's text, e.g. "Process[pid=1234]": the digits after the first
	 * "=". Throws NumberFormatException when there are none.
	 */
	public static int getProcessId(String process) {
		int start = process.indexOf("=") + 1;
		int end = start;
		while (end < process.length() && Character.isDigit(process.charAt(end))) {
			end++;
		}
		return Integer.parseInt(process.substring(start, end));
	}

	public static void killProcess(String pid) {
		android.os.Process.killProcess(Integer.parseInt(pid));
	}

	/**
	 * Destroys the process on a new thread, so the caller does not wait for it to end.
	 */
	public static void asyncProcessDestroy(final Process process) {
		new Thread() {
			public void run() {
				process.destroy();
			}
		}.start();
	}
}
