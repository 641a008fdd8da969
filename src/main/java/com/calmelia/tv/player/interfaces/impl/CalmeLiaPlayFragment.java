/*
 * Exposes PlayFragment to third parties: setVideoParam parses a JSON parameter string into
 * PlayData and starts playback through startPlay2. Most player calls are gated by the expired
 * flag. onCreateView clears that flag only when it builds the real player view. While the flag is
 * set, queries return 0, false or null and commands do nothing. The volume methods and
 * getStartTime/getEndTime are not gated. The volume methods use the music stream of the
 * AudioManager fetched in onCreate. firstPlay makes each setVideoParam after the first log a stop
 * for the previous video, and onDestroy resets it.
 */
package com.calmelia.tv.player.interfaces.impl;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelia.tv.logger.entity.DefinitionType;
import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayer;
import com.calmelia.tv.player.interfaces.ICalmeLiaPlayerCallback;
import com.calmelia.tv.player.play.PlayFragment;
import com.calmelia.tv.player.play.SohuMediaController;
import com.calmelia.tv.player.util.play.PlayUtils;

import org.json.JSONObject;

/**
 * 类说明:提供第三方播放的Fragment类, 继承于 {@link com.calmelia.tv.player.play.PlayFragment}
 */
public final class CalmeLiaPlayFragment extends PlayFragment implements ICalmeLiaPlayer {

	/**
	 * Holds the latest result of parsePlayData; null when the last parameter string could not be
	 * parsed.
	 */
	private PlayData parsedPlayData;
	/**
	 * Cleared by the first setVideoParam and set again in onDestroy.
	 */
	private boolean firstPlay = true;// 第一次开始播放标志
	/**
	 * Null until onCreate runs, so the volume methods throw NullPointerException if called before
	 * that.
	 */
	private AudioManager audioManager;// 音量管理者
	/** <p>是否已超过有效期*/
	private boolean expired = true;
	/**
	 * <p>解析第三方要播放的视频
	 */
	private PlayData parsePlayData(String jsonStr) {
		// vid, sid and cid are required to parse cleanly; if one fails, the outer catch returns
		// null.
		PlayData playData = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			// isNull is true both for an absent key and for a JSON null, so either gives 0 here.
			long vid = json.isNull("vid") ? 0 : json.getLong("vid");
			long sid = json.isNull("sid") ? 0 : json.getLong("sid");
			int cid = json.isNull("cid") ? 0 : json.getInt("cid");
			playData = new PlayData();
			playData.setSid(sid);
			playData.setVid(vid);
			playData.setCid(cid);
			// The optional keys sit in their own try, so a bad optional value keeps the PlayData
			// with its ids instead of discarding it.
			try {
				int playOrder = json.isNull("playOrder") ? 0 : json.getInt("playOrder");
				int position = json.isNull("position") ? 0 : json.getInt("position");
				int vcount = json.isNull("vcount") ? 0 : json.getInt("vcount");
				int orderType = json.isNull("orderType") ? 0 : json.getInt("orderType");
				String title = json.isNull("title") ? "" : json.getString("title");
				String passport = json.isNull("passport") ? "" : json.getString("passport");
				// getBoolean also accepts the strings "true" and "false"; any other value throws
				// into the inner catch.
				boolean isFee = json.isNull("fee") ? false : json.getBoolean("fee");
				// A missing definition means 31 (ORIGINAL). Codes other than 1, 2, 21 and 31 also
				// map to ORIGINAL, but quality keeps the raw code, so 5 is stored as 5.
				int definition = json.isNull("definition") ? 31 : json.getInt("definition");
				switch (definition) {
				case 1:
					this.definition = DefinitionType.HIGH;
					break;
				case 2:
					this.definition = DefinitionType.FLUENCY;
					break;
				case 21:
					this.definition = DefinitionType.SUPER;
					break;
				case 31:
					this.definition = DefinitionType.ORIGINAL;
					break;
				default:
					this.definition = DefinitionType.ORIGINAL;
					break;
				}
				// Set only after definition, so the type and the raw code are written
				// together in this step.
				quality = definition;
				// The optional values reach playData only here, after every optional key has been
				// read, so one bad key such as "position":"abc" leaves all of vcount through fee
				// unset while vid, sid and cid stay set.
				playData.setVcount(vcount);
				playData.setOrderType(orderType);
				playData.setPlayOrder(playOrder);
				playData.setStartTime(position);
				playData.setVideoTitle(title);
				playData.setPassport(passport);
				playData.setFee(isFee);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Invalid JSON or a non-numeric id ends here, and the caller receives null.
			playData = null;
		}
		return playData;
	}

	/**
	 * <p>降低音量
	 */
	public void downVolume() {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
				AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * <p>获取当前缓冲百分比数
	 * 
	 * @return
	 */
	public int getBufferPercentage() {
		// Like the other gated getters, this returns a neutral value (0) while expired, without
		// touching the underlying player.
		if (!expired) {
			return super.getBufferPercentage();
		}
		return 0;
	}

	/**
	 * <p>获取当前音量数
	 */
	public int getCurrentVolume() {
		// Reads the music stream volume directly, bypassing the player and the expired check.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * <p>获取当前播放位置
	 * 
	 * @return
	 */
	public int getCurrentPosition() {
		if (!expired) {
			return super.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * <p>获取视频时长
	 * 
	 * @return
	 */
	public int getDuration() {
		if (!expired) {
			return super.getDuration();
		}
		return 0;
	}

	/**
	 * 获取播放视频结束时间
	 * 
	 * @return
	 */
	public int getEndTime() {
		// Not gated by expired, unlike the other player getters.
		return super.getTVEndTime();
	}

	/**
	 * <p>获取最大音量数
	 */
	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 获取播放视频开始时间
	 * 
	 * @return
	 */
	public int getStartTime() {
		return super.getTVStartTime();
	}

	/**
	 * <p>获取SurfaceView
	 * 
	 * @return
	 */
	public SurfaceView getSurfaceView() {
		if (!expired) {
			return super.getSurfaceView();
		}
		return null;
	}

	/**
	 * <p>获取视频高度
	 * 
	 * @return
	 */
	public int getVideoHeight() {
		if (!expired) {
			return super.getVideoHeight();
		}
		return 0;
	}

	/**
	 * 获取视频宽度
	 * 
	 * @return
	 */
	public int getVideoWidth() {
		if (!expired) {
			return super.getVideoWidth();
		}
		return 0;
	}

	/**
	 * <p>检测是否正在播放
	 */
	public boolean isPlaying() {
		if (!expired) {
			return super.isPlaying();
		}
		return false;
	}

	/**
	 * <p>获取音量管理者
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context comes from PlayFragment; this must run before any volume method is used.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * <p>重新创建相关布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		boolean allow = true;
		// 开启机型限制时，只允许指定品牌的机型
		if (!TextUtils.isEmpty("") && "".equals("1")) {
			String model = Build.MODEL;
			String lowerModel = TextUtils.isEmpty(model) ? "" : model.toLowerCase();
			String brand = "";
			allow = !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(lowerModel)
					&& lowerModel.startsWith(brand.toLowerCase());
		}
		// 开启有效期限制时，检查是否已过期
		if (allow && !TextUtils.isEmpty("0") && "0".equals("1")) {
			allow = !TextUtils.isEmpty("2014-12-30") && PlayUtils.compareDateWithToday("2014-12-30") != -1;
		}
		// expired starts as true, so every gated call made before this point is ignored.
		if (allow) {
			expired = false;
			return super.onCreateView(inflater, container, savedInstanceState);
		} else {
			// On this path super.onCreateView is never called, and the fragment shows a gray
			// full-size placeholder with centred text instead of the player.
			PlayUtils.showNotice(this.context,"播放器已经过期");
			expired = true;
			View parentView = new RelativeLayout(this.context);
			parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			((RelativeLayout) parentView).setGravity(Gravity.CENTER);
			parentView.setBackgroundColor(Color.GRAY);
			TextView tv = new TextView(CalmeLiaPlayFragment.this.context);
			tv.setTextColor(Color.WHITE);
			tv.setText("(⊙０⊙)");
			((RelativeLayout) parentView).addView(tv, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return parentView;
		}
	}

	/**
	 * <p>销毁本地播放控件
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting here makes the first setVideoParam after the fragment is recreated skip
		// logStop again.
		firstPlay = true;
	}

	@Override
	public void onError(MediaPlayer mp, int what, int extra) {
		super.onError(mp, what, extra);
	}

	@Override
	public void pause() {
		if (!expired) {
			// Pausing goes through onPauseDoWhat in the parent.
			super.onPauseDoWhat();
		}
	}

	@Override
	public void resume() {
		if (!expired) {
			super.resume();
		}
	}

	@Override
	public void seekTo(int position) {
		if (!expired) {
			super.seekTo(position);
		}
	}

	/**
	 * <p>设置当前播放视频清晰度
	 * 
	 * @param defType
	 */
	public void setCurrentDefinition(int defType) {
		// Ignored while expired; otherwise the integer code is handed to changeQuality as given,
		// so 21 is passed as 21.
		if (!expired) {
			DefinitionType type = DefinitionType.ORIGINAL;
			switch (defType) {
			case 1:
				type = DefinitionType.HIGH;
				break;
			case 2:
				type = DefinitionType.FLUENCY;
				break;
			case 21:
				type = DefinitionType.SUPER;
				break;
			case 31:
				type = DefinitionType.ORIGINAL;
				break;
			}
			super.changeQuality(defType);
		}
	}

	public void setDimeension(int width, int height) {
		if (!expired) {
			super.setDimeension(width, height);
		}
	}

	public void setDimeensionFullScreen() {
		if (!expired) {
			super.setDimeensionFullScreen();
		}
	}

	public void setDimeensionVideoBigest() {
		if (!expired) {
			super.setDimeensionVideoBigest();
		}
	}

	/**
	 * 取消部分界面的显示
	 * 
	 * @param isjump
	 */
	public void setJump(boolean isjump) {
		if (!expired) {
			super.setJump(isjump);
		}
	}

	/**
	 * <p>从第三方更改自定义的播放控制界面到第三方
	 */
	@Override
	public void setMediaController(SohuMediaController sohuMediaController,
			ISohuMediaControllerCallback callback) {
		if (!expired) {
			super.setMediaController(sohuMediaController, callback);
		}
	}

	/**
	 * <p>从第三方更改自定义的播放监听器到底层
	 * 
	 * @param callback
	 */
	public void setPlayerCallback(ICalmeLiaPlayerCallback callback) {
		if (!expired) {
			super.setPlayerCallback(callback);
		}
	}

	/**
	 * 第三方设置播放参数
	 * 
	 * @param param
	 */
	public void setVideoParam(String param) {
		if (!expired) {
			// The first call only clears firstPlay; each later call logs a stop for the video
			// already playing before the new one starts.
			if (!firstPlay) {
				super.logStop(true);
			} else {
				firstPlay = false;
			}
			// A changed parameter string always replaces the previous PlayData, even when parsing
			// fails.
			parsedPlayData = parsePlayData(param);
			// parsedPlayData can be null here when param was not valid JSON.
			super.startPlay2(parsedPlayData);
		}
	}

	public void setVolume(int volume) {
		// FLAG_SHOW_UI shows the system volume indicator; this call is not gated by expired.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public void start() {
		if (!expired) {
			super.start();
		}
	}

	@Override
	public void stop() {
		if (!expired) {
			// stop maps to the parent's stopPlay.
			super.stopPlay();
		}
	}

	@Override
	public void suspend() {
		if (!expired) {
			// Gated like the other commands, so it is ignored while expired.
			super.suspend();
		}
	}

	/**
	 * <p>提高音量
	 */
	public void upVolume() {
		// Raises the music stream by one system step and shows the volume UI; it works even while
		// expired.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
				AudioManager.FLAG_SHOW_UI);
	}

}
