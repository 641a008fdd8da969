/*
 * Implements every ICooperation callback as a no-op, so play-history, favourite, playback and
 * lifecycle calls reach this class and have no effect. It can be used wherever an ICooperation is
 * required and nothing should react; adding behaviour means filling in the matching empty method.
 */
package com.mirono.epg.cooperation;

import android.content.Context;

import com.mirono.epg.corelib.model.cooperation.ICooperation;

import java.util.List;

public class StandardCooperation implements ICooperation {

	@Override
	public void deletePlayHistory(Context context, List<String> midList) {

	}

	@Override
	public void deleteAllPlayHistory(Context context) {

	}

	@Override
	public void addFavorite(Context context, String mid, String filmName,
			String imgUrl, String totalCount) {

	}

	@Override
	public void deleteFavorite(Context context, List<String> midList) {

	}

	@Override
	public void deleteAllFavorite(Context context) {

	}

	@Override
	public void startPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d, boolean isPreview) {

	}

	@Override
	public void stopPlay(Context context, String mid, String sid, String fid,
			String filmName, String imgUrl, int totalCount, int position,
			int duration, String is3d, boolean isPreview) {

	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy(Context context) {

	}

}
