/*
 * Holds fixed settings for the log SDK; LocalService compares wenjianOver against the log file's
 * available() bytes to decide when to stop capturing.
 */
package com.mirono.logsdk.config;

public class LogConfig {
	public static final String logVersionCode="1.1";
	public static final String address = "http://apkinfo.example/apk-upload-log.do";

	public static final int jishiqi = 300 * 1000;
	/* 网络连接超时时间 */
	public static final Integer connectTimeou = 20000;
	/* 网络读取超时时间 */
	public static final Integer readTimeout = 20000;
	public static final int wenjianOver = 50 * 1024 * 1024;// 文件大小
	public static final long wenjiankongjian = 0x3700000;// 空闲空间
}
