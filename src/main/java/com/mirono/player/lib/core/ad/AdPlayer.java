package com.mirono.player.lib.core.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Xml;

import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AdParser;
import com.mirono.epg.player.ad.vo.ADResponse;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.tvutils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Base of the lib players: keeps the status, the report and the app listener, and drives the
 * engine through the su_original* hooks. mMironoAdEventListener is the ad SDK's hook into the
 * engine's events; no ad SDK is present, so it stays null.
 */
public abstract class AdPlayer implements IPlayer {

	public interface MironoAdEventListener {
		void onCompletion(Runnable appTask);

		boolean onError(int what, int extra);

		void onInfo(int what, int extra);

		void onPrepared(Runnable appTask);
	}

	protected IPlayer.Status mCurrentStatus = IPlayer.Status.IDLE;
	protected MironoAdEventListener mMironoAdEventListener = null;
	protected MironoMediaPlayer mMironoMediaPlayer = null;
	protected Context mContext = null;
	protected MironoMediaPlayerListener mListener = null;
	protected IPlayReport mPlayReport = null;

	@Override
	public void initPlayer(MironoMediaPlayer mironoMediaPlayer, Context context,
			MironoMediaPlayerListener listener, IPlayReport playReport) {
		mMironoMediaPlayer = mironoMediaPlayer;
		mContext = context;
		mListener = listener;
		mPlayReport = playReport;
		su_originalInit(context);
	}

	/**
	 * param is the auth daemon's ad XML (its play_url is played) or, for normal play, the URL.
	 */
	@Override
	public void prepare(String param) {
		Ad ad = toAd(param);
		if (ad == null) {
			mCurrentStatus = IPlayer.Status.Error;
			notifyOnError(-1, 0);
			return;
		}
		mCurrentStatus = IPlayer.Status.Preparing;
		if (mPlayReport != null) {
			mPlayReport.notifyPrepare(null);
		}
		su_originalPrepare(ad);
	}

	private Ad toAd(String param) {
		if (TextUtils.isEmpty(param)) {
			return null;
		}
		try {
			String url = param;
			if (param.trim().startsWith("<")) {
				url = new ADResponse(param).play_url;
			}
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			String xml = "<playurl><status>0</status><url>" + esc(url) + "</url><adxml>"
					+ esc(param) + "</adxml></playurl>";
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			AdParser adParser = new AdParser();
			adParser.parse(parser);
			return adParser.getAd();
		} catch (Exception e) {
			LogUtil.d("AdPlayer-->prepare-->" + e);
			return null;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void start() {
		boolean resume = mCurrentStatus == IPlayer.Status.Pause;
		su_originalStart();
		mCurrentStatus = IPlayer.Status.Playing;
		if (mPlayReport != null) {
			if (resume) {
				mPlayReport.notifyResume(getCurrentPosition());
			} else {
				mPlayReport.notifyStart();
			}
		}
	}

	@Override
	public void start(int startTime) {
		su_originalStart(startTime);
	}

	@Override
	public void seekTo(int pos) {
		su_originalSeek(pos);
	}

	@Override
	public void pause() {
		su_originalPause();
		mCurrentStatus = IPlayer.Status.Pause;
		if (mPlayReport != null) {
			mPlayReport.notifyPause(getCurrentPosition());
		}
	}

	@Override
	public void stop() {
		if (mPlayReport != null) {
			mPlayReport.notifyStop(getCurrentPosition());
		}
		su_originalStop();
		mCurrentStatus = IPlayer.Status.IDLE;
	}

	@Override
	public void reset() {
		if (mPlayReport != null) {
			mPlayReport.notifyResetStart();
		}
		su_originalReset();
		mCurrentStatus = IPlayer.Status.IDLE;
		if (mPlayReport != null) {
			mPlayReport.notifyResetEnd();
		}
	}

	@Override
	public void release() {
		if (mPlayReport != null) {
			mPlayReport.notifyRelease();
		}
		mCurrentStatus = IPlayer.Status.IDLE;
	}

	@Override
	public void recycle() {
	}

	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public int getCurrentPosition() {
		return su_originalGetCurrentPosition();
	}

	@Override
	public int getDuration() {
		return su_originalGetDuration();
	}

	@Override
	public IPlayer.Status getCurrentStatus() {
		return mCurrentStatus;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		return false;
	}

	@Override
	public int getVideoHeight() {
		return 0;
	}

	@Override
	public int getVideoWidth() {
		return 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
	}

	protected void notifyOnBufferingUpdate(int percent) {
		if (mListener != null) {
			mListener.onBufferingUpdate(percent);
		}
	}

	protected void notifyOnCompletion() {
		mCurrentStatus = IPlayer.Status.IDLE;
		if (mPlayReport != null) {
			mPlayReport.notifyCompletion(getCurrentPosition());
		}
		if (mListener != null) {
			mListener.onCompletion();
		}
	}

	protected boolean notifyOnError(int what, int extra) {
		if (mPlayReport != null) {
			mPlayReport.notifyError(getCurrentPosition());
		}
		if (mListener != null) {
			return mListener.onError(what, extra, MironoMediaPlayer.ERROR_PLAYER, "", "");
		}
		return false;
	}

	protected boolean notifyOnInfo(int what, int extra) {
		if (mPlayReport != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				mPlayReport.notifyBufferStart(getCurrentPosition());
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				mPlayReport.notifyBufferEnd(getCurrentPosition());
			}
		}
		if (mListener != null) {
			return mListener.onInfo(what, extra);
		}
		return false;
	}

	protected void notifyOnPrepared() {
		if (mListener != null) {
			mListener.onPrepared(false, 0);
		}
	}

	protected void notifyOnSeekComplete() {
		if (mListener != null) {
			mListener.onSeekComplete();
		}
	}

	protected void notifyOnSeek(int pos) {
		if (mListener != null) {
			mListener.onSeek(pos);
		}
	}

	protected abstract void su_originalInit(Context context);

	protected abstract void su_originalPrepare(Ad ad);

	protected abstract void su_originalStart();

	protected abstract void su_originalStart(int pos);

	protected abstract void su_originalSeek(int pos);

	protected abstract void su_originalPause();

	protected abstract void su_originalStop();

	protected abstract void su_originalReset();

	protected abstract int su_originalGetDuration();

	protected abstract int su_originalGetCurrentPosition();

	protected abstract boolean isLive();
}
