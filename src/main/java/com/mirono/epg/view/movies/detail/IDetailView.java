/*
 * Declares what a movie detail screen offers its caller: the Detail model, flags for collection,
 * resume, buy, preview and TV, a price and order text, a download status, listeners for each
 * action, and the film list.
 */
package com.mirono.epg.view.movies.detail;

import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.view.DetailView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;

import java.util.List;

public interface IDetailView {

	void setDetail(Detail movieDetail);

	void setIsCollection(boolean isCollectioned);

	void setOrderDescription(String description);

	void setIsResume(boolean isResume);

	void setDownLoadStatus(int status);

	void downLoad(int status);

	void setShowBuy(boolean isBuy);

	void setIsPreview(boolean isPreview);

	void setMovieViewListener(MovieViewListener movieViewListener);

	void setDownloadListener(DetailView.MovieDetailViewDownloadListener downloadListener);

	void setCollectionListener(
			DetailView.MovieDetailViewCollectionListener collectionListener);

	void setIsTV(boolean isTV);

	void setBuyListener(DetailView.MovieDetailViewBuyListener buyListener);

	void setPlayListener(DetailView.MovieDetailViewPlayListener playListener);

	/**
	 * Four setListData overloads take more paging numbers step by step. The shown views override
	 * only the three- or four-argument forms.
	 */
	void setListData(List<Film> data);

	void setListData(List<Film> data, int nPage);

	void setListData(List<Film> data, int nPage, int count);

	void setPrice(String nowPrice, String oldPrice);

	void setListData(List<Film> data, int nPage, int count, int nCountAll);

	void setSelectionListener(DetailView.MovieDetailViewSelectionListener selectionListener);



}
