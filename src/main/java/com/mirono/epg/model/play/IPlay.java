/*
 * Defines the contract for a playback controller that takes a video view, starts playback from one
 * of three inputs and exposes the play list state a player screen reads. The inputs are ids with
 * order data, a detail with content and product, or a film playlist with a start index. Each
 * activity lifecycle event is forwarded to it. PlayerActivity calls onActivityCreate, then
 * setMediaPlayer, then reads the play items, index and film type, and reads the total count only
 * for the multi type.
 */
package com.mirono.epg.model.play;

import android.app.Activity;

import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.playerlib.view.PlayItem;
import com.mirono.playerlib.view.MironoVideoView;

import java.util.List;

public interface IPlay {
	public static final int START_VIDEOPLAYER_REQUEST = 333;
	/**
	 * getPlayFilmType() returns one of these two values.
	 */
	public static final int PALY_FILM_TYPE_SINGLE = 0;
	public static final int PALY_FILM_TYPE_MULTI = 1;

	/**
	 * PlayerActivity calls this after onActivityCreate and before reading the play items.
	 */
	public void setMediaPlayer(MironoVideoView mediaPlayer);

	public void play(Activity activity, String pid, String mMovieId,
			String watchEndDate, String message, String orderId, int filmType,
			int protocol, int playSrc);

	public void play(Activity activity, int playTime, Detail detail, Content content,
			Product product);
	
	public void play(Activity activity, List<Film> playlist, int playIndex);
	
	public void onActivityCreate(Activity activity);

	public void onActivityStart(Activity activity);

	public void onActivityResume(Activity activity);

	public void onActivityPause(Activity activity);

	public void onActivityStop(Activity activity);

	public void onActivityDestroy(Activity activity);

	public boolean isPlaying();

	public int getPlayFilmType();

	/**
	 * Read by PlayerActivity only when the film type is not single, and passed as the third
	 * argument of playItems.
	 */
	public int getTotalCount();

	public List<PlayItem> getPlayItems();

	public PlayItem getPlayingItem();

	public int getPlayIndex();
}
