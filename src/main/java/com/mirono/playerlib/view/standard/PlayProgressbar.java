/*
 * Shows a playback progress bar with a time label above it that slides horizontally to follow the
 * current position. The label is added first and the ProgressView second, and onMeasure relies on
 * that child order to inset the bar by half the label's width on each side. setProgress turns the
 * position into a pixel offset and uses it as the label's left margin, along with a time string.
 * Key events on the label go to the listener set through setSeekOnkeyListener.
 */
package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.playerlib.R;
import com.mirono.epg.player.utils.DisplayUtil;
import com.mirono.playerlib.util.LogMironoPlayer;
import com.mirono.playerlib.util.MironoPlayerUtil;
import com.mirono.epg.player.standard.ProgressView;

public class PlayProgressbar extends LinearLayout {
	private String TAG = PlayProgressbar.class.getName();
    private TextView timeView;

	private ProgressView progressBar;

	private LayoutParams buttonParms;

	private boolean direction = false;

	private int measuredWidthText;
	private boolean isMouseSeek = false;
	private static final int FAST_TO_TIME = 30 * 1000;
	private OnKeyListener listener;

	public PlayProgressbar(Context context) {
		super(context);
		init(context);
	}

	public PlayProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setSeekOnkeyListener(OnKeyListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		timeView = new TextView(context);
		timeView.setBackgroundResource(R.drawable.progress_text_bg);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtil.sp2px(20, context));
		timeView.setTextColor(Color.parseColor("#222222"));
		timeView.setGravity(Gravity.CENTER_VERTICAL);
		buttonParms = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		timeView.setText("00:00:00");
		addView(timeView, buttonParms);
		timeView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// With no listener set, every key on the label is consumed.
				return listener != null ? listener.onKey(v, keyCode, event)
						: true;
			}
		});
		progressBar = new ProgressView(context);
		LayoutParams parmas = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(progressBar, parmas);
		timeView.setLayoutParams(buttonParms);
		timeView.setPadding(
				(int) DisplayUtil.px2dip(18, context),
				timeView.getPaddingTop(),
				(int) DisplayUtil.px2dip(18, context),
				timeView.getPaddingBottom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Relies on the two children added by init: index 0 is the time label and index 1 is the
		// bar.
		if (this.getChildCount() == 2) {
			View childButton = this.getChildAt(0);
			View childRelative = this.getChildAt(1);
			LayoutParams lp1 = (LayoutParams) childRelative.getLayoutParams();
			measuredWidthText = childButton.getMeasuredWidth();
			// Inset the progress bar by half the time label width on each side, once
			if (lp1.leftMargin == 0) {
				System.out.println("leftMargin" + lp1.leftMargin);
				lp1.leftMargin += measuredWidthText / 2;
				lp1.rightMargin += measuredWidthText / 2;
				System.out.println("leftMargin" + lp1.leftMargin);
				childRelative.setLayoutParams(lp1);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMax(long max) {
		progressBar.setMax(max);
	}

	public long getMax() {
		return (long) progressBar.getMax();
	}

	public void setProgress(long progress) {

		int measuredWidth = progressBar.getProgressWidth();
		// Pixels per unit of progress. For example, a 1000 px bar with max 3,600,000 and progress
		// 900,000 puts the label at 250 px.
		double speed = measuredWidth * 1.0 / progressBar.getMax();
		int leftMargin = (int) (progress * speed);
		// The bar itself is always updated. The label only moves and updates its text while the
		// offset stays inside the bar's width.
		progressBar.setProgress(progress,isMouseSeek);
		if (leftMargin >= 0 && leftMargin < measuredWidth) {
			// Progress is taken as milliseconds and passed to secondToString as whole seconds.
			String currentTime = MironoPlayerUtil.secondToString((int) progress / 1000);
			timeView.setText(currentTime);

			buttonParms.leftMargin = leftMargin;
			timeView.setLayoutParams(buttonParms);
		}
	}

	public double getProgress() {
		return progressBar.getProgress();
	}

	/**
	 * The direction argument is not used. This variant also forces the label visible and sets its
	 * text even when the offset is outside the bar.
	 */
	public void setProgress(long progress, boolean direction) {
		LogMironoPlayer.d("-------> progress " + progress + " isMouseSeek " + isMouseSeek);
		this.setProgress(progress);

		timeView.setVisibility(View.VISIBLE);
		String currentTime = MironoPlayerUtil.secondToString((int) progress / 1000);
		timeView.setText(currentTime);
	}

	public void setSeek(boolean isMouseSeek) {
		this.isMouseSeek = isMouseSeek;
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public void showSeekInfo(int visible) {
		// VISIBLE shows both this view and the label. Any other value only changes the label and
		// leaves the bar as it is.
		if (visible == View.VISIBLE) {
			setVisibility(visible);
			timeView.setVisibility(visible);
		} else {
			timeView.setVisibility(visible);
		}
	}

	public ProgressView getProgressView() {
		return progressBar;
	}
}
