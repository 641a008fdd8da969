/*
 * Runnable that passes its stored activity and user-present flag to the monitor's setForeground,
 * then reads the monitor's foreground state.
 */
package com.calmelia.tv.logger.util.app;

import android.app.Activity;

/**
 * 更新应用的前后台状态
 *
 */
final class ForegroundCheckTask implements Runnable {
    private AppStateMonitor monitor;
    private final Activity activity;
    private final boolean userPresent;
    
    ForegroundCheckTask(final AppStateMonitor appMonitor, final Activity activity, boolean userPresent) {
    	this.monitor = appMonitor;
        this.activity = activity;
        this.userPresent = userPresent;
    }

    @SuppressWarnings("static-access")
	@Override
    public final void run() {
    	// Runs first so the foreground read below reflects this task's activity and flag.
    	monitor.setForeground(activity, userPresent);
        
        String msg = "App is running foreground?" + monitor.foreground;
        if (!monitor.foreground) {
            // Run time is divided by 1000L, so 2500 ms gives 2 seconds because long division
            // truncates.
            String runTimeMsg = "App has run " + monitor.getRunTime() / 1000L + " second(s)";
        }
    }

}
