package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.store.SaveListener;

final class SaveTriggerListener implements SaveListener {

	private LogService service;
	
	SaveTriggerListener(LogService service){
		this.service = service;
	}

	@Override
	public final void onSaveTriggered() {
		synchronized (service.counters.savedLock) {
			service.counters.savedCount++;
		}
		service.startSending();
	}
}
