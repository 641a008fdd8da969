/*
 * Shows a list of PlayItem names as pages of text rows between up and down arrows, tracking one
 * selected index. That index is moved by D-pad keys, arrow clicks and row clicks. setItems and
 * show set the selection, and updateView derives the page from it and repaints each row, marking
 * the selected one through PlayListTextView's state. Picking a row by click or Enter reports its
 * index to ItemSelectedListener. Clicks on rows and arrows first notify OperationListener.
 * Becoming visible starts a one-shot Timer whose task posts to a Handler that sets the view GONE;
 * each key press cancels and restarts it.
 */
package com.mirono.epg.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Paged episode list showing ITEM_SIZE rows per page between up and down arrows. It hides itself
 * after 6 seconds without input. currentSelectedIndex is an index into items; currentPage is
 * 1-based.
 */
public class MironoPlayerListView extends RelativeLayout {
	private Activity mContext;

	private ImageView upArrow = null;
	private ImageView downArrow = null;

	/**
	 * A fixed set of ITEM_SIZE row views is reused for every page; paging only changes their text,
	 * state and visibility.
	 */
	private PlayListTextView[] textViews = null;

	private int currentSelectedIndex = -1;

	private int currentPage = -1;
	/**
	 * Computed in setItems by ceiling division; for example, 17 items give 3 pages.
	 */
	private int pageCount = -1;

	private static final int ITEM_SIZE = 8;

	private List<PlayItem> items;

	private ItemSelectedListener listener = null;
	private OperationListener operationListener = null;

	/**
	 * Receives an index into items, not a row position on the current page.
	 */
	public interface ItemSelectedListener {
		public abstract void onItemSelected(int position);
	}

	/**
	 * Fired only from clicks on arrows and rows, not from key presses, so the host can react to
	 * touch activity.
	 */
	public interface OperationListener {
		public abstract void onOperation();
	}

	public void setOnItemSelectedListener(ItemSelectedListener l) {
		listener = l;
	}

	public void setOnOperationListener(OperationListener l) {
		operationListener = l;
	}

	public MironoPlayerListView(Context context) {
		super(context);
		init(context);
	}

	public MironoPlayerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Construction, including inflation from XML, throws unless the context is an Activity.
		if (!(context instanceof Activity)) {
			throw new RuntimeException("context must be Activity");
		}

		/*-------------up箭头开始----------------*/
		RelativeLayout.LayoutParams param_upArrow = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		upArrow = new ImageView(context);
		// Ids 101 and 102 are the anchors the list's BELOW and ABOVE rules use, keeping the rows
		// between the two arrows.
		upArrow.setId(101);
		upArrow.setBackgroundResource(R.drawable.cs_playlist_up_arrow);
		upArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				performOperationListener();
				previousPage();
			}
		});
		param_upArrow.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param_upArrow.addRule(RelativeLayout.CENTER_HORIZONTAL);
		upArrow.setLayoutParams(param_upArrow);

		addView(upArrow);
		/*-------------up箭头结束----------------*/

		/*-------------列表开始----------------*/
		RelativeLayout.LayoutParams param_list = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout layout_list = new LinearLayout(context);
		layout_list.setOrientation(LinearLayout.VERTICAL);
		layout_list.setLayoutParams(param_list);

		// The rules are added after setLayoutParams on the same params object; that object is read
		// when layout runs, so the rules still apply.
		param_list.addRule(RelativeLayout.BELOW, 101);
		param_list.addRule(RelativeLayout.ABOVE, 102);

		param_list.topMargin = MironoDisplayManager.GetInstance()
				.changeHeightSize(5);
		param_list.bottomMargin = MironoDisplayManager.GetInstance()
				.changeHeightSize(5);

		textViews = new PlayListTextView[ITEM_SIZE];
		for (int i = 0; i < ITEM_SIZE; i++) {
			textViews[i] = new PlayListTextView(context);
			// Weight 1 on every row splits the list's height evenly among the ITEM_SIZE rows.
			LinearLayout.LayoutParams param_tv = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			param_tv.topMargin = MironoDisplayManager.GetInstance()
					.changeHeightSize(5);
			param_tv.gravity = Gravity.CENTER;
			textViews[i].setLayoutParams(param_tv);
			// Captures the row slot so each click handler knows which of the visible rows was
			// tapped.
			final int index = i;
			textViews[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					performOperationListener();
					// Taking focus routes later D-pad keys to this view's onKeyDown.
					requestFocus();
					// The row slot becomes an absolute index; for example, page 2, slot 3 gives
					// (2-1)*8+3 = 11.
					currentSelectedIndex = (currentPage - 1) * ITEM_SIZE
							+ index;
					updateView();
					// The listener only fires for an index inside items.
					if (listener != null && currentSelectedIndex >= 0
							&& currentSelectedIndex < items.size())
						listener.onItemSelected(currentSelectedIndex);
				}
			});
			layout_list.addView(textViews[i]);
		}

		addView(layout_list);
		/*-------------列表结束----------------*/

		/*-------------down箭头开始----------------*/
		RelativeLayout.LayoutParams param_downArrow = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		downArrow = new ImageView(context);
		downArrow.setId(102);
		downArrow.setBackgroundResource(R.drawable.cs_playlist_down_arrow);
		downArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				performOperationListener();
				nextPage();
			}
		});
		param_downArrow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param_downArrow.addRule(RelativeLayout.CENTER_HORIZONTAL);
		downArrow.setLayoutParams(param_downArrow);

		addView(downArrow);
		/*-------------down箭头结束----------------*/
	}

	private void performOperationListener() {
		if (operationListener != null)
			operationListener.onOperation();
	}

	public void setItems(List<PlayItem> items, int currentIndex) {
		this.items = items;
		currentSelectedIndex = currentIndex;
		int totalSize = items.size();
		// This is ceiling division. For example, 16 items give exactly 2 pages, while 17 items
		// leave a remainder of 1 and give 3.
		if (totalSize % ITEM_SIZE > 0)
			pageCount = totalSize / ITEM_SIZE + 1;
		else
			pageCount = totalSize / ITEM_SIZE;

		// For example, currentIndex 10 lands on page 10/8+1 = 2. updateView recomputes the same
		// value from the selection anyway.
		currentPage = currentIndex / ITEM_SIZE + 1;

		updateView();

	}

	private void previousPage() {
		// Paging up from page 1 wraps round to the last page.
		if (currentPage > 1)
			currentPage--;
		else
			currentPage = pageCount;

		gotoPage(currentPage);
	}

	private void nextPage() {
		// Paging down from the last page wraps round to page 1.
		if (currentPage < pageCount)
			currentPage++;
		else
			currentPage = 1;

		gotoPage(currentPage);
	}

	private void gotoPage(int index) {
		// Out-of-range pages are ignored; with an empty list pageCount is 0, so every page is
		// rejected.
		if (index <= 0 || index > pageCount)
			return;
		// Moving to a page selects its first item; for example, page 3 selects index 16.
		currentSelectedIndex = (index - 1) * ITEM_SIZE;
		updateView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Starts true. Branches that cannot act set it false, so unhandled keys propagate to the
		// parent or Activity.
		boolean handled = true;

		// Cancelling before each branch lets a key press restart the 6-second countdown from zero.
		cancelHideTimer();

		switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_UP:
			
			Log.d("sj", "--------------currentSelectedIndex------>>"+currentSelectedIndex);
			// Up moves one item back and wraps from index 0 to the last item. A negative selection
			// is left unhandled.
			if (currentSelectedIndex > 0) {
				currentSelectedIndex -= 1;
				updateView();
				
				startHideTimer();
			
			} else if(currentSelectedIndex == 0) {
				currentSelectedIndex = items.size() - 1;
				updateView();
				startHideTimer();
			}else
				handled = false;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			
			Log.d("sj", "-------KEYCODE_DPAD_DOWN-------currentSelectedIndex------>>"+currentSelectedIndex);
			// Down moves one item forward and wraps from the last item back to 0.
			if (items != null && currentSelectedIndex < items.size() - 1) {
				currentSelectedIndex += 1;
				updateView();
				startHideTimer();
			}else if(currentSelectedIndex == items.size() - 1) {
				currentSelectedIndex = 0;
				updateView();
				startHideTimer();
			} else
				handled = false;

			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		// Left and right are consumed, with handled left true, and only restart the hide timer.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			startHideTimer();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Enter reports the current index but does not restart the timer.
			if (listener != null && currentSelectedIndex >= 0
					&& currentSelectedIndex < items.size())
				listener.onItemSelected(currentSelectedIndex);
			else
				handled = false;
			break;

		default:
			// Other keys restart the timer but stay unconsumed so the host can still handle them.
			startHideTimer();
			handled = false;
			break;

		}

		return handled;
	}

	private Timer hideTimer = null;

	private HideTimerTask hideTimerTask = null;

	/**
	 * The task runs on the Timer's background thread. It only posts a message, leaving the view
	 * change to the Handler.
	 */
	private class HideTimerTask extends TimerTask {

		@Override
		public void run() {
			hideHandler.sendEmptyMessage(0);// 开始发送消息
		}
	};

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the view, so
	 * handleMessage runs there. Setting GONE then triggers onVisibilityChanged, which cancels the
	 * timer.
	 */
	private Handler hideHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			setVisibility(View.GONE);
		}
	};

	public void startHideTimer() {
		Log.d("MironoPlayerActivity", "startHideTimer---->");

		// Each call creates a fresh Timer with its own background thread; cancelHideTimer stops
		// it.
		hideTimer = new Timer();
		hideTimerTask = new HideTimerTask();
		hideTimer.schedule(hideTimerTask, 6000);
	}

	public void cancelHideTimer() {
		// Cancels both the Timer and the task, then nulls them so repeated calls do nothing.
		Log.d("MironoPlayerActivity", "cancelHideTimer---->");

		if (null != hideTimer) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (null != hideTimerTask) {
			hideTimerTask.cancel();
			hideTimerTask = null;
		}

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {

		super.onVisibilityChanged(changedView, visibility);

		// This callback also fires when an ancestor's visibility changes. Any non-VISIBLE value
		// cancels the timer, and VISIBLE starts it.
		if (visibility == View.VISIBLE)
			startHideTimer();
		else
			cancelHideTimer();
	}

	private void updateView() {

		// For example, with selection 10 and 17 items: startIndex 8, page 2, endIndex 15, and slot
		// 2 is drawn selected. With selection 16, endIndex 23 is capped to 16, leaving slots 1 to
		// 7 hidden.
		int startIndex = (currentSelectedIndex / ITEM_SIZE) * ITEM_SIZE;
		currentPage = currentSelectedIndex / ITEM_SIZE + 1;
		int endIndex = (currentSelectedIndex / ITEM_SIZE + 1) * ITEM_SIZE - 1;

		int totalIndex = items.size();

		if (endIndex >= totalIndex) {
			endIndex = totalIndex - 1;
		}

		for (int i = 0, index = startIndex; i < ITEM_SIZE; i++, index++) {

			// Rows past the last item become INVISIBLE rather than GONE, so the list keeps its
			// height on a short last page.
			if (index > endIndex || index < 0) {
				textViews[i].setVisibility(View.INVISIBLE);
			} else {
				textViews[i].setText(items.get(index).getContentName());
				if (index == currentSelectedIndex)
					setSelected(i);
				else
					setUnSelected(i);
			}

		}

	}

	/**
	 * This helper also makes the row visible again, because an earlier short page may have hidden
	 * it.
	 */
	private void setSelected(int i) {
		if (textViews[i].getVisibility() != View.VISIBLE)
			textViews[i].setVisibility(View.VISIBLE);

		textViews[i].setState(PlayListTextView.hasFocus);

	}

	private void setUnSelected(int i) {
		if (textViews[i].getVisibility() != View.VISIBLE)
			textViews[i].setVisibility(View.VISIBLE);

		textViews[i].setState(PlayListTextView.loseFocus);
	}

	public void show(int index) {

		// Becoming visible runs onVisibilityChanged, which starts the hide timer before the
		// selection is redrawn.
		setVisibility(View.VISIBLE);

		currentSelectedIndex = index;
		currentPage = currentSelectedIndex / ITEM_SIZE + 1;

		updateView();

	}

	/**
	 * A list row with two looks. setState repaints only when the state actually changes, so
	 * repeated calls with the same state cost nothing.
	 */
	public static class PlayListTextView extends TextView {
		private static final int hasFocus = 1;
		private static final int loseFocus = 2;

		private int state = loseFocus;

		/**
		 * setEms fixes every row to 8 ems wide, so rows line up whatever the name length.
		 */
		private static final int maxlength = 8;

		public PlayListTextView(Context context) {
			super(context);
			init(context);
		}

		public PlayListTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public PlayListTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		/**
		 * These horizontal paddings are raw pixels and are not passed through the display scaling.
		 */
		private static final int SELECTED_PADING = 50;
		private static final int UNSELECT_PADING = 35;

		public void setState(int s) {
			if (state != s) {
				state = s;
				updateUI();
			}
		}

		public int getState() {
			return state;
		}

		private void init(Context context) {
			setGravity(Gravity.CENTER);
			setTextColor(Color.WHITE);
			setSingleLine();
			setEms(maxlength);
			setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					MironoDisplayManager.GetInstance().changeTextSize(18));
			// Applies the initial loseFocus look, since state starts as loseFocus.
			updateUI();
		}

		private void updateUI() {
			if (state == loseFocus) {
				setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						MironoDisplayManager.GetInstance().changeTextSize(18));
				setBackgroundResource(R.drawable.cs_playlist_tv_bg);
				this.setTextColor(Color.parseColor("#f1f1f1"));

				setPadding(UNSELECT_PADING, getPaddingTop(), UNSELECT_PADING,
						getPaddingBottom());

				// Clearing the selected flag stops any marquee left running from the focused
				// state.
				setSelected(false);
			} else if (state == hasFocus) {
				// A single-line TextView runs a MARQUEE ellipsize only while selected, so long
				// focused names scroll.
				setSelected(true);
				setPadding(SELECTED_PADING, getPaddingTop(), SELECTED_PADING,
						getPaddingBottom());

				setEllipsize(TextUtils.TruncateAt.MARQUEE);
				setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						MironoDisplayManager.GetInstance().changeTextSize(28));
				this.setTextColor(Color.parseColor("#222222"));
				setBackgroundResource(R.drawable.cs_playlist_tv_bg_selected);
			}
		}

	}

}
