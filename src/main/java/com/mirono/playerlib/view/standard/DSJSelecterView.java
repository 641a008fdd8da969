/*
 * Builds a layout with an up arrow at the top, a DSJListView in the middle and a down arrow at the
 * bottom, then hands both arrows to the list. From then on the list controls the arrows.
 * showDSJSelecterView reveals the layout and list, starts the list's hide timer, sets the arrows
 * from the current selection and requests focus.
 */
package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirono.playerlib.R;

public class DSJSelecterView extends RelativeLayout {

	private ImageView upArrow,downArrow;

	private DSJListView lView = null;

	private Context mContext = null;

	public DSJSelecterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DSJSelecterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DSJSelecterView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		LayoutParams param_upArrow = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		upArrow = new ImageView(mContext);
		upArrow.setId(101);
		upArrow.setBackgroundResource(R.drawable.cs_playlist_up_arrow);
		param_upArrow.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param_upArrow.addRule(RelativeLayout.CENTER_HORIZONTAL);
		upArrow.setLayoutParams(param_upArrow);
		this.addView(upArrow);

		lView = new DSJListView(context);
		LayoutParams lvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The list is placed by the arrow ids 101 and 102; RelativeLayout resolves these among
		// siblings at layout time, so the down arrow can be added after the list.
		lvParams.addRule(RelativeLayout.BELOW,101);
		lvParams.addRule(RelativeLayout.ABOVE,102);
		lvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lvParams.setMargins(20, 10, 10, 0);
		lView.setLayoutParams(lvParams);
		this.addView(lView);
		
		LayoutParams param_downArrow = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downArrow = new ImageView(mContext);
		downArrow.setId(102);
		downArrow.setBackgroundResource(R.drawable.cs_playlist_down_arrow);
		param_downArrow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param_downArrow.addRule(RelativeLayout.CENTER_HORIZONTAL);
		downArrow.setLayoutParams(param_downArrow);
		this.addView(downArrow);
		
		// From here the list alone sets arrow visibility, from its selection and its hide timer.
		lView.setArrowView(upArrow, downArrow);
	}

	public DSJListView getVListView() {
		return lView;
	}

	public void showDSJSelecterView(){
		 this.setVisibility(View.VISIBLE);
		 lView.setVisibility(View.VISIBLE);
         lView.startListHideTimer();
         lView.showArrowView();
         // Focus is requested after the views are made visible, since an invisible view cannot
         // take focus.
         this.requestFocus();
	}
}
