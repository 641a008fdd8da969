/*
 * Styles a button for focus-driven navigation. It draws white centred text at a size from
 * MironoDisplayManager, and its background switches between a normal and a focused drawable as
 * focus moves.
 */
package com.mirono.epg.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

public class EPGButton extends Button {

	private int normalBgId = R.drawable.cs_button_normal;
	private int focusedBgId = R.drawable.cs_button_selected;

	public EPGButton(Context context) {
		super(context);
		init(context);
	}

	public EPGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EPGButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor ends here, so buttons inflated from XML and buttons built in code look the
	 * same.
	 */
	private void init(Context context) {
		setBackgroundResource(normalBgId);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, MironoDisplayManager
				.GetInstance().changeTextSize(26));
	}

	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// The background is swapped before the superclass call, so focus listeners notified there
		// already see the new background.
		if (focused) {
			setBackgroundResource(focusedBgId);
		} else {
			setBackgroundResource(normalBgId);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	public void setBgImgs(int normalBgId, int focusedBgId) {
		this.normalBgId = normalBgId;
		this.focusedBgId = focusedBgId;
		// Applies the normal image at once even if the button has focus; the focused image appears
		// on the next focus gain.
		setBackgroundResource(normalBgId);
	}

}
