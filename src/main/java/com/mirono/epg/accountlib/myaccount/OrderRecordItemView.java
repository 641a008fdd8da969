/*
 * A horizontal row of four single-line, centered TextViews used as one order record line: init
 * builds the cells with layout weights 9, 9, 8 and 6, setData fills them left to right, and setBg
 * colors all four at once. Every constructor builds the cells through init, so setData and setBg
 * can be called right after construction.
 */
package com.mirono.epg.accountlib.myaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

@SuppressLint("NewApi")
public class OrderRecordItemView extends LinearLayout {

	private final int MARGIN = 0;
	private final int PADDING = 15;
	private TextView tv2, tv3, tv4, tv5;

	public OrderRecordItemView(Context context) {
		super(context);
		tv2 = null;
		tv3 = null;
		tv4 = null;
		tv5 = null;
		init();
	}

	public OrderRecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tv2 = null;
		tv3 = null;
		tv4 = null;
		tv5 = null;
		init();
	}

	public OrderRecordItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tv2 = null;
		tv3 = null;
		tv4 = null;
		tv5 = null;
		init();
	}

	/**
	 * Sets the background on the four cells only; the row's own background is left unchanged.
	 */
	public void setBg(int color) {
		tv2.setBackgroundColor(color);
		tv3.setBackgroundColor(color);
		tv4.setBackgroundColor(color);
		tv5.setBackgroundColor(color);
	}

	private void init() {
		this.setPadding(0, 0, 0, 0);

		// Each cell asks for MATCH_PARENT size, and the weight passed as the third argument
		// decides how the row's width is split among the cells.
		LinearLayout.LayoutParams item_params2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 9);
		tv2 = new TextView(getContext());
		setParams(tv2, item_params2);
		addView(tv2);

		LinearLayout.LayoutParams item_params3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 9);
		tv3 = new TextView(getContext());
		setParams(tv3, item_params3);
		addView(tv3);

		LinearLayout.LayoutParams item_params4 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 8);
		tv4 = new TextView(getContext());
		setParams(tv4, item_params4);
		addView(tv4);

		LinearLayout.LayoutParams item_params5 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 6);
		tv5 = new TextView(getContext());
		setParams(tv5, item_params5);
		addView(tv5);
	}

	/**
	 * Shared styling for every cell: focused-button text color, 15 pixels of top and bottom
	 * padding, and the button text size from EpgFontManager.
	 */
	private void setParams(TextView tv, LayoutParams params) {
		tv.setLayoutParams(params);
		tv.setTextColor(EpgColor.buttonTextColorFocused);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 15, 0, 15);
		tv.setSingleLine(true);
		tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
	}

	/**
	 * The argument order matches the cell order: type, price, order time, service period.
	 */
	public void setData(String type, String price, String orderTime, String servicePeriod) {
		tv2.setText(type);
		tv3.setText(price);
		tv4.setText(orderTime);
		tv5.setText(servicePeriod);
	}

}
