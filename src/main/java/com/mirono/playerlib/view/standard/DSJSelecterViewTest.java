/*
 * Shows PlayItem names in pages of ITEM_SIZE text slots, and one global index,
 * currentSelectedIndex, decides both the page and the highlighted slot. setItems, D-pad keys, slot
 * clicks and the down arrow change that index or the page, then call updateView, which refills the
 * slots and styles the selected one. Up and down wrap around the ends of the list. Each key
 * cancels a six-second Timer and most keys restart it; when it fires, a Handler on the creating
 * thread sets the whole layout GONE.
 */
package com.mirono.playerlib.view.standard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.playerlib.R;
import com.mirono.epg.player.utils.DisplayUtil;
import com.mirono.playerlib.util.LogMironoPlayer;
import com.mirono.playerlib.view.PlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DSJSelecterViewTest extends RelativeLayout {
	private String TAG = DSJSelecterViewTest.class.getName();
	private Context mContext = null;
	private ImageView upArrow = null;
	private ImageView downArrow = null;
	/**
	 * ITEM_SIZE reused slots; slot i shows the item at the page start plus i.
	 */
	private PlayListTextView[] textViews = null;
	/**
	 * Page numbers count from 1; these and currentSelectedIndex stay -1 until setItems runs.
	 */
	private int currentList = -1;
	private int currentSelectedIndex = -1;
	private int totalList = -1;

	public DSJSelecterViewTest(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DSJSelecterViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DSJSelecterViewTest(Context context) {
		super(context);
		init(context);
	}

	private List<PlayItem> items;

	/**
	 * Fills items with ten placeholder entries so the list is non-null before setItems replaces
	 * it.
	 */
	private void getData() {
		items = new ArrayList<PlayItem>();
		PlayItem[] item = new PlayItem[10];
		for (int i = 0; i < item.length; i++) {
			item[i] = new PlayItem();
			item[i].contentName = "第" + i + "集";
			items.add(item[i]);
		}
	}

	private static final int ITEM_SIZE = 8;

	private void init(Context context) {
		/**
		 * 可选集view设置
		 */
		mContext = context;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		getData();
		LayoutParams param_upArrow = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		upArrow = new ImageView(context);
		upArrow.setId(101);
		upArrow.setBackgroundResource(R.drawable.cs_playlist_up_arrow);
		upArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		param_upArrow.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param_upArrow.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addView(upArrow, param_upArrow);
		LayoutParams param_list = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout layout_list = new LinearLayout(context);
		layout_list.setOrientation(LinearLayout.VERTICAL);
		layout_list.setLayoutParams(param_list);
		// param_list is the object the layout holds, so rules added after setLayoutParams still
		// take effect.
		param_list.addRule(RelativeLayout.BELOW, 101);
		param_list.addRule(RelativeLayout.ABOVE, 102);
		param_list.topMargin = (int) DisplayUtil.dip2px(5, mContext);
		param_list.bottomMargin = (int) DisplayUtil.dip2px(5, mContext);

		textViews = new PlayListTextView[ITEM_SIZE];
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = new PlayListTextView(mContext);
			LinearLayout.LayoutParams param_tv = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			param_tv.topMargin = (int) DisplayUtil.dip2px(5, mContext);
			param_tv.gravity = Gravity.CENTER;
			textViews[i].setLayoutParams(param_tv);
			final int index = i;
			textViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DSJSelecterViewTest.this.requestFocus();
					// A click selects that slot on the shown page: page 2, slot 3 gives
					// (2-1)*8+3=11.
					currentSelectedIndex = (currentList - 1) * ITEM_SIZE
							+ index;
					updateView();

				}
			});
			layout_list.addView(textViews[i]);

		}
		this.addView(layout_list);

		LayoutParams param_downArrow = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downArrow = new ImageView(context);
		downArrow.setId(102);
		downArrow.setBackgroundResource(R.drawable.cs_playlist_down_arrow);
		downArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nextList();
			}
		});
		param_downArrow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param_downArrow.addRule(RelativeLayout.CENTER_HORIZONTAL);
		downArrow.setLayoutParams(param_downArrow);
		this.addView(downArrow);

	}

	private void nextList() {
		// Moves to the next page, wrapping from the last page to page 1, and gotoList selects that
		// page's first item.
		if (currentList < totalList) {
			currentList++;
		} else {
			currentList = 1;
		}
		gotoList(currentList);

	}

	private void gotoList(int index) {
		// Pages outside 1..totalList are ignored; page 2 selects index 8.
		if (index > 0 && index <= totalList) {
			currentSelectedIndex = (index - 1) * ITEM_SIZE;
			updateView();
		}

	}

	public void setItems(List<PlayItem> items, int currentIndex) {
		this.items = items;
		currentSelectedIndex = currentIndex;
		int totalSize = items.size();
		// Page count rounds up: 10 items give 10/8+1=2 pages, 16 items give 2, an empty list gives
		// 0.
		if (totalSize % ITEM_SIZE > 0) {
			totalList = totalSize / ITEM_SIZE + 1;
		} else {
			totalList = totalSize / ITEM_SIZE;
		}
		// Page of the start index, counted from 1: index 9 is on page 2.
		currentList = currentIndex / ITEM_SIZE + 1;
		updateView();
	}

	protected void updateView() {
		// The page comes from the selected index: index 10 gives items 8..15, clipped to 8..9 with
		// 10 items, so slots 0 and 1 show text, slots 2 to 7 are hidden and currentList becomes 2.
		int startIndex = (currentSelectedIndex / ITEM_SIZE) * ITEM_SIZE;
		int endIndex = (currentSelectedIndex / ITEM_SIZE + 1) * ITEM_SIZE - 1;
		currentList = currentSelectedIndex / ITEM_SIZE + 1;
		int totalIndex = items.size();
		if (endIndex >= totalIndex) {
			endIndex = totalIndex - 1;
		}

		for (int i = 0, index = startIndex; i < ITEM_SIZE; i++, index++) {

			// Hidden slots keep their old text; setSelected and setUnSelected show a slot again
			// when it is reused.
			if (index > endIndex || index < 0) {
				textViews[i].setVisibility(View.INVISIBLE);
			} else {
				textViews[i].setText(items.get(index).contentName);
				if (index == currentSelectedIndex) {
					setSelected(i);
				} else {
					setUnSelected(i);
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		cancelHideTimer();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			LogMironoPlayer.i(TAG + "--------------currentSelectedIndex------>>"
					+ currentSelectedIndex);
			// Up wraps from the first item to the last; with an index below zero the key is not
			// consumed.
			if (currentSelectedIndex > 0) {
				currentSelectedIndex -= 1;
				updateView();

				startHideTimer();
			} else if (currentSelectedIndex == 0) {
				currentSelectedIndex = items.size() - 1;
				updateView();
				startHideTimer();
			} else {
				flag = false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			LogMironoPlayer.i(TAG + "-------KEYCODE_DPAD_DOWN-------currentSelectedIndex------>>" + currentSelectedIndex);
			// Down wraps from the last item to the first.
			if (items!=null&&currentSelectedIndex < items.size() - 1) {
				currentSelectedIndex += 1;
				updateView();
				startHideTimer();
			} else if (currentSelectedIndex == items.size() - 1) {
				currentSelectedIndex = 0;
				updateView();
				startHideTimer();
			} else {
				flag = false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		// Left and right are consumed without moving the selection, only restarting the timer.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			startHideTimer();
			break;
		default:
			// Other keys restart the timer but are not consumed, so parent views can handle them.
			startHideTimer();
			flag = false;
			break;
		}
		return flag;
	}

	/* 隐藏计时器 */
	private Timer hideTimer = null;
	/* 隐藏计时器任务 */
	private HideTimerTask hideTimerTask = null;

	/* 隐藏计时器的handler */
	private Handler hideHandler = new Handler() {

		// Posted from the timer thread; GONE also gives up the layout's space.
		public void handleMessage(Message msg) {
			DSJSelecterViewTest.this.setVisibility(View.GONE);
		}
	};

	/* 隐藏计时器 */
	private class HideTimerTask extends TimerTask {
		@Override
		public void run() {
			hideHandler.sendEmptyMessage(0);
		}
	}

	public void startHideTimer() {
		LogMironoPlayer.i(TAG + "startHideTimer---->");
		// Makes a fresh Timer on every call; onKeyDown cancels the previous one first, so key
		// handling keeps one pending.
		hideTimer = new Timer();
		hideTimerTask = new HideTimerTask();
		hideTimer.schedule(hideTimerTask, 1000 * 6);
	}

	public void cancelHideTimer() {
		LogMironoPlayer.i(TAG + "cancelHideTimer---->");
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTimerTask != null) {
			hideTimerTask.cancel();
			hideTimerTask = null;
		}
	}

	private void setSelected(int i) {
		// A slot may be INVISIBLE from a shorter page, so it is shown before its style changes.
		if (textViews[i].getVisibility() != View.VISIBLE) {
			textViews[i].setVisibility(View.VISIBLE);
		}
		textViews[i].setState(PlayListTextView.hasFocus);
	}

	private void setUnSelected(int i) {
		if (textViews[i].getVisibility() != View.VISIBLE) {
			textViews[i].setVisibility(View.VISIBLE);
		}
		textViews[i].setState(PlayListTextView.loseFocus);
	}

	private class PlayListTextView extends TextView {
		/**
		 * Starts as loseFocus (2), so a first setState(loseFocus) does nothing and init calls
		 * updateUI to apply the unselected style.
		 */
		private int state = 2;
		private static final int hasFocus = 1;
		private static final int loseFocus = 2;
		private static final int maxlength = 8;
		private static final int UNSELECT_PADING = 35;
		private static final int SELECTED_PADING = 50;

		public PlayListTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public PlayListTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public PlayListTextView(Context context) {
			super(context);
			init(context);
		}

		public void setState(int state) {
			// Restyling only on a change avoids resetting size, padding and background on each
			// updateView pass.
			if (this.state != state) {
				this.state = state;
				updateUI();
			}
		}

		public int getState() {
			return state;
		}

		private void init(Context context) {
			this.setGravity(Gravity.CENTER);
			this.setTextColor(Color.WHITE);
			this.setSingleLine(true);

			this.setEms(maxlength);
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DisplayUtil.sp2px(18, mContext));
			updateUI();
		}

		private void updateUI() {
			if (state == loseFocus) {
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						DisplayUtil.sp2px(18, mContext));
				this.setBackgroundResource(R.drawable.cs_playlist_tv_bg);
				this.setTextColor(Color.parseColor("#f1f1f1"));
				this.setPadding(UNSELECT_PADING, this.getPaddingTop(),
						UNSELECT_PADING, this.getPaddingBottom());
				this.setSelected(false);
			} else if (state == hasFocus) {
				// TextView runs a marquee only while selected, so selecting the slot lets a long
				// name scroll.
				this.setSelected(true);
				this.setPadding(SELECTED_PADING, this.getPaddingTop(),
						SELECTED_PADING, this.getPaddingBottom());
				this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// The text size unit is PX here, matching the value from an sp-to-px helper.
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						DisplayUtil.sp2px(28, mContext));
				this.setTextColor(Color.parseColor("#222222"));
				this.setBackgroundResource(R.drawable.cs_playlist_tv_bg_selected);
			}
		}
	}
}
