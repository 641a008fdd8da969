/*
 * Stand-in for the TV-OS (com.tvos.common) checked exception that its managers throw; the TV
 * maker's tvmanager classes catch it.
 */
package com.tvos.common.exception;

public class TvCommonException extends Exception {
	public TvCommonException(String msg) {
		super(msg);
	}
}
