/*
 * Passes each completed seek first to the view's seek-complete listener, with the MediaPlayer, and
 * then to the player callback, whose method takes no arguments.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

/**
 * Seek Complete Handler
 *
 */
final class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {

    /**
     * videoView
     */
    private VideoView videoView;

    /**
     * Constructors
     *
     * @param videoView videoView
     */
    SeekCompleteHandler(final VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        if (videoView.seekCompleteListener != null) {
            videoView.seekCompleteListener.onSeekComplete(mp);
        }

        if (videoView.playerCallback != null) {
            videoView.playerCallback.OnSeekCompleteListener();
        }
    }
}
