/*
 * Lays out one movie tile: a poster image fills the space above a bottom-anchored title, two
 * single-line hint strips sit stacked over the lower edge of the poster, and a price label sits at
 * the top right. init builds the child views once, and setData and setPrice fill them.
 * setFocusedItem, setEditable and setSelectedItem each store a flag and call updateUI. updateUI
 * swaps the poster frame and title marquee, then invalidates the poster. In edit mode the inner
 * PosterView paints a selected or unselected overlay bitmap, and every instance shares those two
 * bitmaps through static fields.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.ImageManager;

/**
 * 功能描述：电影展示详细界面
 */
@SuppressLint("NewApi")
public class MovieItemView extends BaseRelativeLayout {
	/**
	 * 影片名称显示
	 */
	protected AlwaysMarqueeTextView textView = null;
	/**
	 * 影片提示信息显示
	 */
	private TextView textViewHint = null;
	/**
	 * Second hint strip, placed directly above textViewHint (id 20003).
	 */
	private TextView textViewHint1 = null;

	/**
	 * Price tag, visible only when setPrice parses an amount greater than zero.
	 */
	private TextView textViewPrice = null;
	/**
	 * 展示图片
	 */
	protected PosterView posterView = null;

	/**
	 * Inset in pixels used for the poster padding, the hint margins, the price margins and the
	 * edit overlay inset, so all of them line up inside the poster frame.
	 */
	protected static final int PADDING = 6;
	/**
	 * 是否获得焦点
	 */
	protected boolean isFocus = false;
	/**
	 * 是否可编辑
	 */
	private boolean isEditable = false;

	/**
	 * 是否被选中
	 */
	private boolean isSelected = false;

	Animation animationUp = null;
	/**
	 * Static, so the first instance's initBmp loads both bitmaps and every later instance reuses
	 * them.
	 */
	private static Bitmap editSelected = null; // 编辑模式下，选中后显示
	private static Bitmap editUnselected = null; // 编辑模式下，未选中时显示
	/**
	 * Only stored and returned here; callers assign its meaning.
	 */
	private int index; // 元素索引
	/**
	 * Amount in hundredths: setPrice shows price / 100.
	 */
	private int price = 0;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public MovieItemView(Context context) {
		super(context);
		init(context);
	}

	public MovieItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MovieItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Children added later draw on top, so this order puts the hints over the poster and the price
	 * over everything.
	 */
	private void init(Context context) {
		initBmp(context);
		initText(context);
		initPoster(context);
		initHint(context);
		initHint1(context);
		initPrice(context);
	}

	/**
	 * Each bitmap is read only while its static field is still null.
	 */
	private void initBmp(Context context) {
		if (editSelected == null) {
			editSelected = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_item_edit_selected);
		}

		if (editUnselected == null) {
			editUnselected = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_item_edit_unselected);
		}
	}

	private void initPoster(Context context) {
		posterView = new PosterView(context);
		// These fixed ids are what the ABOVE rules in initPoster, initHint and initHint1 refer to,
		// so changing one means updating those rules too.
		posterView.setId(20002);
		RelativeLayout.LayoutParams param_poster = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The poster stretches from the top of the layout down to the title's top edge (id 20001).
		param_poster.addRule(RelativeLayout.ABOVE, 20001);
		posterView.setLayoutParams(param_poster);
		posterView.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_unfocus);
		posterView.setPadding(PADDING, PADDING, PADDING, PADDING);
		addView(posterView);

	}

	private void initHint(Context context) {
		textViewHint = new TextView(context);
		textViewHint.setId(20003);

		RelativeLayout.LayoutParams param_text = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored above the title like the poster, so the strip overlaps the poster's bottom, and
		// the bottom margin keeps it inside the frame.
		param_text.addRule(RelativeLayout.ABOVE, 20001);
		param_text.setMargins(PADDING, 0, PADDING, 0);
		param_text.bottomMargin = PADDING;
		textViewHint.setLayoutParams(param_text);
		textViewHint.setBackgroundColor(EpgColor.translucentBlack);
		textViewHint.setTextColor(EpgColor.buttonTextColorFocused);
		textViewHint.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		textViewHint.setSingleLine(true);
		textViewHint.setEllipsize(TruncateAt.END);
		textViewHint.setVisibility(View.INVISIBLE);
		addView(textViewHint);
	}

	private void initHint1(Context context) {
		textViewHint1 = new TextView(context);
		textViewHint1.setId(20004);

		RelativeLayout.LayoutParams param_text = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Hidden strips are INVISIBLE rather than GONE, so textViewHint still takes space and this
		// strip stays in the same place whether or not the lower hint shows.
		param_text.addRule(RelativeLayout.ABOVE, 20003);
		param_text.setMargins(PADDING, 0, PADDING, 0);
		textViewHint1.setLayoutParams(param_text);
		textViewHint1.setBackgroundColor(EpgColor.translucentBlack);
		textViewHint1.setTextColor(EpgColor.buttonTextColorFocused);
		textViewHint1.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		textViewHint1.setSingleLine(true);
		textViewHint1.setEllipsize(TruncateAt.END);
		textViewHint1.setVisibility(View.INVISIBLE);
		addView(textViewHint1);
	}

	private void initText(Context context) {

		textView = new AlwaysMarqueeTextView(context);
		textView.setId(20001);
		textView.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		RelativeLayout.LayoutParams param_text = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The title is the anchor: the poster and the hints are placed relative to its top.
		param_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textView.setLayoutParams(param_text);
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textView.setBackgroundColor(Color.TRANSPARENT);// 透明背景
		textView.setTextColor(EpgColor.buttonTextColorFocused);
		textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
		// Scrolling starts only once updateUI sees focus.
		textView.setMarquee(false);
		addView(textView);
	}

	private void initPrice(Context context) {
		textViewPrice = new TextView(context);
		RelativeLayout.LayoutParams param_text = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_text.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param_text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param_text.topMargin = PADDING;
		param_text.rightMargin = PADDING;
		textViewPrice.setLayoutParams(param_text);
		textViewPrice.setBackgroundColor(Color.TRANSPARENT);// 透明背景
		textViewPrice.setTextColor(EpgColor.buttonTextColorFocused);
		textViewPrice.setTextSize(EpgFontManager.GetInstance().getContentSize());
		textViewPrice.setVisibility(View.INVISIBLE);
		textViewPrice
				.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_price);
		textViewPrice.setGravity(Gravity.RIGHT);
		// The price text is right-aligned and kept 5 pixels from the edge of its background.
		textViewPrice.setPadding(0, 0, 5, 0);
		textViewPrice.setShadowLayer(1, 2, 2, EpgColor.textShadowLayer);
		addView(textViewPrice);
	}

	/**
	 * @param imgUrl
	 *            图片地址
	 * @param textTitle
	 *            底部标题文字
	 * @param textHint
	 *            更新
	 * @param textHint1
	 *            演员/标签
	 */
	public void setData(String textTitle, String textHint, String textHint1,
			String imgUrl) {
		// Poster loading is handed to ImageManager, which fills posterView.
		ImageManager.GetInstance().displayImage(imgUrl,posterView);
		textView.setText(textTitle);

		// Null, empty and whitespace-only strings all hide the strip. For example, "  " trims to
		// "" and takes the else branch. TextUtils.isEmpty rejects null before trim runs.
		if (!TextUtils.isEmpty(textHint) && !"".equals(textHint.trim())) {
			textViewHint.setText(textHint);
			textViewHint.setVisibility(View.VISIBLE);
		} else {
			textViewHint.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(textHint1) && !"".equals(textHint1.trim())) {
			textViewHint1.setText(textHint1);
			textViewHint1.setVisibility(View.VISIBLE);
		} else {
			textViewHint1.setVisibility(View.INVISIBLE);
		}

	}
	
	public void setPrice(String strPrice) {
		try {
			// Reset first so that a null, non-numeric or overflowing string leaves 0 and hides the
			// tag instead of keeping the previous amount.
			price = 0;
			price = Integer.parseInt(strPrice);
		} catch (Exception e) {
		}
		if (price > 0) {
			textViewPrice.setVisibility(View.VISIBLE);
			// Integer division drops the remainder: "1999" shows "￥19", and "50" passes the > 0
			// test but shows "￥0".
			textViewPrice.setText("￥" + price / 100);
		} else {
			textViewPrice.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Changes only visibility, so it can override the visibility that setData chose without
	 * touching the text.
	 */
	public void showHint(boolean show) {
		if (show) {
			textViewHint.setVisibility(View.VISIBLE);
		} else {
			textViewHint.setVisibility(View.INVISIBLE);
		}
	}

	public void showHint1(boolean show) {
		if (show) {
			textViewHint1.setVisibility(View.VISIBLE);
		} else {
			textViewHint1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 方法描述：是否可编辑
	 */
	public void setEditable(boolean isEditable) {
		// updateUI invalidates posterView, so its onDraw adds or removes the edit overlay.
		this.isEditable = isEditable;
		updateUI();
	}

	/**
	 * 方法描述：设置被选中
	 */
	public void setSelectedItem(boolean isSelected) {
		this.isSelected = isSelected;
		updateUI();
	}

	/**
	 * 方法描述：是否被选中
	 */
	public boolean isSelectedItem() {
		return isSelected;
	}

	/**
	 * 方法描述：设置文本的字体大小
	 */
	public void setTextSize(int textSize) {
		// Uses DIP here, while init sizes the title through setTextSize(float), which is in SP.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}

	public void setFocusedItem(boolean isFocus) {
		this.isFocus = isFocus;

		if (this.isFocus) {

		}
		updateUI();
	}

	/**
	 * The frame is swapped on each call, and the poster padding is set again after each background
	 * change because a background drawable with padding can replace the view's padding.
	 */
	private void updateUI() {

		if (isFocus) {
			posterView
					.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_focus);
			posterView.setPadding(PADDING, PADDING, PADDING, PADDING);
			textView.setMarquee(true);
		} else {
			posterView
					.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_unfocus);
			posterView.setPadding(PADDING, PADDING, PADDING, PADDING);
			textView.setMarquee(false);
		}

		// Needed even when focus is unchanged, because edit and selection changes show only
		// through the poster's onDraw.
		posterView.invalidate();

	}
	
	/**
	 * Inner (non-static) class, so onDraw reads the outer tile's isEditable and isSelected flags
	 * on every draw.
	 */
	public class PosterView extends ImageView {
		public PosterView(Context context) {
			super(context);
			initPosterView(context);
		}

		public PosterView(Context context, AttributeSet attr) {
			super(context, attr);
			initPosterView(context);
		}

		public PosterView(Context context, AttributeSet attr, int defStyle) {
			super(context, attr, defStyle);
			initPosterView(context);
		}

		private Paint paint = new Paint();

		private void initPosterView(Context context) {
			// FIT_XY stretches the image to the padded area without keeping its aspect ratio.
			setScaleType(ScaleType.FIT_XY);
			this.setPadding(PADDING, PADDING, PADDING, PADDING);
			paint.setStrokeWidth(0.0f);
			paint.setStyle(Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Align.CENTER);
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			if (isEditable) {
				// The overlay is inset by PADDING from the clip bounds. For example, a 200x300
				// clip gives an overlay rectangle from (6,6) to (194,294), covering the image
				// inside the frame.
				Rect rect = canvas.getClipBounds();
				Rect editRect = new Rect();
				editRect.left = rect.left + PADDING;
				editRect.top = rect.top + PADDING;
				editRect.right = rect.right - PADDING;
				editRect.bottom = rect.bottom - PADDING;

				if (isSelected) {
					// A null source rectangle scales the whole bitmap into editRect.
					canvas.drawBitmap(editSelected, null, editRect, null);
				} else {
					canvas.drawBitmap(editUnselected, null, editRect, null);
				}
			}
		}
	}

	@Override
	public void execGc() {

	}
}
