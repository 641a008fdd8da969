/*
 * Single-line button whose text color and background drawable swap between a default and a focused
 * look as focus changes; its text size is read from EpgFontManager once, at construction.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseButton;

public class EpgButton extends BaseButton {

    public EpgButton(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init();
    }

    public EpgButton(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    public EpgButton(Context context) {
	super(context);
	init();
    }

    private void init() {
	// If EpgFontManager.init() has not run before this button is built, the size read here is 0.
	setTextSize(EpgFontManager.GetInstance().getContentSize());
	setTextColor(EpgColor.buttonTextColorDefault);
	setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
	setSingleLine(true);
	setPadding(30, 10, 30, 10);
    }

    @Override
    public void execGc() {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
	    Rect previouslyFocusedRect) {
	if (gainFocus) {
	    setTextColor(EpgColor.buttonTextColorFocused1);
	    setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
	    // Padding is set again after each background change because setting a background can
	    // replace the view's padding with the drawable's own.
	    setPadding(30, 10, 30, 10);
	} else {
	    setTextColor(EpgColor.buttonTextColorDefault);
	    setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
	    setPadding(30, 10, 30, 10);
	}
	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

}
