/*
 * Handles the end of playback: marks the view finished, hides its controller, then tells the
 * completion listener and the player callback.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

/**
 * Completion Handler
 *
 */
final class CompletionHandler implements MediaPlayer.OnCompletionListener {

    /**
     * videoView
     */
    private VideoView videoView;

    /**
     * Constructors
     *
     * @param videoView videoView
     */
    CompletionHandler(final VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // State 5 keeps isInPlaybackState true, so duration and position can still be read. Since
        // targetState is no longer 3, a reopen through setVideoPath will not start by itself.
        videoView.playState = 5;
        videoView.targetState = 5;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.completionListener != null) {
            videoView.completionListener
                    .onCompletion(videoView.mediaPlayer);
        }
        if (videoView.playerCallback != null) {
            videoView.playerCallback.onCompletion(mp);
        }
    }
}
