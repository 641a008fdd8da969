/*
 * Passes on saveList's result: only a successful write calls the store's FileSavedListener, and
 * only if one is set.
 */
package com.calmelia.tv.logger.util.logsystem.store;

final class FileSaveCallback implements SaveResultCallback {

    private LogFileStore store;
    
    FileSaveCallback(LogFileStore s) {
        store = s;
    }
    
    @Override
    public final void onResult(boolean result) {
        if (store.fileListener != null && result) {
            store.fileListener.onFileSaved();
        }
    }
    
}
