/*
 * Builds one recharge-record row as a horizontal LinearLayout of four equal-width, centered,
 * single-line text cells. Every cell gets the same text color, button font size and vertical
 * padding. setData fills the cells in order (id, date, amount, status), and setBg gives all four
 * the same background color.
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
public class RechargeRecordItemView extends LinearLayout {

	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;
	private TextView tv4 = null;
	private final int MARGIN = 0;
	private final int PADDING = 15;

	public RechargeRecordItemView(Context context) {
		super(context);
		init();
	}

	public RechargeRecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RechargeRecordItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setBg(int color) {
		tv1.setBackgroundColor(color);
		tv2.setBackgroundColor(color);
		tv3.setBackgroundColor(color);
		tv4.setBackgroundColor(color);
	}

	private void init() {
		// The row itself has no padding; vertical spacing comes from each cell's own padding.
		setPadding(0, 0, 0, 0);
		// All four cells share one params object; MATCH_PARENT width with weight 1 on each splits
		// the row width evenly.
		LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		tv1 = new TextView(getContext());
		setParams(tv1, item_params);
		addView(tv1);
		
		tv2 = new TextView(getContext());
		setParams(tv2, item_params);
		addView(tv2);
		
		tv3 = new TextView(getContext());
		setParams(tv3, item_params);
		addView(tv3);
		
		tv4 = new TextView(getContext());
		setParams(tv4, item_params);
		addView(tv4);
		
	}

	private void setParams(TextView tv, LayoutParams params) {
		tv.setLayoutParams(params);
		tv.setTextColor(EpgColor.buttonTextColorFocused);
		tv.setGravity(Gravity.CENTER);
		// Padding is in pixels: 15 above and below, none on the sides.
		tv.setPadding(0, 15, 0, 15);
		tv.setSingleLine(true);
		tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
	}

	/**
	 * Arguments map to cells left to right, matching the order the adapter passes them.
	 */
	public void setData(String id, String date, String amount, String status) {
		tv1.setText(id);
		tv2.setText(date);
		tv3.setText(amount);
		tv4.setText(status);
	}

}
