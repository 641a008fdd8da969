/*
 * Builds a vertical detail page in three bands: a DetailView with the film info on top, a middle
 * row with a divider and section title, and a row of related films at the bottom. setDetail fills
 * the top, decides series or not, picks the title and focus, and reveals the middle row.
 * setListData fills and reveals the bottom row. Most other setters forward straight to the
 * DetailView.
 */
package com.mirono.epg.view.movies.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.Config;
import com.mirono.epg.R;
import com.mirono.epg.common.ConvertUtil;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.DetailView;
import com.mirono.epg.corelib.ui.view.MovieViewListener;
import com.mirono.epg.corelib.ui.view.SingleLineScrollMovieView;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailNormalView extends BaseDetailView {
	private DetailView detailView = null;
	private SingleLineScrollMovieView singleLineScrollMovieView = null;
	private RelativeLayout midLine = null;
	private TextView title = null;

	/**
	 * Set only to true, in setDetail when stype is "1". It drives the section title, the initial
	 * focus and the blanking of the info line for the cctvzq OEM.
	 */
	private boolean isSeries = false;
	private boolean isShowDownload = false;

	/**
	 * Pixel padding applied on all four sides in init.
	 */
	private final int padding = 20;

	public DetailNormalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetailNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailNormalView(Context context) {
		super(context);
		init();
	}

	/**
	 * The add order of the three bands fixes their order from top to bottom.
	 */
	private void init() {
		setOrientation(VERTICAL);
		setPadding(padding, padding, padding, padding);
		initUp();
		initMiddle();
		initDown();
	}

	private void initUp() {
		// Height 0 with weight 625 shares the height with the middle (75) and bottom (380) bands,
		// a total of 1080, so the top gets 625/1080 of the space inside the padding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0,625f);
		detailView = new DetailView(getContext());
		detailView.setLayoutParams(params);
		addView(detailView);

	}

	private void initMiddle() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0,75f);
		midLine = new RelativeLayout(getContext());
		midLine.setLayoutParams(params);
		addView(midLine);

		// A one-pixel-high line centered vertically across the middle row, drawn behind the title.
		RelativeLayout.LayoutParams params_view = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		params_view.addRule(RelativeLayout.CENTER_VERTICAL);
		View view = new View(getContext());
		view.setLayoutParams(params_view);
		view.setBackgroundResource(R.drawable.cs_uicore_bg_line);
		midLine.addView(view);

		RelativeLayout.LayoutParams params_title = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_view.addRule(RelativeLayout.CENTER_VERTICAL);
		title = new TextView(getContext());
		title.setLayoutParams(params_title);
		title.setTextSize(EpgFontManager.GetInstance().getContentSize());
		title.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		title.setTextColor(EpgColor.buttonTextColorFocused);
		midLine.addView(title);
		// Kept hidden until setDetail has chosen the title text.
		midLine.setVisibility(INVISIBLE);
	}

	private void initDown() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0,380f);
		singleLineScrollMovieView = new SingleLineScrollMovieView(getContext());
		singleLineScrollMovieView.setLayoutParams(params);
		// Hidden until setListData supplies films.
		singleLineScrollMovieView.setVisibility(INVISIBLE);
		addView(singleLineScrollMovieView);
	}

	@Override
	public void setDetail(Detail movieDetail) {
		setMType(movieDetail.getMType());

		detailView.setFilmName(movieDetail.getFilmName());
		// An stype of "1" marks the detail as a series.
		if ("1".equals(movieDetail.getStype())) {
			isSeries = true;
		}
		detailView
				.setYearMinsAreaType(getYearMinsAreaTypeContent(movieDetail,movieDetail.getMType()));
		detailView.setDirector(movieDetail.getDirector());
		detailView.setActor(movieDetail.getActor());
		detailView.setIntroduce(movieDetail.getIntroduction());
		detailView.setPoster(movieDetail.getImgUrlB());

		// Download is offered only when the config flag is not "1" and the detail's isdownload is
		// "1".
		if (!"1".equals(Config.GetInstance().getNotSupportDownload())) {
			if ("1".equals(movieDetail.getIsdownload())) {
				isShowDownload = true;
			}
		}
		detailView.setIsSeries(isSeries);

		// Series with mType 9 or 7 get the selection title, other series get the series title, and
		// non-series get the recommendation title.
		if (isSeries) {
			if ("9".equals(movieDetail.getMType())
					|| "7".equals(movieDetail.getMType())) {
				title.setText(R.string.movie_detail_singletitle_selection);
			} else {
				title.setText(R.string.movie_detail_singletitle_series);
			}
		} else {
			title.setText(R.string.movie_detail_singletitle_recommend);
		}

		// Initial focus goes to the collect button for a series and to play otherwise.
		if (isSeries) {
			detailView.setCollectFocus();
		} else {
			detailView.setPlayFocus();
		}
		midLine.setVisibility(VISIBLE);
	}

	/**
	 * Passes the listed types through unchanged, maps "25" to "30", and maps anything else,
	 * including null, to an empty string. For example, "25" gives "30" and "3" gives "".
	 */
	private void setMType(String mType) {
		String mtype = "";
		if ("9".equals(mType)) {
			mtype = "9";
		} else if ("7".equals(mType)) {
			mtype = "7";
		} else if ("1".equals(mType)) {
			mtype = "1";
		}else if ("6".equals(mType)) {
			mtype = "6";
		}else if ("10".equals(mType)) {
			mtype = "10";
		}else if ("24".equals(mType)) {
			mtype = "24";
		}else if ("25".equals(mType)) {
			mtype = "30";
		}
		detailView.setData(mtype);

	}

	/**
	 * Builds "year/area" and then adds "/共N集" for mType 1, 6 or 8, nothing for 24, and "/N分钟" for
	 * the rest. For example, year 2010, area A, type "1" and a count of 20 give "2010/A/共20集".
	 */
	private String getYearMinsAreaTypeContent(Detail movieDetail, String mType) {
		StringBuilder yearMinsAreaType = new StringBuilder();
		yearMinsAreaType.append(movieDetail.getYear()).append("/")
				.append(movieDetail.getArea());
		if ("1".equals(mType)) {
			yearMinsAreaType.append("/").append("共")
					.append(movieDetail.getContentTrueCount()).append("集");
		} else if ("6".equals(mType)) {
			yearMinsAreaType.append("/").append("共")
					.append(movieDetail.getContentTrueCount()).append("集");
		} else if ("8".equals(mType)) { 
			yearMinsAreaType.append("/").append("共")
			.append(movieDetail.getContentTrueCount()).append("集");
		} else if("24".equals(mType)){
			
		} else {
			yearMinsAreaType.append("/").append(movieDetail.getLongTime())
					.append("分钟");
		}

		String yearMinsAreaTypeStr = yearMinsAreaType.toString();

		Config.OemType oemType = Config.OemType.getOemType(Config.GetInstance().getOemType());

		// setDetail sets isSeries from this detail before building this line.
		if (oemType == Config.OemType.cctvzq && isSeries) {
			yearMinsAreaTypeStr = "";
		}
		return yearMinsAreaTypeStr;

	}

	@Override
	public void setIsCollection(boolean isCollectioned) {
		detailView.setIsCollectioned(isCollectioned);
	}

	@Override
	public void setPrice(String costFee, String fee) {
		detailView.setPrice(costFee, fee);
	}

	@Override
	public void setOrderDescription(String string) {
		Config.OemType oemType = Config.OemType.getOemType(Config.GetInstance().getOemType());
		String s = string;
		// For the cctvzq OEM the order text says 内容 instead of 影片; other OEMs get the text
		// unchanged.
		if (oemType == Config.OemType.cctvzq) {
			s = string.replaceAll("影片", "内容");
		}
		detailView.setOrder(s);
	}

	@Override
	public void setIsResume(boolean isResume) {
		detailView.setIsResume(isResume);
	}

	@Override
	public void setDownLoadStatus(final int status) {
		detailView.setDownLoadStatus(status);
		detailView
				.setMovieDetailViewDownloadListener(new DetailView.MovieDetailViewDownloadListener() {

					@Override
					public void doDownload() {
						downLoad(status);

					}
				});
	}

	@Override
	public void downLoad(int status) {

	}

	@Override
	public void setShowBuy(boolean isBuy) {
		detailView.setShowBuy(isBuy);
	}

	@Override
	public void setIsPreview(boolean isPreview) {
		detailView.setIsPreview(isPreview);
	}

	@Override
	public void setMovieViewListener(MovieViewListener listener) {
		singleLineScrollMovieView.setMovieViewListener(listener);
	}

	@Override
	public void setListData(List<Film> data) {
		// Builds one report entry per film, with the position as its index, the module
		// relatedMovies and the page detail, before converting and showing the list. Three films
		// give the indices "0", "1" and "2".
		int len = data.size();
		List<UserActionReportInfo> infos = new ArrayList<UserActionReportInfo>();
		for (int i=0; i < len; i++) {
			UserActionReportInfo info = new UserActionReportInfo();
			info.id = data.get(i).getMid();
			info.index = String.valueOf(i );
			info.moduleType = "relatedMovies";
			info.pageType = "detail";
			infos.add(info);
		}
		singleLineScrollMovieView.setUserActionReportInfos(infos);
		singleLineScrollMovieView.setData(ConvertUtil
				.changeFilmListToItemList(data, false));
		singleLineScrollMovieView.setVisibility(VISIBLE);
	}

	@Override
	public void setDownloadListener(DetailView.MovieDetailViewDownloadListener listener) {
		detailView.setMovieDetailViewDownloadListener(listener);
	}

	@Override
	public void setCollectionListener(
			DetailView.MovieDetailViewCollectionListener listener) {
		detailView.setMovieDetailViewCollectionListener(listener);
	}

	@Override
	public void setIsTV(boolean isTV) {
		detailView.setIsTV(isTV);
	}

	@Override
	public void setBuyListener(DetailView.MovieDetailViewBuyListener listener) {
		detailView.setMovieDetailViewBuyListener(listener);
	}

	@Override
	public void setPlayListener(DetailView.MovieDetailViewPlayListener listener) {
		detailView.setMovieDetailViewPlayListener(listener);
	}

	@Override
	public void setSelectionListener(
			DetailView.MovieDetailViewSelectionListener listener) {
		detailView.setMovieDetailViewSelectionListener(listener);
	}

	/**
	 * The paged overload is ignored by this layout.
	 */
	@Override
	public void setListData(List<Film> data, int currentPage, int totalPagers) {
	}

	@Override
	public void execGc() {

	}

}
