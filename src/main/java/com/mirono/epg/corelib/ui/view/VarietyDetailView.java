/*
 * Builds a two-pane detail panel for a variety program: a poster with a price badge on the left,
 * and text rows plus play and collect buttons on the right. Every child view is created in code at
 * construction, through init calling initLeft and then initRight, so all setters can be called
 * right after the constructor. Callers fill it through setters and flags: setIsLive and
 * setIsSeries only ever hide views, and setIsPreview and setIsResume both write the play button
 * label, so their order matters. The right pane's rows are linked by RelativeLayout rules that
 * refer to the hard-coded ids 70001 to 70009. Button clicks are forwarded to the two listener
 * interfaces, and the poster bitmap is swapped and released as new images finish loading.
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

/***
 * 详情页右侧与左侧Layout
 */
@SuppressLint({ "InlinedApi", "NewApi" })
public class VarietyDetailView extends BaseLinearLayout {

	// Callback run each time the play button is clicked, once it has been set through
	// setVarietDetailViewPlayListener.
	public interface VarietyDetailViewPlayListener {
		void doPlay();
	}

	// Callback run each time the collect button is clicked, once it has been set through
	// setVarietDetailViewCollectionListener.
	public interface VarietyDetailViewCollectionListener {
		void doCollection();
	}

	private ImageView posterView = null;
	private PriceView priceView = null;
	private TextView text_filmName = null;
	private TextView text_order = null;
	private TextView label_presenter = null;
	private TextView label_guests = null;
	private TextView label_focus = null;
	private TextView text_presenter = null;
	private TextView text_guests = null;
	private TextView text_focus = null;
	private EpgButton playButton = null;
	private EpgButton collectionButton = null;
	// Bitmap now shown in posterView; it is kept so it can be released when a later load replaces
	// it.
	private Bitmap currentPoster = null;
	// Pixel values: LEFT_PADDING sets the price badge's top and right margins, RIGHT_PADDING sets
	// the top gap between rows on the right, and PADDING sets the poster's inner padding inside
	// its frame background.
	private int LEFT_PADDING = 13;
	private int RIGHT_PADDING = 5;
	private int PADDING = 8;

	// Both listeners are null until their setters run, and the buttons have no click handler
	// before then.
	private VarietyDetailViewPlayListener playListener = null;
	private VarietyDetailViewCollectionListener collectionListener = null;

	public VarietyDetailView(Context context) {
		super(context);
		init();
	}

	public VarietyDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VarietyDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/***
	 * 设置播放点击事件
	 * 
	 * @param listener
	 */
	public void setVarietDetailViewPlayListener(
			VarietyDetailViewPlayListener listener) {
		// The handler reads the field when the click happens, so calling this again replaces the
		// listener without stacking handlers.
		playListener = listener;
		playButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playListener.doPlay();
			}
		});
	}

	/***
	 * 设置收藏点击事件
	 * 
	 * @param listener
	 */
	public void setVarietDetailViewCollectionListener(
			VarietyDetailViewCollectionListener listener) {
		// As with the play listener, a later call replaces this listener.
		collectionListener = listener;
		collectionButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						collectionListener.doCollection();
					}
				});
	}

	/***
	 * 初始化操作
	 */
	private void init() {
		// initLeft runs first, so the poster pane becomes the first child and sits on the left of
		// the horizontal row.
		setOrientation(HORIZONTAL);
		initLeft();
		initRight();
	}

	/***
	 * 如果是连续剧，去掉播放按钮
	 * 
	 * @param isSeries
	 */
	public void setIsSeries(boolean isSeries) {
		// A false argument changes nothing, so the play button stays hidden once it has been
		// hidden.
		if (isSeries) {
			playButton.setVisibility(GONE);
			// With the play button gone, the left key from the collect button is pointed at its
			// own id 70009, so focus stays on it.
			collectionButton.setNextFocusLeftId(70009);
		}
	}

	/***
	 * 加载海报
	 * 
	 * @param imgUrl
	 */
	public void setPoster(String imgUrl) {
		// The previous poster bitmap is released in onLoadingComplete once the new one is shown.
		// On load failure the previous poster stays displayed and is kept.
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
							Bitmap loadedImage) {
						// The old bitmap is released only after the new one is on the view, and
						// only when it differs, so a repeat delivery of the same bitmap is not
						// released while shown.
						Bitmap oldPoster = currentPoster;
						currentPoster = loadedImage;
						posterView.setImageBitmap(currentPoster);
						if (oldPoster != loadedImage) {
							BitmapUtil.releaseBitmap(oldPoster);
						}
					}

				});
	}

	/***
	 * 设置视频名称
	 * 
	 * @param filmName
	 */
	public void setFilmName(String filmName) {
		// setFilmName, setOrder, setDirector, setActor and setIntroduce each fill one TextView
		// that initRight created: title, order, presenter value, guests value and focus text.
		text_filmName.setText(filmName);
	}

	/***
	 * 设置视频集数
	 * 
	 * @param order
	 */
	public void setOrder(String order) {
		text_order.setText(order);
	}

	/***
	 * 设置主持人
	 * 
	 * @param director
	 */
	public void setDirector(String director) {
		text_presenter.setText(director);
	}

	/***
	 * 设置嘉宾
	 * 
	 * @param actor
	 */
	public void setActor(String actor) {
		text_guests.setText(actor);
	}

	/***
	 * 设置看点介绍
	 * 
	 * @param introduce
	 */
	public void setIntroduce(String introduce) {
		text_focus.setText(introduce);
	}

	public void setPlayFocus() {
		// Focus moves only if the button can take focus, so after setIsSeries has hidden the play
		// button this call has no effect.
		playButton.requestFocus();
	}

	public void setCollectFocus() {
		collectionButton.requestFocus();
	}

	/***
	 * 设置价格
	 * 
	 * @param originalprice
	 * @param presentprice
	 */
	public void setPrice(String originalprice, String presentprice) {
		// The inputs are integer amounts that are divided by 100 with integer division, so "1999"
		// becomes "￥19"; null or empty becomes "￥0", and non-numeric text makes Integer.parseInt
		// throw NumberFormatException.
		String oPrice = TextUtils.isEmpty(originalprice) ? "￥0" : "￥"
				+ Integer.parseInt(originalprice) / 100;
		String sPrice = TextUtils.isEmpty(presentprice) ? "￥0" : "￥"
				+ Integer.parseInt(presentprice) / 100;
		priceView.setData(oPrice, sPrice);
		// The badge is created INVISIBLE in initLeft and appears only once a price has been set.
		priceView.setVisibility(VISIBLE);
	}

	public void setIsPreview(boolean isPreview) {
		// Either branch overwrites the label, so call this before setIsResume or it will undo the
		// resume label.
		if (isPreview) {
			playButton.setText(R.string.cs_uicore_moviedetailview_preview);
		} else {
			playButton.setText(R.string.cs_uicore_moviedetailview_play);
		}
	}

	/***
	 * 设置是否续播
	 * 
	 * @param isResume
	 */
	public void setIsResume(boolean isResume) {
		// A false argument leaves the label as it was, whether it came from setIsPreview or the
		// default play text.
		if (isResume) {
			playButton.setText(R.string.cs_uicore_moviedetailview_resume);
		}
	}

	/***
	 * 设置是否收藏
	 * 
	 * @param isCollectioned
	 */
	public void setIsCollectioned(boolean isCollectioned) {
		// Both branches set the label, so this can be called again whenever the collection state
		// changes.
		if (isCollectioned) {
			collectionButton
					.setText(R.string.cs_uicore_moviedetailview_collectioned);
		} else {
			collectionButton
					.setText(R.string.cs_uicore_moviedetailview_uncollection);
		}
	}

	/***
	 * 初始化左边layout
	 */
	private void initLeft() {
		// The left and right panes both use MATCH_PARENT width with weight 1, so they share the
		// row width equally.
		RelativeLayout leftLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams leftlayout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		leftlayout_params.weight = 1;
		leftLayout.setLayoutParams(leftlayout_params);
		posterView = new ImageView(mContext);
		// FIT_XY stretches the poster to fill the view, ignoring its aspect ratio.
		posterView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams posterview_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		posterview_params.rightMargin = 25;
		posterview_params.bottomMargin = 25;
		posterview_params.leftMargin = 20;
		posterview_params.topMargin = 20;
		// The unfocused frame drawable is the background, and the PADDING inset keeps the bitmap
		// inside that frame.
		posterView.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_unfocus);
		posterView.setPadding(PADDING, PADDING, PADDING, PADDING);
		posterView.setLayoutParams(posterview_params);
		leftLayout.addView(posterView);

		priceView = new PriceView(mContext);
		RelativeLayout.LayoutParams priceview_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceview_params.topMargin = LEFT_PADDING;
		priceview_params.rightMargin = LEFT_PADDING;
		priceview_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		priceview_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceView.setLayoutParams(priceview_params);
		// INVISIBLE keeps the badge out of sight until setPrice supplies values.
		priceView.setVisibility(INVISIBLE);
		leftLayout.addView(priceView);
		addView(leftLayout);
	}

	/***
	 * 直播时隐藏主持人与嘉宾，重新调整布局
	 * 
	 * @param isLive
	 */
	public void setIsLive(boolean isLive) {
		// A live program hides the presenter and guest rows and lets the focus text grow to 5
		// lines in the freed space.
		if (isLive) {
			label_presenter.setVisibility(GONE);
			text_presenter.setVisibility(GONE);
			label_guests.setVisibility(GONE);
			text_guests.setVisibility(GONE);
			// Only the maximum grows; the minimum of 3 lines set in initRight still applies.
			text_focus.setMaxLines(5);
		}
	}

	/***
	 * 初始化右边layout
	 */
	private void initRight() {
		RelativeLayout rightLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams rightLayout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rightLayout_params.weight = 1;
		rightLayout_params.leftMargin = 30;
		rightLayout.setLayoutParams(rightLayout_params);
		// The top and bottom padding match the poster's 20 and 25 margins, so the title lines up
		// with the poster's top and the buttons with its bottom.
		rightLayout.setPadding(0, 20, 0, 25);

		RelativeLayout.LayoutParams film_name_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_filmName = new TextView(mContext);
		text_filmName.setTextColor(EpgColor.buttonTextColorFocused);
		// Ids set here are the anchors that later RelativeLayout rules refer to, so changing one
		// means changing every BELOW, ALIGN_ or RIGHT_OF rule that names it.
		text_filmName.setId(70001);
		text_filmName.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		text_filmName.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_filmName.setSingleLine(true);
		// valueOf("END") resolves to TruncateAt.END, so an overlong title ends in an ellipsis on
		// its single line.
		text_filmName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		film_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		film_name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		text_filmName.setLayoutParams(film_name_params);
		rightLayout.addView(text_filmName);

		RelativeLayout.LayoutParams text_order_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_order_params.topMargin = RIGHT_PADDING;
		text_order = new TextView(mContext);
		text_order.setId(70002);
		text_order.setTextColor(EpgColor.textColorOrder);
		text_order.setTextSize(EpgFontManager.GetInstance().getContentSize());
		text_order.setSingleLine(true);
		text_order.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_order.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_order_params.addRule(RelativeLayout.BELOW, 70001);
		text_order_params.addRule(RelativeLayout.ALIGN_LEFT, 70001);
		text_order.setLayoutParams(text_order_params);
		// The order row starts GONE and nothing in this class makes it visible, so setOrder alone
		// does not show it.
		text_order.setVisibility(GONE);
		rightLayout.addView(text_order);

		RelativeLayout.LayoutParams label_presenter_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_presenter_params.topMargin = RIGHT_PADDING;
		label_presenter = new TextView(mContext);
		label_presenter.setId(70003);
		label_presenter.setTextColor(EpgColor.buttonTextColorDefault);
		label_presenter.setTextSize(EpgFontManager.GetInstance()
				.getContentSize());
		label_presenter.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		label_presenter
				.setText(R.string.cs_uicore_varietydetailview_presenter);
		// The presenter label hangs directly below the title (70001), not below the order row.
		label_presenter_params.addRule(RelativeLayout.BELOW, 70001);
		label_presenter_params.addRule(RelativeLayout.ALIGN_LEFT, 70001);
		label_presenter.setLayoutParams(label_presenter_params);
		rightLayout.addView(label_presenter);

		RelativeLayout.LayoutParams text_presenter_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_presenter = new TextView(mContext);
		text_presenter.setTextColor(EpgColor.buttonTextColorFocused);
		text_presenter.setTextSize(EpgFontManager.GetInstance()
				.getContentSize());
		text_presenter.setSingleLine(true);
		text_presenter.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_presenter.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		// Each value view sits right of its label and shares the label's top and bottom, so label
		// and value form one line.
		text_presenter_params.addRule(RelativeLayout.RIGHT_OF, 70003);
		text_presenter_params.addRule(RelativeLayout.ALIGN_TOP, 70003);
		text_presenter_params.addRule(RelativeLayout.ALIGN_BOTTOM, 70003);
		text_presenter.setLayoutParams(text_presenter_params);
		rightLayout.addView(text_presenter);

		RelativeLayout.LayoutParams label_guests_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_guests_params.topMargin = RIGHT_PADDING;
		label_guests = new TextView(mContext);
		label_guests.setId(70004);
		label_guests.setTextColor(EpgColor.buttonTextColorDefault);
		label_guests
				.setTextSize(EpgFontManager.GetInstance().getContentSize());
		label_guests.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		label_guests.setText(R.string.cs_uicore_varietydetailview_guests);
		// Each label row stacks below the previous label (70003 then 70004), and all rows align
		// left with the title.
		label_guests_params.addRule(RelativeLayout.BELOW, 70003);
		label_guests_params.addRule(RelativeLayout.ALIGN_LEFT, 70001);
		label_guests.setLayoutParams(label_guests_params);
		rightLayout.addView(label_guests);

		RelativeLayout.LayoutParams text_guests_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_guests = new TextView(mContext);
		text_guests.setTextColor(EpgColor.buttonTextColorFocused);
		text_guests.setTextSize(EpgFontManager.GetInstance().getContentSize());
		text_guests.setSingleLine(true);
		text_guests.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_guests.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_guests_params.addRule(RelativeLayout.RIGHT_OF, 70004);
		text_guests_params.addRule(RelativeLayout.ALIGN_TOP, 70004);
		text_guests_params.addRule(RelativeLayout.ALIGN_BOTTOM, 70004);
		text_guests.setLayoutParams(text_guests_params);
		rightLayout.addView(text_guests);

		RelativeLayout.LayoutParams label_focus_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label_focus_params.topMargin = RIGHT_PADDING;
		label_focus = new TextView(mContext);
		label_focus.setId(70005);
		label_focus.setTextColor(EpgColor.buttonTextColorDefault);
		label_focus.setTextSize(EpgFontManager.GetInstance().getContentSize());
		label_focus.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		label_focus.setText(R.string.cs_uicore_varietydetailview_focus);
		// Because setIsLive makes the guests row (70004) GONE, RelativeLayout's rule for a GONE
		// anchor places this label under the title instead.
		label_focus_params.addRule(RelativeLayout.BELOW, 70004);
		label_focus_params.addRule(RelativeLayout.ALIGN_LEFT, 70001);
		label_focus.setLayoutParams(label_focus_params);
		rightLayout.addView(label_focus);

		RelativeLayout.LayoutParams text_focus_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_focus = new TextView(mContext);
		// Equal minimum and maximum fix the focus text at 3 lines, keeping the layout height
		// stable whatever the text length.
		text_focus.setMinLines(3);
		text_focus.setMaxLines(3);
		text_focus.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		text_focus.setLineSpacing(3, 1.2f);
		text_focus.setTextColor(EpgColor.buttonTextColorFocused);
		text_focus.setTextSize(EpgFontManager.GetInstance().getContentSize());
		text_focus.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		text_focus_params.addRule(RelativeLayout.RIGHT_OF, 70005);
		text_focus_params.addRule(RelativeLayout.ALIGN_TOP, 70005);
		text_focus.setLayoutParams(text_focus_params);
		rightLayout.addView(text_focus);

		LinearLayout buttonLayout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams buttonLayout_params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The button row is pinned to the bottom of the right pane, apart from the text rows above
		// it.
		buttonLayout_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayout.setLayoutParams(buttonLayout_params);
		buttonLayout.setOrientation(HORIZONTAL);
		rightLayout.addView(buttonLayout);

		// Both buttons share one size taken from the screen width: a 1920-pixel width gives 240
		// wide and (int)(240 / 2.1) = 114 high.
		int width = DisplayManager.GetInstance().getScreenWidth() / 8;
		int height = (int) (width / 2.1);
		LinearLayout.LayoutParams playbutton_params = new LinearLayout.LayoutParams(
				width, height);
		playButton = new EpgButton(mContext);
		playButton.setId(70008);
		playButton.setText(R.string.cs_uicore_moviedetailview_play);
		playButton.setLayoutParams(playbutton_params);
		// The left key from the play button hands focus to the view with id 60009.
		playButton.setNextFocusLeftId(60009);
		buttonLayout.addView(playButton);

		LinearLayout.LayoutParams collectionbutton_params = new LinearLayout.LayoutParams(
				width, height);
		collectionButton = new EpgButton(mContext);
		collectionButton.setId(70009);
		// The collect button starts with the collected label until setIsCollectioned sets the real
		// state.
		collectionButton
				.setText(R.string.cs_uicore_moviedetailview_collectioned);
		collectionButton.setLayoutParams(collectionbutton_params);
		// The right key from the collect button points at its own id, so focus stays put there.
		collectionButton.setNextFocusRightId(70009);
		buttonLayout.addView(collectionButton);

		addView(rightLayout);
	}

	@Override
	public void execGc() {
	}

	/***
	 * 海报右上角价格
	 */
	class PriceView extends BaseRelativeLayout {

		/**
		 * The original price is drawn small at the top right, and the present price in title size
		 * just below it.
		 */
		private TextView originalPrice;
		private TextView presentPrice;
		private Bitmap bmp_bg_price = null;
		private BitmapDrawable bd_bg_price = null;

		public PriceView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public PriceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public PriceView(Context context) {
			super(context);
			init();
		}

		/**
		 * Only the original price gets the localized label and a colon in front; the present price
		 * is shown as passed in.
		 */
		public void setData(String originalprice, String presentprice) {
			originalPrice.setText(getResources().getString(
					R.string.cs_uicore_moviedetailview_originalprice)
					+ ":" + originalprice);
			presentPrice.setText(presentprice);
		}

		private void init() {
			originalPrice = new TextView(mContext);
			// Ids 70006 and 70007 only need to be unique inside this badge, where the BELOW rule
			// uses 70006.
			originalPrice.setId(70006);
			originalPrice.setTextColor(EpgColor.buttonTextColorFocused);
			originalPrice.setTextSize(EpgFontManager.GetInstance()
					.getContentSize());
			RelativeLayout.LayoutParams origina_price = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			origina_price.addRule(ALIGN_PARENT_RIGHT);
			origina_price.addRule(ALIGN_PARENT_TOP);
			originalPrice.setLayoutParams(origina_price);
			addView(originalPrice);

			presentPrice = new TextView(mContext);
			presentPrice.setId(70007);
			presentPrice.setTextSize(EpgFontManager.GetInstance()
					.getTitleSize());
			presentPrice.setTextColor(EpgColor.buttonTextColorFocused);
			RelativeLayout.LayoutParams present_price = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			present_price.addRule(BELOW, 70006);
			present_price.addRule(ALIGN_PARENT_RIGHT);
			presentPrice.setLayoutParams(present_price);
			addView(presentPrice);

			// The badge background is read from a resource into a Bitmap and wrapped in a
			// BitmapDrawable, and this class keeps both so execGc can release the Bitmap.
			if (bmp_bg_price == null || bmp_bg_price.isRecycled()) {
				bmp_bg_price = BitmapUtil
						.readBitmap(mContext,
								R.drawable.cs_uicore_movie_view_bg_price);
				bd_bg_price = new BitmapDrawable(getResources(), bmp_bg_price);
			}
			setBackgroundDrawable(bd_bg_price);
		}

		@Override
		public void execGc() {
			// Releases the badge background bitmap that init loaded; the drawable still set as the
			// background points at that same bitmap.
			BitmapUtil.releaseBitmap(bmp_bg_price);
		}

	}
}
