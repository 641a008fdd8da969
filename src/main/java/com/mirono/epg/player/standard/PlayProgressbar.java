/*
 * Vertical progress bar for video on demand: a time button on top slides horizontally over a
 * ProgressView below it. onMeasure insets the bar by half the button width on each side, so the
 * button's centre sits over the progress point once setProgress shifts its left margin. Key events
 * on the button go to a listener set from outside, and setSeek marks updates as coming from a
 * mouse seek, which is passed on to the ProgressView.
 */
package com.mirono.epg.player.standard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirono.epg.player.R;
import com.mirono.epg.player.utils.DisplayUtil;
import com.mirono.epg.player.utils.MironoPlayerUtil;

/****************************
 * 点播进度条
 ****************************/
public class PlayProgressbar extends LinearLayout {

	private static final int FAST_TO_TIME = 30000;

	private ProgressView progressBar;
	private Button button;
	private int measuredWidthText;
	private LayoutParams buttonParms;
	/**
	 * Stored but never read here; setProgress with a direction argument does not assign it.
	 */
	private boolean direction = false;//向前快进
	private View.OnKeyListener listener;
	
	/**
	 * Passed to the ProgressView with every setProgress call; changed only through setSeek.
	 */
	private boolean isMouseSeek = false;//查找时间跳转

	private static final String TAG = "PlayProgressbar";

	public PlayProgressbar(Context context) {
		super(context);
		init(context);
	}

	public PlayProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void setSeekOnkeyListener(View.OnKeyListener listener){
		this.listener = listener;
	}

	private void init(Context context) {
		setOrientation(VERTICAL);

		button = new Button(context);
		setClickable(true);
		// clickable alone makes a view focusable since API 26; the button is the one to take keys
		setFocusable(false);
		button.setBackgroundResource(R.drawable.bg_play_progress_text);
		button.requestFocus();
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(20f, context));
		button.setTextColor(Color.parseColor("#222222"));
		button.setGravity(Gravity.CENTER_VERTICAL);
		buttonParms = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		button.setText("00:00:00");
		addView(button, buttonParms);
		button.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// With no listener set the button consumes every key, so keys never fall through
				// to other views.
				return listener!=null?listener.onKey(v, keyCode, event):true;
			}
		});

		progressBar = new ProgressView(context);
		LayoutParams parmas = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(progressBar, parmas);

		button.setLayoutParams(buttonParms);
		button.setPadding((int) DisplayUtil.px2dip(18.0f, context), button.getPaddingTop(),
				(int) DisplayUtil.px2dip(18.0f, context), button.getPaddingBottom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the button's width from the previous measure pass; on the first pass it is still 0,
		// so the margin test stays true and the inset is applied on the first pass with a real
		// width. For example, a 120 px button insets the bar by 60 px on each side.
		if (getChildCount() == 2) {
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			measuredWidthText = child0.getMeasuredWidth();
			LayoutParams child1Params = (LayoutParams) child1.getLayoutParams();
			if (child1Params.leftMargin == 0) {
				System.out.println("leftMargin" + child1Params.leftMargin);
				child1Params.leftMargin += measuredWidthText / 2;
				child1Params.rightMargin += measuredWidthText / 2;
				System.out.println("leftMargin" + child1Params.leftMargin);
				child1.setLayoutParams(child1Params);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMax(long max) {
		progressBar.setMax(max);
	}

	public double getMax() {
		return progressBar.getMax();
	}

	public void setProgress(long progress) {
		int measuredWidth = progressBar.getProgressWidth();
		// For example, a 600 px bar with max 3,600,000 ms gives 0.000166
		// px per ms, so progress 1,800,000 lands at 300 px.
		double pxPerUnit = measuredWidth / progressBar.getMax();
		// The cast truncates toward zero, so positions land on whole pixels.
		int leftMargin = (int) (progress * pxPerUnit);

		progressBar.setProgress(progress , isMouseSeek);

		// Outside the bar the button keeps its last text and position; for example, progress equal
		// to max gives leftMargin equal to the width and is skipped.
		if (leftMargin >= 0 && leftMargin < measuredWidth) {
			// Milliseconds are cast to int before dividing, so 1,800,000 ms becomes 1800 s for the
			// time text.
			String currentTime = MironoPlayerUtil.secondToString((int) (progress) / 1000);
			button.setText(currentTime);
			buttonParms.leftMargin = leftMargin;
			button.setLayoutParams(buttonParms);
		}
	}

	public double getProgress() {
		return progressBar.getProgress();
	}

	/**
	 * Unlike the one-argument form, this always shows the button and writes the time, even when
	 * the position falls outside the bar.
	 */
	public void setProgress(long progress, boolean direction) {
		Log.d(TAG, "-------> progress " + progress + " isMouseSeek " + isMouseSeek);
		this.setProgress(progress);
		button.setVisibility(View.VISIBLE);
		String currentTime = MironoPlayerUtil.secondToString((int) (progress) / 1000);
		button.setText(currentTime);
	}
	
	/**
	 * 是查找时间的改变进度条
	 */
	public void setSeek(boolean isMouseSeek) {
		this.isMouseSeek = isMouseSeek;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	public void showSeekInfo(int visible){
		// Any value other than VISIBLE hides only the button; the bar itself stays on screen.
		if (visible == VISIBLE) {
			setVisibility(visible);
			button.setVisibility(visible);
		}else {
			button.setVisibility(visible);
		}
	}
	
	public ProgressView getProgressView(){
		return progressBar;
	}
	
}
