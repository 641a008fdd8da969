/*
 * Package-private callbacks for a code with byte and string data, and for a connect signal.
 */
package com.syvovio.dm;

/**
 * @hide
 */
interface IDMNativeDaemonConnectorCallbacks {
    /*
     * Called for daemon events
     */
    boolean onEvent(int code, byte[] msg, String[] arg);
    void onDaemonConnected();
}
