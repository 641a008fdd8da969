package com.mirono.logsdk.util;

import android.os.Environment;
import android.os.StatFs;

public class MemorySpaceCheck {

	/**
	 * Free bytes of the internal data partition, where the log files are kept.
	 */
	@SuppressWarnings("deprecation")
	public static long getSystemAvailableSize() {
		StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
		return (long) sf.getAvailableBlocks() * sf.getBlockSize();
	}
}
