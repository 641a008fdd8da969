/*
 * Formats the current epoch milliseconds as a decimal string, and seconds as zero-padded h:mm:ss.
 */
package com.mirono.tvutils;

public class DateUtil {

    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    public static String getDateTime() {
        long longTime = System.currentTimeMillis();
        return String.format("%d", longTime);
    }

    /**
     * Hours are not capped: 3725 gives 01:02:05, and 360000 gives 100:00:00.
     */
    public static String secondToString(int second) {
        int s = second % 60;
        int m = (second / 60) % 60;
        int h = second / 60 / 60;
        return (h < 10 ? ("0" + h) : h) + ":"
                + ((m < 10) ? ("0" + m) : m)
                + ":" + ((s < 10) ? ("0" + s) : s);
    }


}
