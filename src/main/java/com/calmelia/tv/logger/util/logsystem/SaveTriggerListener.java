/*
 * Reacts to a store reaching its save threshold: it counts the save under its lock, then asks the
 * service to start the send loop if it is idle.
 */
package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.store.ThresholdSavedListener;

final class SaveTriggerListener implements ThresholdSavedListener {

	private LogService service;
	
	SaveTriggerListener(LogService service){
		this.service = service;
	}

	@Override
	public final void onThresholdSaved() {
		synchronized (service.counters.savedLock) {
			service.counters.savedCount++;
		}
		service.startSending();
	}
}
