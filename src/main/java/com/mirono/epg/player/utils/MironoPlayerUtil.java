/*
 * Static helpers for a media player. They format a duration or the current time, read and change
 * the music stream volume through AudioManager, check whether a launcher owns the foreground task,
 * and build local proxy URLs from a properties file in the app's assets. The proxy helpers form a
 * chain: getBufferSpeedUrl builds on getProxyServer, which uses getProxyPort, which reads a key
 * through getDlPropFromKey and getDlProp and falls back to a fixed port. No state is kept between
 * calls; each audio helper fetches AudioManager from the application context anew.
 */
package com.mirono.epg.player.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MironoPlayerUtil {
	
	/**
	 * 描述：获取影片时长的字符串 hh:MM:ss.
	 * @param length
	 * @return
	 */
	public static String secondToString(int length) {
		// Splits whole seconds into parts and zero-pads each to two digits: 3725 gives sec 5, min
		// 2, hour 1, so "01:02:05". Hours are not wrapped, so 360000 gives "100:00:00".
		int sec = length % 60;
		int min = length / 60 % 60;
		int hour = length / 60 / 60;
		return (hour < 10 ? "0" + hour : Integer.valueOf(hour)) + ":"
				+ (min < 10 ? "0" + min : Integer.valueOf(min)) + ":"
				+ (sec < 10 ? "0" + sec : Integer.valueOf(sec));
	}

	/**
	 * 静音
	 * @param mContext
	 */
	public static void setCurrentPlayerMute(Context mContext) {
		AudioManager anAudioManager = (AudioManager) mContext
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		// The mute choice follows the current volume rather than the mute state: at volume 0 the
		// stream is unmuted, and at any higher volume it is muted.
		int volume = getCurrentPlayerVolume(mContext);
		if (volume <= 0) {
			anAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		} else
			anAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}
	/**
	 * 获取当前音量
	 * @param mContext
	 * @return
	 */
	public static int getCurrentPlayerVolume(Context mContext) {
		AudioManager anAudioManager = (AudioManager) mContext
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		return anAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

	}
	
	public static void setPlayerVolume(Context mContext, int value) {
		AudioManager anAudioManager = (AudioManager) mContext
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		// Flag 0 sets the level without showing the system volume panel, unlike the adjust methods
		// below.
		anAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}

	/**
	 * 描述：增加音量
	 * @param mContext
	 */
	public static void increasePlayerVolume(Context mContext) {
		AudioManager anAudioManager = (AudioManager) mContext
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);

		// A stream at volume 0 is unmuted first so that the raise step can take effect.
		int volume = getCurrentPlayerVolume(mContext);
		if (volume <= 0) {
			anAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		// FLAG_SHOW_UI shows the system volume panel for each step.
		anAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * 描述：减小音量.
	 * @param mContext
	 */
	public static void decreasePlayerVolume(Context mContext) {
		AudioManager anAudioManager = (AudioManager) mContext
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		
		int volume = getCurrentPlayerVolume(mContext);
		if (volume <= 0) {
			anAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}

		anAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * 描述：获取最大音量.
	 * @param mContext
	 * @return
	 */
	public static int getPlayerMaxVolume(Context mContext) {
		AudioManager anAudioManager = (AudioManager) mContext
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);

		return anAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}


	/**
	 * 描述：判断当前最前台的任务是否为桌面应用.
	 * @param context
	 * @return
	 */
	public static boolean isHome(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
		// Only the top task is requested, and its top activity's package is compared with every
		// package that answers the HOME intent.
		List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		return getHomes(context).contains(rti.get(0).topActivity.getPackageName());
	}

	public static List<String> getHomes(Context context) {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// A package with several home activities appears more than once in the result, which does
		// not affect the contains check in isHome.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * 描述：加载配置文件
	 * 
	 * @return
	 */
	public static Properties getDlProp(Context context) {
		try {
			Properties p = new Properties();
			// Any failure to open or parse the asset is printed and turns into a null result, so
			// callers must handle null.
			InputStream in = context.getAssets().open("voolert.conf");
			p.load(in);
			return p;
		}catch (IOException e){
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getProxyPort(Context context) {
		String st = getDlPropFromKey(context, "local_agent_http_port");
		// A missing or empty key falls back to "5656", the same default as ConfigProxy.
		if (TextUtils.isEmpty(st)) {
			st = "5656";
		} else {
			st = trimQuotationMark(st);
		}
		return st;

	}
	
	public static synchronized String getDlPropFromKey(Context context,
			String key) {
		String result = null;
		// A null from getDlProp leaves the result null, as does a key that is absent from the
		// file.
		if (MironoPlayerUtil.getDlProp(context) != null) {
			Properties prop = MironoPlayerUtil.getDlProp(context);
			result = (String) prop.get(key);
		}
		return result;
	}
	/**
	 * Strips every double quote and then trims, so ' "6000" ' becomes "6000". A value without
	 * quotes is returned unchanged, surrounding spaces included.
	 */
	private static String trimQuotationMark(String raw) {
		String st = raw;
		if (!TextUtils.isEmpty(st)
				&& st.contains("\"")) {
			st = st.replace("\"", "");
			if (!TextUtils.isEmpty(st)) {
				st = st.trim();
			}
		}
		return st;

	}
	public static String getProxyServer(Context context) {

		return "http://127.0.0.1:" + getProxyPort(context);
	}
	
	public static String getBufferSpeedUrl(Context context) {
		return getProxyServer(context) + "/info";
	}
	
	/**
	 * 描述：按给定格式格式化当前时间
	 * @param pattern
	 * @return
	 */
	public static String formartTime(String pattern) {

		// The pattern follows android.text.format.DateFormat rules and is applied to the current
		// wall-clock time.
		return DateFormat.format(pattern, System.currentTimeMillis())
				.toString();
	}

}
