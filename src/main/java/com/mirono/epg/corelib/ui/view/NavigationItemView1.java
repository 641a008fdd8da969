/*
 * A single-line, centred text tab used in a navigation bar. It switches to a highlight background
 * and focused text colour when it gains focus. setCat gives the tab at index 0 the same
 * default-focused look, marking it as the current secondary tab. The Observer callback is empty.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

import java.util.Observable;
import java.util.Observer;

public class NavigationItemView1 extends TextView implements
		Observer {

	public NavigationItemView1(Context context) {
		super(context);
		init(context);
	}

	public NavigationItemView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NavigationItemView1(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private boolean isCat = false;// 二级标签选中栏

	/**
	 * Only the tab at index 0 is changed, so setIndex must be called before setCat for that look
	 * to apply.
	 */
	public void setCat(boolean cat) {
		isCat = cat;
		if (isCat && index == 0) {
			this.setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
			this.setTextColor(EpgColor.buttonTextColorFocused);
			this.setPadding(30, 10, 30, 10);
		}
	}

	private void init(Context context) {
		setBackgroundResource(android.R.color.transparent);
		setPadding(30, 10, 30, 10);
		setTextSize(EpgFontManager.GetInstance().getContentSize());
		setTextColor(EpgColor.buttonTextColorDefault);
		setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
		setSingleLine(true);
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		if (focused) {
			this.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			this.setTextColor(EpgColor.buttonTextColorFocused);
		}
		this.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
		// Padding is applied again after the focus change because setting a background drawable
		// can replace the view's padding with the drawable's own padding.
		this.setPadding(30, 10, 30, 10);
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

}
