/*
 * Holds the service's running log counts, each guarded by its own lock object, so threads bumping
 * different counts never wait on each other. The receive path, the send path and the two store
 * listeners increment these counts. broadcastStatistics packs a snapshot of them, plus the current
 * number of log files, into an intent extra.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.content.Intent;

import java.io.File;

final class LogCounters {

	LogService service;

	/** 接收日志条数 */
	final Object receivedLock;
	int receivedCount = 0;

	/** 保存到待上报文件条数 */
	final Object savedLock;
	int savedCount = 0;

	/** 上报总条数 */
	final Object sendLock;
	int sendCount = 0;

	/** 保存到下次重新上报文件条数 */
	final Object failLock;
	int failCount = 0;

	/** 实时上报条数 */
	final Object realtimeLock;
	int realtimeCount = 0;

	LogCounters(LogService service) {
		this.service = service;

		receivedLock = new Object();
		receivedCount = 0;

		savedLock = new Object();
		savedCount = 0;

		sendLock = new Object();
		sendCount = 0;

		failLock = new Object();
		failCount = 0;

		realtimeLock = new Object();
		realtimeCount = 0;
	}

	/**
	 * Counts every entry in the log directory. File.list returns null when the directory is
	 * missing or unreadable, and that case gives 0.
	 */
	final int getLogFileCount() {
		String logDir = service.getLogDir();
		
		String[] filesInDir = new File(logDir).list();
		return filesInDir == null ? 0 : filesInDir.length;
	}

	/** 广播日志统计结果 */
	void broadcastStatistics(String cause) {
		String message = "cause:" + cause + ", received:" + receivedCount + ", realtime send:" + realtimeCount
				+ ", saved:" + savedCount + ", savedFailLogNum:" + failCount + ", logFileNum:" + getLogFileCount();

		Intent intent = new Intent();
		intent.setAction("com.sohu.app.logsystem.broadcast.log_statistics");
		// The argument order follows the LogStatisticsResult constructor: realtime comes before
		// saved, then the send and fail counts.
		intent.putExtra("com.sohu.app.logsystem.param.log_statistics_result",
				new LogStatisticsResult(cause, receivedCount, realtimeCount, savedCount, sendCount, failCount,
						getLogFileCount()));
		service.sendBroadcast(intent);
	}

	void increaseSendCount() {
		synchronized (sendLock) {
			sendCount++;
		}
	}
}
