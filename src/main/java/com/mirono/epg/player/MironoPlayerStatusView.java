/*
 * An overlay that shows either a pause icon or a buffering block, made of hint text above a
 * spinner, in the same spot. showStatus makes this view visible and picks one of the two children.
 * hide sets both children GONE but leaves this view's own visibility unchanged. At construction
 * the pause icon is GONE and the buffering block is VISIBLE.
 */
package com.mirono.epg.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MironoPlayerStatusView extends RelativeLayout {

	private static final String TAG = "MironoPlayerStatusView";

	/**
	 * showStatus switches children only for these two values; any other value just makes the
	 * overlay visible.
	 */
	public static final int PAUSESTATUS = 1;
	public static final int BUFFERTATUS = 2;

	private ImageView imageStatus = null;

	private RelativeLayout layout_buffer = null;
	private TextView bufferHint = null;
	private ProgressBar bufferBar = null;

	public MironoPlayerStatusView(Context context) {
		super(context);
		init(context);
	}

	public MironoPlayerStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		imageStatus = new ImageView(context);
		imageStatus.setBackgroundResource(R.drawable.cs_play_hint_pause);
		RelativeLayout.LayoutParams param_status = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageStatus.setLayoutParams(param_status);
		imageStatus.setVisibility(View.GONE);

		addView(imageStatus);

		layout_buffer = new RelativeLayout(context);
		layout_buffer.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams param_layout_buffer = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layout_buffer.setLayoutParams(param_layout_buffer);

		addView(layout_buffer);

		bufferHint = new TextView(context);
		// Id 101 anchors the spinner's BELOW rule, so the spinner sits under the hint text.
		bufferHint.setId(101);

		RelativeLayout.LayoutParams param_layout_bufferHint = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_layout_bufferHint.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The one-argument setTextSize treats the value as sp.
		bufferHint.setTextSize(MironoDisplayManager.GetInstance()
				.changeTextSize(22));
		bufferHint.setTextColor(Color.WHITE);
		bufferHint.setLayoutParams(param_layout_bufferHint);
		layout_buffer.addView(bufferHint);

		// A default ProgressBar is an indeterminate spinner, so no progress values are set.
		bufferBar = new ProgressBar(context);

		RelativeLayout.LayoutParams param_layout_bufferBar = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_layout_bufferBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param_layout_bufferBar.addRule(RelativeLayout.BELOW, 101);
		bufferBar.setLayoutParams(param_layout_bufferBar);

		layout_buffer.addView(bufferBar);
	}

	public void showStatus(int status) {
		Log.d(TAG, "PAUSESTATUS  " + status);
		setVisibility(View.VISIBLE);

		if (PAUSESTATUS == status) {
			imageStatus.setVisibility(View.VISIBLE);
			layout_buffer.setVisibility(View.GONE);
		} else if (BUFFERTATUS == status) {
			imageStatus.setVisibility(View.GONE);
			layout_buffer.setVisibility(View.VISIBLE);
		}
	}

	public void setBufferHintText(String text) {
		bufferHint.setText(text);
	}
	
	/**
	 * Takes a string resource id; an unknown id makes the resource lookup throw.
	 */
	public void setBufferHintText(int id){
		bufferHint.setText(id);
	}

	/**
	 * Only the two children are hidden, so the overlay stays visible but empty.
	 */
	public void hide() {
		Log.d(TAG, "layout_buffer gone");
		imageStatus.setVisibility(View.GONE);
		layout_buffer.setVisibility(View.GONE);
		
	}
	
	public boolean isBufferViewHasGone() {
		// Checks only the buffering block, so this returns true after a pause status as well as
		// after hide.
		if (layout_buffer.getVisibility() == View.GONE) {
			return true;
		}
		return false;
	}

}
