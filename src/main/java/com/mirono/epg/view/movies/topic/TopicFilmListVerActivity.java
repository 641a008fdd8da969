package com.mirono.epg.view.movies.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.epg.common.ConvertUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.view.movies.detail.MovieDetailActivity;
import com.mirono.haierstore.R;
import com.mirono.tvutils.ImageManager;

import java.util.List;

/**
 * The films of one topic (extras topicUrl, topicBigUrl, topicName), a page at a time, with
 * vertical posters; a film opens its detail.
 */
public class TopicFilmListVerActivity extends BaseActivity {
	private static final int GET_FILMS_SUCCESS = 1;

	private MovieView movieView = null;
	private String topicUrl = null;
	private FilmAndPageInfo filmAndPageInfo = null;
	private List<Film> films = null;

	protected int getLayoutId() {
		return R.layout.cs_movies_topic_list_ver;
	}

	protected boolean isHor() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		userActionReportInfo = new UserActionReportInfo("topicfilmlist");
		topicUrl = getIntent().getStringExtra("topicUrl");

		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		title.setText(getString(R.string.cs_movies_topic_list_title) + " " + getIntent().getStringExtra("topicName"));
		ImageView topicImage = (ImageView) findViewById(R.id.topLogo);
		String topicBigUrl = getIntent().getStringExtra("topicBigUrl");
		if (topicBigUrl != null) {
			ImageManager.GetInstance().displayImage(topicBigUrl, topicImage, getResources().getDrawable(R.drawable.cs_movies_topic_list_title_bg));
		}

		movieView = (MovieView) findViewById(R.id.movie_list);
		movieView.setMovieViewListener(new MovieViewListener() {

			@Override
			public void onPlay(MovieItem item) {
			}

			@Override
			public void onItemSelected(MovieItem item, int index) {
				Intent intent = new Intent();
				intent.putExtra("movieUrl", films.get(index).getSourceUrl());
				intent.setClass(TopicFilmListVerActivity.this, MovieDetailActivity.class);
				startActivity(intent);
			}

			@Override
			public void onGotoPage(int pageNo) {
				getFilms(pageNo);
			}
		});
		getFilms(1);
	}

	private void getFilms(final int pageNo) {
		showDialog();
		new Thread() {
			@Override
			public void run() {
				FilmAndPageInfo info = MovieManager.GetInstance().getFilmsOfTopic(topicUrl, pageNo,
						movieView.getITEM_SIZE());
				if (info == null) {
					sendNetFailMessage(getString(R.string.topic_get_topiclsit_fail));
				} else if ("1".equals(info.getStatus())) {
					filmAndPageInfo = info;
					sendMessage(GET_FILMS_SUCCESS);
				} else {
					sendGetDataFailMessage(info.getMessage());
				}
			}
		}.start();
	}

	@Override
	protected void doHandleMessage(Message msg) {
		if (msg.what == GET_FILMS_SUCCESS) {
			films = filmAndPageInfo.getFilmList();
			movieView.setData(ConvertUtil.changeFilmListToItemList(films, isHor()));
			movieView.setPageInfo(filmAndPageInfo.getPageIndex(), filmAndPageInfo.getPageCount());
			movieView.requestFocus();
		}
	}

	@Override
	protected void execGC() {
	}
}
