/*
 * Shows series rows through a MironoAdapter that setVAdapter creates once, passing the page count,
 * number and scroll bar. Later calls only replace its items. A selection listener records the
 * selected row and tells the adapter which view is now visible. The key handler turns D-pad
 * presses at the first or last row into adapter paging calls. setScrollBar must be called before
 * the first setVAdapter, and setMovieViewListener after it, or they have no effect on the adapter.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mirono.epg.corelib.ui.R;

import java.util.List;

/**
 * List of series entries that pages through a MironoAdapter when the D-pad runs past the first or
 * last visible row, rather than scrolling natively.
 */
public class SeriesListView extends ListView {

	private SeriesScrollBar scrollBar;
	/**
	 * Index of the last selected row. The constructor resets it to 0; key handling and focus
	 * changes both read it.
	 */
	private int position = -1;
	private MironoAdapter vAdapter;
    private MovieViewListener vListener;
	private int totalPagers = 1;
	private int number;
	private Context context;
    public SeriesListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		position = 0;
		setFocusable(true);
		setFocusableInTouchMode(true);
        setClickable(true);
		this.context = context;
        Drawable divider = context.getResources().getDrawable(R.drawable.cs_uicore_series_view_divider);
        setDivider(divider);
		setSelector(android.R.color.transparent);
	}
    
    public void setMovieViewListener(MovieViewListener vListener){
    	// Ignored until the adapter exists, and a null listener is ignored, so this must follow
    	// setVAdapter.
    	if(vAdapter != null && vListener != null){
    		this.vListener = vListener;
			vAdapter.setMovieViewListener(vListener);
    	}
    }

	public SeriesListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeriesListView(Context context) {
		this(context, null);
	}

	@Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Both listeners act on the vAdapter field, not the adapter argument, so they assume
        // setVAdapter installed the adapter.
        setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				vAdapter.changeDataVisable(view, position);
				SeriesListView.this.position = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
        setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (vListener != null) {
					vListener.onItemSelected(vAdapter.getItem(position),
							(int) vAdapter.getItemId(position));
				}
			}
		});
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true when edge paging handles the key, which consumes it so the list does not move
		// the selection.
		boolean result = true;
		if (vAdapter == null) {
			return super.onKeyDown(keyCode, event);
		}
        switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// The adapter's position counter moves on every Up press, before the edge check.
			vAdapter.minusPosition();
			// On row 0, the key asks the adapter to page with addBottom instead of moving the
			// selection. Similarly, if getItemSize is 5 and position is 4, Down calls removeTop.
			if (position == 0) {
				vAdapter.addBottom();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			vAdapter.addPosition();
			if (position == vAdapter.getItemSize() - 1) {
				vAdapter.removeTop();
			}else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	public void setVAdapter(List<MovieItem> totalItems, int totalPagers, int number) {
		// Only the first call uses totalPagers and number. Later calls ignore both and replace
		// items only when the list is non-null.
		if (vAdapter == null) {
			this.number = number;
			this.totalPagers = totalPagers;
			vAdapter = new MironoAdapter(context, totalItems);
			vAdapter.setTotalPagers(totalPagers, number);
			// The scroll bar is handed over here, so it must already be set, or the adapter
			// receives null.
			vAdapter.setScrollBar(scrollBar);
			setAdapter(vAdapter);
		} else {
			if (totalItems != null) {
				vAdapter.setNewItems(totalItems);
			}
		}
	}
	
	public void setVAdapter(List<MovieItem> totalItems) {
		// Reuses the page count and number stored by the first call.
		setVAdapter(totalItems, totalPagers, number);
	}
	
	public MironoAdapter getVAdapter() {
		return vAdapter;
	}

	public void setTotalPagers(int number) {
		if (vAdapter != null) {
			// Updates the page count but keeps the number stored at creation, then hands the
			// scroll bar over again.
			vAdapter.setTotalPagers(number, this.number);
			vAdapter.setScrollBar(scrollBar);
		}
	}

	public int getCurrentPager() {
		// Returns -1 when no adapter exists yet.
		return vAdapter != null ? vAdapter.getCurrentPager() : -1;
	}


	public List<MovieItem> getTotalItem() {
		// Calls the adapter directly, so this requires an earlier setVAdapter.
		return vAdapter.getTotalItem();
	}
	
	public int getCurrrentPosition() {
		return vAdapter.getCurrrentPosition();
	}

	public void setScrollBar(SeriesScrollBar vScrollBar) {
		if (vScrollBar != null) {
			scrollBar = vScrollBar;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Does nothing with no adapter, no items or a negative position.
		if (vAdapter == null || vAdapter.getCount() == 0 || position < 0) {
			return;
		}
		int childCount = getChildCount();
		// The child at index position is cast to SelectedItem, so adapter views must be
		// SelectedItem instances. On gaining focus, the selection is restored first.
		if (childCount != 0) {
			if (gainFocus) {
				setSelection(position);
			}
			((SelectedItem) getChildAt(position)).isVFocused(gainFocus);
		}
		
	}
	
	public int getItemSize() {
		// Reads a static field on MironoAdapter, so it is shared by all lists.
		return MironoAdapter.itemSize;
	}
	
	public void setItemSize(int size) {
		// Negative sizes and calls made before an adapter exists are ignored.
		if (vAdapter != null && size >= 0) {
			vAdapter.setItemSize(size);
		}
	}

}
