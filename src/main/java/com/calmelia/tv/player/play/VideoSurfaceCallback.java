/*
 * Passes the video surface's lifecycle on to a VideoView. When the surface appears it stores the
 * holder and opens the video. When the size changes it reattaches the display and may start
 * playback. When the surface goes away it stops and releases the player. It writes straight into
 * VideoView fields, and each callback ends by handing the event to playerCallback if one is set.
 */
package com.calmelia.tv.player.play;

import android.view.SurfaceHolder;

/**
 * Surface回调
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    private VideoView videoView;

    VideoSurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Playback starts here only when the target state is 3 and the surface matches the video size.
     * For a 1280x720 video, a change to 1280x720 seeks to any nonzero pendingSeek and then starts.
     * A change to 1920x1080 leaves the player as it is.
     */
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        String msg = "CalmeLiaVideoView surfaceChanged " + videoView.surfaceWidth + "x" + videoView.surfaceHeight;
        if (videoView.mediaPlayer != null && holder != null && holder.getSurface().isValid()) {
            try {
                // A failure to attach the display is printed and swallowed, so the start check and
                // the callback below still run.
                videoView.mediaPlayer.setDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 目标状态为播放中(3)
        boolean isValidState = videoView.targetState == 3;
        boolean hasValidSize = videoView.videoWidth == w && videoView.videoHeight == h;
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.pendingSeek != 0) {
                videoView.seekTo(videoView.pendingSeek);
            }
            videoView.start();
        }
        if (videoView.playerCallback != null) {
            videoView.playerCallback.surfaceChanged(holder, format, w, h);
        }
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        // openVideo runs with surfaceHolder already set to the new holder.
        videoView.openVideo();
        if (videoView.playerCallback != null) {
            videoView.playerCallback.surfaceCreated(holder);
        }
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (videoView.surfaceCallback != null) {
            videoView.surfaceCallback.surfaceDestroyed(holder);
        }
        // after we return from this we can't use the surface any more
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        // A stop that fails in a bad player state is printed and ignored, so the release still
        // happens.
        if (videoView.mediaPlayer != null && videoView.mediaPlayerActive) {
            try {
                videoView.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            videoView.releasePlayer(false);
        }
        if (videoView.playerCallback != null) {
            videoView.playerCallback.surfaceDestroyed(holder);
        }
        videoView.releasePlayer(true);
    }
}
