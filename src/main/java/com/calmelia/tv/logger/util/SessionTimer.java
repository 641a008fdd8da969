/*
 * Keeps one process-wide map from a name to a shared PlayUtils instance, created on first request,
 * and also exposes time elapsed since boot.
 */
package com.calmelia.tv.logger.util;

import android.os.SystemClock;

import com.calmelia.tv.player.util.play.PlayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录各个阶段的耗时
 *
 */
public final class SessionTimer {
    private static Map<String, PlayUtils> sessions;


    static {
        sessions = new HashMap<String, PlayUtils>();
    }

    // 返回系统启动至今的毫秒数（包括休眠的时间）
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static PlayUtils getSession(String name) {
        // A missing name gets a new instance; later calls with that name return the same one.
        if (sessions.get(name) == null) {
            sessions.put(name, new PlayUtils());
        }
        return sessions.get(name);
    }

}
