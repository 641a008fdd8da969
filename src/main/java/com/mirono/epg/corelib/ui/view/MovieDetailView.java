/*
 * Builds a two-column movie detail panel in code, with no layout XML. The left column is a framed
 * poster with a price badge laid over its top-right corner. The right column holds the title and
 * metadata rows, director, actor and synopsis label/value pairs, and a row of play, episode and
 * favourite buttons along the bottom. Every constructor runs init, which creates all child views,
 * so the setters can be called right after construction. Callers fill the panel through these
 * setters: setPoster loads the image asynchronously and swaps the held bitmap, and setPrice
 * formats two numeric strings into the inner PriceView. Button clicks are forwarded to listener
 * interfaces registered by the caller.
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
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.ImageManager;

/**
 * 影片详情View
 *
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class MovieDetailView extends BaseLinearLayout {
	// 左侧海报
	private ImageView posterView = null;
	// Overlaid on the poster; it is created INVISIBLE and only becomes visible through setPrice.
	private PriceView priceView = null;
	//右侧影片名
	private TextView text_filmName = null;
	//右侧集数
	private TextView text_order = null;
	//右侧年代，时长，地区，类型
	private TextView text_year_mins_area_type = null;
	//右侧导演文本
	private TextView label_director = null;
	//右侧主演文本
	private TextView label_actor = null;
	//右侧简介文本
	private TextView label_introduce = null;
	//右侧导演
	private TextView text_director = null;
	//右侧主演
	private TextView text_actor = null;
	//右侧简介
	private TextView text_introduce = null;
	//播放按钮
	private EpgButton playButton = null;
	//选集按钮
	private EpgButton selectionButton = null;
	//收藏按钮
	private EpgButton collectionButton = null;
	//当前海报Bitmap
	private Bitmap currentPoster = null;
	
	// Inset on all four sides of the poster, so the poster's background drawable shows as a frame
	// around the image.
	private int LEFT_PADDING = 13;
	// Despite its name, this is used as the top margin between the stacked rows of the right
	// column.
	private int RIGHT_PADDING = 5;
	// Horizontal gap between the title and the year/length/area/type text placed to its right.
	private int LEFT_MARGIN = 30;
	
	// These stay null until the matching setter runs, and only that setter attaches a click
	// handler, so a button whose setter is never called does nothing when clicked.
	private MovieDetailViewPlayListener movieDetailViewPlayListener = null;
	private MovieDetailViewSelectionListener movieDetailViewSelectionListener = null;
	private MovieDetailViewCollectionListener movieDetailViewCollectionListener = null;

	// Each constructor calls init after super, so the view is built the same way whether it is
	// created in code or inflated with attributes.
	public MovieDetailView(Context context) {
		super(context);
		init();
	}

	public MovieDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MovieDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 设置是否是连续剧，如果是连续剧显示选集按钮
	 * @param isSeries 
	 */
	public void setIsSeries(boolean isSeries){
		// Passing false leaves visibility unchanged; the button starts GONE in initRight, so it
		// stays hidden unless true is passed.
		if(isSeries){
			selectionButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void setMovieDetailViewPlayListener(MovieDetailViewPlayListener listener){
		this.movieDetailViewPlayListener = listener;
		// The handler reads the field at click time, so a later call replaces the target. The
		// listener must be non-null, because the click dereferences it.
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				movieDetailViewPlayListener.doPlay();
			}
		});
	}
	
	public void setMovieDetailViewSelectionListener(MovieDetailViewSelectionListener listener){
		this.movieDetailViewSelectionListener = listener;
		selectionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movieDetailViewSelectionListener.doSelection();
			}
		});
	}
	
	public void setMovieDetailViewCollectionListener(MovieDetailViewCollectionListener listener){
		this.movieDetailViewCollectionListener = listener;
		collectionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movieDetailViewCollectionListener.doCollection();
			}
		});
	}

	private void init() {
		// HORIZONTAL places the two columns side by side; initLeft runs first, so the poster
		// column is the first child and sits on the left.
		setOrientation(HORIZONTAL);
		initLeft();
		initRight();
	}

	/**
	 * 设置海报
	 * @param imgUrl 海报URL
	 */
	public void setPoster(String imgUrl) {
		// The previous poster bitmap is released only after the new image has replaced it in the
		// view.
		ImageManager.GetInstance().displayImage(imgUrl, posterView,
				new ImageManager.ImageListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bmp) {
						// Only a successful load replaces currentPoster; on failure the field
						// keeps the bitmap that is still displayed.
						Bitmap oldPoster = currentPoster;
						currentPoster = bmp;
						posterView.setImageBitmap(currentPoster);
						// If the loader hands back the very Bitmap object already held, releasing
						// it would free the image just set, so the release is skipped.
						if (oldPoster != bmp) {
							BitmapUtil.releaseBitmap(oldPoster);
						}
					}
		});
	}

	/**
	 * 设置影片名
	 * @param filmName 影片名
	 */
	public void setFilmName(String filmName) {
		text_filmName.setText(filmName);
	}

	/**
	 * 设置集数
	 * @param order 集数
	 */
	public void setOrder(String order) {
		text_order.setText(order);
	}

	/**
	 * 设置年代，时长，地区，类型
	 * @param year_mins_area_type 年代，时长，地区，类型
	 */
	public void setYearMinsAreaType(String year_mins_area_type) {
		text_year_mins_area_type.setText(year_mins_area_type);
	}

	/**
	 * 设置导演
	 * @param director 导演
	 */
	public void setDirector(String director) {
		text_director.setText(director);
	}

	/**
	 * 设置主演
	 * @param actor 主演
	 */
	public void setActor(String actor) {
		text_actor.setText(actor);
	}

	/**
	 * 设置简介
	 * @param introduce 简介
	 */
	public void setIntroduce(String introduce) {
		text_introduce.setText(introduce);
	}

	public void setPrice(String oprice, String pprice) {
		// A null or empty input falls back to this zero display.
		String originalPrice = "￥" + "0";
		String presentPrice = "￥" + "0";
		if (!TextUtils.isEmpty(oprice)) {
			// Division binds before concatenation, so this is integer division on the parsed
			// value, for example "1999" gives 19 and displays "￥19", truncating rather than
			// rounding. A non-numeric string makes parseInt throw NumberFormatException.
			originalPrice = "￥" + Integer.parseInt(oprice) / 100;
		}
		if (!TextUtils.isEmpty(pprice)) {
			presentPrice = "￥" + Integer.parseInt(pprice) / 100;
		}
		priceView.setData(originalPrice,presentPrice);
		// The badge stays hidden until the first call here.
		priceView.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化左侧控件
	 */
	private void initLeft() {
		//左侧布局
		RelativeLayout leftLayout = new RelativeLayout(mContext);
		// Both columns ask for MATCH_PARENT width, so LinearLayout shares out a negative leftover
		// by weight. With total width W, each child wants W, the leftover is -W, the left column
		// loses 3/4 W and the right loses 1/4 W. The poster therefore gets about a quarter of the
		// width and the text about three quarters, before margins.
		LinearLayout.LayoutParams leftlayout_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 3);
		leftlayout_params.topMargin = 13;
		leftlayout_params.leftMargin = 30;
		leftlayout_params.bottomMargin = 7;
		leftLayout.setLayoutParams(leftlayout_params);
		//海报
		posterView = new ImageView(mContext);
		// FIT_XY stretches the bitmap to fill the padded area without keeping its aspect ratio.
		posterView.setScaleType(ImageView.ScaleType.FIT_XY);
		posterView.setPadding(LEFT_PADDING, LEFT_PADDING, LEFT_PADDING, LEFT_PADDING);
		RelativeLayout.LayoutParams posterview_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// With the padding set above, this background shows as a 13-pixel border around the image.
		posterView.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_unfocus);
		posterView.setLayoutParams(posterview_params);
		leftLayout.addView(posterView);
		//价格
		priceView = new PriceView(mContext);
		RelativeLayout.LayoutParams priceview_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Top-right corner of the poster area; added after posterView, so RelativeLayout draws it
		// on top of the poster.
		priceview_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		priceview_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceView.setLayoutParams(priceview_params);
		priceView.setVisibility(View.INVISIBLE);
		leftLayout.addView(priceView);
		
		addView(leftLayout);
	}
	
	// This and setIsResume both write the play button text, and the last call wins. Calling this
	// with false after setIsResume(true) restores the plain play label.
	public void setIsPreview(boolean isPreview){
		if(isPreview){
			playButton.setText(R.string.cs_uicore_moviedetailview_preview);
		}else{
			playButton.setText(R.string.cs_uicore_moviedetailview_play);
		}
	}
	
	public void setIsResume(boolean isResume){
		// False leaves the current text untouched, whether it came from initRight or setIsPreview.
		if(isResume){
			playButton.setText(R.string.cs_uicore_moviedetailview_resume);
		}
	}
	
	// The view keeps no favourite flag of its own; this button text is the only visible state, and
	// the caller sets it, typically after handling doCollection.
	public void setIsCollectioned(boolean isCollectioned){
		if(isCollectioned){
			collectionButton.setText(R.string.cs_uicore_moviedetailview_collectioned);
		}else{
			collectionButton.setText(R.string.cs_uicore_moviedetailview_uncollection);
		}
	}

	/**
	 * 初始化右侧控件
	 */
	private void initRight() {
		//右侧布局
		RelativeLayout rightLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams rightLayout_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		rightLayout_params.leftMargin = 30;
		rightLayout.setLayoutParams(rightLayout_params);
		//影片名
		RelativeLayout.LayoutParams film_name_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_filmName = new TextView(mContext);
		text_filmName.setSingleLine(true);
		// valueOf("END") resolves to TruncateAt.END; with single-line mode, a long title is cut
		// with an ellipsis.
		text_filmName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_filmName.setTextColor(EpgColor.buttonTextColorFocused);
		text_filmName.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		// The fixed ids 60001 to 60011 are the anchors every addRule in this method refers to.
		// Changing one means changing each rule that names it.
		text_filmName.setId(60001);
		text_filmName.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		film_name_params.topMargin = 2;
		film_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		film_name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		text_filmName.setLayoutParams(film_name_params);
		rightLayout.addView(text_filmName);
		//年代，时长，地区，类型
		RelativeLayout.LayoutParams text_year_mins_area_type_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_year_mins_area_type_params.leftMargin = LEFT_MARGIN;
		// Placed right of the title and aligned to its bottom and baseline, so the smaller
		// content-size text sits on the title's line.
		text_year_mins_area_type_params.addRule(RelativeLayout.RIGHT_OF, 60001);
		text_year_mins_area_type_params.addRule(RelativeLayout.ALIGN_BOTTOM, 60001);
		text_year_mins_area_type_params.addRule(RelativeLayout.ALIGN_BASELINE,60001);
		text_year_mins_area_type = new TextView(mContext);
		text_year_mins_area_type.setId(60003);
		text_year_mins_area_type.setTextColor(EpgColor.buttonTextColorDefault);
		text_year_mins_area_type.setTextSize(EpgFontManager.GetInstance().getContentSize());
		text_year_mins_area_type.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_year_mins_area_type.setLayoutParams(text_year_mins_area_type_params);
		rightLayout.addView(text_year_mins_area_type);
		//集数
		RelativeLayout.LayoutParams text_order_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_order_params.topMargin = RIGHT_PADDING;
		text_order = new TextView(mContext);
		text_order.setId(60002);
		text_order.setTextColor(EpgColor.textColorOrder);
		text_order.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_order.setTextSize(EpgFontManager.GetInstance().getContentSize());
		// The rows form a chain: title, then order below it, then the director, actor and synopsis
		// labels, each below the previous one. All are left-aligned with the title.
		text_order_params.addRule(RelativeLayout.BELOW, 60001);
		text_order_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		text_order.setLayoutParams(text_order_params);
		rightLayout.addView(text_order);
		//导演文本
		RelativeLayout.LayoutParams label_director_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		label_director_params.topMargin = RIGHT_PADDING;
		label_director = new TextView(mContext);
		label_director.setId(60004);
		label_director.setTextColor(EpgColor.buttonTextColorDefault);
		label_director.setTextSize(EpgFontManager.GetInstance().getContentSize());
		label_director.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		label_director.setText(R.string.cs_uicore_moviedetailview_director);
		// Anchored below the episode row (60002), so an empty order text still takes up its row
		// above the director label.
		label_director_params.addRule(RelativeLayout.BELOW, 60002);
		label_director_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		label_director.setLayoutParams(label_director_params);
		rightLayout.addView(label_director);
		//导演
		RelativeLayout.LayoutParams text_director_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_director = new TextView(mContext);
		text_director.setTextColor(EpgColor.buttonTextColorFocused);
		text_director.setSingleLine(true);
		text_director.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_director.setTextSize(EpgFontManager.GetInstance().getContentSize());
		text_director.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		// Each value sits right of its label and shares its top and baseline, so label and value
		// read as one line.
		text_director_params.addRule(RelativeLayout.RIGHT_OF, 60004);
		text_director_params.addRule(RelativeLayout.ALIGN_TOP,60004);
		text_director_params.addRule(RelativeLayout.ALIGN_BASELINE,60004);
		text_director.setLayoutParams(text_director_params);
		rightLayout.addView(text_director);
		//主演文本
		RelativeLayout.LayoutParams label_actor_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		label_actor_params.topMargin = RIGHT_PADDING;
		label_actor = new TextView(mContext);
		label_actor.setId(60005);
		label_actor.setTextColor(EpgColor.buttonTextColorDefault);
		label_actor.setTextSize(EpgFontManager.GetInstance().getContentSize());
		label_actor.setText(R.string.cs_uicore_moviedetailview_actor);
		label_actor.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		label_actor_params.addRule(RelativeLayout.BELOW, 60004);
		label_actor_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		label_actor.setLayoutParams(label_actor_params);
		rightLayout.addView(label_actor);
		//主演
		RelativeLayout.LayoutParams text_actor_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_actor = new TextView(mContext);
		text_actor.setTextColor(EpgColor.buttonTextColorFocused);
		text_actor.setTextSize(EpgFontManager.GetInstance().getContentSize());
		text_actor.setSingleLine(true);
		text_actor.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_actor.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_actor_params.addRule(RelativeLayout.RIGHT_OF, 60005);
		text_actor_params.addRule(RelativeLayout.ALIGN_TOP,60005);
		text_actor_params.addRule(RelativeLayout.ALIGN_BASELINE,60005);
		text_actor.setLayoutParams(text_actor_params);
		rightLayout.addView(text_actor);
		//简介文本
		RelativeLayout.LayoutParams label_introduce_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		label_introduce_params.topMargin = RIGHT_PADDING;
		label_introduce = new TextView(mContext);
		label_introduce.setId(60006);
		label_introduce.setTextColor(EpgColor.buttonTextColorDefault);
		label_introduce.setTextSize(EpgFontManager.GetInstance().getContentSize());
		label_introduce.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		label_introduce.setText(R.string.cs_uicore_moviedetailview_introduce);
		label_introduce_params.addRule(RelativeLayout.BELOW, 60005);
		label_introduce_params.addRule(RelativeLayout.ALIGN_LEFT, 60001);
		label_introduce.setLayoutParams(label_introduce_params);
		rightLayout.addView(label_introduce);
		//简介
		RelativeLayout.LayoutParams text_introduce_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text_introduce = new TextView(mContext);
		// Min and max of 3 keep the synopsis block a fixed three lines tall whatever the text
		// length; longer text ends in an ellipsis.
		text_introduce.setMinLines(3);
		text_introduce.setMaxLines(3);
		text_introduce.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// Each line gets 3 extra pixels on top of 1.2 times the normal line height.
		text_introduce.setLineSpacing(3, 1.2f);
		text_introduce.setTextColor(EpgColor.buttonTextColorFocused);
		text_introduce.setTextSize(EpgFontManager.GetInstance().getContentSize());
		text_introduce.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_introduce_params.addRule(RelativeLayout.RIGHT_OF, 60006);
		text_introduce_params.addRule(RelativeLayout.ALIGN_TOP,60006);
		text_introduce.setLayoutParams(text_introduce_params);
		rightLayout.addView(text_introduce);
		
		//播放按钮
		int w = DisplayManager.GetInstance().getScreenWidth() / 8;
		int h = (int)(w / 2.1);
		RelativeLayout.LayoutParams playbutton_params = new RelativeLayout.LayoutParams(
				w, h);
		playbutton_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		playbutton_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		playButton = new EpgButton(mContext);
		playButton.setId(60009);
		playButton.setText(R.string.cs_uicore_moviedetailview_play);
		playButton.setLayoutParams(playbutton_params);
		// Pressing left on the play button keeps focus on it, instead of letting focus search move
		// into the poster column.
		playButton.setNextFocusLeftId(60009);
		rightLayout.addView(playButton);
		//选集按钮
		RelativeLayout.LayoutParams selectionbutton_params = new RelativeLayout.LayoutParams(
				w, h);
		// Episode sits right of play, and favourite right of episode. While episode is GONE,
		// RelativeLayout follows the gone anchor's own RIGHT_OF rule, so favourite then sits
		// directly right of play.
		selectionbutton_params.addRule(RelativeLayout.RIGHT_OF, 60009);
		selectionbutton_params.addRule(RelativeLayout.ALIGN_BOTTOM,60009);
		selectionButton = new EpgButton(mContext);
		selectionButton.setId(60010);
		selectionButton.setText(R.string.cs_uicore_moviedetailview_selection);
		selectionButton.setLayoutParams(selectionbutton_params);
		selectionButton.setVisibility(View.GONE);
		rightLayout.addView(selectionButton);
		//收藏按钮
		RelativeLayout.LayoutParams collectionbutton_params = new RelativeLayout.LayoutParams(
				w, h);
		collectionbutton_params.addRule(RelativeLayout.RIGHT_OF, 60010);
		collectionbutton_params.addRule(RelativeLayout.ALIGN_BOTTOM,60010);
		collectionButton = new EpgButton(mContext);
		collectionButton.setId(60011);
		collectionButton.setText(R.string.cs_uicore_moviedetailview_uncollection);
		collectionButton.setLayoutParams(collectionbutton_params);
		// Pressing right on the last button keeps focus there rather than leaving the row.
		collectionButton.setNextFocusRightId(60011);
		rightLayout.addView(collectionButton);
		addView(rightLayout);
	}

	@Override
	public void execGc() {

	}
	
	// Price badge with two right-aligned lines: the labelled original price on top, and the
	// current price in the larger title size below it. As an inner class, it is created only
	// through an enclosing MovieDetailView.
	class PriceView extends BaseRelativeLayout {

		private TextView originalPrice;
		private TextView presentPrice;
		/**
		 * Kept as a field so execGc can release the same bitmap that init wrapped in bd_bg_price.
		 */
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

		public void setData(String oprice, String pprice) {
			// The localized original-price label is prepended to oprice, while pprice is shown as
			// given. Through setPrice("1999", "999"), the lines read that label plus "￥19", and
			// then "￥9".
			originalPrice
					.setText(getResources().getString(
							R.string.cs_uicore_moviedetailview_originalprice)
							+ oprice);
			presentPrice.setText(pprice);
		}

		private void init() {
			originalPrice = new TextView(mContext);
			originalPrice.setId(60007);

			originalPrice.setTextColor(EpgColor.buttonTextColorFocused);
			originalPrice.setTextSize(EpgFontManager.GetInstance()
					.getContentSize());
			originalPrice
					.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
			RelativeLayout.LayoutParams origina_price = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			origina_price.rightMargin = RIGHTMARGIN;
			origina_price.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			origina_price.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			originalPrice.setLayoutParams(origina_price);
			this.addView(originalPrice);

			presentPrice = new TextView(mContext);
			presentPrice.setId(60008);
			presentPrice.setTextSize(EpgFontManager.GetInstance().getTitleSize());
			presentPrice.setTextColor(EpgColor.buttonTextColorFocused);
			presentPrice
					.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
			RelativeLayout.LayoutParams present_price = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			present_price.rightMargin = RIGHTMARGIN;
			// Below the original-price line (60007); ids here are resolved within this badge's own
			// RelativeLayout.
			present_price.addRule(RelativeLayout.BELOW, 60007);
			present_price.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			presentPrice.setLayoutParams(present_price);
			this.addView(presentPrice);
			// The background is read from resources and wrapped only when BitmapUtil reports the
			// held bitmap as released.
			if (BitmapUtil.isReleased(bmp_bg_price)) {
				bmp_bg_price = BitmapUtil.readBitmap(mContext,
						R.drawable.cs_uicore_movie_view_bg_detail_price);
				bd_bg_price = new BitmapDrawable(getResources(),
						bmp_bg_price);
			}
			this.setBackgroundDrawable(bd_bg_price);
		}

		@Override
		public void execGc() {
			// Frees the background bitmap that init read into bmp_bg_price.
			BitmapUtil.releaseBitmap(bmp_bg_price);

		}

	}
	
	/**
	 * 详情页播放接口，点击播放按钮会触发该接口
	 *
	 */
	public interface MovieDetailViewPlayListener{
		void doPlay();
	}
	
	/**
	 * 详情界面选集接口，点击选集按钮会触发
	 *
	 */
	public interface MovieDetailViewSelectionListener{
		void doSelection();
	}
	
	/**
	 * 详情页收藏接口
	 *
	 */
	public interface MovieDetailViewCollectionListener{
		/**
		 * Called from the favourite button's click handler, installed by
		 * setMovieDetailViewCollectionListener. The button label does not change here;
		 * setIsCollectioned does that.
		 */
		void doCollection();
	}
}
