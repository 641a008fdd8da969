package com.calmelia.tv.logger.util.logsystem;

import com.calmelia.tv.logger.util.logsystem.bean.PlayQualityLogItem;
import com.calmelia.tv.player.util.play.PlayUtils;

/**
 * PlayQualityTracker record error count during a video, and save the info to a PlayQualityLogItem.
 */
final class PlayQualityTracker {
    
    PlayLogManager owner;

    public int catonCount = 0;
    // 缓冲次数
    int bufferNum;
    PlayErrorInfo pendingItem;
    boolean enabled = false;
    
    PlayQualityTracker(PlayLogManager pm) {
        owner = pm;
        bufferNum = 1;
    }

    final void start() {
        pendingItem = null;
        bufferNum = 1;
        catonCount = 0;
        enabled = true;
        owner.setForceLog(false);
    }

    final void clearPending(PlayErrorInfo info) {
        pendingItem = null;
    }

    /**
     * Ignored until start(). A repeat with the same error as the pending item only raises
     * bufferNum and keeps the newest playedTime; a different error first reports the old pending
     * item as non-caton (extra "0") unless it is already caton, then becomes pending.
     */
    final void onBuffer(String error, String playedTime) {
        if (enabled) {
            PlayErrorInfo info = new PlayErrorInfo();
            info.errorMessage = error;
            info.errorDetail = playedTime;
            owner.markCatonStart();
            if (pendingItem != null) {
                // the same buffering again, only count it
                if (pendingItem.errorMessage.equals(info.errorMessage)) {
                    bufferNum++;
                    pendingItem.errorDetail = info.errorDetail;
                    String bufferInfo = "mBufferNum:" + bufferNum;
                    return;
                }
                if (!pendingItem.hasCodeFourOrSix()) {
                    report(pendingItem.errorMessage, pendingItem.errorDetail, "0", false);
                }
            }
            pendingItem = info;
        }
    }

    /**
     * The immediate flag is not used; this always reports as caton.
     */
    final void reportCaton(String error, String playedTime, String extra, boolean immediate) {
        report(error, playedTime, extra, true);
    }

    /**
     * bufferNum resets to 1 after every send, so each report carries only the buffers counted
     * since the last one. Immediate reports number the caton: the first gets code "6", later ones
     * "4"; others send caton time "0".
     */
    final void report(String error, String playedTime, String extra, boolean bImmediate) {
        PlayQualityLogItem item = PlayLogManager.newQualityItem(owner, error, playedTime, bufferNum, extra);
        int caton = 0;
        // 如果需要立刻发送的话
        if (bImmediate) {
            caton = ++catonCount;
            item.setCode(catonCount == 1 ? "6" : "4");
        }
        item.setCatonTime(String.valueOf(caton));
        PlayUtils.sendLog(item);
        bufferNum = 1;
    }

    /**
     * Flushes any pending item before clearing state, keeping its caton flag, so the last
     * buffering of a session is still logged.
     */
    final void stop() {
        if (pendingItem != null) {
            report(pendingItem.errorMessage, pendingItem.errorDetail, "0", pendingItem.hasCodeFourOrSix());
        }
        bufferNum = 1;
        catonCount = 0;
        enabled = false;
        pendingItem = null;
        owner.setForceLog(false);
    }

}
