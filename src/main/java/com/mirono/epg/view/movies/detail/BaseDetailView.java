/*
 * Abstract base for movie detail layouts that implements the IDetailView methods listed here with
 * empty bodies. A subclass overrides only the calls it displays, and the rest do nothing. The
 * constructors only pass through to BaseLinearLayout, so a subclass builds its children after
 * calling super.
 */
package com.mirono.epg.view.movies.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.view.DetailView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;

import java.util.List;

public abstract class BaseDetailView extends BaseLinearLayout implements
		IDetailView {

	/**
	 * DetailNormalView calls each of these and then builds its own children.
	 */
	public BaseDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseDetailView(Context context) {
		super(context);
	}

	/**
	 * The default ignores the detail; subclasses that show details override it.
	 */
	@Override
	public void setDetail(Detail movieDetail) {
	}

	@Override
	public void setListData(List<Film> data) {
	}

	@Override
	public void setIsCollection(boolean isCollectioned) {
	}

	@Override
	public void setIsResume(boolean isResume) {
	}

	@Override
	public void setIsPreview(boolean isPreview) {
	}

	@Override
	public void setIsTV(boolean isTV) {
	}

	@Override
	public void setDownLoadStatus(int status) {
	}

	@Override
	public void setShowBuy(boolean isBuy) {
	}

	/**
	 * Empty by default; DetailNormalView also leaves it empty, so its download listener ends here.
	 */
	@Override
	public void downLoad(int status) {
	}

	@Override
	public void setMovieViewListener(MovieViewListener Listenr) {
	}

	@Override
	public void setDownloadListener(DetailView.MovieDetailViewDownloadListener listener) {
	}

	@Override
	public void setCollectionListener(
			DetailView.MovieDetailViewCollectionListener listener) {
	}

	@Override
	public void setBuyListener(DetailView.MovieDetailViewBuyListener listener) {
	}

	@Override
	public void setPlayListener(DetailView.MovieDetailViewPlayListener listener) {
	}

	@Override
	public void execGc() {
	}

	@Override
	public void setSelectionListener(
			DetailView.MovieDetailViewSelectionListener listener) {
		
	}

	@Override
	public void setPrice(String costFee, String fee) {
		
	}

	@Override
	public void setOrderDescription(String string) {
		
	}

	/**
	 * The paged overloads are no-ops unless overridden; DetailNormalView overrides only the
	 * single-argument and three-argument forms.
	 */
	@Override
	public void setListData(List<Film> data, int nPage, int count) {
		
	}

	@Override
	public void setListData(List<Film> data, int nPage, int count,
			int nCountAll) {
		
	}

	@Override
	public void setListData(List<Film> data, int nPage) {
		
	}
}
