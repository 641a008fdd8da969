package com.mirono.player.lib.core.system;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.mirono.epg.ap.Ad;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.tvutils.LogUtil;

/**
 * The lib player on android.media.MediaPlayer, drawing on a SurfaceView added to the
 * MironoMediaPlayer layout (normal, on-demand, live and playback types).
 */
public class SystemPlayer extends AdPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback {

	private final boolean mLive;
	private MediaPlayer mPlayer = null;
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mHolder = null;

	public SystemPlayer(boolean live) {
		mLive = live;
	}

	@Override
	public void initPlayer(MironoMediaPlayer mironoMediaPlayer, Context context,
			MironoMediaPlayerListener listener, IPlayReport playReport) {
		mSurfaceView = new SurfaceView(context);
		mSurfaceView.getHolder().addCallback(this);
		mironoMediaPlayer.addView(mSurfaceView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		super.initPlayer(mironoMediaPlayer, context, listener, playReport);
	}

	public SurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	@Override
	protected void su_originalInit(Context context) {
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnSeekCompleteListener(this);
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		if (mPlayer == null) {
			su_originalInit(mContext);
		}
		try {
			mPlayer.reset();
			mPlayer.setDataSource(ad.getPlayUrl());
			if (mHolder != null) {
				mPlayer.setDisplay(mHolder);
			}
			mPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.d("SystemPlayer-->prepare-->" + e);
			mCurrentStatus = IPlayer.Status.Error;
			notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	protected void su_originalStart() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	@Override
	protected void su_originalStart(int pos) {
		if (mPlayer != null) {
			if (pos > 0) {
				mPlayer.seekTo(pos);
			}
			start();
		}
	}

	@Override
	protected void su_originalSeek(int pos) {
		if (mPlayer != null && !mLive) {
			mPlayer.seekTo(pos);
		}
	}

	@Override
	protected void su_originalPause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	@Override
	protected void su_originalStop() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	@Override
	protected void su_originalReset() {
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	@Override
	protected int su_originalGetDuration() {
		if (mPlayer == null || mCurrentStatus == IPlayer.Status.IDLE
				|| mCurrentStatus == IPlayer.Status.Preparing || mCurrentStatus == IPlayer.Status.Error) {
			return 0;
		}
		return mPlayer.getDuration();
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		if (mPlayer == null || mCurrentStatus == IPlayer.Status.IDLE
				|| mCurrentStatus == IPlayer.Status.Preparing || mCurrentStatus == IPlayer.Status.Error) {
			return 0;
		}
		return mPlayer.getCurrentPosition();
	}

	@Override
	protected boolean isLive() {
		return mLive;
	}

	@Override
	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.release();
	}

	@Override
	public void recycle() {
		release();
		if (mMironoMediaPlayer != null && mSurfaceView != null) {
			mMironoMediaPlayer.removeView(mSurfaceView);
		}
	}

	@Override
	public void setLooping(boolean looping) {
		if (mPlayer != null) {
			mPlayer.setLooping(looping);
		}
	}

	@Override
	public int getVideoHeight() {
		return mPlayer != null ? mPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return mPlayer != null ? mPlayer.getVideoWidth() : 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mCurrentStatus = IPlayer.Status.Prepared;
		notifyOnPrepared();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		notifyOnCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mCurrentStatus = IPlayer.Status.Error;
		return notifyOnError(what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return notifyOnInfo(what, extra);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		notifyOnBufferingUpdate(percent);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		notifyOnSeekComplete();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}
}
