/*
 * One message row: three equal-width, centered text columns for subject, sender and date, styled
 * with the shared button text color and size.
 */
package com.mirono.epg.accountlib.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;

@SuppressLint("NewApi")
public class MessageItemView extends LinearLayout {
	/**
	 * 主题
	 */
	private TextView tv1 = null;
	/**
	 * 发送人
	 */
	private TextView tv2 = null;
	/**
	 * 日期
	 */
	private TextView tv3 = null;

	/**
	 * Padding on all four sides of the whole row, in pixels.
	 */
	private final int MARGIN = 15;

	/**
	 * Top and bottom padding inside each column's text view.
	 */
	private final int PADDING = 15;

	public MessageItemView(Context context) {
		super(context);
		init();
	}

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Colors each column rather than the row itself, so the row's outer padding keeps the list
	 * background.
	 */
	public void setBg(int color) {
		tv1.setBackgroundColor(color);
		tv2.setBackgroundColor(color);
		tv3.setBackgroundColor(color);
	}

	private void init() {
		setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
		// One LayoutParams object is shared by all three columns, and the weight of 1 on each
		// splits the width into equal thirds. LinearLayout defaults to horizontal, so the columns
		// sit side by side.
		LayoutParams item_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

		tv1 = new TextView(getContext());
		setParams(tv1, item_params);
		addView(tv1);

		tv2 = new TextView(getContext());
		setParams(tv2, item_params);
		addView(tv2);

		tv3 = new TextView(getContext());
		setParams(tv3, item_params);
		addView(tv3);
	}

	private void setParams(TextView tv, LayoutParams params) {
		tv.setLayoutParams(params);
		tv.setTextColor(EpgColor.buttonTextColorFocused);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, PADDING, 0, PADDING);
		tv.setTextSize(EpgFontManager.GetInstance().getButtonSize());
	}

	public void setData(String theme, String sender, String date) {
		tv1.setText(theme);
		tv2.setText(sender);
		tv3.setText(date);
	}

}
