package com.mirono.epg.player.standard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The bar of the play progress: a track with the played part filled. Dragging on it with a
 * touch or mouse reports the position under the pointer (mouseSeek true while moving; on
 * release mouseSeek false and ismove true, so the player seeks there).
 */
public class ProgressView extends View {

	public interface OnSeekProgressBar {
		void setSeekProgress(long progress, boolean mouseSeek, boolean ismove);
	}

	private static final int BAR_HEIGHT_DP = 8;

	private double max;
	private double progress;
	private OnSeekProgressBar onSeekProgressBar;
	private final Paint trackPaint = new Paint();
	private final Paint progressPaint = new Paint();

	public ProgressView(Context context) {
		super(context);
		trackPaint.setColor(Color.parseColor("#66ffffff"));
		progressPaint.setColor(Color.parseColor("#ff2b8ce8"));
	}

	public void setMax(long max) {
		this.max = max;
		invalidate();
	}

	public double getMax() {
		return max;
	}

	public void setProgress(long progress, boolean mouseSeek) {
		this.progress = progress;
		invalidate();
	}

	public double getProgress() {
		return progress;
	}

	public int getProgressWidth() {
		return getMeasuredWidth();
	}

	public void setOnSeekProgressBar(OnSeekProgressBar l) {
		onSeekProgressBar = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (BAR_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, h, trackPaint);
		if (max > 0) {
			float x = (float) (w * Math.min(progress, max) / max);
			canvas.drawRect(0, 0, x, h, progressPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onSeekProgressBar == null || max <= 0 || getWidth() <= 0) {
			return super.onTouchEvent(event);
		}
		float x = Math.max(0, Math.min(event.getX(), getWidth()));
		long pos = (long) (max * x / getWidth());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			onSeekProgressBar.setSeekProgress(pos, true, false);
			return true;
		case MotionEvent.ACTION_UP:
			onSeekProgressBar.setSeekProgress(pos, false, true);
			return true;
		default:
			return true;
		}
	}
}
