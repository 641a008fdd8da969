/*
 * Receives whether a LogFileStore write succeeded, once the writer is closed.
 */
package com.calmelia.tv.logger.util.logsystem.store;

interface SaveResultCallback {

    void onResult(boolean result);
    
}
