/*
 * Handles the end of asynchronous preparation. It marks the view prepared, tells the prepared
 * listener, enables the controller, records the video size, applies any deferred seek, and starts
 * playback if start was asked for earlier. The player callback is told last.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

/**
 * Prepared Handler
 *
 */
final class PreparedHandler implements MediaPlayer.OnPreparedListener {

    /**
     * videoView
     */
    private VideoView videoView;

    /**
     * Constructors
     *
     * @param videoView videoView
     */
    PreparedHandler(final VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {

        // Set first, so that the prepared listener, usually PlayerController.onPrepared, already
        // sees a playback state and can read the duration and seek.
        videoView.playState = 2;

        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }

        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        String videoSize = "video size: " + videoView.videoWidth + "/"
                + videoView.videoHeight;

        // Read after the prepared listener has run. A seekTo made there runs at once and sets
        // pendingSeek to 0, so it takes the place of an earlier deferred seek.
        int seekToPosition = videoView.pendingSeek;
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            String sufaceSize = "Surface size: " + videoView.surfaceWidth + "/"
                    + videoView.surfaceHeight;
            videoView.getHolder().setFixedSize(videoView.videoWidth,
                    videoView.videoHeight);
            // With a nonzero video size, playback starts here only when the surface already has
            // the video's size.
            if (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight) {
                String st = "mTargetState: " + videoView.targetState;
                if (videoView.targetState == 3) {
                    videoView.start();
                }
            }
        } else {

            // With a 0 width or height, playback starts whenever start was asked for.
            if (videoView.targetState == 3) {
                videoView.start();
            }
        }
        if (videoView.playerCallback != null) {
            videoView.playerCallback.onPrepared(mp);
        }
    }
}
