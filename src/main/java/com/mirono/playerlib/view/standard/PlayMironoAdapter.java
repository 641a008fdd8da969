/*
 * Serves a list of PlayItem rows as a window of at most itemSize entries taken from the full list,
 * and draws one row as a taller selected row that also shows the item's detail text. The
 * constructor picks the first window and places the selected row within it. After that, callers
 * move currentPosition with addPosition or minusPosition, which set isChange and move the page
 * thumb. A following removeTop or addBottom call then rebuilds the window, and changeDataVisable
 * picks which row is drawn large and refreshes the list. The optional SeriesScrollBar gets a thumb
 * one page tall, and the thumb moves one step each time currentPosition crosses into another block
 * of itemSize items.
 */
package com.mirono.playerlib.view.standard;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.tvutils.DisplayManager;
import com.mirono.epg.corelib.ui.common.AlwaysMarqueeTextView;
import com.mirono.playerlib.view.PlayItem;
import com.mirono.epg.corelib.ui.view.SeriesScrollBar;

import java.util.ArrayList;
import java.util.List;

public class PlayMironoAdapter extends BaseAdapter {

	/**
	 * Static, so setItemSize changes the window size for every adapter instance at once.
	 */
	public static int itemSize = 6;
	private int currentPosition;
	private int lastPosition;
	private boolean isFrist;
	private List<PlayItem> currentItems;
	private List<PlayItem> items;
	private Context context;
	private boolean isChange;
	private SeriesScrollBar vScrollBar;
	private int scrollDistance;

	private int scrollPosition;
	private int currentPager;
	private int totalPagers;

	public PlayMironoAdapter(Context context, List<PlayItem> items,
			int currentPosition) {
		this.currentItems = new ArrayList<PlayItem>();
		this.currentPager = 1;
		this.totalPagers = 1;
		this.isFrist = true;
		DisplayManager.GetInstance().init(context);
		this.context = context;
		if (items == null){
			items = new ArrayList<PlayItem>();
		}
		// Keeps the caller's list object, so setNewItems appends to it and getTotalItem hands it
		// back rather than a copy.
		this.items = items;
		int len = items.size();
		// With an empty list, currentItems stays empty and getCount returns 0.
		if (len == 0){
			return;
		}
		this.currentPosition = currentPosition;
		if (len <= itemSize) {
			currentItems.addAll(items);
			this.lastPosition = currentPosition;
		} else {
			int i = 0;
			// Uses the aligned block holding currentPosition if that whole block fits, e.g.
			// itemSize 6, len 10, position 3: 0+6 <= 10, so the window is 0..5 and lastPosition is
			// 3.
			if (currentPosition - currentPosition % itemSize + itemSize <= len) {
				this.lastPosition = currentPosition % itemSize;
				i = currentPosition - currentPosition % itemSize;
			} else {
				this.lastPosition = currentPosition % itemSize
						+ (itemSize - len % itemSize);
				i = currentPosition - (itemSize - len % itemSize);
				if (itemSize + i >= len) {
					i = len - itemSize;
				}
			}

			// Clearing isFrist here lets the next changeDataVisable call overwrite lastPosition.
			isFrist = false;
			for (int j = i; j < itemSize + i && j < len; j++) {
				currentItems.add(items.get(j));
			}
		}

	}

	@Override
	public int getCount() {
		int cout = 0;
		// Any list of at least itemSize items reports exactly itemSize rows, whatever currentItems
		// holds.
		if (items.size() >= itemSize) {
			cout = itemSize;
		} else {
			cout = currentItems.size();
		}
		return cout;
	}

	@Override
	public PlayItem getItem(int position) {
		// Returns the item at currentPosition whatever row is asked for, and getItemId likewise
		// returns currentPosition.
		return items.get(
				currentPosition);
	}

	@Override
	public long getItemId(int position) {
		return currentPosition;
	}

	private class ViewHolder {
		private AlwaysMarqueeTextView tvTop;
		private TextView tvBottom;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder = null;

		final PlayItem item = currentItems.get(position);
		if (convertView == null) {

			switch (type) {
			case 0:
				holder = new ViewHolder();
				// Type 0 is a plain one-line title row, with no marquee.
				convertView = new AlwaysMarqueeTextView(context);
				holder.tvTop = (AlwaysMarqueeTextView) convertView;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				holder.tvTop.setGravity(Gravity.CENTER_VERTICAL);
				holder.tvTop.setTextColor(Color.WHITE);
				holder.tvTop.setLayoutParams(params);
				holder.tvTop.setTextSize(30);
				holder.tvTop.setSingleLine(true);
				holder.tvTop.setMarquee(false);
				AbsListView.LayoutParams noselectParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						DisplayManager.GetInstance().getScreenHeight() / (itemSize + 1));
				convertView.setLayoutParams(noselectParams);
				break;
			case 1:
				holder = new ViewHolder();
				convertView = new PlaySelectItem(context);
				holder.tvTop = ((PlaySelectItem) convertView).getTvTop();
				holder.tvBottom = ((PlaySelectItem) convertView).getTvBottom();

				AbsListView.LayoutParams selectParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						DisplayManager.GetInstance().getScreenHeight() * 2/ (itemSize + 1));
				convertView.setLayoutParams(selectParams);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		case 0:
			holder.tvTop.setText(item.filmName);
			break;
		case 1:
			holder.tvTop.setText(item.filmName);
			holder.tvBottom.setText(item.FilmDetail);
			// The selected row fades in over 300 ms each time it is bound, including when a
			// recycled view is rebound.
			ObjectAnimator
					.ofFloat(convertView, "alpha", new float[] { 0.0F, 1.0F })
					.setDuration(300).start();
			break;
		}

		return convertView;
	}

	public void changeDataVisable(int position) {
		// Right after construction of a list no longer than itemSize, the first call keeps the
		// constructor's lastPosition and ignores position. Every later call uses position.
		if (isFrist == false) {
			lastPosition = position;
		}
		isFrist = false;
		if (currentPosition < items.size()) {
			notifyDataSetChanged();
		}
	}

	public void addPosition() {
		currentPosition++;
		// Stepping past the last item is undone, and isChange is cleared so the next removeTop
		// does not rebuild the window.
		if (currentPosition <= items.size() - 1) {
			isChange = true;
			changeScroll();
		} else {
			currentPosition--;
			isChange = false;
		}
	}

	public void changeScroll() {
		if (vScrollBar != null) {
			// The page index is currentPosition / itemSize. For example, position 12 with itemSize
			// 6 is page 2, so the thumb moves to 2×scrollDistance. It only moves when the page
			// changes.
			int currentScrolPosition = currentPosition / itemSize;
			if (currentScrolPosition != scrollPosition) {
				scrollPosition = currentPosition / itemSize;
				vScrollBar.setVScroll(scrollDistance * scrollPosition);
			}
		}
	}

	public void removeTop() {
		if (currentPosition < items.size()) {
			// After a successful addPosition, the window is rebuilt to end at currentPosition.
			// Without a pending change, it counts on to the next page while one remains.
			if (isChange) {
				addItems(currentPosition);
				notifyDataSetChanged();
				isChange = false;
			} else {
				if (currentPager < totalPagers) {
					currentPager++;
					isChange = true;
				}
			}
		}
	}

	public void setNewItems(List<PlayItem> items) {

		this.items.addAll(items);
	}

	/**
	 * Fills the window with the itemSize items ending at currentPosition, e.g. position 9 with
	 * itemSize 6 gives 4..9. It needs currentPosition >= itemSize-1 so the first index is not
	 * negative.
	 */
	private void addItems(int currentPosition) {
		currentItems.clear();
		for (int i = currentPosition - itemSize + 1; i < currentPosition + 1; i++) {
			currentItems.add(items.get(i));
		}
	}

	public void minusPosition() {
		currentPosition--;
		if (currentPosition >= 0) {
			isChange = true;
			changeScroll();
		} else {
			currentPosition++;
			isChange = false;
		}
	}

	public void addBottom() {
		if (currentPosition >= 0) {
			removeItems(currentPosition);
			// The window is rebuilt on every call, but the list is only refreshed when a move is
			// pending.
			if (isChange) {
				notifyDataSetChanged();
				isChange = false;
			}
		}
	}

	/**
	 * Starts the window at currentPosition and cuts it short at the end of the list, so it may
	 * hold fewer than itemSize items.
	 */
	private void removeItems(int currentPosition) {
		currentItems.clear();
		for (int i = currentPosition; i < itemSize + currentPosition
				&& i < items.size(); i++) {
			currentItems.add(items.get(i));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Only the row at lastPosition gets the enlarged selected layout.
		return position == lastPosition ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;

	}

	public void setTotalPagers(int totalPagers) {
		this.totalPagers = totalPagers;
		if (vScrollBar != null) {
			// One page leaves the bar's visibility unchanged here. More pages size the thumb and
			// show the bar.
			if (totalPagers > 1) {
				instanceScroll();
				vScrollBar.setVisibility(View.VISIBLE);
			}

		}
	}

	public int getCurrentPager() {
		return currentPager;
	}

	public List<PlayItem> getTotalItem() {
		return this.items;
	}

	public int getCurrrentPosition() {
		return currentPosition;
	}

	public void setScrollBar(SeriesScrollBar vScrollBar) {

		if (vScrollBar != null) {
			this.vScrollBar = vScrollBar;
			// A null bar is ignored. A single page hides the bar, and any other count sizes the
			// thumb.
			if (totalPagers == 1) {
				vScrollBar.setVisibility(View.INVISIBLE);
			} else {
				instanceScroll();
			}
		}
	}

	public void instanceScroll() {

		ViewTreeObserver observer = vScrollBar.getViewTreeObserver();
		// The bar's height is only known after layout, so the sizing runs once in a global layout
		// callback that removes itself first. For example, height 600 with 4 pages gives a 150 px
		// thumb and 150 px steps.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Size the scroll thumb to one page once the bar has been laid out
				vScrollBar.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				int height = vScrollBar.getHeight();
				vScrollBar.getSelectedView().getLayoutParams().height = height
						/ totalPagers;
				scrollDistance = height / totalPagers;
				changeScroll();
			}
		});
	}

	/**
	 * @return the itemSize
	 */
	public int getItemSize() {
		return itemSize;
	}

	/**
	 * @param itemSize
	 *            the itemSize to set
	 */
	public void setItemSize(int itemSize) {
		PlayMironoAdapter.itemSize = itemSize;
	}
}
