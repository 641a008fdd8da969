/*
 * Lays out a series detail screen as two side-by-side panes: a SeriesDetailedView with poster,
 * title, introduction, price and a collect button, and a SeriesView whose inner SeriesListView
 * shows the episodes. setDetail stores the Detail and fills the left pane. setListData turns films
 * into MovieItems by template and fills the list, so it needs setDetail to have run first.
 */
package com.mirono.epg.view.movies.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mirono.tvutils.LogUtil;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.view.DetailView;
import com.mirono.epg.corelib.ui.view.MovieItem;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.SeriesDetailedView;
import com.mirono.epg.corelib.ui.view.SeriesListView;
import com.mirono.epg.corelib.ui.view.SeriesView;

import java.util.ArrayList;
import java.util.List;

public class SeriesTempletView extends BaseDetailView {

	private SeriesListView listView;
	private SeriesDetailedView detailedView;
	private SeriesView seriesView;
	private Detail movieDetail = null;

	public SeriesTempletView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Horizontal orientation places the two panes left to right.
		this.setOrientation(LinearLayout.HORIZONTAL);
		initView(context);
	}

	public SeriesTempletView(Context context) {
		this(context, null);
	}

	public SeriesTempletView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		detailedView = new SeriesDetailedView(context);
		// Width 0 with weights 17 and 20 gives the detail pane about 46% of the width and the
		// series pane about 54%.
		LinearLayout.LayoutParams detailedParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 17);
		detailedView.setLayoutParams(detailedParams);
		this.addView(detailedView);

		seriesView = new SeriesView(context);
		LinearLayout.LayoutParams seriesParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 20);
		seriesView.setLayoutParams(seriesParams);
		this.addView(seriesView);

		// The list is taken from inside seriesView, so the list listener and the data both go to
		// that inner view.
		listView = seriesView.getVListView();
	}

	@Override
	public void setDetail(Detail detail) {
		// Stored for the template check in changeFilmListToItemList.
		this.movieDetail = detail;
		detailedView.setData(detail.getImgUrlB());
		detailedView.setDetailedText(detail.getIntroduction());
		detailedView.setTitleText(detail.getFilmName());
		detailedView.requestFocusLeft();
	}

	@Override
	public void setPrice(String costFee, String fee) {
		detailedView.setNowCost(costFee);
		detailedView.setOriginalCost(fee);
	}

	@Override
	public void setMovieViewListener(MovieViewListener Listenr) {
		// A null listener is ignored, and any listener set earlier stays in place.
		if (Listenr != null)
			listView.setMovieViewListener(Listenr);
	}

	@Override
	public void setCollectionListener(DetailView.MovieDetailViewCollectionListener listener) {
		if (listener != null)
			detailedView.setOnCollectionClickListener(listener);
	}

	@Override
	public void setIsCollection(boolean isCollection) {
		detailedView.changeCollect(isCollection);
	}

	@Override
	public void setListData(List<Film> data, int nPage, int count, int nCountAll) {
		// count and nCountAll go to the adapter, and nPage is not used.
		listView.setVAdapter(changeFilmListToItemList(data), count, nCountAll);
	}

	/**
	 * Templates "7" and "9" use the short name and subject with two leading spaces, and "7" also
	 * adds the show time. Other templates use the full name, watch focus, an optional source URL
	 * and an update hint.
	 */
	private List<MovieItem> changeFilmListToItemList(List<Film> l) {
		List<MovieItem> list = new ArrayList<MovieItem>();
		int len = l.size();
		for (int i = 0; i < len; i++) {
			MovieItem item = new MovieItem();
			Film film = l.get(i);
			if ("7".equals(movieDetail.getTemplate())) {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrl();
				item.movieName = "  " + film.getMname();
				item.hint = "  " + film.getSubject();
				item.hint1 = "  " + film.getMshowtime();
				LogUtil.d("film.getMshowtime()----》" + film.getMshowtime());
			} else if ("9".equals(movieDetail.getTemplate())) {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrl();
				item.movieName = "  " + film.getMname();
				item.hint = "  " + film.getSubject();
			} else {
				item.id = film.getMid();
				item.imgUrl = film.getImgUrl();
				item.movieName = film.getFilmName();
				item.WatchFocus = film.getWatchFocus();
				String count = film.getContentCount();
				String currentCount = film.getContentTrueCount();
				String SourceUrl = film.getSourceUrl();
				// The source URL is copied only when it is non-empty, so the item keeps its
				// default otherwise.
				if (!TextUtils.isEmpty(SourceUrl)) {
					item.SourceUrl = SourceUrl;
				}
				// The hint is set only when both counts are present, the total is above 1, and the
				// two differ. For example, a total of 40 and a current count of 12 give "更新至12集".
				// A non-numeric count throws NumberFormatException.
				if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(currentCount)) {
					int countInt = Integer.parseInt(count);
					if (countInt > 1) {
						int currentInt = Integer.parseInt(currentCount);
						if (countInt != currentInt) {
							item.hint = "更新至" + currentCount + "集";
						}
					}
				}
			}
			list.add(item);
		}
		return list;
	}

}
