/*
 * Contract for a local playback proxy: address, lifecycle, play-finish notice and file cleanup.
 */
package com.mirono.epg.ap;

import android.content.Context;

public interface IProxy {
	String getProxyServer();
	boolean isProxyRunning();
	void startProxy(Context context);
	void exitProxy();
	void finishPlay();
	void deleteProxyFiles(Context context);
}
