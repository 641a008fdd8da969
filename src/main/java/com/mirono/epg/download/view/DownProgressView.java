package com.mirono.epg.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.NumberFormat;

/**
 * Progress bar of one download row: a track filled by progress/max.
 */
public class DownProgressView extends View {
	private double max;
	private double progress;
	private final Paint track = new Paint();
	private final Paint fill = new Paint();

	public DownProgressView(Context context) {
		super(context);
		track.setColor(Color.parseColor("#4a4f5c"));
		fill.setColor(Color.parseColor("#e8412c"));
	}

	public void setMax(double max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(double progress) {
		this.progress = progress;
		invalidate();
	}

	/** Percent text as VDownLoadItem.getDownPercent gives it; "" while the size is unknown. */
	public String getCurrentPercent() {
		if (max > 0) {
			return NumberFormat.getPercentInstance().format(progress / max);
		}
		return "";
	}

	public boolean isFinisth() {
		return max > 0 && progress >= max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		int barH = Math.max(4, h / 4);
		int top = (h - barH) / 2;
		canvas.drawRect(0, top, w, top + barH, track);
		if (max > 0) {
			float part = (float) Math.min(1.0, progress / max);
			canvas.drawRect(0, top, w * part, top + barH, fill);
		}
	}
}
