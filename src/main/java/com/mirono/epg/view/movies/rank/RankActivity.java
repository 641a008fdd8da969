/*
 * Shows two ranked lists of films side by side and opens a detail screen for the one the user
 * picks. onCreate sets the layout, then init picks backgrounds and wires the selection listener,
 * then a worker thread fetches both lists. The success message is posted only when both lists come
 * back non-empty, and its handler fills the view and makes it visible.
 */
package com.mirono.epg.view.movies.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.mirono.epg.Config;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.CollectionUtil;

import java.util.List;

public class RankActivity extends BaseActivity {

	private final int GET_RANK_SUCCESS = 1;

	private RankView rankView = null;

	private List<Film> movies = null;

	private List<Film> dsj = null;

	private LinearLayout mainLayout = null;

	private View menuView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cs_movies_rank);
		init();
		getData();
	}

	private void getData() {
		getRankData();
	}

	private void init() {
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		menuView = findViewById(R.id.menuView);
		// A low-memory setting of "1" uses plain colors instead of the drawable backgrounds.
		if ("1".equals(Config.GetInstance().getIsLowMemory())) {
			mainLayout.setBackgroundColor(EpgColor.mainBg);
			menuView.setBackgroundColor(EpgColor.menuBg);
		} else {
			mainLayout.setBackgroundResource(R.drawable.cs_uicore_movies_bg);
			menuView.setBackgroundResource(R.drawable.cs_uicore_menu_bg);
		}

		rankView = (RankView) findViewById(R.id.rankView);
		// Kept hidden until both lists arrive, so a half-filled view is never shown.
		rankView.setVisibility(View.INVISIBLE);
		rankView.setRankViewListener(new RankView.RankViewListener() {

			@Override
			public void OnItemSelected(Film film) {
				Intent intent = new Intent();
				// The detail screen gets the chosen film's source URL under the key "movieUrl".
				intent.putExtra("movieUrl", film.getSourceUrl());
				intent.setClass(RankActivity.this, MovieDetailActivity.class);
				RankActivity.this.startActivity(intent);
			}
		});
	}

	private void getRankData() {
		showDialog();
		new Thread() {
			public void run() {
				// The movies and dsj fields are written on this worker thread and read later in
				// doHandleMessage.
				movies = MovieManager.GetInstance().getTopRankFilm(
						rankView.getITEM_SIZE());
				if (CollectionUtil.isEmpty(movies)) {
					sendNetFailMessage();
				} else {
					// The second list is fetched only after the first succeeds, and both use the
					// view's item count as their size.
					dsj = MovieManager.GetInstance().getTopRankDSJ(
							rankView.getITEM_SIZE());
					if (CollectionUtil.isEmpty(dsj)) {
						sendNetFailMessage();
					} else {
						sendMessage(GET_RANK_SUCCESS);
					}
				}
			}
		}.start();
	}

	@Override
	protected void execGC() {

	}

	@Override
	protected void doHandleMessage(Message msg) {
		switch (msg.what) {
		case GET_RANK_SUCCESS:
			rankView.setLeftData(movies);
			rankView.setRightData(dsj);
			rankView.setVisibility(View.VISIBLE);
			rankView.requestFocus();

			break;

		default:
			break;
		}
	}

}
