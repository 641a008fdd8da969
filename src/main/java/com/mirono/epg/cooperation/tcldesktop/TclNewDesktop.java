/*
 * Reports history and favorite changes to a newer launcher as broadcasts and skips preview
 * playback. Start and stop both route through sendPlay, which tags the payload with cmdInfo
 * "history". Deletions batch all ids into one pipe-joined videoId built by getMidString, and the
 * delete-all calls reuse the same actions with no videoId. TclNewDesktopBroadcastReceiver handles
 * deletions flowing the other way. No state is kept, so the calls are independent.
 */
package com.mirono.epg.cooperation.tcldesktop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mirono.epg.corelib.model.cooperation.ICooperation;
import com.mirono.tvutils.DeviceUtil;
import com.mirono.tvutils.LogUtil;

import java.util.List;

public class TclNewDesktop implements ICooperation {

	@Override
	public void startPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d, boolean isPreview) {
		// Preview plays send no broadcast at all; stopPlay applies the same guard.
		if (!isPreview) {
			sendPlay(context, mid, sid, fid, filmName, imgUrl, totalCount,
					position, duration, is3d);
		}

	}

	@Override
	public void stopPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d, boolean isPreview) {
		if (!isPreview) {
			sendPlay(context, mid, sid, fid, filmName, imgUrl, totalCount,
					position, duration, is3d);
		}
	}

	/**
	 * Builds a "com.tv.history.add" broadcast with the same extras and episode-name rule as
	 * TclDesktop. For example, sid "2" with totalCount 10 gives "第2集", while a count of 1 or less
	 * gives an empty name.
	 */
	private void sendPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d) {
		Intent intent = new Intent();
		intent.setAction("com.tv.history.add");
		intent.putExtra("srcApp", "com.mirono.epg.play.one");
		intent.putExtra("videoId", mid);
		LogUtil.d("TCL-->stopPlay-->videoId-->" + mid);
		intent.putExtra("videoName", filmName);
		LogUtil.d("TCL-->stopPlay-->videoName-->"
				+ filmName);
		intent.putExtra("videoImgUrl", imgUrl);
		LogUtil.d("TCL-->stopPlay-->videoImgUrl-->"
				+ imgUrl);
		intent.putExtra("episodeId", sid);
		LogUtil.d("TCL-->stopPlay-->episodeId-->"
				+ sid);
		if (totalCount <= 1) {
			intent.putExtra("episodeName", "");
			LogUtil.d("TCL-->stopPlay-->episodeName-->");
		} else {
			intent.putExtra("episodeName", "第" + sid + "集");
			LogUtil.d("TCL-->stopPlay-->episodeName"
					+ "-->第" + sid + "集");
		}
		intent.putExtra("episodeCount", totalCount);
		LogUtil.d("TCL-->stopPlay-->episodeCount-->"
				+ totalCount);
		intent.putExtra("currentPosition", position);
		LogUtil.d("TCL-->stopPlay-->currentPosition"
				+ "-->" + position);
		intent.putExtra("duration", duration);
		LogUtil.d("TCL-->stopPlay-->duration-->"
				+ duration);
		// Payload marker naming the record type; addFavorite sends "favorite" here.
		intent.putExtra("cmdInfo",
				"history");

		context.sendBroadcast(intent);
	}

	/**
	 * One broadcast carries every id, so ["a","b"] becomes videoId "a|b". srcApp comes from
	 * DeviceUtil rather than a fixed package string.
	 */
	@Override
	public void deletePlayHistory(Context context, List<String> midList) {

		Intent intent = new Intent();
		intent.setAction("com.tv.history.del.tolauncher");
		intent.putExtra("srcApp", DeviceUtil.getAppName(context));

		String mid = getMidString(midList);

		intent.putExtra("videoId", mid);
		LogUtil.d("TCL-->deletePlayHistory-->videoId"
				+ "-->" + mid);
		context.sendBroadcast(intent);

	}

	/**
	 * Uses the same action as deletePlayHistory; the two broadcasts differ only by the missing
	 * videoId extra.
	 */
	@Override
	public void deleteAllPlayHistory(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.tv.history.del.tolauncher");
		intent.putExtra("srcApp", DeviceUtil.getAppName(context));
		context.sendBroadcast(intent);

	}

	@Override
	public void addFavorite(Context context, String mid, String filmName,
			String imgUrl, String totalCount) {
		Intent intent = new Intent();
		intent.setAction("com.tv.favorite.add");
		intent.putExtra("srcApp", "com.mirono.epg.action.Detail");
		intent.putExtra("videoId", mid);
		LogUtil.d("TCL-->addFavorite-->videoId-->"
				+ mid);
		intent.putExtra("videoName", filmName);
		LogUtil.d("TCL-->addFavorite-->videoName-->"
				+ filmName);
		intent.putExtra("videoImgUrl", imgUrl);
		LogUtil.d("TCL-->addFavorite-->videoImgUrl-->"
				+ imgUrl);
		// A null or empty count falls back to 1, and any other value must parse as an integer. So
		// "24" is sent as int 24, while the log still shows the raw string.
		int countInt = 1;
		if (!TextUtils.isEmpty(totalCount)) {
			countInt = Integer.parseInt(totalCount);
		}
		intent.putExtra("episodeCount", countInt);
		LogUtil.d("TCL-->addFavorite-->episodeCount"
				+ "-->" + totalCount);

		intent.putExtra("cmdInfo",
				"favorite");
		context.sendBroadcast(intent);

	}

	/**
	 * Batched like deletePlayHistory: one pipe-joined videoId under the favorite delete action.
	 */
	@Override
	public void deleteFavorite(Context context, List<String> midList) {
		Intent intent = new Intent();
		intent.setAction("com.tv.favorite.del.tolauncher");
		intent.putExtra("srcApp", DeviceUtil.getAppName(context));

		String mid = getMidString(midList);

		intent.putExtra("videoId", mid);
		LogUtil.d("TCL-->deleteFavorite-->videoId-->"
				+ mid);
		context.sendBroadcast(intent);

	}

	@Override
	public void deleteAllFavorite(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.tv.favorite.del.tolauncher");
		intent.putExtra("srcApp", DeviceUtil.getAppName(context));
		context.sendBroadcast(intent);

	}

	/**
	 * Joins ids with "|" and then cuts the final separator, so ["a","b"] builds "a|b|" and returns
	 * "a|b". The list must hold at least one id, because the cut assumes a trailing separator
	 * exists.
	 */
	private String getMidString(List<String> midList) {
		StringBuffer sb = new StringBuffer();
		for (String mid : midList) {
			sb.append(mid).append("|");
		}
		return sb.substring(0, sb.length() - 1);
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy(Context context) {
	}
}
