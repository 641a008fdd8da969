/*
 * Shows up to six program entries in a two-row, three-column grid, with left and right arrows for
 * paging. The caller supplies entries through setData and page numbers through setPageInfo. Key
 * presses and clicks move one shared selectedItemIndex, which is drawn by each cell's setFocused
 * rather than by Android view focus. Paging is passed to the listener through onGotoPage, and
 * choosing an entry is passed through onPlay. Optional report objects are sent through
 * UserActionReportManager along the way.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.CollectionUtil;

import java.util.List;

@SuppressLint("InlinedApi")
public class VarietySelectionView extends BaseRelativeLayout {
	/**
	 * Grid capacity of two rows of three; the items array, the setData loops and the row
	 * arithmetic of 3 in onKeyDown all assume six.
	 */
	private final int ITEM_SIZE = 6;
	private VarietySelectionItemView[] items = null;
	private ImageView leftArrow, rightArrow;
	private Bitmap bmpLeftArrow, bmpRightArrow;

	/**
	 * Index into items of the single highlighted cell, from 0 to 5; the old cell is unhighlighted
	 * before this changes, so only one cell shows the highlight.
	 */
	private int selectedItemIndex = 0;
	/**
	 * Pages are 1-based: the left arrow hides at page 1 or below, and next is allowed while
	 * currentPageNo < totalPageSize; both stay -1 until setPageInfo is called.
	 */
	private int currentPageNo = -1, totalPageSize = -1;

	private List<MovieItem> films = null;

	private VarietySelectionViewListener listener = null;

	private List<UserActionReportInfo> userActionReportInfos = null;

	/**
	 * These report objects are changed in place: nextPage and previousPage overwrite their id with
	 * the new page number before each report.
	 */
	private UserActionReportInfo userActionReportInfo4Previous = null;
	private UserActionReportInfo userActionReportInfo4Next = null;

	public VarietySelectionView(Context context) {
		super(context);
		// Clearing the bitmaps before init makes initArrow load both arrow images from resources.
		bmpLeftArrow = bmpRightArrow = null;
		leftArrow = rightArrow = null;
		init();
	}

	public VarietySelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bmpLeftArrow = bmpRightArrow = null;
		leftArrow = rightArrow = null;
		init();
	}

	public VarietySelectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bmpLeftArrow = bmpRightArrow = null;
		leftArrow = rightArrow = null;
		init();
	}

	public void setListener(VarietySelectionViewListener listener) {
		this.listener = listener;
	}

	public void setUserActionReportInfos(List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	public void setUserActionReportInfo4Previous(UserActionReportInfo userActionReportInfo4Previous) {
		this.userActionReportInfo4Previous = userActionReportInfo4Previous;
	}

	public void setUserActionReportInfo4Next(UserActionReportInfo userActionReportInfo4Next) {
		this.userActionReportInfo4Next = userActionReportInfo4Next;
	}

	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);

		// The array is created before initMiddle, which fills all six slots.
		items = new VarietySelectionItemView[ITEM_SIZE];

		initArrow();
		initMiddle();
	}

	private void initArrow() {
		leftArrow = new ImageView(mContext);
		// Fixed ids 80001 and 80002 let initMiddle's RIGHT_OF and LEFT_OF rules place the grid
		// between the arrows; changing one means changing both.
		leftArrow.setId(80001);
		RelativeLayout.LayoutParams param_arrow_left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_arrow_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param_arrow_left.addRule(RelativeLayout.CENTER_VERTICAL);

		leftArrow.setLayoutParams(param_arrow_left);

		// An existing bitmap is reused unless it is absent or recycled.
		if (bmpLeftArrow == null || bmpLeftArrow.isRecycled()) {
			bmpLeftArrow = BitmapUtil.readBitmap(mContext, R.drawable.cs_uicore_movie_view_arrow_left);
		}
		leftArrow.setImageBitmap(bmpLeftArrow);
		leftArrow.setScaleType(ScaleType.FIT_XY);

		leftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				previousPage();
			}
		});

		addView(leftArrow);

		rightArrow = new ImageView(mContext);
		rightArrow.setId(80002);
		RelativeLayout.LayoutParams param_arrow_right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_arrow_right.addRule(RelativeLayout.CENTER_VERTICAL);
		param_arrow_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		rightArrow.setLayoutParams(param_arrow_right);

		if (bmpRightArrow == null || bmpRightArrow.isRecycled()) {
			bmpRightArrow = BitmapUtil.readBitmap(mContext, R.drawable.cs_uicore_movie_view_arrow_right);
		}
		rightArrow.setImageBitmap(bmpRightArrow);
		rightArrow.setScaleType(ScaleType.FIT_XY);

		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nextPage();
			}
		});

		addView(rightArrow);
	}

	private void initMiddle() {
		final LinearLayout layout_middle = new LinearLayout(mContext);
		layout_middle.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams layout_middle_param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout_middle_param.addRule(RelativeLayout.RIGHT_OF, 80001);
		layout_middle_param.addRule(RelativeLayout.LEFT_OF, 80002);
		layout_middle.setLayoutParams(layout_middle_param);

		addView(layout_middle);

		// Weight 1 on each row gives two equal-height rows, and weight 1 on each cell gives three
		// equal-width cells per row, each with 5-pixel margins.
		final LinearLayout.LayoutParams layout_middle_layout_parma = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);

		final LinearLayout.LayoutParams layout_middle_item_parma = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		layout_middle_item_parma.leftMargin = 5;
		layout_middle_item_parma.rightMargin = 5;
		layout_middle_item_parma.topMargin = 5;
		layout_middle_item_parma.bottomMargin = 5;

		final LinearLayout layout_middle_up = new LinearLayout(mContext);
		layout_middle_up.setLayoutParams(layout_middle_layout_parma);
		layout_middle.addView(layout_middle_up);

		for (int i = 0; i < 3; i++) {
			items[i] = new VarietySelectionItemView(mContext);
			items[i].setLayoutParams(layout_middle_item_parma);
			items[i].setIndex(i);
			// A click moves the highlight to the clicked cell. When a listener and films are set,
			// it sends an "enter" report using the report entry at the same index and asks the
			// listener to play that film.
			items[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					items[selectedItemIndex].setFocused(false);
					selectedItemIndex = ((VarietySelectionItemView) v).getIndex();
					items[selectedItemIndex].setFocused(true);
					if (listener != null && films != null) {
						if (userActionReportInfos != null && userActionReportInfos.size() > 0) {
							UserActionReportManager.GetInstance().report(userActionReportInfos.get(selectedItemIndex), "enter");
						}
						listener.onPlay(films.get(selectedItemIndex), selectedItemIndex);
					}
				}
			});
			layout_middle_up.addView(items[i]);
		}

		final LinearLayout layout_middle_down = new LinearLayout(mContext);
		layout_middle_down.setLayoutParams(layout_middle_layout_parma);
		layout_middle.addView(layout_middle_down);

		// The bottom row repeats the top row's setup for indices 3 to 5.
		for (int i = 3; i < 6; i++) {
			items[i] = new VarietySelectionItemView(mContext);
			items[i].setLayoutParams(layout_middle_item_parma);
			items[i].setIndex(i);
			items[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					items[selectedItemIndex].setFocused(false);
					selectedItemIndex = ((VarietySelectionItemView) v).getIndex();
					items[selectedItemIndex].setFocused(true);

					if (listener != null && films != null) {
						if (userActionReportInfos != null && userActionReportInfos.size() > 0) {
							UserActionReportManager.GetInstance().report(userActionReportInfos.get(selectedItemIndex), "enter");
						}
						listener.onPlay(films.get(selectedItemIndex), selectedItemIndex);
					}
				}
			});
			layout_middle_down.addView(items[i]);
		}
	}

	/**
	 * Stores the caller's page state and refreshes the arrows without calling the listener; for
	 * example, setPageInfo(1, 3) hides the left arrow and shows the right one.
	 */
	public void setPageInfo(int pageNo, int totalPageSize) {
		currentPageNo = pageNo;
		this.totalPageSize = totalPageSize;
		this.setArrow();
	}

	/**
	 * The page number is incremented first, so both the report id and onGotoPage carry the new
	 * page; on page 2 of 3 this moves to 3 and then hides the right arrow.
	 */
	private void nextPage() {
		if (currentPageNo < totalPageSize) {
			currentPageNo++;

			if (userActionReportInfo4Next != null) {
				userActionReportInfo4Next.id = String.valueOf(currentPageNo);
				UserActionReportManager.GetInstance().report(userActionReportInfo4Next, "more");
			}

			gotoPage(currentPageNo);
			setArrow();
		}
	}

	/**
	 * Mirror of nextPage that stops at page 1.
	 */
	private void previousPage() {
		if (currentPageNo > 1) {
			currentPageNo--;

			if (userActionReportInfo4Previous != null) {
				userActionReportInfo4Previous.id = String.valueOf(currentPageNo);
				UserActionReportManager.GetInstance().report(userActionReportInfo4Previous, "more");
			}

			gotoPage(currentPageNo);
			setArrow();
		}
	}

	private void gotoPage(int pageNo) {
		if (listener != null) {
			listener.onGotoPage(pageNo);
		}
	}

	/**
	 * INVISIBLE keeps each arrow's space, so the grid between them does not change width; with
	 * page 1 of 1, both arrows are hidden.
	 */
	private void setArrow() {
		if (currentPageNo <= 1) {
			leftArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}

		if (currentPageNo < totalPageSize) {
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			rightArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the first min(size, 6) entries are shown; Mshowtime fills the date line and WatchFocus
	 * fills the theme line. With 4 films, cells 0 to 3 are shown and cells 4 and 5 become
	 * INVISIBLE, which keeps the grid shape.
	 */
	public void setData(List<MovieItem> films) {
		this.films = films;
		int endIndex = ITEM_SIZE;
		if (films.size() < ITEM_SIZE) {
			endIndex = films.size();
		}
		for (int i = 0; i < endIndex; i++) {
			items[i].setData(this.films.get(i).Mshowtime, films.get(i).WatchFocus);
			items[i].setVisibility(View.VISIBLE);
		}

		for (int i = endIndex; i < ITEM_SIZE; i++) {
			items[i].setVisibility(View.INVISIBLE);
		}

		// The old highlight is cleared before the index is reset to 0, and the highlight is only
		// redrawn when the view has focus.
		if (isFocused()) {
			items[selectedItemIndex].setFocused(false);
		}
		selectedItemIndex = 0;
		if (isFocused()) {
			items[selectedItemIndex].setFocused(true);
		}
	}

	/**
	 * Handled keys return true; anything not consumed falls through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down works only from the top row and only when a second row has entries. It goes to
			// the same column if an entry is there, and to index 3 otherwise; with 5 films, index
			// 2 gives 2+3=5, which is not below 5, so it goes to 3.
			if (films != null && selectedItemIndex < 3 && films.size() > 3) {
				items[selectedItemIndex].setFocused(false);
				if ((selectedItemIndex + 3) < films.size()) {
					selectedItemIndex += 3;
				} else {
					selectedItemIndex = 3;
				}
				items[selectedItemIndex].setFocused(true);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up moves back one row to the same column.
			if (selectedItemIndex >= 3) {
				items[selectedItemIndex].setFocused(false);
				selectedItemIndex -= 3;
				items[selectedItemIndex].setFocused(true);
				return true;
			}
			break;

		// Left moves one cell left. From index 0 or 3, the first cell of a row, it pages back
		// instead, and the key is consumed either way.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (selectedItemIndex > 0) {
				if (selectedItemIndex == 3) {
					previousPage();
				} else {
					items[selectedItemIndex].setFocused(false);
					selectedItemIndex--;
					items[selectedItemIndex].setFocused(true);
				}
			} else {
				previousPage();
			}
			return true;

		// Right moves one cell right while a later entry exists, and pages forward at index 2 or
		// at the last entry. With 6 films at index 5, 5 < 5 fails, so nextPage runs.
		case KeyEvent.KEYCODE_DPAD_RIGHT:

			if (films != null && selectedItemIndex < films.size() - 1) {
				if (selectedItemIndex == 2) {
					nextPage();
				} else {
					items[selectedItemIndex].setFocused(false);
					selectedItemIndex++;
					items[selectedItemIndex].setFocused(true);
				}
			} else {
				nextPage();
			}
			return true;

		// Unlike a click, Enter or center plays the entry without sending the "enter" report.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (listener != null && films != null && selectedItemIndex < films.size()) {
				listener.onPlay(films.get(selectedItemIndex), selectedItemIndex);
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// The highlight follows view focus only when there are films, and the superclass is
		// notified only in that case.
		if (!CollectionUtil.isEmpty(films)) {
			if (gainFocus) {
				items[selectedItemIndex].setFocused(true);
			} else {
				items[selectedItemIndex].setFocused(false);
			}
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void execGc() {
		// Releases the two arrow bitmaps loaded by initArrow.
		BitmapUtil.releaseBitmap(bmpLeftArrow);
		BitmapUtil.releaseBitmap(bmpRightArrow);
	}

	/**
	 * A grid cell with a date line above a theme line; index is its fixed grid position, set by
	 * initMiddle.
	 */
	private class VarietySelectionItemView extends BaseLinearLayout {

		private int index;
		private TextView date = null, theme = null;
		private final int PADDING = 25;

		public VarietySelectionItemView(Context context) {
			super(context);
			init();
		}

		public VarietySelectionItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public VarietySelectionItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setData(String dateStr, String themeStr) {
			// An empty date is set to GONE, so the theme line alone is centered vertically.
			if (TextUtils.isEmpty(dateStr)) {
				date.setVisibility(View.GONE);
			} else {
				date.setVisibility(View.VISIBLE);
				date.setText(dateStr);
			}
			theme.setText(themeStr);
		}

		private void init() {
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			date = new TextView(mContext);
			date.setLayoutParams(item_params);
			date.setGravity(RelativeLayout.CENTER_VERTICAL);
			date.setSingleLine();
			// TruncateAt.valueOf("END") is TruncateAt.END, which ends overlong single-line text
			// with an ellipsis.
			date.setEllipsize(TruncateAt.valueOf("END"));
			date.setTextColor(EpgColor.buttonTextColorDefault);
			date.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			date.getPaint().setFakeBoldText(true);
			date.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
			addView(date);

			theme = new TextView(mContext);
			theme.setLayoutParams(item_params);
			theme.setGravity(RelativeLayout.CENTER_VERTICAL);
			theme.setSingleLine();
			theme.setEllipsize(TruncateAt.valueOf("END"));
			theme.setTextColor(EpgColor.buttonTextColorDefault);
			theme.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
			addView(theme);

			setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
			setPadding(PADDING, 0, PADDING, 0);
		}

		public void setFocused(boolean isFocused) {
			if (isFocused) {
				setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
				date.setTextColor(EpgColor.buttonTextColorFocused1);
				theme.setTextColor(EpgColor.buttonTextColorFocused1);
			} else {
				setBackgroundResource(R.drawable.cs_uicore_home_nav_defaultfocusd);
				date.setTextColor(EpgColor.buttonTextColorDefault);
				theme.setTextColor(EpgColor.buttonTextColorDefault);
			}
			// Padding is set again after each background change because setting a background
			// drawable can replace the view's padding with the drawable's own.
			setPadding(PADDING, 0, PADDING, 0);
		}

		/**
		 * Each cell owns no bitmaps, so there is nothing to release.
		 */
		@Override
		public void execGc() {

		}
	}

}
