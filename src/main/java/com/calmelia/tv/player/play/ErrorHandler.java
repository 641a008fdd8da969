/*
 * Handles player errors and open failures. It puts the view in the error state, hides the
 * controller and reports the error once.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

/**
 * Error Handler
 *
 */
final class ErrorHandler implements MediaPlayer.OnErrorListener {

    /**
     * videoView
     */
    private VideoView videoView;

    /**
     * Constructors
     *
     * @param videoView videoView
     */
    ErrorHandler(final VideoView videoView) {
        this.videoView = videoView;
    }
    @Override
    public boolean onError(final MediaPlayer mp, final int what,
                           final int extra) {
        String msg = "Error: " + what + "," + extra;
        videoView.playState = -1;
        videoView.targetState = -1;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        // The player callback hears the error only when no error listener is set or that listener
        // returns false. PlayerController's onError always returns true, so while it is registered
        // the callback here is skipped.
        if (videoView.errorListener == null
                || !videoView.errorListener.onError(videoView.mediaPlayer,
                what, extra)) {
            if (videoView.playerCallback != null) {
                videoView.playerCallback.onError(mp, what, extra);
            }
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
