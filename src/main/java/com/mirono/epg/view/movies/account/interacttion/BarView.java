/*
 * Builds a vertical, focusable column of three text items and moves a highlight among them with
 * the D-pad up and down keys. init creates the item views from titles and selects index 0.
 * onFocusChanged shows or hides the highlight on the current item as the whole bar gains or loses
 * focus. onKeyDown moves currentIndex and reports each move to the listener, and the inner item
 * class only swaps its background between a normal and a focused drawable.
 */
package com.mirono.epg.view.movies.account.interacttion;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.haierstore.R;

public class BarView extends LinearLayout {
	private BarItemView[] itemViews = null;
	/**
	 * Read by index in init for every position up to ITEM_SIZE, so it must hold at least ITEM_SIZE
	 * entries.
	 */
	private String[] titles={"1","2","3"};
	private int ITEM_SIZE = 3; // 数量
	private int currentIndex = -1; // 当前焦点位置
	/**
	 * May stay null; key moves then still update the highlight but notify no one.
	 */
	private BarViewListener barViewListener = null;

	public interface BarViewListener {
		public void onClick(int index);
	}
    
	public void setBarViewListener(BarViewListener barViewListener) {
		this.barViewListener = barViewListener;
	}

	public BarView(Context context) {
		super(context);
		init();
	}
 
	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
 
	public BarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
 
	/**
	 * @functiondescription： 初始化相关的控件和属性
	 */
	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOrientation(VERTICAL);
		// 默认焦点设置在第一项
		currentIndex = 0;
		itemViews = new BarItemView[ITEM_SIZE];
		// A single wrap-content params object is shared by every item.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < ITEM_SIZE; i++) {
			itemViews[i] = new BarItemView(getContext());
			itemViews[i].setText(titles[i]);
			itemViews[i].setLayoutParams(params);
			addView(itemViews[i]);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// The bar holds focus, not its items, so the highlight is drawn by swapping the current
		// item's background; currentIndex is kept while unfocused, so regaining focus restores the
		// last selection.
		if (gainFocus) { 
			itemViews[currentIndex].setFocused(true);
		}else {
			itemViews[currentIndex].setFocused(false);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// At index 0 the key is not consumed and falls through to super, so focus can leave
			// the bar upward.
			if (currentIndex > 0) {
				itemViews[currentIndex].setFocused(false);
				currentIndex--;
				itemViews[currentIndex].setFocused(true);
				if (barViewListener != null) {
					// The listener fires on every move, not on a confirm key; for example,
					// pressing down from index 0 calls onClick(1).
					barViewListener.onClick(currentIndex);
				}	
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// With ITEM_SIZE 3, pressing down at index 2 is not consumed and is passed to super.
			if (currentIndex < ITEM_SIZE - 1) {
				itemViews[currentIndex].setFocused(false);
				currentIndex++;
				itemViews[currentIndex].setFocused(true);
				if (barViewListener != null) {
					barViewListener.onClick(currentIndex);
				}
				return true;
			}
			break;
		default:
			break;  
		}      
		return super.onKeyDown(keyCode, event);
	}

	 
	class BarItemView extends TextView {
		public BarItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}
 
		public BarItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
 
		public BarItemView(Context context) {
			super(context);
			init();
		}
 
		private void init() {
			setGravity(Gravity.CENTER);
			setTextColor(EpgColor.buttonTextColorFocused); 
			setTextSize(EpgFontManager.GetInstance().getButtonSize());
			setBackgroundResource(R.drawable.cs_interacttion_bar_normal);
		}
 
		public void setFocused(boolean isFocuesed) {
			if (isFocuesed) {
				setBackgroundResource(R.drawable.cs_interacttion_bar_focus);
			} else {
				setBackgroundResource(R.drawable.cs_interacttion_bar_normal);
			}
		} 
	}
}
