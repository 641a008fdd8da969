/*
 * Stateless static helpers for the player. They format a second count as hh:mm:ss, read and change
 * the music stream's volume and mute state through AudioManager, check whether a home-screen app
 * is in front, and build the local proxy address from the voolert.conf asset. The proxy helpers
 * chain: getProxyServer calls getProxyPort, which reads a key through getDlPropFromKey, which
 * loads the asset through getDlProp. When the key is missing or empty, the port falls back to
 * 5656. The audio and config helpers fetch their system service or reload the asset on every call.
 */
package com.mirono.playerlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MironoPlayerUtil {

	/**
	 * 秒转化成时分秒.
	 * 
	 * @param totalSecond
	 *            秒
	 * @return 时:分:秒
	 */
	public static String secondToString(long totalSecond) {
		// Worked example: 3725 gives hour 1, minute 2, second 5, printed as 01:02:05; hours are
		// not wrapped, so 360000 gives 100:00:00.
		int second = (int) (totalSecond % 60);
		int minute = (int) (totalSecond / 60 % 60);
		int hour = (int) (totalSecond / 60 / 60);
		String hourStr = "";
		String minuteStr = "";
		String secondStr = "";
		// Each part is zero-padded to two digits only when it is below 10.
		if (hour < 10) {
			hourStr = "0" + hour;
		} else {
			hourStr = hour + "";
		}
		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = minute + "";
		}
		if (second < 10) {
			secondStr = "0" + second;
		} else {
			secondStr = second + "";
		}
		return hourStr + ":" + minuteStr + ":" + secondStr;
	}

	/**
	 * Acts as a toggle keyed on the current volume: a stream reading above 0 is muted, and one
	 * reading 0 or below is unmuted.
	 */
	public static void setCurrentPlayerMute(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		if (getCurrentPlayerVolume(context) > 0) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		} else {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}

	public static int getCurrentPlayerVolume(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static void setPlayerVolume(Context context, int index) {
		AudioManager audioManager = (AudioManager) context
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		// Flags 0 means no volume panel is shown, unlike the step methods below.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	public static void increasePlayerVolume(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		// A stream reading 0 or below is unmuted before the one-step raise, and FLAG_SHOW_UI shows
		// the system volume panel.
		if (getCurrentPlayerVolume(context) <= 0) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public static void decreasePlayerVolume(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		// Same unmute step as increasePlayerVolume, followed by a one-step lower with the volume
		// panel shown.
		if (getCurrentPlayerVolume(context) <= 0) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	public static int getPlayerMaxVolume(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getApplicationContext().getSystemService(
						Context.AUDIO_SERVICE);
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static boolean isHome(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched; the package of its top activity is compared against every
		// app that answers a HOME intent.
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager
				.getRunningTasks(1);
		return getHomes(context).contains(
				rti.get(0).topActivity.getPackageName());
	}

	public static List<String> getHomes(Context context) {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Collects the package of each activity answering ACTION_MAIN with CATEGORY_HOME; a
		// package with several such activities appears more than once.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * 读取assets中的voolert.conf配置.
	 * 
	 * @param context
	 *            上下文
	 * @return Properties类型文档
	 */
	public static Properties getDlProp(Context context) {

		try {
			Properties properties = new Properties();
			// Any load failure, including a missing asset, is printed and yields null instead of
			// an exception.
			properties.load(context.getAssets().open("voolert.conf"));
			return properties;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * 获取代理地址端口.
	 * 
	 * @return 返回端口号
	 */
	public static String getProxyPort(Context context) {
		String port = getDlPropFromKey(context, "local_agent_http_port");
		if (TextUtils.isEmpty(port)) {
			// Fallback used when the key is absent, the asset could not be read, or the value is
			// empty.
			port = "5656";
		} else {
			port = trimQuotationMark(port);// 去空格和引号
		}
		return port;
	}

	public static synchronized String getDlPropFromKey(Context context,
			String key) {
		if (getDlProp(context) != null) {
			Properties props = getDlProp(context);
			return (String) props.get(key);
		}
		return null;

	}

	/**
	 * 去除空格和引号.
	 */
	private static String trimQuotationMark(String str) {
		// Only strings that contain a double quote are changed; for example, 8080 wrapped in
		// quotes with a leading space loses its quotes and then the space. Text without a quote
		// character is returned unchanged, spaces included.
		if (!TextUtils.isEmpty(str) && str.contains("\"")) {
			str = str.replace("\"", "");
			if (!TextUtils.isEmpty(str)) {
				str = str.trim();
			}
		}
		return str;
	}

	public static String getProxyServer(Context context) {
		// With the default port, the result points at port 5656 on the loopback address;
		// getBufferSpeedUrl appends the /info path to it.
		return "http://127.0.0.1:" + getProxyPort(context);
	}

	public static String getBufferSpeedUrl(Context context) {
		return getProxyServer(context) + "/info";
	}

	public static String formartTime(String formatStr) {
		// formatStr is a pattern for android.text.format.DateFormat, applied to the current
		// wall-clock time.
		return DateFormat.format(formatStr,
				System.currentTimeMillis()).toString();
	}

}
