package com.mirono.statistics.reback;

/**
 * Gets the server's reply to a terminal-info, app-info or app-config report (null when sending
 * failed).
 */
public interface StatisticsTerminalInfoBack {
	public void reBack(String result);
}
