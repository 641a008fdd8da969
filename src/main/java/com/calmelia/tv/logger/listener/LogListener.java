/*
 * Callbacks for playback logging events: load, start, pause, seek, buffering progress and release.
 */
package com.calmelia.tv.logger.listener;

import android.media.MediaPlayer;

public interface LogListener {
    void onBufferingUpdate(MediaPlayer mediaPlayer, int i);

    void onLogLoad();

    void onLogPause();

    void onLogStart();

    void onRelease();

    void onStartSeek();
}
