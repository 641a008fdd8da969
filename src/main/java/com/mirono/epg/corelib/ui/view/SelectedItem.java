/*
 * Builds a horizontal row: a logo image on the left and a vertical column on the right. The column
 * holds a white single-line title above a grey subtitle. isVFocused switches the row background
 * between a focused drawable and transparent. SeriesListView.onFocusChanged casts its list child
 * to this class and calls isVFocused, so list rows are expected to be SelectedItem instances.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;

public class SelectedItem extends LinearLayout {
	private ImageView ivLeft;
	private TextView tvTop, tvBottom;

	public SelectedItem(Context context) {
		this(context, null, 0);
	}

	public SelectedItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public SelectedItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
		init(context);
	}

	private void init(Context context) {
		// 左边Logo
		LayoutParams logoParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivLeft = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio. Because
        // the size is wrap_content, those bounds come from the image itself.
        ivLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 25px left margin insets the logo from the row edge.
        logoParams.setMargins(25, 0, 0, 0);
		ivLeft.setLayoutParams(logoParams);
		addView(ivLeft);

		// 右边详细信息

		LinearLayout layout = new LinearLayout(context);

        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);


        tvTop = new TextView(context);
		tvTop.setTextColor(Color.WHITE);
        LayoutParams topParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A 40px top margin pushes the title down inside the full-height column; the 20px right
		// margin keeps it off the row's edge.
		topParams.setMargins(0, 40 , 20, 0);
        topParams.gravity = Gravity.CENTER_VERTICAL;
		tvTop.setLayoutParams(topParams);
        tvTop.setTextSize(20f);
        tvTop.setSingleLine(true);
        layout.addView(tvTop);

		tvBottom = new TextView(context);
        tvBottom.setTextColor(Color.rgb(164,164,164));
		tvBottom.setTextSize(18f);
		// Unlike the title, the subtitle is not single-line, so it may wrap. The right padding
		// keeps wrapped text 20px from the edge.
		tvBottom.setPadding(0, 0, 20, 0);
		LayoutParams bottomParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvBottom.setLayoutParams(bottomParams);
        layout.addView(tvBottom);

        addView(layout);
	}

	public ImageView getIvLeft() {
		return ivLeft;
	}
	
	public TextView getTvTop() {
		return tvTop;
	}

	public TextView getTvBottom() {
		return tvBottom;
	}
	
	/**
	 * Passing true shows the focused drawable; passing false clears the background to transparent
	 * rather than restoring an earlier background.
	 */
	public void isVFocused(boolean isFocused) {
		if (isFocused) {
			setBackgroundResource(R.drawable.cs_uicore_series_view_focused);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

}
