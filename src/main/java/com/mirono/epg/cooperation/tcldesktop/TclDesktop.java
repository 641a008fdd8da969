/*
 * Mirrors this app's playback history and favorites into a TV launcher by sending system
 * broadcasts, one Intent per operation, through the ICooperation callbacks. Play start and stop
 * both feed the shared sendPlay builder. The delete operations reuse two actions and tell history
 * from favorites only by the identifierType extra: "0" for history and "1" for favorites. Nothing
 * is kept between calls and the lifecycle hooks do nothing, so the methods can be called in any
 * order.
 */
package com.mirono.epg.cooperation.tcldesktop;

import android.content.Context;
import android.content.Intent;

import com.mirono.epg.corelib.model.cooperation.ICooperation;
import com.mirono.tvutils.LogUtil;

import java.util.List;

public class TclDesktop implements ICooperation {

	/**
	 * Sends the same snapshot broadcast as stopPlay, whatever isPreview holds.
	 */
	@Override
	public void startPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d, boolean isPreview) {

		sendPlay(context, mid, sid, fid, filmName, imgUrl, totalCount, position,
				duration, is3d);

	}

	@Override
	public void stopPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d, boolean isPreview) {
		sendPlay(context, mid, sid, fid, filmName, imgUrl, totalCount, position,
				duration, is3d);
	}

	/**
	 * Packs one title's playback state into a "com.tv.playstop" broadcast, which is sent for both
	 * start and stop. Every extra is also logged under a stopPlay tag, whichever caller ran.
	 */
	private void sendPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d) {
		Intent intent = new Intent();
		intent.setAction("com.tv.playstop");
		intent.putExtra("srcApp", "com.mirono.epg");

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

		// A single-part title (count 0 or 1) gets an empty episode name. Otherwise the name is
		// built from sid, so sid "3" with totalCount 12 yields "第3集".
		if (totalCount <= 1) {
			intent.putExtra("episodeName", "");
			LogUtil.d("TCL-->stopPlay-->episodeName-->");
		} else {
			intent.putExtra("episodeName", "第" + sid + "集");
			LogUtil.d("TCL-->stopPlay-->episodeName"
					+ "-->第" + sid + "集");
		}

		// Count, position and duration go out as int extras, unlike addFavorite, which sends its
		// count as the String it was given.
		intent.putExtra("episodeCount", totalCount);
		LogUtil.d("TCL-->stopPlay-->episodeCount-->"
				+ totalCount);

		intent.putExtra("currentPosition", position);
		LogUtil.d("TCL-->stopPlay-->currentPosition"
				+ "-->" + position);

		intent.putExtra("duration", duration);
		LogUtil.d("TCL-->stopPlay-->duration-->"
				+ duration);
		context.sendBroadcast(intent);
	}

	/**
	 * Sends one broadcast per id rather than a batch, so an empty list sends nothing. The action
	 * matches deleteFavorite, so identifierType "0" is what marks these as history.
	 */
	@Override
	public void deletePlayHistory(Context context, List<String> midList) {
		for (String mid : midList) {
			Intent intent = new Intent();
			intent.setAction("com.tv.totcl.delsingle");
			intent.putExtra("srcApp", "com.mirono.epg");
			intent.putExtra("videoId", mid);
			LogUtil.d("TCL-->deletePlayHistory-->videoId"
					+ "-->" + mid);
			intent.putExtra("identifierType", "0");
			LogUtil.d("TCL-->deletePlayHistory-->"
					+ "identifierType-->0");
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Carries no videoId extra; the "com.tv.totcl.delall" action plus identifierType "0" selects
	 * all history.
	 */
	@Override
	public void deleteAllPlayHistory(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.tv.totcl.delall");
		intent.putExtra("srcApp", "com.mirono.epg");
		intent.putExtra("identifierType", "0");
		LogUtil.d("TCL-->deleteAllPlayHistory-->"
				+ "identifierType-->0");
		context.sendBroadcast(intent);
	}

	@Override
	public void addFavorite(Context context, String mid, String filmName,
			String imgUrl, String totalCount) {
		Intent intent = new Intent();
		intent.setAction("com.tv.collection");
		intent.putExtra("srcApp", "com.mirono.epg");

		intent.putExtra("videoId", mid);
		LogUtil.d("TCL-->addFavorite-->videoId-->"
				+ mid);

		intent.putExtra("videoName", filmName);
		LogUtil.d("TCL-->addFavorite-->videoName-->"
				+ filmName);

		intent.putExtra("videoImgUrl", imgUrl);
		LogUtil.d("TCL-->addFavorite-->videoImgUrl"
				+ "-->" + imgUrl);

		intent.putExtra("episodeCount", totalCount);
		LogUtil.d("TCL-->addFavorite-->episodeCount"
				+ "-->" + totalCount);

		context.sendBroadcast(intent);
	}

	/**
	 * Same per-id loop as deletePlayHistory, differing only in identifierType "1".
	 */
	@Override
	public void deleteFavorite(Context context, List<String> midList) {
		for (String mid : midList) {
			Intent intent = new Intent();
			intent.setAction("com.tv.totcl.delsingle");
			intent.putExtra("srcApp", "com.mirono.epg");
			intent.putExtra("videoId", mid);
			LogUtil.d("TCL-->deleteFavorite-->videoId"
					+ "-->" + mid);
			intent.putExtra("identifierType", "1");
			LogUtil.d("TCL-->deleteFavorite-->"
					+ "identifierType-->1");
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void deleteAllFavorite(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.tv.totcl.delall");
		intent.putExtra("srcApp", "com.mirono.epg");
		intent.putExtra("identifierType", "1");
		LogUtil.d("TCL-->deleteAllFavorite-->"
				+ "identifierType-->1");

		context.sendBroadcast(intent);
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy(Context context) {
	}

}
