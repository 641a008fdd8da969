/*
 * Decides what happens to one received log item, on a background thread. If the item asks for
 * realtime delivery and the network comes up, it is sent at once. Otherwise it is queued in its
 * type's file store, if it asks for heartbeat delivery. An item that needs neither, or that fails
 * its realtime send and skips heartbeat, is dropped.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.bean.LogItem;
import com.calmelia.tv.logger.util.logsystem.bean.UserActionLogItem;
import com.calmelia.tv.logger.util.logsystem.store.LogFileStore;

final class ReceivedLogThread extends Thread {

	private final LogItem item;
	
	private LogService service;
	
	ReceivedLogThread(LogService service, LogItem item) {
		this.service = service;
		this.item = item;
	}

	@Override
	public final void run() {
		boolean sendRealtime = false;

		// waitForNetwork is called only for realtime items, and it can block this thread for about
		// four seconds.
		if (item.needSendRealtime() && service.waitForNetwork()) {
			String url = item.toUrl();
			String message = "tryToSendRealtime, url : " + url;

			// Type 2 items get a single send attempt; every other type gets up to three.
			if (item.getItemType() != 2) {
				// Send by retry, 3 times maximum
				for (int i = 0; i < 3; i++) {
					if (service.sendUrl(url)) {
						sendRealtime = true;
						break;
					}
				}

			} else if (service.sendUrl(url)) {
				sendRealtime = true;
			}
		}

		// Write logs only when real sent failed, and it will tried in coming heartbeat
		String resultMessage = sendRealtime ? "success" : "fail";
		resultMessage = "send real time log " + resultMessage;
		
		if (item.getItemType() == 0) {
			// The cast assumes every type-0 item is a UserActionLogItem.
			UserActionLogItem temp = (UserActionLogItem) item;
			if (temp.getActionId().equals(String.valueOf(1002))) {
				String sendLogInfo = Thread.currentThread().getName() + ",url:" + temp.getActionId() + ", memo:" + temp.getExtraInfo();
			}
		}
		
		if (sendRealtime) {
			synchronized (service.counters.realtimeLock) {
				service.counters.realtimeCount++;
			}
		} else if (item.needSendByHeartbeat()) {
			// The listeners are set again on every add, so the store reports its threshold and
			// retry-file saves to this service's counters.
			LogFileStore sender = service.getSender(item.getItemType());
			sender.setThresholdListener(service.saveListener);
			sender.setFileListener(service.failListener);
			sender.add(item);
		}
	}
}
