/*
 * Returns the available system size from MemorySpaceCheck, or 0 if that call throws.
 */
package com.mirono.logsdk.util;

public class SystemUtil {

	public static long getKeyong() {
		long sysMemo = 0;
		try {
			sysMemo = MemorySpaceCheck.getSystemAvailableSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sysMemo;
	}
}
