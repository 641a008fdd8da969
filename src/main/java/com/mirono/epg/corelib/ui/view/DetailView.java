/*
 * Builds a two-pane detail panel for one media item in code, with no layout XML. setData(mtype)
 * removes every child and rebuilds the panel: the poster and a price overlay go on the left, and
 * the title, info lines, labelled rows and a button row go on the right. It then hides or relabels
 * rows for the given type code. Callers then fill in text through the setters, start the
 * asynchronous poster load and attach click listeners; each click first sends a user-action report
 * and then calls the listener. The view fields stay null until setData runs. The stored mtype is
 * read again later by setShowBuy, setIsPreview, setIsResume and the type-specific label methods.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.ImageManager;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DetailView extends BaseLinearLayout {
	// Type codes compared by string equality against mtype, so a code with extra spaces or a
	// different form matches none of them and gets the default movie layout.
	public static final String MTYPE_DIANSHIJU = "1";
	public static final String MTYPE_DONGMAN = "6";
	public static final String MTYPE_ZONGYI = "7";
	public static final String MTYPE_SHAOER = "8";
	public static final String MTYPE_SHEGNHUO = "9";
	public static final String MTYPE_JILUPIAN = "10";
	public static final String MTYPE_ZHENGQUAN = "30";
	public static final String MTYPE_ZHENGQUAN_IMG = "24";
	public static final String MTYPE_ANLIZILIAO = "26";
	public static final String MTYPE_SANSHENGZILIAO = "27";
	// Values understood by updateDownUI; any other value leaves the download button's text as it
	// was but still shows the button.
	public static final int DOWNLOAD_STATUS_NEW = 0;
	public static final int DOWNLOAD_STATUS_LOADING = 1;
	public static final int DOWNLOAD_STATUS_FINISH = 2;

	// Starts at -1, which matches no case in updateDownUI, so nothing is shown for downloads until
	// setDownLoadStatus is called.
	private int currentDownloadStatus = -1;

	private ImageView posterView = null;
	private PriceView priceView = null;
	private AlwaysMarqueeTextView text_filmName = null;
	private TextView text_order = null;
	private TextView text_year_mins_area_type = null;
	private TextView label_director = null;
	private TextView label_actor = null;
	private TextView label_introduce = null;
	private TextView text_director = null;
	private TextView text_actor = null;
	private TextView text_introduce = null;
	private EpgButton playButton = null;
	private EpgButton selectionButton = null;
	private EpgButton collectionButton = null;
	private EpgButton downloadButton = null;
	private EpgButton buyButton = null;
	private EpgButton programButton = null;

	// Holds the bitmap last shown by setPoster, so the next load can release it once it is
	// replaced.
	private Bitmap currentPoster = null;
	// Used for the left pane's top margin (13) and, less 6, its bottom margin (7).
	private int LEFT_PADDING = 13;
	// Used as the top gap between the stacked rows on the right pane.
	private int RIGHT_PADDING = 5;
	// Gap between the two panes, and the left margin of the info line beside the title.
	private int LEFT_MARGIN = 30;
	// Layout weights for the left and right panes, 3 and 1 by default. setData only ever sets them
	// to 1, and as fields they keep that value into later setData calls on the same view.
	private int leftWeight = 3;
	private int righttWeight = 1;
	// Empty until setData runs, so every type check made before then is false.
	private String mtype = "";

	// All three constructors only set horizontal orientation; children are created later by
	// setData.
	public DetailView(Context context) {
		super(context);
		init();
	}

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// Only hides. Passing false restores nothing, so a button hidden earlier stays hidden.
	public void setIsSeries(boolean isSeries) {
		if (isSeries) {
			playButton.setVisibility(View.GONE);
			selectionButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
		}
	}

	// Only reveals the selection button, which initRight creates as GONE; false leaves it as it
	// is.
	public void setIsTV(boolean isTV) {
		if (isTV) {
			selectionButton.setVisibility(View.VISIBLE);
		}
	}

	// For type "24" a request to show buy is ignored, which keeps the state that setIsPreview sets
	// for that type. Hiding always applies.
	public void setShowBuy(boolean isShow) {
		if (isShow) {
			if (!MTYPE_ZHENGQUAN_IMG.equals(mtype)) {
				buyButton.setVisibility(View.VISIBLE);
			}
		} else {
			buyButton.setVisibility(View.GONE);
		}
	}

	public interface MovieDetailViewPlayListener {
		void doPlay();
	}

	private MovieDetailViewPlayListener movieDetailViewPlayListener = null;

	// Must be called after setData, because setData replaces playButton with a new object and the
	// old click handler goes with it. The report is sent before doPlay is called.
	public void setMovieDetailViewPlayListener(MovieDetailViewPlayListener movieDetailViewPlayListener) {
		this.movieDetailViewPlayListener = movieDetailViewPlayListener;
		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.id = "PlayButton";
				info.moduleType = "utility";
				info.pageType = "detail";
				UserActionReportManager.GetInstance().report(info, "enter");
				DetailView.this.movieDetailViewPlayListener.doPlay();
			}
		});
	}

	public interface MovieDetailViewSelectionListener {
		void doSelection();
	}

	private MovieDetailViewSelectionListener movieDetailViewSelectionListener = null;

	// Same pattern as the play listener: report first, then forward the click. It must be set
	// again after each setData.
	public void setMovieDetailViewSelectionListener(
			MovieDetailViewSelectionListener movieDetailViewSelectionListener) {
		this.movieDetailViewSelectionListener = movieDetailViewSelectionListener;
		selectionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.id = "SelectButton";
				info.moduleType = "utility";
				info.pageType = "detail";
				UserActionReportManager.GetInstance().report(info, "enter");
				DetailView.this.movieDetailViewSelectionListener.doSelection();
			}
		});
	}

	public interface MovieDetailViewDownloadListener {
		void doDownload();
	}

	private MovieDetailViewDownloadListener movieDetailViewDownloadListener = null;

	// Handles clicks on the download button, which stays GONE until setDownLoadStatus is called.
	public void setMovieDetailViewDownloadListener(
			MovieDetailViewDownloadListener movieDetailViewDownloadListener) {
		this.movieDetailViewDownloadListener = movieDetailViewDownloadListener;
		downloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.id = "downloadButton";
				info.moduleType = "utility";
				info.pageType = "detail";
				UserActionReportManager.GetInstance().report(info, "enter");
				DetailView.this.movieDetailViewDownloadListener.doDownload();
			}
		});
	}

	public interface MovieDetailViewCollectionListener {
		void doCollection();
	}

	private MovieDetailViewCollectionListener movieDetailViewCollectionListener = null;

	// The report for this button uses module type "utilNavi", unlike the play, select, download
	// and buy handlers, which use "utility".
	public void setMovieDetailViewCollectionListener(
			MovieDetailViewCollectionListener movieDetailViewCollectionListener) {
		this.movieDetailViewCollectionListener = movieDetailViewCollectionListener;
		collectionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.id = "collectButton";
				info.moduleType = "utilNavi";
				info.pageType = "detail";
				UserActionReportManager.GetInstance().report(info, "enter");
				DetailView.this.movieDetailViewCollectionListener.doCollection();
			}
		});
	}

	// Overwrites the director and actor label text directly with literal strings. If it is called
	// before setData, it acts on null fields; if setData runs after it, the labels go back to
	// their defaults.
	public void setAnliLabel() {
		label_director.setText("标签" + "  :  ");
		label_actor.setText("适用" + "  :  ");
		// The program button appears for this label set.
		programButton.setVisibility(View.VISIBLE);
	}

	// Changes only the two label texts; visibility and the program button are left as they are.
	public void setSanShengLabel() {
		label_director.setText("标签" + "  :  ");
		label_actor.setText("场景" + "  :  ");
	}

	// The same labels as setSanShengLabel, padded with inner spaces.
	public void setSanShengImageLabel() {
		label_director.setText("标    签" + "  :  ");
		label_actor.setText("场    景" + "  :  ");
	}

	public interface MovieDetailViewBuyListener {
		void doBuy();
	}

	private MovieDetailViewBuyListener movieDetailViewBuyListener = null;

	// Clicks reach doBuy only while buyButton is visible, and several methods here toggle that
	// visibility by type.
	public void setMovieDetailViewBuyListener(
			MovieDetailViewBuyListener movieDetailViewBuyListener) {
		this.movieDetailViewBuyListener = movieDetailViewBuyListener;
		buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.id = "PayButton";
				info.moduleType = "utility";
				info.pageType = "detail";
				UserActionReportManager.GetInstance().report(info, "enter");
				DetailView.this.movieDetailViewBuyListener.doBuy();
			}
		});
	}

	public interface MovieDetailViewProgramListener {
		void doProgram();
	}

	private MovieDetailViewProgramListener movieDetailViewProgramListener = null;

	// The program button stays hidden unless setAnliLabel is called, so this handler only fires
	// after that call.
	public void setMovieDetailViewProgramListener(
			MovieDetailViewProgramListener movieDetailViewProgramListener) {
		this.movieDetailViewProgramListener = movieDetailViewProgramListener;
		programButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionReportInfo info = new UserActionReportInfo();
				info.id = "collectButton";
				info.moduleType = "utilNavi";
				info.pageType = "detail";
				UserActionReportManager.GetInstance().report(info, "enter");
				DetailView.this.movieDetailViewProgramListener.doProgram();
			}
		});
	}

	// Stores the status and refreshes the button at once; the stored value is not reapplied to the
	// new button that setData creates.
	public void setDownLoadStatus(int downLoadStatus) {
		currentDownloadStatus = downLoadStatus;
		updateDownUI();
	}

	// Example: status 1 sets the loading text. Status 7 matches no case, so the text stays
	// unchanged (empty on a fresh button) while the button is still made visible.
	private void updateDownUI() {
		switch (currentDownloadStatus) {
		case DOWNLOAD_STATUS_NEW:
			downloadButton
					.setText(R.string.cs_uicore_moviedetailview_download_new);
			break;
		case DOWNLOAD_STATUS_LOADING:
			downloadButton
					.setText(R.string.cs_uicore_moviedetailview_download_loading);
			break;
		case DOWNLOAD_STATUS_FINISH:
			downloadButton
					.setText(R.string.cs_uicore_moviedetailview_download_finish);
			break;
		default:
			break;
		}
		downloadButton.setVisibility(View.VISIBLE);
	}

	// Children are not created here, so the view stays empty until setData is called.
	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
	}

	// Every call rebuilds every child view from scratch. Values, visibility changes and listeners
	// set before it are lost, and the new views start at their defaults.
	public void setData(String mtype) {
		this.mtype = mtype;
		// Without this, each call would add another pair of panes next to the old ones.
		removeAllViews();
		// These five type codes give the two panes equal weights.
		if (MTYPE_ZONGYI.equals(mtype) || MTYPE_SHEGNHUO.equals(mtype)
				|| MTYPE_ZHENGQUAN_IMG.equals(mtype)
				|| MTYPE_ZHENGQUAN.equals(mtype)
				|| MTYPE_ANLIZILIAO.equals(mtype)) {
			leftWeight = 1;
			righttWeight = 1;
		}
		// The left pane is added first, so in this horizontal layout the poster sits on the left
		// and the details on the right.
		initLeft();
		initRight();
		// Types not listed here, and ones handled only by the public setters below, keep the
		// default director, actor and introduction rows.
		if (MTYPE_DONGMAN.equals(mtype)) {
			setDongman();
		} else if (MTYPE_SHAOER.equals(mtype)) {
			setShaoer();
		} else if (MTYPE_JILUPIAN.equals(mtype)) {
			setJilupian();
		} else if (MTYPE_SHEGNHUO.equals(mtype)) {
			setShegnhuo();
		} else if (MTYPE_ZONGYI.equals(mtype)) {
			setZongyi();
		} else if (MTYPE_ZHENGQUAN.equals(mtype)) {
			setZhengquan();
		} else if (MTYPE_ZHENGQUAN_IMG.equals(mtype)) {
			setZhengquan();
		}

	}

	// Drops the director row and relabels the actor row. The introduction is limited to 4 lines,
	// which is also its default.
	private void setDongman() {
		label_director.setVisibility(View.GONE);
		text_director.setVisibility(View.GONE);
		label_actor.setText(R.string.cs_uicore_moviedetailview_voice);
		text_introduce.setMaxLines(4);
	}

	// Leaves only the title, order, info line and introduction, which is given 5 lines to fill the
	// freed space.
	private void setShaoer() {
		label_director.setVisibility(View.GONE);
		text_director.setVisibility(View.GONE);
		label_actor.setVisibility(View.GONE);
		text_actor.setVisibility(View.GONE);
		text_introduce.setMaxLines(5);
	}

	private void setJilupian() {
		label_director.setVisibility(View.GONE);
		text_director.setVisibility(View.GONE);
		label_actor.setVisibility(View.GONE);
		text_actor.setVisibility(View.GONE);
		text_introduce.setMaxLines(5);
	}

	// Also hides the year/length/area line beside the title, so the title has the whole width.
	private void setShegnhuo() {
		text_year_mins_area_type.setVisibility(View.GONE);
		label_director.setVisibility(View.GONE);
		text_director.setVisibility(View.GONE);
		label_actor.setVisibility(View.GONE);
		text_actor.setVisibility(View.GONE);
		text_introduce.setMaxLines(5);
	}

	// Reuses the director row under a different label and drops the actor row.
	private void setZongyi() {
		text_year_mins_area_type.setVisibility(View.GONE);
		label_director.setText(R.string.cs_uicore_varietydetailview_presenter);
		label_actor.setVisibility(View.GONE);
		text_actor.setVisibility(View.GONE);
	}

	// Called by setData for both "30" and "24"; the play button is relabelled only for "24".
	public void setZhengquan() {
		label_director.setText(R.string.cs_uicore_varietydetailview_category);
		label_actor.setText(R.string.cs_uicore_varietydetailview_keywords);
		label_introduce.setText(R.string.cs_uicore_varietydetailview_introduce);
		text_introduce.setMaxLines(3);
		if (MTYPE_ZHENGQUAN_IMG.equals(mtype)) {
			playButton.setText(R.string.cs_uicore_moviedetailview_browse);
		}
	}

	// Not called by setData; a caller must invoke it after setData, because it changes the views
	// that setData creates.
	public void setAnliziliao() {
		label_director.setVisibility(View.GONE);
		text_director.setVisibility(View.GONE);
		label_actor.setText(R.string.cs_uicore_varietydetailview_category);
		label_introduce.setText(R.string.cs_uicore_varietydetailview_introduce);
		text_introduce.setMaxLines(3);
		if (MTYPE_ANLIZILIAO.equals(mtype)) {
			playButton.setText(R.string.cs_uicore_moviedetailview_browse);
		}
	}

	// Like setAnliziliao, it must run after setData. The play button is relabelled only when mtype
	// is "26".
	public void setSanShengziliao() {
		label_director.setVisibility(View.GONE);
		text_director.setVisibility(View.GONE);
		label_actor.setText(R.string.cs_uicore_varietydetailview_category);
		label_introduce.setText(R.string.cs_uicore_varietydetailview_introduce);
		text_introduce.setMaxLines(3);
		if (MTYPE_ANLIZILIAO.equals(mtype)) {
			playButton.setText(R.string.cs_uicore_moviedetailview_browse);
		}
	}

	// The previous poster bitmap is released only once the new one is shown, and the loaded one
	// is kept in currentPoster for the next call.
	public void setPoster(String imgUrl) {
		// The image loads asynchronously, so this returns before the poster appears. A start or
		// failure leaves the current image and background in place.
		ImageManager.GetInstance().displayImage(imgUrl, posterView,
				new ImageManager.ImageListener() {
					@Override
					public void onLoadingStarted(String uri, View view) {
					}

					@Override
					public void onLoadingFailed(String uri, View view) {
					}

					@Override
					public void onLoadingComplete(String uri, View view,
							Bitmap bitmap) {
						Bitmap oldPoster = currentPoster;
						currentPoster = bitmap;
						posterView.setImageBitmap(currentPoster);
						// If the loader hands back the same bitmap object again, it is not
						// released, because it is still on screen.
						if (oldPoster != bitmap) {
							BitmapUtil.releaseBitmap(oldPoster);
						}
					}
				});
	}

	// The title is a marquee view limited to a single line, so long names scroll or are cut off
	// rather than wrapping.
	public void setFilmName(String filmName) {
		text_filmName.setText(filmName);
	}

	public void setOrder(String order) {
		text_order.setText(order);
	}

	// The info line is anchored right and the title stops to its left, so longer text here leaves
	// less width for the title.
	public void setYearMinsAreaType(String year_mins_area_type) {
		text_year_mins_area_type.setText(year_mins_area_type);
	}

	public void setDirector(String director) {
		text_director.setText(director);
	}

	public void setActor(String actor) {
		text_actor.setText(actor);
	}

	public void setIntroduce(String introduce) {
		text_introduce.setText(introduce);
	}

	// Only works after setData; focus goes to whichever play button is current.
	public void setPlayFocus() {
		playButton.requestFocus();
	}

	public void setCollectFocus() {
		collectionButton.requestFocus();
	}

	/**
	 * 参数的单位为分
	 * 
	 * @param original
	 * @param present
	 */
	public void setPrice(String original, String present) {
		// Integer division drops the remainder: "1999" gives 1999 / 100 = 19, so "￥19", and "99"
		// gives "￥0". Null or empty gives "￥0". Text that is not a plain integer makes parseInt
		// throw NumberFormatException.
		String ori = (TextUtils.isEmpty(original) ? "￥0" : "￥"
				+ Integer.parseInt(original) / 100);
		String pre = (TextUtils.isEmpty(present) ? "￥0" : "￥"
				+ Integer.parseInt(present) / 100);
		priceView.setData(ori, pre);
		// The price overlay is created INVISIBLE in initLeft and is shown only after this call.
		priceView.setVisibility(View.VISIBLE);
	}

	// The poster fills the left pane with FIT_XY stretching, and the price overlay is pinned to
	// the pane's top-right corner above it.
	private void initLeft() {
		RelativeLayout leftLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams leftlayout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, leftWeight);
		leftlayout_params.topMargin = LEFT_PADDING;
		leftlayout_params.leftMargin = 30;
		leftlayout_params.bottomMargin = LEFT_PADDING - 6;
		leftLayout.setLayoutParams(leftlayout_params);

		posterView = new ImageView(mContext);
		posterView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams posterview_params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A background drawable shows behind the poster until a bitmap is loaded.
		posterView.setBackgroundResource(R.drawable.cs_uicore_movie_detail_view_bg_unfocus);
		posterView.setLayoutParams(posterview_params);
		leftLayout.addView(posterView);

		priceView = new PriceView(mContext);
		RelativeLayout.LayoutParams priceview_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceview_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		priceview_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceView.setLayoutParams(priceview_params);
		priceView.setVisibility(View.INVISIBLE);
		leftLayout.addView(priceView);

		addView(leftLayout);

	}

	// Sets play and buy state by type. "24" turns play into a buy button and hides the separate
	// buy button, and "26" only hides buy. Other types switch between preview and play text.
	public void setIsPreview(boolean isPreview) {
		if (MTYPE_ZHENGQUAN_IMG.equals(mtype)) {
			playButton.setText(R.string.cs_uicore_moviedetailview_buy);
			buyButton.setVisibility(View.GONE);
		} else if (MTYPE_ANLIZILIAO.equals(mtype)) {
			buyButton.setVisibility(View.GONE);
		} else if (isPreview) {
			playButton.setText(R.string.cs_uicore_moviedetailview_preview);
		} else {
			playButton.setText(R.string.cs_uicore_moviedetailview_play);
		}

	}

	// Skips types "24" and "26", whose play text is set elsewhere. For other types it overwrites
	// whatever setIsPreview set, so the later of the two calls decides the text.
	public void setIsResume(boolean isResume) {
		if (!MTYPE_ZHENGQUAN_IMG.equals(mtype)
				&& !MTYPE_ANLIZILIAO.equals(mtype)) {
			if (isResume) {
				playButton.setText(R.string.cs_uicore_moviedetailview_resume);
			} else {
				playButton.setText(R.string.cs_uicore_moviedetailview_play);
			}
		}
	}

	// Collection state is shown only through the button text; no other state is kept.
	public void setIsCollectioned(boolean isCollectioned) {
		if (isCollectioned) {
			collectionButton
					.setText(R.string.cs_uicore_moviedetailview_collectioned);
		} else {
			collectionButton
					.setText(R.string.cs_uicore_moviedetailview_uncollection);
		}
	}

	// Text only. Visibility of the program button is governed by setAnliLabel.
	public void setIsProgramed(boolean isProgramed) {
		if (isProgramed) {
			programButton
					.setText(R.string.cs_uicore_moviedetailview_cacelprogram);
		} else {
			programButton
					.setText(R.string.cs_uicore_moviedetailview_addprogram);
		}
	}

	// The right pane is a RelativeLayout whose children refer to each other by the fixed IDs set
	// here. Changing an ID means updating every rule that points at it.
	private void initRight() {
		RelativeLayout rightLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams rightLayout_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				righttWeight);
		rightLayout_params.leftMargin = LEFT_MARGIN;
		rightLayout.setLayoutParams(rightLayout_params);

		RelativeLayout.LayoutParams film_name_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		text_filmName = new AlwaysMarqueeTextView(mContext);
		text_filmName.setSingleLine(true);
		text_filmName.setEllipsize(TextUtils.TruncateAt.END);
		text_filmName.setTextColor(EpgColor.buttonTextColorFocused);
		text_filmName.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		text_filmName.setId(60001);
		text_filmName.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		text_filmName.setMarquee(true);
		film_name_params.topMargin = 2;
		film_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		film_name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The title stops to the left of the info line (the view with ID 60003) and so ends before
		// it instead of overlapping it. The rule names a view that is added after it, which
		// RelativeLayout allows.
		film_name_params.addRule(RelativeLayout.LEFT_OF, 60003);
		text_filmName.setLayoutParams(film_name_params);
		rightLayout.addView(text_filmName);

		RelativeLayout.LayoutParams text_year_mins_area_type_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_year_mins_area_type_params.leftMargin = LEFT_MARGIN;
		text_year_mins_area_type_params
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		text_year_mins_area_type_params.addRule(RelativeLayout.ALIGN_BOTTOM,
				60001);
		// The info line sits at the right edge, level with the title's baseline, so both read as
		// one line.
		text_year_mins_area_type_params.addRule(RelativeLayout.ALIGN_BASELINE, 60001);
		text_year_mins_area_type = new TextView(mContext);
		text_year_mins_area_type.setId(60003);
		text_year_mins_area_type
				.setTextColor(EpgColor.buttonTextColorDefault);
		text_year_mins_area_type.setTextSize(EpgFontManager.GetInstance()
				.getContentSize());
		text_year_mins_area_type.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		text_year_mins_area_type.setLayoutParams(text_year_mins_area_type_params);
		rightLayout.addView(text_year_mins_area_type);

		RelativeLayout.LayoutParams text_order_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_order_params.topMargin = RIGHT_PADDING;
		text_order = new TextView(mContext);
		text_order.setId(60002);
		text_order.setTextColor(EpgColor.textColorOrder);
		text_order.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		text_order.setTextSize(EpgFontManager.GetInstance().getContentSize());
		// The order line goes just below the title and starts at the title's left edge.
		text_order_params.addRule(RelativeLayout.BELOW, 60001);
		text_order_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		text_order.setLayoutParams(text_order_params);
		rightLayout.addView(text_order);

		RelativeLayout.LayoutParams label_director_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_director_params.topMargin = RIGHT_PADDING;
		label_director = new TextView(mContext);
		label_director.setId(60004);
		label_director.setTextColor(EpgColor.buttonTextColorDefault);
		label_director.setTextSize(EpgFontManager.GetInstance()
				.getUpdateSize());
		label_director.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		label_director.setText(R.string.cs_uicore_moviedetailview_director);
		// Each label row stacks below the previous one and lines up with the title's left edge.
		// Hiding a row with GONE lets the row below move up.
		label_director_params.addRule(RelativeLayout.BELOW, 60002);
		label_director_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		label_director.setLayoutParams(label_director_params);
		rightLayout.addView(label_director);

		RelativeLayout.LayoutParams text_director_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_director = new TextView(mContext);
		text_director.setTextColor(EpgColor.buttonTextColorFocused);
		text_director.setSingleLine(true);
		text_director.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_director.setTextSize(EpgFontManager.GetInstance()
				.getUpdateSize());
		text_director.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		// Each value sits to the right of its label and shares its top and baseline, so both read
		// as one line. Single-line mode with END ellipsis cuts off long names.
		text_director_params.addRule(RelativeLayout.RIGHT_OF, 60004);
		text_director_params.addRule(RelativeLayout.ALIGN_TOP, 60004);
		text_director_params.addRule(RelativeLayout.ALIGN_BASELINE, 60004);
		text_director.setLayoutParams(text_director_params);
		rightLayout.addView(text_director);

		RelativeLayout.LayoutParams label_actor_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_actor_params.topMargin = RIGHT_PADDING;
		label_actor = new TextView(mContext);
		label_actor.setId(60005);
		label_actor.setTextColor(EpgColor.buttonTextColorDefault);
		label_actor
				.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		label_actor.setText(R.string.cs_uicore_moviedetailview_actor);
		label_actor.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		label_actor_params.addRule(RelativeLayout.BELOW, 60004);
		label_actor_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		label_actor.setLayoutParams(label_actor_params);
		rightLayout.addView(label_actor);

		RelativeLayout.LayoutParams text_actor_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_actor = new TextView(mContext);
		text_actor.setTextColor(EpgColor.buttonTextColorFocused);
		text_actor.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		text_actor.setSingleLine(true);
		text_actor.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		text_actor.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_actor_params.addRule(RelativeLayout.RIGHT_OF, 60005);
		text_actor_params.addRule(RelativeLayout.ALIGN_TOP, 60005);
		text_actor_params.addRule(RelativeLayout.ALIGN_BASELINE, 60005);
		text_actor.setLayoutParams(text_actor_params);
		rightLayout.addView(text_actor);

		RelativeLayout.LayoutParams label_introduce_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_introduce_params.topMargin = RIGHT_PADDING;
		label_introduce = new TextView(mContext);
		label_introduce.setId(60006);
		label_introduce.setTextColor(EpgColor.buttonTextColorDefault);
		label_introduce.setTextSize(EpgFontManager.GetInstance()
				.getUpdateSize());
		label_introduce.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		label_introduce.setText(R.string.cs_uicore_moviedetailview_introduce);
		label_introduce_params.addRule(RelativeLayout.BELOW, 60005);
		label_introduce_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		label_introduce.setLayoutParams(label_introduce_params);
		rightLayout.addView(label_introduce);

		RelativeLayout.LayoutParams text_introduce_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_introduce = new TextView(mContext);
		// At least 3 lines are kept even for short text. The type setters change only the maximum.
		text_introduce.setMinLines(3);
		text_introduce.setMaxLines(4);
		text_introduce.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_introduce.setLineSpacing(3, 1.2f);
		text_introduce
				.setTextColor(EpgColor.buttonTextColorFocused);
		text_introduce.setTextSize(EpgFontManager.GetInstance()
				.getUpdateSize());
		text_introduce.setShadowLayer(1.0f, 2.0f, 2.0f,
				EpgColor.textShadowLayer);
		text_introduce_params.addRule(RelativeLayout.RIGHT_OF, 60006);
		text_introduce_params.addRule(RelativeLayout.ALIGN_TOP, 60006);
		text_introduce.setLayoutParams(text_introduce_params);
		rightLayout.addView(text_introduce);

		LinearLayout buttonLayout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams buttonLayout_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The button row is anchored to the bottom of the right pane, whatever height the text
		// rows above take.
		buttonLayout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayout.setLayoutParams(buttonLayout_params);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayout.addView(buttonLayout);

		// Buttons are sized from the screen width: 1920 gives 1920 / 7 = 274 wide and (int)(274 /
		// 2.1) = 130 high.
		int layoutWidth = DisplayManager.GetInstance().getScreenWidth() / 7;
		int button_height = (int) (layoutWidth / 2.1);
		int button_width = layoutWidth;

		LinearLayout.LayoutParams playbutton_params = new LinearLayout.LayoutParams(
				button_width, button_height);
		playButton = new EpgButton(mContext);
		playButton.setId(60009);
		playButton.setSingleLine(true);
		playButton.setText(R.string.cs_uicore_moviedetailview_play);
		playButton.setLayoutParams(playbutton_params);
		// Pointing left focus at itself stops focus from leaving the row to the left of the first
		// button.
		playButton.setNextFocusLeftId(60009);
		buttonLayout.addView(playButton);

		LinearLayout.LayoutParams selectionbutton_params = new LinearLayout.LayoutParams(
				button_width, button_height);
		selectionButton = new EpgButton(mContext);
		selectionButton.setId(60010);
		selectionButton.setSingleLine(true);
		selectionButton.setText(R.string.cs_uicore_moviedetailview_selection);
		selectionButton.setLayoutParams(selectionbutton_params);
		// Hidden by default; setIsTV reveals it, and setIsSeries hides it again.
		selectionButton.setVisibility(View.GONE);
		buttonLayout.addView(selectionButton);

		LinearLayout.LayoutParams collectionbutton_params = new LinearLayout.LayoutParams(
				button_width, button_height);
		collectionButton = new EpgButton(mContext);
		collectionButton.setId(60011);
		collectionButton.setSingleLine(true);
		collectionButton
				.setText(R.string.cs_uicore_moviedetailview_uncollection);
		collectionButton.setLayoutParams(collectionbutton_params);
		buttonLayout.addView(collectionButton);

		downloadButton = new EpgButton(mContext);
		downloadButton.setId(60012);
		downloadButton.setSingleLine(true);
		// Download and buy reuse the collection button's params object, so the three share one
		// width and height.
		downloadButton.setLayoutParams(collectionbutton_params);
		downloadButton.setVisibility(View.GONE);
		buttonLayout.addView(downloadButton);

		buyButton = new EpgButton(mContext);
		buyButton.setId(60013);
		buyButton.setSingleLine(true);
		buyButton.setText(R.string.cs_uicore_moviedetailview_buy);
		buyButton.setLayoutParams(collectionbutton_params);
		// Pointing right focus at itself stops focus from moving past the buy button.
		buyButton.setNextFocusRightId(60013);
		buyButton.setVisibility(View.GONE);
		buttonLayout.addView(buyButton);
		// programButton
		LinearLayout.LayoutParams programbutton_params = new LinearLayout.LayoutParams(
				button_width + 10, button_height);
		programButton = new EpgButton(mContext);
		programButton.setId(60014);
		programButton.setSingleLine(true);
		programButton.setText(R.string.cs_uicore_moviedetailview_addprogram);
		programButton.setLayoutParams(programbutton_params);

		programButton.setVisibility(View.GONE);
		buttonLayout.addView(programButton);
		addView(rightLayout);
	}

	// Price overlay: original price on top, current price below in the larger title size, both
	// aligned right on a bitmap background.
	class PriceView extends BaseRelativeLayout {
		private TextView originalPrice;
		private TextView presentPrice; // 需要估算这两个字体占多少屏幕

		private Bitmap bmp_bg_price = null;
		private BitmapDrawable bd_bg_price = null;
		private final int RIGHTMARGIN = 5;

		public PriceView(Context context) {
			super(context);
			init();
		}

		public PriceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public PriceView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		/**
		 * The original price gets a localized prefix; the current price is shown as given.
		 */
		public void setData(String original, String present) {
			originalPrice.setText(getResources().getString(
					R.string.cs_uicore_moviedetailview_originalprice) + original);
			presentPrice.setText(present);
		}

		private void init() {
			originalPrice = new TextView(mContext);
			originalPrice.setId(60007);
			originalPrice.setTextColor(EpgColor.buttonTextColorFocused);
			originalPrice.setTextSize(EpgFontManager.GetInstance()
					.getContentSize());
			originalPrice.setShadowLayer(1.0f, 2.0f, 2.0f,
					EpgColor.textShadowLayer);
			RelativeLayout.LayoutParams origina_price = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			origina_price.rightMargin = RIGHTMARGIN;
			origina_price.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			origina_price.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			originalPrice.setLayoutParams(origina_price);
			addView(originalPrice);

			presentPrice = new TextView(mContext);
			presentPrice.setId(60008);
			presentPrice.setTextSize(EpgFontManager.GetInstance()
					.getTitleSize());
			presentPrice.setTextColor(EpgColor.buttonTextColorFocused);
			presentPrice.setShadowLayer(1.0f, 2.0f, 2.0f,
					EpgColor.textShadowLayer);
			RelativeLayout.LayoutParams present_price = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			present_price.rightMargin = RIGHTMARGIN;
			present_price.addRule(RelativeLayout.BELOW, 60007);
			present_price.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			presentPrice.setLayoutParams(present_price);
			addView(presentPrice);

			// The background bitmap is read only when BitmapUtil reports the held one as released;
			// otherwise the existing drawable is reused.
			if (BitmapUtil.isReleased(bmp_bg_price)) {
				bmp_bg_price = BitmapUtil.readBitmap(mContext,
						R.drawable.cs_uicore_movie_view_bg_detail_price);
				bd_bg_price = new BitmapDrawable(getResources(), bmp_bg_price);
			}
			setBackgroundDrawable(bd_bg_price);
		}

		/**
		 * Releases the background bitmap. The drawable still points at it, so the overlay needs
		 * rebuilding before it is drawn again.
		 */
		@Override
		public void execGc() {
			BitmapUtil.releaseBitmap(bmp_bg_price);

		}

	}

	// Does nothing for the detail panel itself, and does not call the price overlay's execGc or
	// release currentPoster.
	@Override
	public void execGc() {
	}
}
