/*
 * Called after a buffered batch from LogFileStore.add is written successfully.
 */
package com.calmelia.tv.logger.util.logsystem.store;

public interface ThresholdSavedListener {

    void onThresholdSaved();
    
}
