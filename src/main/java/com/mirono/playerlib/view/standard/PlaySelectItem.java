/*
 * Builds the enlarged selected row used by PlayMironoAdapter: a vertical box with the focused
 * background that stacks a white 30-size marquee title over a gray 20-size detail text fixed at
 * three lines. The adapter fills both through getTvTop and getTvBottom.
 */
package com.mirono.playerlib.view.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.playerlib.R;

public class PlaySelectItem extends LinearLayout {
	
	private   LinearLayout  layout;
	
	private   AlwaysMarqueeTextView tvTop;
	private  TextView tvBottom;
	/**
	 * Both shorter constructors pass through to the three-argument one, so initView runs exactly
	 * once for every construction path.
	 */
	public PlaySelectItem(Context context) {
		this(context, null);
	}
	public PlaySelectItem(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}
	@SuppressLint("NewApi")
	public PlaySelectItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		initView(context);
	}
	private void initView(Context context) {
		
	  // The inner layout carries the focused background and padding, so the highlight hugs its
	  // content while the outer view stays vertically centred.
	  layout = new LinearLayout(context);
	  LayoutParams	 param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	  layout.setLayoutParams(param);
	  layout.setBackgroundResource(R.drawable.cs_uicore_series_view_focused);
	  layout.setPadding(20, 10, 20, 10);
	  layout.setOrientation(LinearLayout.VERTICAL);
		
		tvTop = new  AlwaysMarqueeTextView(context);
		tvTop.setTextColor(Color.WHITE);
		LayoutParams relaParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		relaParam.gravity = Gravity.CENTER_VERTICAL;
		tvTop.setLayoutParams(relaParam);
		tvTop.setTextSize(30);
		tvTop.setSingleLine(true);
		layout.addView(tvTop);
		tvBottom = new TextView(context);
		tvBottom.setTextColor(Color.rgb(164, 164, 164));
		tvBottom.setTextSize(20);
		LayoutParams tvParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tvParam.gravity = Gravity.CENTER_VERTICAL;
		tvBottom.setLayoutParams(tvParam); 
		// The detail text always takes three lines of height, whatever the length of the text.
		tvBottom.setLines(3);
	
		layout.addView(tvBottom);
		
		this.addView(layout);
		// Marquee is turned on for the selected title, while the adapter's plain rows switch it
		// off.
		tvTop.setMarquee(true);
	}
	/**
	 * @return the tvTop
	 */
	public AlwaysMarqueeTextView getTvTop() {
		return tvTop;
	}
	/**
	 * @return the tvBottom
	 */
	public TextView getTvBottom() {
		return tvBottom;
	}
	/**
	 * @return this item view
	 */
	public LinearLayout getLayout() {
		// Returns this outer view, not the inner background layout.
		return this;
	}

	

}
