package com.mirono.epg.player;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The playback calls the player screens and MediaController offer to the rest of the player
 * (control bar, ads, reports, broadcasts).
 */
public interface IMediaPlayer {

	public abstract int getCurrentPosition();

	public abstract boolean isPlaying();

	public abstract int getDuration();

	public abstract void pause();

	public abstract void start();

	public abstract void reset();

	public abstract void release();

	public abstract void stop();

	public abstract void setDisplay(SurfaceHolder sh);

	public abstract void setDataSource(String path) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException;

	public abstract void prepareAsync();

	public abstract void seekTo(int msec);

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public abstract void startSeek();
}
