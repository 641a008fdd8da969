/*
 * Grabs a video frame near the player's current position and hands it to CompressHelper to be
 * compressed and written to savePath. The listener given to saveScreenShot is kept in a field and
 * passed on, and it is called with false when capture throws. Callers share one instance through
 * getIntance.
 */
package com.mirono.epg.player.mobile.screenshot;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;

public class MediaPlayerHelper {

	private String TAG = MediaPlayerHelper.class.getName();

	public static MediaPlayerHelper helper = null;
	/**
	 * Holds the listener of the latest call; each call replaces it.
	 */
	private CompressHelper.FileWriteDoneListener mListener=null;
	/**
	 * Uses the same double-checked lazy creation as FileUtils.getInstance.
	 */
	public static MediaPlayerHelper getIntance() {
		if (helper == null) {
			synchronized (MediaPlayerHelper.class) {
				if (helper == null)
					helper = new MediaPlayerHelper();
			}
		}
		return helper;

	}

	@SuppressLint("NewApi")
	public void saveScreenShot(MediaPlayer mediaPlayer, String urlPath,
			String savePath,CompressHelper.FileWriteDoneListener listener) {
		mListener=listener;
		// When the position is negative nothing is captured and the listener is never called.
		if (mediaPlayer.getCurrentPosition() >= 0) {
			try {
				mediaPlayer.getCurrentPosition();
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				
				// The retriever opens urlPath on its own, separately from the stream the player
				// has loaded.
				mediaMetadataRetriever.setDataSource(urlPath);
				Log.e(TAG, "mediaPlayer:"+mediaPlayer.getDuration());
				// 取当前位置之前约3.47秒的帧，单位为微秒
				long frameTimeUs=(mediaPlayer.getCurrentPosition()-3470)*(long)1000;
				// OPTION_CLOSEST asks for the frame nearest that time, which need not be a sync
				// frame.
				Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(frameTimeUs, MediaMetadataRetriever.OPTION_CLOSEST);
				
				// The retriever is released before compression, because the returned bitmap no
				// longer needs it.
				mediaMetadataRetriever.release();
				CompressHelper.getInstance().compressImageByPixel(savePath, bitmap, mListener);

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				listener.writeDone(false);
			}
		}

	}
}
