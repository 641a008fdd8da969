/*
 * Counts log files that a store saved for a later retry: each save callback adds one to the
 * service's fail counter under that counter's lock.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.store.FileSavedListener;

final class FailLogListener implements FileSavedListener {
    private LogService service;

    FailLogListener(LogService service){
    	this.service = service;
    }
    
	@Override
	public final void onFileSaved() {
		synchronized (service.counters.failLock) {
			service.counters.failCount++;
		}
	}

}
