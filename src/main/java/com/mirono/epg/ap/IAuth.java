/*
 * Contract for an authentication component: server, ports, user, and starting, stopping and
 * cleaning up its files.
 */
package com.mirono.epg.ap;

import android.content.Context;

public interface IAuth {
	String getAuthServer();
	String getAuthPort();
	int getMd5Port();
	User getUser();
	boolean isAuthRunning(Context context);
	void startAuth(Context context);
	void exitAuth();
	void deleteAuthFiles(Context context);
}
