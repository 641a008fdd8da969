/*
 * Serves the Haier film lists to other apps through content URIs on the com.mirono.epg authority.
 * queryAD501 returns recommended films and queryAD503 returns favorite films, as one MatrixCursor
 * row per film. Every query calls HaierManager directly, so both network requests run on the
 * caller's thread each time. When nothing comes back, the cursor holds bundled placeholder rows
 * instead. Insert, update, delete and getType do nothing.
 */
package com.mirono.epg.cooperation.haier;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

public class HaierRecommendProvider extends ContentProvider {

	private static final String AUTHORITY = "com.mirono.epg";

	private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static final int AD_501 = 2;
	private static final int AD_503 = 3;

	static {
		matcher.addURI(AUTHORITY, "queryAD501", AD_501);
		matcher.addURI(AUTHORITY, "queryAD503", AD_503);
	}

	/**
	 * Row layout: film name, icon type (always "1"), image URL, this app's package name as the
	 * intent target, the film's source URL as its parameter, and an empty default icon.
	 */
	private static final String[] COLUMNS = { "adName", "adIconType", "adIcon",
			"adIntentData", "intentDataParam", "defaultIcon" };

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);

		int match = matcher.match(uri);
		switch (match) {
		case AD_501:
			List<WidgetFilm> mlist = HaierManager.GetInstance()
					.getRecommendMovies();
			// A failed fetch and an empty result are treated alike: one placeholder row with a
			// bundled image name, whose label says the network is not connected.
			if (mlist == null || mlist.size() <= 0) {
				cursor.addRow(new Object[] { "网络未连接", "1", "haier_heng.jpg",
						getPackName(), "", "" });
			} else {
				for (int i = 0; i < mlist.size(); i++) {
					cursor.addRow(new Object[] { mlist.get(i).getFilmName(),
							"1", mlist.get(i).getImgUrl(), getPackName(),
							mlist.get(i).getSourceUrl(), "" });
				}
			}
			break;
		case AD_503:
			List<WidgetFilm> flist = HaierManager.GetInstance()
					.getFavoriteMovies();
			if (flist == null || flist.size() <= 0) {
				// The favorites slot gets two placeholder rows, each with its own bundled image.
				cursor.addRow(new Object[] { "网络未连接", "1", "haier_shu_1.jpg",
						getPackName(), "", "" });
				cursor.addRow(new Object[] { "网络未连接", "1", "haier_shu.jpg",
						getPackName(), "", "" });
			} else {
				for (int i = 0; i < flist.size(); i++) {
					cursor.addRow(new Object[] { flist.get(i).getFilmName(),
							"1", flist.get(i).getImgUrl(), getPackName(),
							flist.get(i).getSourceUrl(), "" });
				}
			}
			break;
		default:
			// Unknown URIs yield a null cursor rather than an empty one.
			cursor = null;
			break;
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	private String getPackName() {
		return this.getContext().getPackageName();
	}

}
