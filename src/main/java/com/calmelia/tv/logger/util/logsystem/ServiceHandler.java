/*
 * Drives the periodic send loop on the looper of the thread that created the service. While the
 * service is sending, each message 0 starts a LogSendThread unless one is still alive, then
 * reposts itself 120 seconds later.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    
	private LogService service;
	
	ServiceHandler(LogService service){
		this.service = service;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (!service.isSending()) {
			// Dropping the queued message-0s here is what ends the loop once sending is turned
			// off.
			removeMessages(0);
			return;
		}

		switch (msg.what) {
		case 0: {
			// 上一个发送线程未结束时不再启动新线程
			if (service.sendThread == null || !service.sendThread.isAlive()) {
				service.sendThread = new LogSendThread(service);
				service.sendThread.setName("send_thread");
				service.sendThread.start();
			}

			service.handler.sendEmptyMessageDelayed(0, 120 * 1000);
			break;
		}
		default:
		}
	}

}
