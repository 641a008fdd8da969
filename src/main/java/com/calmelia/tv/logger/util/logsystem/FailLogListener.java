package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.store.FailListener;

final class FailLogListener implements FailListener {
    private LogService service;

    FailLogListener(LogService service){
    	this.service = service;
    }
    
	@Override
	public final void onSendFailed() {
		synchronized (service.counters.failLock) {
			service.counters.failCount++;
		}
	}

}
