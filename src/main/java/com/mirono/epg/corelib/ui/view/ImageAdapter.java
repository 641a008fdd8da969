/*
 * Supplies GalleryItemView cells from a list of MovieItem entries. It reports Integer.MAX_VALUE
 * items so the gallery can keep scrolling, and it wraps each position back into the list. Cells
 * the gallery passes back are reused, and only new cells are given a size.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirono.tvutils.DisplayManager;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private int len = 0;
	private Context mContext;
	private List<MovieItem> items = null;

	public ImageAdapter(Context context, List<MovieItem> items) {
		mContext = context;
		this.items = items;
		len = this.items.size();
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryItemView view = null;
		// Wraps the position into the list: with 5 items, position 12 gives 2 and position -3
		// gives 2. The list must not be empty, because len 0 makes the % throw.
		int index = (position < 0 ? position + len : position) % len;
		if (convertView != null) {
			view = (GalleryItemView) convertView;
		} else {
			view = new GalleryItemView(mContext);
			view.setLayoutParams(new RecommendGallery.LayoutParams(
					getW(650), getH(329)));
		}
		view.setData(items.get(index).imgUrl);
		return view;
	}

	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
	
	private int getW(int a) {
		float w = DisplayManager.GetInstance().getScreenWidth();
		if (w > 1280) {
			// 1080p
		} else {
			// Scales from a 1920-wide design: 650 becomes 650*1280/1920 = 433 on a screen up to
			// 1280 wide.
			a = a * 1280 / 1920;
		}
		return a;
	}

	private int getH(int a) {
		float h = DisplayManager.GetInstance().getScreenHeight();
		if (h > 1000) {
			// 1080
		} else {
			// 720
			a = a * 720 / 1080;
		}
		return a;
	}

}
