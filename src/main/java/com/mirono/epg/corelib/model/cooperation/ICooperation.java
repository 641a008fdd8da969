package com.mirono.epg.corelib.model.cooperation;

import android.content.Context;

import java.util.List;

/**
 * What the app tells an OEM's desktop (launcher) about playing, play history and favourites.
 */
public interface ICooperation {

	void deletePlayHistory(Context context, List<String> midList);

	void deleteAllPlayHistory(Context context);

	void addFavorite(Context context, String mid, String filmName, String imgUrl,
			String totalCount);

	void deleteFavorite(Context context, List<String> midList);

	void deleteAllFavorite(Context context);

	void startPlay(Context context, String mid, String sid, String fid, String filmName,
			String imgUrl, int totalCount, int position, int duration, String is3d,
			boolean isPreview);

	void stopPlay(Context context, String mid, String sid, String fid, String filmName,
			String imgUrl, int totalCount, int position, int duration, String is3d,
			boolean isPreview);

	void onCreate(Context context);

	void onDestroy(Context context);
}
