/*
 * Answers the menu view's navigation callbacks by opening the matching screen: search, favorites,
 * history, or the account page for gotoMymagic. Each one goes through a single helper that starts
 * an explicit intent.
 */
package com.mirono.epg.common;

import android.content.Context;
import android.content.Intent;

import com.mirono.epg.corelib.ui.view.MenuView;
import com.mirono.epg.view.movies.account.AccountActivity;
import com.mirono.epg.view.movies.favorite.FavoriteActivity;
import com.mirono.epg.view.movies.history.HistoryActivity;
import com.mirono.epg.view.movies.search.SearchActivity;

public class MenuViewListenerImpl implements MenuView.MenuViewListener {

	@Override
	public void gotoSearch(Context context) {
		gotoAtivity(context, SearchActivity.class);

	}

	@Override
	public void gotoFavorite(Context context) {
		gotoAtivity(context, FavoriteActivity.class);
	}

	@Override
	public void gotoHistory(Context context) {
		gotoAtivity(context, HistoryActivity.class);
	}

	@Override
	public void gotoMymagic(Context context) {
		gotoAtivity(context, AccountActivity.class);
	}

	/**
	 * No new-task flag is set, so the context passed in needs to be an Activity for startActivity
	 * to succeed.
	 */
	private void gotoAtivity(Context context, Class<?> c) {
		Intent intent = new Intent();
		intent.setClass(context, c);
		context.startActivity(intent);
	}

}
