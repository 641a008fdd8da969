/*
 * Shared constants: two local HTTP endpoints, connect and read timeouts, and the version string
 * that both report services append to their query strings.
 */
package com.mirono.statistics.config;

public class Config {
	
	/***
	 * 代理IP地址
	 */
	
	public static final String daili="http://127.0.0.1:5656/info"; 
	/***
	 * 用户认证IP地址
	 */
	
	public static final String auth="http://127.0.0.1:18080/user";
	
	public static final Integer connectTimeou = 20000; // 连接过程超时时间
	
	public static final Integer readTimeout = 20000; // 数据读操作超时时间

	public static final String version = "2.5";
}
