/*
 * Records screen state on the shared monitor from screen-off, screen-on and user-present
 * broadcasts. It then asks the monitor to recheck foreground status, but only while activities are
 * open in the main process.
 */
package com.calmelia.tv.logger.util.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听屏幕开关和解锁广播，重新检查应用的前后台状态
 *
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
    private AppStateMonitor monitor;
    public ScreenStateReceiver(final AppStateMonitor appMonitor) {
        this.monitor = appMonitor;
    }

    @Override public final void onReceive(final Context context, final Intent intent) {

        boolean isUserPresent = false;
        // Any other action leaves screenOff unchanged and isUserPresent false.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            monitor.screenOff = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            monitor.screenOff = false;
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            monitor.screenOff = false;
            isUserPresent = true;
        }

        // Skipped when no activity is counted or the receiver runs in another process, so screen
        // events there trigger no check.
        if(monitor.activityCount > 0 && "com.calmelia.tv".equals(monitor.getProcessName(context))) {
            // Passes null as the activity; the flag is true only after user-present, since that
            // branch also clears screenOff, while screen-on passes false.
            monitor.scheduleCheck(null, monitor.screenOff == false && isUserPresent);
        }
    }
}
