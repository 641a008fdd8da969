package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The episode list's adapter (DSJListView): shows a window of at most itemSize episode names from
 * items; the D-pad moves the current episode and, past the window's edge, the window itself.
 * getItemId gives a row's index in items.
 */
public class DSJAdapter extends BaseAdapter {
	private static final int ITEM_SIZE = 8;

	private final Context context;
	private final List<String> items;
	/** Index in items of the window's first row. */
	private int first;
	/** Index in items of the current episode. */
	private int current;
	/** The highlighted row. */
	private int selectedRow;

	public DSJAdapter(Context context, List<String> items, int currentPosition) {
		this.context = context;
		this.items = items;
		int len = items.size();
		current = Math.max(0, Math.min(currentPosition, len - 1));
		first = len <= ITEM_SIZE ? 0 : Math.min(current, len - ITEM_SIZE);
		selectedRow = current - first;
	}

	public int getItemSize() {
		return ITEM_SIZE;
	}

	@Override
	public int getCount() {
		return Math.min(ITEM_SIZE, items.size());
	}

	@Override
	public Object getItem(int position) {
		return items.get(first + position);
	}

	@Override
	public long getItemId(int position) {
		return first + position;
	}

	public void changeDataVisable(int position) {
		selectedRow = position;
		notifyDataSetChanged();
	}

	public void addPosition() {
		if (current < items.size() - 1) {
			current++;
		}
	}

	public void minusPosition() {
		if (current > 0) {
			current--;
		}
	}

	/** Moves the window one row down (the D-pad passed its last row). */
	public void removeTop() {
		if (first + ITEM_SIZE < items.size()) {
			first++;
			notifyDataSetChanged();
		}
	}

	/** Moves the window one row up (the D-pad passed its first row). */
	public void addBottom() {
		if (first > 0) {
			first--;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56));
		view.setGravity(Gravity.CENTER);
		view.setTextSize(22);
		view.setText(items.get(first + position));
		view.setTextColor(position == selectedRow ? Color.parseColor("#feae35") : Color.WHITE);
		return view;
	}
}
