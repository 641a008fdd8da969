/*
 * Builds one movie tile: a poster image filling the tile with a caption strip pinned to its
 * bottom, drawn on a frame background that switches between focused and unfocused drawables.
 * setData loads the poster through ImageManager and sets the caption. setFocusedItem and
 * setSelectedItem store state and call updateUI, which swaps the frame, turns the caption marquee
 * on or off and invalidates the poster. The inner PosterView reads the outer tile's isEditable and
 * isSelected flags when it draws, so it can only be created through an instance of this class.
 */
package com.mirono.epg.view.movies.lunbo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirono.tvutils.ImageManager;
import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

@SuppressLint("NewApi")
public class MovieItemView extends BaseRelativeLayout {
	/**
	 * Inset in pixels, used both as poster padding and as caption margin, so the caption sits
	 * inside the frame drawn around the poster.
	 */
	protected static final int PADDING = 6;
	protected AlwaysMarqueeTextView textView = null;
	protected PosterView posterView = null;
	protected boolean isFocus = false;

	private boolean isEditable = false;
	private boolean isSelected = false;
	
	private int  index;
	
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

	private void init(Context context) {
		initPoster(context);
		initText(context);
	}

	private void initPoster(Context context) {

		posterView = new PosterView(context);
		RelativeLayout.LayoutParams param_poster = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		posterView.setLayoutParams(param_poster);
		posterView.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_unfocus);
		
		// Padding is set after the background because a background drawable that carries its own
		// padding replaces the view's padding when it is applied.
		posterView.setPadding(PADDING, PADDING, PADDING, PADDING);
		addView(posterView);
	}

	private void initText(Context context) {
		textView = new AlwaysMarqueeTextView(context);
		textView.setShadowLayer(1.0f, 2.0f, 2.0f, EpgColor.textShadowLayer);

		RelativeLayout.LayoutParams param_text = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left, right and bottom margins equal PADDING so the strip lines up with the poster's
		// inner edge; top is 0 because the strip is anchored to the parent's bottom.
		param_text.setMargins(PADDING, 0, PADDING, PADDING);
		param_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textView.setLayoutParams(param_text);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(EpgColor.translucentBlack);

		textView.setTextColor(EpgColor.buttonTextColorFocused);
		// This overload reads the size in scaled pixels, while setTextSize below uses dip.
		textView.setTextSize(EpgFontManager.GetInstance().getContentSize());
		// The marquee starts off and is only turned on while the tile is focused, in updateUI.
		textView.setMarquee(false);
		addView(textView);
	}

	public void setData(String name, String imgUrl) {

		// The image is loaded into posterView by ImageManager, while the caption text is set
		// straight away.
		ImageManager.GetInstance().displayImage(imgUrl , posterView);

		textView.setText(name);
	}

	/**
	 * Selection changes only what PosterView draws in edit mode; updateUI ends with invalidate, so
	 * onDraw runs again and reads the new flag.
	 */
	public void setSelectedItem(boolean isSelected) {
		this.isSelected = isSelected;
		updateUI();
	}

	public boolean isSelectedItem() {
		return isSelected;
	}

	public void setTextSize(int textSize) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	}

	public void setFocusedItem(boolean isFocus) {
		this.isFocus = isFocus;
		if (this.isFocus) {
		}
		updateUI();

	}

	/**
	 * Padding is restored after each background swap for the same reason as in initPoster; without
	 * it the poster could shift inside its frame whenever focus changes.
	 */
	private void updateUI() {
		if (isFocus) {
			posterView.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_focus);
			posterView.setPadding(PADDING, PADDING, PADDING, PADDING);
			textView.setMarquee(true);
		} else {
			posterView.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_unfocus);
			posterView.setPadding(PADDING, PADDING, PADDING, PADDING);
			textView.setMarquee(false);
		}
		posterView.invalidate();
	}

	public class PosterView extends ImageView {
		private Paint paint = new Paint();

		public PosterView(Context context) {
			super(context);
			initPosterView(context);
		}

		public PosterView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initPosterView(context);
		}

		public PosterView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initPosterView(context);
		}

		private void initPosterView(Context context) {
			// FIT_XY stretches the image to fill the padded area, ignoring its aspect ratio.
			setScaleType(ScaleType.FIT_XY);
			setPadding(PADDING, PADDING, PADDING, PADDING);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// In edit mode the chosen bitmap is stretched over the clip bounds inset by PADDING on
			// each side; for example, clip bounds 0,0,200,300 give a target of 6,6,194,294.
			if (isEditable) {
				Rect rect = canvas.getClipBounds();
				Rect editRect = new Rect();
				editRect.left = rect.left + PADDING;
				editRect.top = rect.top + PADDING;
				editRect.right = rect.right - PADDING;
				editRect.bottom = rect.bottom - PADDING;
				if (isSelected) {
					canvas.drawBitmap(editSelected, null, editRect, null);
				} else {
					canvas.drawBitmap(editUnselected, null, editRect, null);
				}
			}

		}
	}

	Animation animationUp = null;

	private static Bitmap editSelected = null;
	private static Bitmap editUnselected = null;

	@Override
	public void execGc() {
	}
}
