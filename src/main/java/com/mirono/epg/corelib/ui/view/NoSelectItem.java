/*
 * Builds a vertical two-line text row with no image and no focus styling: a white 20sp line above
 * a grey 18sp line. Both lines are centred vertically and kept to one line each. Callers fill the
 * text through the getters after construction. Compared with SelectedItem, it has no logo and no
 * focused background.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoSelectItem extends LinearLayout {
	private TextView tvTop, tvBottom;

	public NoSelectItem(Context context, AttributeSet attrs) {
		// Every constructor chains to the three-argument one, so gravity, orientation and the
		// child views are set up exactly once.
		this(context, attrs, 0);
	}

	public NoSelectItem(Context context) {
		this(context, null);
	}

	@SuppressLint("NewApi")
	public NoSelectItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
	}

	private void initView(Context context) {
		tvTop = new TextView(context);
        tvTop.setTextColor(Color.WHITE);
		LayoutParams topParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.CENTER_VERTICAL;
		tvTop.setLayoutParams(topParams);
        tvTop.setTextSize(20f);
        // Long text is cut to one line instead of wrapping, so the row height stays fixed.
        tvTop.setSingleLine(true);
        addView(tvTop);

		tvBottom = new TextView(context);
        tvBottom.setTextColor(Color.rgb(164,164,164));
		tvBottom.setTextSize(18f);
		LayoutParams bottomParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER_VERTICAL;
		tvBottom.setLayoutParams(bottomParams);
        tvBottom.setSingleLine(true);
		addView(tvBottom);
	}

	public TextView getTvTop() {
		return tvTop;
	}
	
	public TextView getTvBottom() {
		return tvBottom;
	}
	
	/**
	 * Returns this view itself, not a separate container.
	 */
	public LinearLayout getLayout() {
		return this;
	}
}
