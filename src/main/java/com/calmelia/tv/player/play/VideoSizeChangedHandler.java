/*
 * Keeps the view's video size in step with the MediaPlayer. It fixes the surface buffer to that
 * size and requests a layout so onMeasure recomputes, then passes the event to the player
 * callback.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;

/**
 * Video Size Changed Handler
 *
 */
final class VideoSizeChangedHandler implements MediaPlayer.OnVideoSizeChangedListener {

    /**
     * videoView
     */
    private VideoView videoView;

    /**
     * Constructors
     *
     * @param videoView videoView
     */
    VideoSizeChangedHandler(final VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp,
                                   final int width, final int height) {
        // The size is read from the player, while the callback below gets the event's own width
        // and height arguments.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        String msg = "onVideoSizeChanged video size: " + videoView.videoWidth + "x" + videoView.videoHeight;
        // A 0 width or height, which MediaPlayer reports when there is no video or the size is not
        // yet known, leaves the surface and layout unchanged.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth,
                    videoView.videoHeight);
            videoView.requestLayout();
        }

        if (videoView.playerCallback != null) {
            videoView.playerCallback.onVideoSizeChanged(mp, width, height);
        }
    }
}
