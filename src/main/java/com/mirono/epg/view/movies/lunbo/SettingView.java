/*
 * Shows a row of four fixed text labels and moves a highlight between them with left and right.
 * The highlighted label gets the focused background and text color; the others have no background
 * and the default color. selectedItemIndex is the only state and starts at 0.
 */
package com.mirono.epg.view.movies.lunbo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.R;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

public class SettingView extends LinearLayout{
	
	private static final int ITEM_SIZE = 4;
	
	private TextView[] itemViews = null;
	private int selectedItemIndex = -1;
	private String[] text = {"收藏","画面比例","开机启动","故障检测"};
	
	public SettingView(Context context) {
		super(context);
		init();
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		setOrientation(HORIZONTAL);
		setFocusable(true);
		this.setFocusableInTouchMode(true);
		selectedItemIndex = 0;
		itemViews = new TextView[ITEM_SIZE];
		// Width 0 with weight 1 gives each label a quarter of the row; the single params object,
		// with its right margin of 15, is shared by all four labels.
		LayoutParams params = new LayoutParams(0,LayoutParams.FILL_PARENT,1);
		params.rightMargin = 15;
		for(int i=0; i<ITEM_SIZE; i++){
			itemViews[i] = new TextView(getContext());
			itemViews[i].setGravity(Gravity.CENTER);
			itemViews[i].setTextSize(EpgFontManager.GetInstance().getTitleSize());
			itemViews[i].setTextColor(EpgColor.buttonTextColorDefault);
			itemViews[i].setLayoutParams(params);
			itemViews[i].setText(text[i]);
			this.addView(itemViews[i]);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Applies the highlighted style on every focus change, whether focus is gained or lost.
		itemViews[selectedItemIndex].setBackgroundResource(R.drawable.cs_lunbo_channel_focused);
		itemViews[selectedItemIndex].setTextColor(EpgColor.buttonTextColorFocused);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selectedItemIndex < ITEM_SIZE - 1) {
				// Resource id 0 clears the background of the label being left.
				itemViews[selectedItemIndex].setBackgroundResource(0);
				itemViews[selectedItemIndex].setTextColor(EpgColor.buttonTextColorDefault);
				selectedItemIndex++;
				itemViews[selectedItemIndex].setBackgroundResource(R.drawable.cs_lunbo_channel_focused);
				itemViews[selectedItemIndex].setTextColor(EpgColor.buttonTextColorFocused);
				return true;
			}
			// At either end the key is not consumed and goes on to LinearLayout, which can let
			// focus move out of the row.
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (selectedItemIndex > 0) {
				itemViews[selectedItemIndex].setBackgroundResource(0);
				itemViews[selectedItemIndex].setTextColor(EpgColor.buttonTextColorDefault);
				selectedItemIndex--;
				itemViews[selectedItemIndex].setBackgroundResource(R.drawable.cs_lunbo_channel_focused);
				itemViews[selectedItemIndex].setTextColor(EpgColor.buttonTextColorFocused);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
