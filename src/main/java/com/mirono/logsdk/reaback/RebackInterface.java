/*
 * Single-method callback through which a result is reported as an int together with a string.
 */
package com.mirono.logsdk.reaback;

/**
 * 回调接口 返回状态码和信息
 */
public interface RebackInterface {
	public void reaback(int zhuangtai,String tempString);
}
