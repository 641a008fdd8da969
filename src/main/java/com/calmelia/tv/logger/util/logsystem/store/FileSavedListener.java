/*
 * Called after LogFileStore.saveList writes its file successfully.
 */
package com.calmelia.tv.logger.util.logsystem.store;

public interface FileSavedListener {

    void onFileSaved();
    
}
