/*
 * Passes a successful batch write from LogFileStore.add to its ThresholdSavedListener. Failed
 * writes and an unset listener are ignored.
 */
package com.calmelia.tv.logger.util.logsystem.store;

final class ThresholdSaveCallback implements SaveResultCallback {

    private LogFileStore store;
    
    ThresholdSaveCallback(LogFileStore s) {
        store = s;
    }
    
    @Override
    public final void onResult(boolean result) {
        if (store.thresholdListener != null && result) {
            store.thresholdListener.onThresholdSaved();
        }
    }
    
}
