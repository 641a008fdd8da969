/*
 * A focus-aware image button that shows one drawable and background when unfocused and another
 * pair when focused. Only the two-argument constructor reads the drawables from the LanView
 * styleable attributes, so with the other constructors both stay null and no image is set.
 */
package com.mirono.epg.view.movies.account.language;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.mirono.haierstore.R;

public class LanView extends ImageButton {

	private Drawable img_default = null;
	private Drawable img_focus = null;

	public LanView(Context context) {
		super(context);
		init();
	}

	public LanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LanView);
		// Indices 0 and 1 follow the attribute order declared in R.styleable.LanView; index 0 is
		// the unfocused image and index 1 the focused one.
		img_default = typedArray.getDrawable(0);
		img_focus = typedArray.getDrawable(1);
		typedArray.recycle();
		// init runs after the attributes are read, so the default image is already loaded when it
		// is applied.
		init();
	}

	public LanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setImageDrawable(img_default);
		setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd1);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			setImageDrawable(img_focus);
			setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
		} else {
			setImageDrawable(img_default);
			setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd1);
		}
		// Image and background are swapped before the base class handles the focus change.
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
