/*
 * Shows a focusable list of strings through a DSJAdapter, and hides the list and two outside arrow
 * images after a spell without key input. setAdapterData builds the adapter once and picks the
 * first selection. Each selection then updates the adapter and calls showArrowView, which picks
 * the arrows to show from the selected row, its item id and the data size. D-pad keys restart a
 * seven-second Timer whose task posts message 0 to the handler, so the hiding runs on the thread
 * that created the view. setArrowView supplies the arrows that the click, Back and arrow code
 * change.
 */
package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 剧集列表，自动隐藏并根据位置显示上下箭头
 */
public class DSJListView extends ListView {

	/**
	 * Created by the first setAdapterData call and kept afterwards.
	 */
	private DSJAdapter adapter = null;

	/**
	 * Row index last reported by onItemSelected, 0 after init; onKeyDown compares it with 0 and
	 * getItemSize()-1 to find the edges.
	 */
	private int position = -1;
	private Context context;

	private List<String> items = null;
	private ImageView upArrow, downArrow;
	private OnDSJItemClickListener onDSJItemClickListener = null;

	/**
	 * Runs on the looper of the thread that built the view; message 0 hides the list and any
	 * visible arrow, then clears the timer fields so startListHideTimer creates and schedules new
	 * ones.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setVisibility(View.INVISIBLE);
				if (upArrow != null && upArrow.getVisibility() == View.VISIBLE) {
					upArrow.setVisibility(View.INVISIBLE);
				}
				if (downArrow != null
						&& downArrow.getVisibility() == View.VISIBLE) {
					downArrow.setVisibility(View.INVISIBLE);
				}
				listHideTimer = null;
				listHideTimerTask = null;
			default:
				break;
			}
		}
	};
	private Timer listHideTimer = null;
	private TimerTask listHideTimerTask = null;

	
	public interface OnDSJItemClickListener {
		public abstract void onDsjItemClick(int i);
	}
	
	public DSJListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DSJListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DSJListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.position = 0;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);

		this.setDividerHeight(0);

		// A transparent selector removes ListView's own highlight for the selected row.
		this.setSelector(android.R.color.transparent);

		this.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onDSJItemClickListener != null) {
					// The listener gets the adapter's item id for the row cast to int, not the row
					// position; list and arrows are hidden only when a listener is set.
					onDSJItemClickListener.onDsjItemClick((int) getAdapter()
							.getItemId(position));
					
					setVisibility(View.INVISIBLE);
					upArrow.setVisibility(View.INVISIBLE);
					downArrow.setVisibility(View.INVISIBLE);
				}
			}
		});

		this.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the row so onKeyDown and showArrowView read the current selection, then
				// lets the adapter update and refreshes the arrows.
				DSJListView.this.position = position;
				adapter.changeDataVisable(position);
				showArrowView();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setAdapterData(List<String> items, int currentPosition) {
		// Only the first call builds the adapter; later calls are ignored.
		if (adapter == null) {
			adapter = new DSJAdapter(this.context, items, currentPosition);
			this.setAdapter(adapter);
			this.items = items;
			int len = items.size();
			// A selection is set only when currentPosition plus getItemSize() passes the data
			// size: 10 items, getItemSize() 5, currentPosition 8 gives 13 > 10 and row 5-(10-8)=3;
			// 4 items select row currentPosition; currentPosition 2 of 10 sets nothing.
			if((adapter.getItemSize()+currentPosition)>len){
				if(adapter.getItemSize()>=len){
					this.setSelection(currentPosition);
				}else{
					this.setSelection(adapter.getItemSize()-(len-currentPosition));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		Log.d("onKey", "onKeyDown code--------------->" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Stop then start restarts the seven-second countdown, because startListHideTimer does
			// nothing while a task is pending.
			stopListHideTimer();
			startListHideTimer();
			adapter.addPosition();
			// On the last row removeTop is called and the key consumed, so ListView does not move
			// the selection; elsewhere ListView moves it and onItemSelected follows.
			if (this.position == adapter.getItemSize() - 1) {
				adapter.removeTop();
				return flag;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			stopListHideTimer();
			startListHideTimer();
			adapter.minusPosition();
			// On row 0 addBottom is called and the key consumed instead of going to ListView.
			if (this.position == 0) {
				adapter.addBottom();
				return flag;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			stopListHideTimer();
			// Back is consumed only while the list shows; once hidden, it falls through to
			// ListView.
			if (getVisibility() != View.INVISIBLE) {
				setVisibility(View.INVISIBLE);
				upArrow.setVisibility(View.INVISIBLE);
				downArrow.setVisibility(View.INVISIBLE);
				return flag;
			}
			break;

		default:
			break;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	public OnDSJItemClickListener getOnDSJItemClickListener() {
		return onDSJItemClickListener;
	}

	public void setOnDSJItemClickListener(
			OnDSJItemClickListener onDSJItemClickListener) {
		this.onDSJItemClickListener = onDSJItemClickListener;
	}

	public void setArrowView(ImageView upArrow, ImageView downArrow) {
		this.upArrow = upArrow;
		this.downArrow = downArrow;
	}

	public void showArrowView() {
		if (adapter != null) {
			// When all items fit in getItemSize() rows, no arrow shows.
			if (items != null && items.size() <= adapter.getItemSize()) {
				if (upArrow != null && upArrow.getVisibility() == View.VISIBLE) {
					upArrow.setVisibility(View.INVISIBLE);
				}
				if (downArrow != null
						&& downArrow.getVisibility() == View.VISIBLE) {
					downArrow.setVisibility(View.INVISIBLE);
				}
			} else {
				// The selected row's id equal to its row index means the first item is in row 0,
				// so only the down arrow shows.
				if (adapter.getItemId(position) - position == 0) {
					if (upArrow.getVisibility() == View.VISIBLE) {
						upArrow.setVisibility(View.INVISIBLE);
					}
					if (downArrow.getVisibility() == View.INVISIBLE) {
						downArrow.setVisibility(View.VISIBLE);
					}
				} else if ((adapter.getItemId(position) + (adapter
						.getItemSize() - position - 1) == items.size() - 1)) {
					// Reached when the id the last row would hold, counting on from the selected
					// row, is the last item index: getItemSize() 5, 10 items, row 2 with id 7
					// gives 7+(5-2-1)=9, so only the up arrow shows.
					if (downArrow.getVisibility() == View.VISIBLE) {
						downArrow.setVisibility(View.INVISIBLE);
					}
					if (upArrow.getVisibility() == View.INVISIBLE) {
						upArrow.setVisibility(View.VISIBLE);
					}
				} else {
					// Between the two ends both arrows show.
					upArrow.setVisibility(View.VISIBLE);
					downArrow.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void startListHideTimer() {
		// An existing Timer is reused, and a task is scheduled only when none is pending, so
		// repeat calls don't push the deadline back.
		if (listHideTimer == null) {
			listHideTimer = new Timer();
		}
		if (listHideTimerTask == null) {

			listHideTimerTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			};
			listHideTimer.schedule(listHideTimerTask, 1000 * 7);
		}
	}

	public void stopListHideTimer() {
		// Both are nulled after cancel because a cancelled Timer takes no new tasks;
		// startListHideTimer then makes fresh ones.
		if (listHideTimer != null) {
			listHideTimer.cancel();
			listHideTimer = null;
		}
		if (listHideTimerTask != null) {
			listHideTimerTask.cancel();
			listHideTimerTask = null;
		}
	}
}
