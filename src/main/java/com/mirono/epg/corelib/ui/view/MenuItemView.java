/*
 * A transparent text button with an optional left icon that changes its background, text colour
 * and icon when it gains or loses focus. init scales each icon to three fifths of its minimum size
 * and shows the normal one. The constructor that takes a defStyle does not call init, so it keeps
 * the base button's look until focus changes.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class MenuItemView extends BaseButton {
	private Drawable drawableNormal = null;
	private Drawable drawableFocused = null;

	public MenuItemView(Context context) {
		super(context);
		init();
	}
	
	public MenuItemView(Context context, int drawableNormalId,
			int drawableFocusedId) {
		super(context);
		drawableNormal = getResources().getDrawable(drawableNormalId);
		drawableFocused = getResources().getDrawable(drawableFocusedId);
		init();
	}
	
	public MenuItemView(Context context,Drawable drawableNormal,Drawable drawableFocused) {
		super(context);
		this.drawableNormal = drawableNormal;
		this.drawableFocused = drawableFocused;
		init();
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setData(int resId,String content){
		
	}

	@Override
	public void execGc() {

	}

	private void init() {
		setPadding(20, 0, 20, 0);
		setGravity(Gravity.CENTER);
		setBackgroundResource(android.R.color.transparent);
		setTextColor(EpgColor.buttonTextColorDefault);
		setTextSize(EpgFontManager.GetInstance().getContentSize());
		// setCompoundDrawables uses whatever bounds are already set, so bounds must be set first.
		// Example: an icon with a minimum size of 100 by 60 is drawn at 60 by 36.
		if (drawableNormal != null) {
			drawableNormal.setBounds(0, 0,
					drawableNormal.getMinimumWidth() * 3 / 5,
					drawableNormal.getMinimumHeight() * 3 / 5);
		}
		if (drawableFocused != null) {
			drawableFocused.setBounds(0, 0,
					drawableFocused.getMinimumWidth() * 3 / 5,
					drawableFocused.getMinimumHeight() * 3 / 5);
		}
		this.setCompoundDrawables(drawableNormal, null, null, null);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			setTextColor(EpgColor.buttonTextColorFocused1);
			this.setCompoundDrawables(drawableFocused, null, null, null);
		} else {
			setBackgroundResource(android.R.color.transparent);
			setTextColor(EpgColor.buttonTextColorDefault);
			this.setCompoundDrawables(drawableNormal, null, null, null);
		}
		// Padding is applied again because setBackgroundResource can replace it with the new
		// drawable's own padding.
		setPadding(20, 0, 20, 0);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
