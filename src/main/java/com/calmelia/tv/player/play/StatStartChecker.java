/*
 * If the statistics monitor has not initialized, logs an error and posts the fragment's
 * refreshTask on its handler ten seconds later; otherwise it does nothing.
 */
package com.calmelia.tv.player.play;

import android.util.Log;

import com.calmelia.tv.logger.util.app.AppStateMonitor;

/**
 * 统计服务启动失败检测任务.
 */
final class StatStartChecker implements Runnable {
    private PlayFragment fg;
    StatStartChecker(PlayFragment fg) {
        this.fg = fg;
    }

    @Override
    public void run() {
        if (!AppStateMonitor.initialized) {
            Log.e("PlayFragment", "Acme统计服务启动失败");
            fg.handler.postDelayed(fg.refreshTask, 10000);
        }
    }
}
