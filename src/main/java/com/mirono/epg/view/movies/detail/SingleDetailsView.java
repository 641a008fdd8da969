/*
 * Shows a single-film detail screen that fills its whole area with one SingleMovieView. setDetail
 * gives it only the large poster URL. The price, the collect state, the resume flag and the
 * collect and play listeners are passed on to that one view.
 */
package com.mirono.epg.view.movies.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.view.DetailView;
import com.mirono.epg.corelib.ui.view.SingleMovieView;

import java.util.List;

public class SingleDetailsView extends BaseDetailView {
	private SingleMovieView singleView;

	public SingleDetailsView(Context context) {
		this(context, null);
	}

	public SingleDetailsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		singleView = new SingleMovieView(context);
		// MATCH_PARENT in both directions makes the single child take up the whole view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		singleView.setLayoutParams(params);
		this.addView(singleView);
	}

	@Override
	public void setDetail(Detail detail) {
		// Only the large poster URL is used from the Detail.
		singleView.setData(detail.getImgUrlB());
	}

	@Override
	public void setPrice(String costFee, String fee) {
		singleView.setCost(costFee, fee);
	}

	@Override
	public void setIsCollection(boolean isCollection) {
		singleView.changeCollect(isCollection);
	}

	@Override
	public void setCollectionListener(DetailView.MovieDetailViewCollectionListener listener) {
		// A null listener is ignored, and any listener set earlier stays in place.
		if (listener != null)
			singleView.setOnCollectionClickListener(listener);
	}

	@Override
	public void setPlayListener(DetailView.MovieDetailViewPlayListener listener) {
		// Focus is requested only after a real play listener is attached, so the focused play
		// button always has a handler.
		if (listener != null) {
			singleView.setOnPlayClickListener(listener);
			singleView.setRequestFocus();
		}
	}

	@Override
	public void setIsResume(boolean isResume) {
		singleView.setIsResume(isResume);
	}

	@Override
	public void setListData(List<Film> data, int nPage, int count) {
	}

}
