/*
 * A single digit wheel: a focusable vertical column of three texts showing the previous, the
 * selected and the next digit. The up and down keys, or a click on the middle text, change the
 * selected digit. setNum then recomputes the neighbours, so the column wraps between 9 and 0.
 * Focus changes swap the middle text's background and colour.
 */
package com.mirono.epg.view.movies.account.childlock;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.haierstore.R;

public class ChildLockItemView extends BaseLinearLayout {

	private TextView topTV = null;
	private TextView centerTV = null;
	private TextView bottomTV = null;

	/**
	 * centerNum is the selected digit and stays in 0..9; setNum derives topNum and bottomNum from
	 * it.
	 */
	private int topNum = 0;
	private int centerNum = 0;
	private int bottomNum = 0;

	public ChildLockItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChildLockItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChildLockItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Returns the middle text, which setNum always fills with a single digit "0" to "9".
	 */
	public String getContent() {
		return centerTV.getText().toString();
	}

	/**
	 * Derives the neighbours with wraparound: 5 gives top 4 and bottom 6, 0 gives top 9 and bottom
	 * 1, and 9 gives top 8 and bottom 0. All three texts are then refreshed from the numbers.
	 */
	private void setNum() {
		if (centerNum > 0 && centerNum < 9) {
			topNum = centerNum - 1;
			bottomNum = centerNum + 1;
		} else if (centerNum == 0) {
			topNum = 9;
			bottomNum = centerNum + 1;
		} else if (centerNum == 9) {
			topNum = centerNum - 1;
			bottomNum = 0;
		}
		topTV.setText(topNum + "");
		centerTV.setText(centerNum + "");
		bottomTV.setText(bottomNum + "");
	}

	private void init(Context context) {
		this.setOrientation(VERTICAL);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);

		LinearLayout.LayoutParams params_all = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params_all.weight = 9;

		LinearLayout.LayoutParams params_center = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params_center.weight = 6;
		LinearLayout.LayoutParams params_hint = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The top and bottom texts share params_hint, so they always get the same weight.
		params_hint.weight = 8;

		topTV = new TextView(context);
		topTV.setLayoutParams(params_hint);
		topTV.setGravity(Gravity.CENTER);
		topTV.setTextColor(EpgColor.buttonTextColorFocused);
		topTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		this.addView(topTV);

		centerTV = new TextView(context);
		centerTV.setLayoutParams(params_center);
		centerTV.setGravity(Gravity.CENTER);
		centerTV.setTextColor(EpgColor.buttonTextColorFocused);
		centerTV
				.setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
		// The padding is set after the background, because setting a background resource can
		// replace the padding with the drawable's own; onFocusChanged repeats the same order.
		centerTV.setPadding(30, 15, 30, 15);
		centerTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		centerTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click steps forward in the same way as DPAD_DOWN; for example, 9 becomes 0.
				centerNum = bottomNum;
				setNum();
			}
		});
		this.addView(centerTV);

		bottomTV = new TextView(context);
		bottomTV.setLayoutParams(params_hint);
		bottomTV.setGravity(Gravity.CENTER);
		bottomTV.setTextColor(EpgColor.buttonTextColorFocused);
		bottomTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		this.addView(bottomTV);
		// The first call shows 9, 0, 1, with 0 selected.
		setNum();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the up and down keys are consumed here; any other key, such as left or right, is
		// passed to the superclass and its result is returned.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Moving up selects the digit above; for example, 0 becomes 9.
			centerNum = topNum;
			setNum();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			centerNum = bottomNum;
			setNum();
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public void execGc() {

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Only centerTV changes look; the top and bottom texts keep their colour whether or not
		// the wheel has focus.
		if (gainFocus) {
			centerTV.setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			centerTV.setTextColor(EpgColor.buttonTextColorFocused1);
		} else {
			centerTV.setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
			centerTV.setTextColor(EpgColor.buttonTextColorFocused);
		}
		centerTV.setPadding(30, 15, 30, 15);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

}
