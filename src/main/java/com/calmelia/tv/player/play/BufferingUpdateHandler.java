/*
 * Receives the player's buffering progress, stores it in the view's bufferPercent, where
 * getBufferPercent reads it, and passes the same value to the stats listener and then to the
 * player callback, each only when it is set.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

/**
 * Buffering Update Handler
 *
 */
final class BufferingUpdateHandler implements MediaPlayer.OnBufferingUpdateListener {

    /**
     * videoView
     */
    private VideoView videoView;

    /**
     * Constructors
     *
     * @param videoView videoView
     */
    BufferingUpdateHandler(final VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mediaplayer, final int percent) {
        videoView.bufferPercent = percent;

        if (videoView.statsListener != null) {
            videoView.statsListener.onBufferingUpdate(mediaplayer, percent);
        }

        if (videoView.playerCallback != null) {
            videoView.playerCallback.onBufferingUpdate(mediaplayer, percent);
        }
    }
}
