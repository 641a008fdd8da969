/*
 * Adapts a CalmeLiaPlayFragment to the AdPlayer contract. initPlayer inflates a layout into the
 * MironoMediaPlayer once, looks up the fragment by the resource id play_fragment, then hands over
 * to AdPlayer. The su_original* methods forward seek, stop, prepare, start, pause, duration and
 * position calls to that fragment, doing nothing or returning 0 while it is null. Playback events
 * come back through SohuPlayerListener, which su_originalInit registers. Completion, prepare and
 * error events go to the ad event listener first when one is set, otherwise straight to the
 * notify* methods.
 */
package com.mirono.player.lib.core.sohu;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirono.epg.ap.Ad;
import com.mirono.tvutils.LogUtil;
import com.mirono.tvutils.MResource;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.player.interfaces.impl.CalmeLiaPlayFragment;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

/**
 * Player backend that drives a CalmeLiaPlayFragment found in an inflated layout; ad handling and
 * status come from AdPlayer.
 */
public class SohuPlayer extends AdPlayer {

	/**
	 * Null before initPlayer, after release, or when the FragmentManager holds no fragment with
	 * the play_fragment id.
	 */
	private CalmeLiaPlayFragment mPlayer = null;
	private FragmentManager mFragmentManager = null;
	/**
	 * Kept across initPlayer calls so the view is added to the MironoMediaPlayer only once;
	 * neither release in this class nor recycle clears it.
	 */
	private View mLayout = null;

	public SohuPlayer() {

	}

	@Override
	public void initPlayer(MironoMediaPlayer mironoMediaPlayer, Context context,
			MironoMediaPlayerListener listener, IPlayReport playReport) {
		// Only the first init inflates and attaches the layout; later calls reuse it and just make
		// it visible again.
		if (mLayout == null) {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout == null");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutId = MResource.getIdByName(context, "layout",
					"cs_vooleplayer_sohu");
			LogUtil.d("SohuPlayer-->initPlayer-->layoutId-->" + layoutId);
			// Inflated without a parent, then added to mironoMediaPlayer filling it in both
			// directions.
			mLayout = inflater.inflate(layoutId, null);
			mironoMediaPlayer.addView(mLayout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout != null");
		}
		mLayout.setVisibility(View.VISIBLE);
		// 获取FragmentManager对象
		mFragmentManager = ((FragmentActivity) context)
				.getSupportFragmentManager();
		// The context must be a FragmentActivity, or the cast just above throws
		// ClassCastException; the fragment id is resolved by name at runtime through MResource.
		int playerId = MResource.getIdByName(context, "id", "play_fragment");
		LogUtil.d("SohuPlayer-->initPlayer-->playerId-->" + playerId);
		// 获取SohuTVPlayFragment对象
		mPlayer = (CalmeLiaPlayFragment) mFragmentManager
				.findFragmentById(playerId);
		// Delegated last, with mPlayer already assigned, so any su_original* call made during
		// AdPlayer's init reaches the fragment instead of being skipped.
		super.initPlayer(mironoMediaPlayer, context, listener, playReport);
	}

	/**
	 * Registered on the fragment by su_originalInit; turns its MediaPlayer-style events into
	 * AdPlayer notify* calls and status changes.
	 */
	public class SohuPlayerListener implements ICalmeLiaPlayerCallback {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LogUtil.d("SohuPlayer-->onBufferingUpdate-->percent-->" + percent);
			notifyOnBufferingUpdate(percent);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onCompletion");
			// Wrapping the notice in a task lets an ad event listener choose when the app's
			// completion fires; without one it fires at once.
			Runnable appTask = new Runnable() {
				@Override
				public void run() {
					notifyOnCompletion();
				}
			};
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onCompletion(appTask);
			} else {
				appTask.run();
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onError-->what-->" + what + "-->extra-->"
					+ extra);
			// With an ad listener present the error goes only to it and mCurrentStatus is left
			// unchanged; otherwise the status becomes Error before the app is told.
			if (mMironoAdEventListener != null) {
				return mMironoAdEventListener.onError(what, extra);
			} else {
				mCurrentStatus = IPlayer.Status.Error;
				return notifyOnError(what, extra);
			}
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onInfo-->what-->" + what + "-->extra-->"
					+ extra);
			// Unlike completion and error, info always reaches notifyOnInfo, after any ad listener
			// has seen it.
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onInfo(what, extra);
			}
			return notifyOnInfo(what, extra);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onPrepared");
			// Status becomes Prepared at once, even when an ad listener defers the app's prepared
			// notice.
			mCurrentStatus = IPlayer.Status.Prepared;
			Runnable appTask = new Runnable() {
				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onPrepared(appTask);
			} else {
				appTask.run();
			}
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogUtil.d("SohuPlayer-->onVideoSizeChanged");
		}

		@Override
		public void OnSeekCompleteListener() {
			LogUtil.d("SohuPlayer-->onSeekComplete");
			notifyOnSeekComplete();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceCreated");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LogUtil.d("SohuPlayer-->surfaceChanged");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceDestroyed");
		}

	}

	/**
	 * seek.
	 */
	protected void su_originalSeek(int pos) {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalSeek");
			mPlayer.seekTo(pos);
		}
	}

	protected void su_originalStop() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalStop");
			mPlayer.stop();
		}
	}

	protected void su_originalInit(Context context) {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalInit");
			// A new listener is registered on every call, and only when initPlayer has already
			// found the fragment.
			mPlayer.setPlayerCallback(new SohuPlayerListener());
		}
	}

	/**
	 * prepare.
	 */
	protected void su_originalPrepare(Ad ad) {
		if (mPlayer != null) {
			// ad must be non-null; a null ad or any failure in getPlayUrl or setVideoParam is
			// caught and only logged, leaving the fragment without a new URL.
			try {
				String url = ad.getPlayUrl();
				LogUtil.d("SohuPlayer-->su_originalPrepare-->url-->" + url);
				mPlayer.setVideoParam(url);
			} catch (Exception e) {
				LogUtil.d("SohuPlayer-->su_originalPrepare-->exception-->"
						+ e.toString());
			}
		}
	}

	/**
	 * start.
	 */
	protected void su_originalStart() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalStart");
			mPlayer.start();
		}
	}

	protected void su_originalStart(int pos) {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalStart-->pos-->" + pos);
			// Does not call the fragment; it only reports pos through notifyOnSeek, and only when
			// a fragment is attached.
			notifyOnSeek(pos);
		}
	}

	/**
	 * pause.
	 */
	protected void su_originalPause() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->su_originalPause");
			mPlayer.pause();
		}

	}

	/**
	 * 获取当前总时长.
	 * 
	 * @return 总时长
	 */
	protected int su_originalGetDuration() {
		// Stays 0 when no fragment is attached, so callers get an empty duration instead of an
		// exception.
		int time = 0;
		if (mPlayer != null) {
			time = mPlayer.getDuration();
			LogUtil.d("SohuPlayer-->su_originalGetDuration-->status-->"
					+ mCurrentStatus + "-->time-->" + time);
		}
		return time;
	}

	/**
	 * 获取当前播放位置.
	 * 
	 * @return 当前位置
	 */
	protected int su_originalGetCurrentPosition() {
		int time = 0;
		if (mPlayer != null) {
			time = mPlayer.getCurrentPosition();
		}
		return time;
	}

	/**
	 * 释放数据.
	 */
	protected void su_originalReset() {
		LogUtil.d("SohuPlayer-->su_originalReset");
		if (mPlayer != null) {
			// Releases the fragment's player but, unlike release, keeps the mPlayer reference.
			mPlayer.onRelease();
		}
	}

	/**
	 * 是否是直播.
	 * 
	 * @return isLive
	 */
	protected boolean isLive() {
		return false;
	}

	@Override
	public void release() {
		if (mPlayer != null) {
			LogUtil.d("SohuPlayer-->release");
			mPlayer.onRelease();
			// Cleared before super.release so later su_original* calls become no-ops.
			mPlayer = null;
		}
		super.release();
	}

	@Override
	public void recycle() {
		LogUtil.d("SohuPlayer-->recycle");
		if (mPlayer != null) {
			mPlayer.onRelease();
		}
		// Only the FragmentManager is dropped; mPlayer and mLayout stay set, so a later initPlayer
		// reuses the same layout.
		mFragmentManager = null;
	}

	@Override
	public void setLooping(boolean looping) {
		if (mPlayer != null) {
			mPlayer.setRetainInstance(true);
		}
	}

	@Override
	public int getVideoHeight() {
		// 0 when no fragment is attached; the same holds for the width below.
		return mPlayer != null ? mPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return mPlayer != null ? mPlayer.getVideoWidth() : 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (mPlayer != null) {
			// Only leftVolume is used, rounded to the nearest int: 0.4f gives 0 and 0.6f gives 1.
			mPlayer.setVolume(Math.round(leftVolume));
		}
	}

}
