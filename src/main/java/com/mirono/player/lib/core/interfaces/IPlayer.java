package com.mirono.player.lib.core.interfaces;

import android.content.Context;

import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;

/**
 * One playing engine behind MironoMediaPlayer (members as MironoMediaPlayer calls them).
 */
public interface IPlayer {
	enum Status {
		IDLE, Preparing, Prepared, Playing, Pause, Error
	}

	void initPlayer(MironoMediaPlayer parent, Context context,
			MironoMediaPlayerListener listener, IPlayReport report);

	/** Takes the play URL (normal play) or the auth daemon's ad XML carrying play_url. */
	void prepare(String param);

	void start();

	void start(int startTime);

	void seekTo(int pos);

	void pause();

	void stop();

	void reset();

	void release();

	void recycle();

	void setLooping(boolean loop);

	int getCurrentPosition();

	int getDuration();

	Status getCurrentStatus();

	boolean onKeyDown(int keyCode);

	int getVideoHeight();

	int getVideoWidth();

	void setVolume(float left, float right);
}
