/*
 * Stacks a scroll bar on the right, a PlaySeriesListView and a loading text overlay; the list and
 * bar start INVISIBLE and the overlay shows until setData runs. The list and bar appear only once
 * the view is visible and data is set, whichever of setData and showFilmSelecterView comes second.
 * The overlay's visibility marks whether data has arrived.
 */
package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.playerlib.view.PlayItem;
import com.mirono.epg.corelib.ui.view.SeriesScrollBar;

import java.util.List;

public class FilmSelecterView extends RelativeLayout {
	private int totalPagers;
	private SeriesScrollBar scrollBar;
	private PlaySeriesListView lView;
	private TextView tv;

	public FilmSelecterView(Context context) {
		this(context, null);
	}

	public FilmSelecterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilmSelecterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		/**
		 * 可选集view设置
		 */
		scrollBar = new SeriesScrollBar(context);
		scrollBar.setId(0x2211);
		LayoutParams scrollBarParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scrollBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		scrollBarParams.setMargins(0, 20, 20, 20);
		scrollBar.setLayoutParams(scrollBarParams);
		scrollBar.setVisibility(View.INVISIBLE);
		this.addView(scrollBar);

		lView = new PlaySeriesListView(context);
		LayoutParams lvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lView.setPadding(40, 0, 50, 0);
		lView.setLayoutParams(lvParams);
		lView.setVisibility(View.INVISIBLE);
		this.addView(lView);

		tv = new TextView(context);
		LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv.setTextSize(35);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setLayoutParams(tvParams);
		tv.setText("数据加载中...");
		tv.setBackgroundColor(Color.parseColor("#55888888"));
		this.addView(tv);
	}

	// 视图 对象获取
	public SeriesScrollBar getVScrollBar() {
		return this.scrollBar;
	}

	public PlaySeriesListView getVListView() {
		return this.lView;
	}

	public void setData(List<PlayItem> items, int totalPagers, int currentPosition) {
		// The list gets the scroll bar and data, then the overlay is hidden, which
		// showFilmSelecterView reads as data loaded.
		lView.setScrollBar(scrollBar);
		this.totalPagers = totalPagers;
		lView.setVAdapter(items, totalPagers, currentPosition);
		tv.setVisibility(INVISIBLE);
	
			// If the view was shown before the data came, the list is revealed here; otherwise
			// showFilmSelecterView does it later.
			if (this.getVisibility() == View.VISIBLE) {
				lView.startListHideTimer();
				lView.setVisibility(View.VISIBLE);
				// The scroll bar shows only with more than one page.
				if (this.totalPagers > 1) {
					scrollBar.setVisibility(View.VISIBLE);
				}
				this.requestFocus();
			}

	
	}

	public void showFilmSelecterView() {
		this.setVisibility(View.VISIBLE);
		// Without data the overlay stays and the list stays hidden until setData runs.
		if (tv.getVisibility() == View.INVISIBLE) {
			lView.startListHideTimer();
			lView.setVisibility(View.VISIBLE);
			if (this.totalPagers > 1) {
				scrollBar.setVisibility(View.VISIBLE);
			}
			this.requestFocus();
		}
	}

}
