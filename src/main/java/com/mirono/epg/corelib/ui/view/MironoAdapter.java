/*
 * Backs a list that shows a window of itemSize rows over a longer item list, with one taller,
 * highlighted row. Callers move a cursor with addPosition or minusPosition, which set isChange.
 * They then call removeTop or addBottom to rebuild the window around the cursor and refresh. When
 * the cursor is stuck at the last loaded item, removeTop asks the listener for the next page
 * instead, and the new items arrive through setNewItems. A SeriesScrollBar thumb is sized once
 * from the total count and moves whenever the cursor enters another block of itemSize items.
 */
package com.mirono.epg.corelib.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.ImageManager;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MironoAdapter extends BaseAdapter
{
	/**
	 * Index into items of the cursor entry; getItem and getItemId return this whatever row is
	 * asked for.
	 */
	private int currentPosition;
	/**
	 * Holds the caller's own list object when one is given, so setNewItems and getTotalItem act on
	 * that same list.
	 */
	private List<MovieItem> items;
	/**
	 * Visible window that getView reads by row; it starts as a copy of every item.
	 */
	private List<MovieItem> currentItems = new ArrayList<MovieItem>();
	private int currentPager = 1;
	/**
	 * Row within the window drawn as the selected, taller view type.
	 */
	private int lastPosition;
	private int totalPagers = 1;
	private MovieViewListener listener;
	private SeriesScrollBar vScrollBar;
	/**
	 * Static, so setItemSize changes the window size for every instance at once.
	 */
	public static int itemSize = 5;
	/**
	 * Set by a successful cursor move and cleared once removeTop or addBottom redraws the window.
	 */
	private boolean isChange;
	/**
	 * Block index (currentPosition / itemSize) that the thumb currently shows.
	 */
	private int scrollPosition;
	/**
	 * Thumb step in pixels, set by instanceScroll after layout.
	 */
	private int scrollDistance;
	/**
	 * Total item count used to size the thumb.
	 */
	private int number;
	private Context context;

	public MironoAdapter(Context context, List<MovieItem> items)
	{
		if (items == null)
		{
			items = new ArrayList<MovieItem>();
		}
		this.items = items;
		int len = items.size();

		for (int i = 0; i < len; i++)
		{
			currentItems.add(items.get(i));
		}
		this.context = context;
	}

	public void setMovieViewListener(MovieViewListener listener)
	{
		this.listener = listener;

	}

	@Override
	public int getCount()
	{
		// Once items hold a full window, the count is pinned to itemSize even if currentItems is
		// longer: 12 items with itemSize 5 shows 5 rows.
		if (items.size() >= itemSize)
		{
			return itemSize;
		} else
		{
			return currentItems.size();
		}
	}

	@Override
	public MovieItem getItem(int position)
	{
		return items.get(currentPosition);
	}

	@Override
	public long getItemId(int position)
	{
		return currentPosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		MovieItem item = currentItems.get(position);
		if (convertView == null)
		{
			// The list recycles views by type (two types, per getViewTypeCount), so a reused
			// convertView always carries a holder of the matching kind.
			switch (getItemViewType(position))
			{
				case 0:
					holder = new ViewHolder();
					convertView = new NoSelectItem(context);
					holder.tvTop = ((NoSelectItem) convertView).getTvTop();
					holder.tvBottom = ((NoSelectItem) convertView).getTvBottom();
					LogUtil.d("-----------------》" + DisplayManager.GetInstance().getScreenHeight() / (itemSize + 1));
					// A normal row takes one (itemSize+1)th of the screen height: 1080 px with
					// itemSize 5 gives 180 px.
					AbsListView.LayoutParams noselectParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					        DisplayManager.GetInstance().getScreenHeight() / (itemSize + 1));
					convertView.setLayoutParams(noselectParams);
					((LinearLayout.LayoutParams) ((NoSelectItem) convertView).getTvTop().getLayoutParams())
					        .setMargins(25, 0, 0, 0);
					((LinearLayout.LayoutParams) ((NoSelectItem) convertView).getTvBottom().getLayoutParams())
					        .setMargins(25, 0, 0, 0);
					break;

				case 1:
					holder = new ViewHolder();
					convertView = new SelectedItem(context);
					holder.ivLeft = ((SelectedItem) convertView).getIvLeft();
					holder.tvTop = ((SelectedItem) convertView).getTvTop();
					holder.tvBottom = ((SelectedItem) convertView).getTvBottom();
					LogUtil.d("-----------------》"
					        + DisplayManager.GetInstance().getScreenHeight() * 1.8 / (itemSize + 1));
					// The selected row is 1.8 times that, applied after integer division: 180 *
					// 1.8 = 324 px, so four normal rows plus this one use 1044 of 1080 px.
					AbsListView.LayoutParams selectedParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					        (int) (DisplayManager.GetInstance().getScreenHeight() / (itemSize + 1) * 1.8));
					convertView.setLayoutParams(selectedParams);
					break;

				default:
					break;

			}
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		switch (getItemViewType(position))
		{
			case 0:
				holder.tvTop.setText(item.movieName);
				holder.tvBottom.setText(item.WatchFocus);
				break;

			case 1:
				holder.tvTop.setText(item.movieName);
				holder.tvBottom.setText(item.WatchFocus);
				// Fades the highlighted row in over 300 ms each time it is bound.
				ObjectAnimator.ofFloat(convertView, "alpha", 0f, 1f).setDuration(300).start();
				ImageManager.GetInstance().displayImage(item.imgUrl, holder.ivLeft);
				ViewGroup.LayoutParams si = holder.ivLeft.getLayoutParams();
				// The poster scales from 192x268 px on a 1920x1080 screen.
				si.width = DisplayManager.GetInstance().getScreenWidth() * 192 / 1920;
				si.height = DisplayManager.GetInstance().getScreenHeight() * 268 / 1080;
				break;

			default:
				break;
		}

		return convertView;
	}

	public void changeDataVisable(View view, int position)
	{
		// Records which window row to highlight; the refresh redraws rows with the new view types.
		lastPosition = position;
		if (currentPosition < items.size())
		{
			notifyDataSetChanged();
		}

	}

	public void addPosition()
	{
		// Steps forward, then undoes the step past the last loaded item, leaving isChange false so
		// removeTop can tell a real move from hitting the end.
		currentPosition++;
		if (currentPosition <= items.size() - 1)
		{
			isChange = true;
			changeScroll();
		} else
		{
			currentPosition--;
			isChange = false;
		}
	}

	private void changeScroll()
	{
		// With itemSize 5, moving from 4 to 5 changes the block from 0 to 1 and moves the thumb to
		// 1 * scrollDistance; moving from 5 to 6 returns here.
		if ((currentPosition / itemSize) == scrollPosition)
		{
			return;
		} else
		{
			scrollPosition = currentPosition / itemSize;
			if (vScrollBar != null)
			{
				vScrollBar.setVScroll(scrollDistance * scrollPosition);
			}
		}

	}

	public void removeTop()
	{
		if (currentPosition < items.size())
		{
			if (isChange)
			{
				addItems(currentPosition);
				notifyDataSetChanged();
				isChange = false;
			} else if (listener != null)
			{
				// The cursor did not move, so while pages remain the next page is requested;
				// isChange is set so the following removeTop call rebuilds the window instead of
				// requesting again.
				if (currentPager < totalPagers)
				{
					currentPager++;
					isChange = true;
					listener.onGotoPage(currentPager);
				}
			}
		}
	}

	public void setNewItems(List<MovieItem> newItems)
	{
		// Appends to the held list without a refresh; the next rebuild picks the items up.
		items.addAll(newItems);
	}

	private void addItems(int currentPosition)
	{
		currentItems.clear();
		// The window ends at the cursor: currentPosition 7 with itemSize 5 copies items 3 to 7.
		// The first index exists only when currentPosition is at least itemSize - 1.
		for (int i = (currentPosition - itemSize + 1); i < currentPosition + 1; i++)
		{
			currentItems.add(items.get(i));
		}
	}

	public void minusPosition()
	{
		currentPosition--;
		if (currentPosition >= 0)
		{
			isChange = true;
			changeScroll();
		} else
		{
			currentPosition++;
			isChange = false;
		}
	}

	public void addBottom()
	{
		// The window is rebuilt on every call but redrawn only when a move came before it.
		if (currentPosition >= 0)
		{
			removeItems(currentPosition);
			if (isChange)
			{
				notifyDataSetChanged();
				isChange = false;
			}
		}

	}

	private void removeItems(int firstPosition)
	{
		currentItems.clear();
		// The window starts at the cursor: firstPosition 2 with itemSize 5 copies items 2 to 6.
		// This needs firstPosition + itemSize to be no more than items.size().
		for (int i = firstPosition; i < itemSize + firstPosition; i++)
		{
			currentItems.add(items.get(i));
		}

	}

	private class ViewHolder
	{
		/**
		 * Filled only for selected-type rows.
		 */
		private ImageView ivLeft;
		private TextView tvTop;
		private TextView tvBottom;

	}

	@Override
	public int getItemViewType(int position)
	{

		if (position == lastPosition)
		{
			return 1;
		} else
		{
			return 0;
		}
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	public void setTotalPagers(int totalPagers, int number)
	{
		this.totalPagers = totalPagers;
		// Zero falls back to the number of items loaded so far.
		this.number = (number == 0) ? items.size() : number;
		if (vScrollBar != null)
		{
			// With one page, the bar keeps whatever visibility setScrollBar gave it.
			if (totalPagers > 1)
			{
				instanceScroll();
				vScrollBar.setVisibility(View.VISIBLE);
			}
		}
	}

	public int getCurrentPager()
	{
		return currentPager;
	}

	public List<MovieItem> getTotalItem()
	{
		return items;
	}

	public int getCurrrentPosition()
	{
		return currentPosition;
	}

	public void setScrollBar(SeriesScrollBar vScrollBar)
	{
		if (vScrollBar != null)
		{
			this.vScrollBar = vScrollBar;
			// Uses the totalPagers value known at this moment; a later setTotalPagers with more
			// pages can still show the bar.
			if (totalPagers == 1)
			{
				vScrollBar.setVisibility(View.INVISIBLE);
			} else
			{
				instanceScroll();
			}
		}
	}

	public void instanceScroll()
	{
		// Size the scroll thumb once the bar has been laid out
		ViewTreeObserver vto2 = vScrollBar.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{

				// Removed at once so the thumb is sized only on the first layout pass, when the
				// bar's height is known.
				vScrollBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = vScrollBar.getHeight();
				int scrollerHeight;
				// The thumb count is number / itemSize rounded up: 23 items with itemSize 5 gives
				// 5, so a 500 px bar gets a 100 px thumb and 100 px steps.
				if (number % itemSize == 0)
				{
					scrollerHeight = number / itemSize;
				} else
				{
					scrollerHeight = number / itemSize + 1;
				}
				vScrollBar.getSelectedView().getLayoutParams().height = height / scrollerHeight;
				scrollDistance = height / scrollerHeight;
			}
		});
	}

	public int getItemSize()
	{
		return itemSize;
	}

	public void setItemSize(int mItemSize)
	{
		itemSize = mItemSize;
	}

}
