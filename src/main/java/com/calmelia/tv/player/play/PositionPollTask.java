/*
 * Runs on the controller's poll thread. Each run samples the view's position and compares it with
 * the last sample, kept in the controller's lastPosition. A forward step while stalled is false
 * sends code 901 and sets stalled. Six equal samples in a row while stalled is set send code 902
 * and clear it. So playback that moves, stops and moves again reports 901, 902, 901. The task
 * reposts itself while polling is on.
 */
package com.calmelia.tv.player.play;

import android.util.Log;

/**
 * Position Poll Task.
 */
final class PositionPollTask implements Runnable {

    /**
     * playerController
     */
    private PlayerController playerController;

    /**
     * Constructors
     *
     * @param playerController playerController
     */
    PositionPollTask(final PlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public void run() {

        int currentPosition = 0;

        // Positions are sampled only while the view's play state is 3, the started state.
        if (playerController.videoView != null && playerController.videoView.playState == 3) {
            currentPosition = playerController.videoView != null
                    ? playerController.videoView.getPosition2() : 0;
            // getPosition2 returns -1 only when the player throws. Polling then slows to 5000 ms,
            // and a good read restores 200 ms. pollInterval is static, so the change applies to
            // every controller.
            if (currentPosition == -1) {
                playerController.failureCount++;
                playerController.pollInterval = 5000;
            } else {
                playerController.failureCount = 0;
                playerController.pollInterval = 200;
            }
            // At the sixth equal sample in a row, about 1.2 s at 200 ms, code 902 is sent if
            // stalled was set. The count then starts over.
            if (playerController.lastPosition == currentPosition) {
                playerController.stuckCount++;
                if (playerController.stuckCount > 5) {
                    if (playerController.stalled) {
                        if (playerController.callback != null) {
                            Log.e("onInfo", "In onInfo() what = 902");
                            playerController.callback
                                    .onInfo(null, 902, 0);
                        }
                    }
                    playerController.stalled = false;
                    playerController.stuckCount = 0;
                }
            } else if (currentPosition > playerController.lastPosition
                    && currentPosition
                    - playerController.lastPosition <= 1000) {
                // Only a forward step of at most 1000 ms counts as moving.
                playerController.stuckCount = 0;
                if (!playerController.stalled) {
                    if (playerController.callback != null) {
                        Log.e("onInfo", "In onInfo() what = 901");
                        playerController.callback
                                .onInfo(null, 901, 0);
                    }
                }
                playerController.stalled = true;
            } else {
                // A backward step, or a jump of more than 1000 ms as after a seek, only resets the
                // count.
                playerController.stuckCount = 0;
            }
            playerController.lastPosition = currentPosition;
        }

        // The chain ends when polling is cleared or after 30 failed reads in a row. Sampling is
        // skipped while play state is not 3, but posting continues.
        if (playerController.polling && playerController.failureCount < playerController.maxFailures) {
            playerController.initHandler();
            playerController.handler.postDelayed(playerController.pollTask,
                    PlayerController.pollInterval);
        }
    }
}
