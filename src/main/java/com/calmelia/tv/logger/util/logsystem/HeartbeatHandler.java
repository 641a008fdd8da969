package com.calmelia.tv.logger.util.logsystem;

import android.os.Handler;
import android.os.Message;

import com.calmelia.tv.player.util.play.PlayUtils;

/**
 * HeartbeatHandler handle 'caltime' and 'heartbeat' report
 */
final class HeartbeatHandler extends Handler {

    private PlayLogManager owner;
    private boolean running = false;

    HeartbeatHandler(PlayLogManager pm) {
        owner = pm;
    }

    /**
     * The running check keeps a second start() from queuing a parallel chain of ticks.
     */
    final void start() {
        if (!isRunning()) {
            setRunning(true);
            sendEmptyMessage(0);
        }
    }

    final synchronized void setRunning(boolean isRunning) {
        running = isRunning;
    }

    final synchronized boolean isRunning() {
        return running;
    }

    final void stop() {
        setRunning(false);
        removeCallbacksAndMessages(null);
    }

    /**
     * Each tick reposts itself one second ahead, so ticks continue until stop() clears running and
     * the queue.
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!isRunning()) {
            removeCallbacksAndMessages(null);
            return;
        }

        // once per second
        sendEmptyMessageDelayed(0, 1000);

        long startSeconds = owner.playStartSeconds;
        // -1 means no start offset, so it counts as 0.
        if (startSeconds == -1) {
            startSeconds = 0;
        }

        // elapse is the real playing time
        long elapse = PlayLogManager.getTimer(owner).getElapsed();
        elapse = PlayLogManager.computeDuration(owner, elapse);
        int duration = (int) (elapse - startSeconds);

        // every 120 seconds of playing is a heartbeat
        int num = duration / 120;
        int secondsIntoBeat = duration % 120;
        boolean reportCalTime = false;
        String info;

        // A caltime log goes out only on exact multiples of 120 seconds, e.g. duration 240 gives
        // num 2, secondsIntoBeat 0; 241 does not. It also needs an item, reporting allowed for the
        // mode, and playState 2.
        if (num > 0 && secondsIntoBeat == 0) {
            info = "It's a heartbeating, duration:" + duration;
            // send caltime info
            if (owner.playerLogItem != null
                    && owner.shouldReport(owner.playMode, true)
                    && owner.playState == 2) {
                owner.playerLogItem.setMsg("caltime");
                owner.playerLogItem.setPlayTime(String.valueOf(duration));
                owner.playerLogItem.setStartTime(String.valueOf(System.currentTimeMillis()));
                PlayUtils.sendLog(owner.playerLogItem);
                String sentInfo = "send caltime, msg:" + owner.playerLogItem.getMsg();
                reportCalTime = true;
            }
        } else {
            info = "It's a heartbeat, duration:" + duration;
        }

        String startType = (owner.playState == 1)
                ? "开始加载..."
                : "videoStart";

        // A sent caltime overrides the state-based start type for this heartbeat.
        if (reportCalTime) {
            startType = "caltime";
        }
        PlayLogManager.reportHeartbeat(owner, startType, duration);

    }

}
