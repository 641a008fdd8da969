package com.mirono.logsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Current time as yyyyMMddHHmmss. It holds no "_", because the time is the last of the five
	 * "_"-separated fields of a log file name.
	 */
	public static String getDateyyyy_mm_ss() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
