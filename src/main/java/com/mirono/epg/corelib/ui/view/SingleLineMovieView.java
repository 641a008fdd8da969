/*
 * A single row of a fixed number of poster slots sits between a left and a right arrow image, and
 * it is driven by D-pad keys or clicks. setData fills the slots from the start of the given list
 * and hides any slots left over. setPageInfo stores the current page and the page total, and each
 * arrow shows only when there is a page in its direction. Paging only changes currentPageNo,
 * reports the action and calls the listener's onGotoPage; the posters change only when setData is
 * called again. selectedItemIndex is shared by the key, click and focus handlers and marks the
 * highlighted slot.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.tvutils.BitmapUtil;

import java.util.List;

public class SingleLineMovieView extends BaseRelativeLayout {

	/***
	 * 显示Item个数
	 */
	private int ITEM_SIZE = 6;

	private MovieItemView[] itemViews = null;
	private List<MovieItem> films = null;
	/**
	 * This indexes both itemViews and films, the current page's list. setData resets it to 0.
	 */
	private int selectedItemIndex = 0;
	/**
	 * Pages count from 1, and previousPage stops at 1. While both fields are still -1 before
	 * setPageInfo, setArrow hides both arrows: -1 <= 1 hides the left one, and -1 < -1 is false
	 * for the right one.
	 */
	private int currentPageNo = -1;
	private int totalPageSize = -1;

	/**
	 * 是否显示翻页箭头
	 */
	private boolean isDisplayArrow = true;

	/**
	 * These are loaded once in initMovies and released by execGc.
	 */
	private Bitmap bmpLeftArrow = null;
	private Bitmap bmpRightArrow = null;
	private ImageView leftArrow = null;
	private ImageView rightArrow = null;
	private MovieViewListener movieViewListener = null;

	public SingleLineMovieView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * itemSize replaces the default of 6 before init builds the slots.
	 */
	public SingleLineMovieView(Context context, int itemSize) {
		super(context);
		ITEM_SIZE = itemSize;
		init(context);
	}

	/**
	 * The attributes are read before init so that the slot count and the arrow setting are already
	 * in place when the slots and arrows are created.
	 */
	public SingleLineMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MovieView);
		ITEM_SIZE = typedArray.getInt(R.styleable.MovieView_itemSize, ITEM_SIZE);
		isDisplayArrow = typedArray.getBoolean(
				R.styleable.MovieView_displayArrow, true);
		typedArray.recycle();

		init(context);

	}

	public int getITEM_SIZE() {
		return ITEM_SIZE;
	}

	/**
	 * This only changes the value; the slots built in init stay as they are.
	 */
	public void setITEM_SIZE(int iTEM_SIZE) {
		ITEM_SIZE = iTEM_SIZE;
	}

	public void setMovieViewListener(MovieViewListener l) {
		this.movieViewListener = l;
	}

	private void init(Context context) {
		// The view must hold focus so that onKeyDown receives the D-pad keys.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		itemViews = new MovieItemView[ITEM_SIZE];
		initMovies(context);
	}

	private List<UserActionReportInfo> userActionReportInfos = null;

	/**
	 * 设置每个Item的上报信息
	 * 
	 * @param userActionReportInfos
	 */
	public void setUserActionReportInfos(
			List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	/**
	 * nextPage and previousPage modify these report objects in place, setting their id to the new
	 * page number before each report.
	 */
	private UserActionReportInfo userActionReportInfo4Previous = null;

	public void setUserActionReportInfo4Previous(
			UserActionReportInfo userActionReportInfo4Previous) {
		this.userActionReportInfo4Previous = userActionReportInfo4Previous;
	}

	private UserActionReportInfo userActionReportInfo4Next = null;

	public void setUserActionReportInfo4Next(
			UserActionReportInfo userActionReportInfo4Next) {
		this.userActionReportInfo4Next = userActionReportInfo4Next;
	}

	@SuppressWarnings("deprecation")
	private void initMovies(Context context) {

		leftArrow = new ImageView(context);
		// Ids 10001 and 10002 let the middle row anchor between the arrows with RIGHT_OF and
		// LEFT_OF. The right arrow is added later, but the rule is resolved by id at layout time.
		leftArrow.setId(10001);
		RelativeLayout.LayoutParams param_arrow_left = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param_arrow_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param_arrow_left.addRule(RelativeLayout.CENTER_VERTICAL);
		leftArrow.setLayoutParams(param_arrow_left);

		// The bitmap is read only when it is not loaded yet or has been released.
		if (BitmapUtil.isReleased(this.bmpLeftArrow)) {
			this.bmpLeftArrow = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_view_arrow_left);
		}
		leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		leftArrow.setImageBitmap(this.bmpLeftArrow);
		leftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				previousPage();
			}
		});
		this.addView(this.leftArrow);
		// INVISIBLE, not GONE, keeps the arrow's space, so the middle row does not shift when
		// arrows are hidden.
		if (!isDisplayArrow) {
			this.leftArrow.setVisibility(View.INVISIBLE);
		}
		LinearLayout layout_middle = new LinearLayout(context);
		LayoutParams layout_middle_param = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout_middle_param.addRule(RelativeLayout.RIGHT_OF, 10001);
		layout_middle_param.addRule(RelativeLayout.LEFT_OF, 10002);
		layout_middle.setLayoutParams(layout_middle_param);
		// One params object with weight 1 is shared by every slot, so all slots split the row
		// width equally, each with 10 px side margins.
		LinearLayout.LayoutParams layout_middle_item_param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		layout_middle_item_param.setMargins(10, 0, 10, 0);
		for (int i = 0; i < ITEM_SIZE; i++) {
			itemViews[i] = new MovieItemView(mContext);
			itemViews[i].setLayoutParams(layout_middle_item_param);
			itemViews[i].setIndex(i);
			itemViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click moves the highlight to the clicked slot even when there is no
					// listener. When the report list is non-empty, it is indexed by slot, so it
					// needs an entry for each visible slot.
					itemViews[selectedItemIndex].setFocusedItem(false);
					selectedItemIndex = ((MovieItemView) v).getIndex();
					itemViews[selectedItemIndex].setFocusedItem(true);
					if (movieViewListener != null && films != null) {
						if (userActionReportInfos != null
								&& userActionReportInfos.size() > 0) {
							UserActionReportManager.GetInstance().report(
									userActionReportInfos
											.get(selectedItemIndex),
									"enter");
						}
						movieViewListener.onItemSelected(
								films.get(selectedItemIndex), selectedItemIndex);
					}
				}
			});
			layout_middle.addView(itemViews[i]);

		}

		this.addView(layout_middle);

		rightArrow = new ImageView(context);
		rightArrow.setId(10002);
		RelativeLayout.LayoutParams param_arrow_right = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param_arrow_right.addRule(RelativeLayout.CENTER_VERTICAL);
		param_arrow_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightArrow.setLayoutParams(param_arrow_right);
		if (BitmapUtil.isReleased(this.bmpRightArrow)) {
			this.bmpRightArrow = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_view_arrow_right);
		}
		rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		rightArrow.setImageBitmap(this.bmpRightArrow);
		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nextPage();
			}
		});
		this.addView(rightArrow);
		if (!isDisplayArrow) {
			this.rightArrow.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 设置数据
	 * 
	 * @param films
	 *            数据源
	 */
	public void setData(List<MovieItem> films) {
		this.films = films;
		// endIndex is the smaller of ITEM_SIZE and films.size(). For example, with 6 slots and 4
		// films, slots 0-3 are filled and slots 4-5 are hidden; films past ITEM_SIZE are never
		// shown.
		int endIndex = ITEM_SIZE;
		if (films.size() < ITEM_SIZE) {
			endIndex = films.size();
		}
		int i = 0;
		for (; i < endIndex; i++) {
			itemViews[i].setData(films.get(i).movieName, films.get(i).hint,
					films.get(i).hint1, films.get(i).imgUrl);
			itemViews[i].setVisibility(View.VISIBLE);
		}
		for (i = endIndex; i < ITEM_SIZE; i++) {
			itemViews[i].setVisibility(View.INVISIBLE);
		}
		// The old highlight is cleared, and the first slot highlighted, only while the view has
		// focus; otherwise onFocusChanged applies it later.
		if (isFocused()) {
			itemViews[selectedItemIndex].setFocusedItem(false);
		}
		selectedItemIndex = 0;
		if (isFocused()) {
			itemViews[selectedItemIndex].setFocusedItem(true);
		}
	}

	/**
	 * 设置页码
	 * 
	 * @param pageNo
	 *            当前页
	 * @param totalPageSize
	 *            总页数
	 */
	public void setPageInfo(int pageNo, int totalPageSize) {
		this.currentPageNo = pageNo;
		this.totalPageSize = totalPageSize;
		setArrow();
	}

	/**
	 * 设置前进后退按钮是否显示
	 * 
	 * @param isShow
	 */
	public void setDisplayArrow(boolean isShow) {
		isDisplayArrow = isShow;
		if (isShow) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * For example, on page 1 of 3 only the right arrow shows, on page 2 both show, and on page 3
	 * only the left one shows. A false isDisplayArrow hides both.
	 */
	private void setArrow() {
		if (!isDisplayArrow || currentPageNo <= 1) {
			leftArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}

		if (isDisplayArrow && currentPageNo < totalPageSize) {
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			rightArrow.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// At slot 0, Left asks for the previous page instead. The key counts as handled even
			// when there is no previous page.
			if (selectedItemIndex > 0) {
				itemViews[selectedItemIndex].setFocusedItem(false);
				itemViews[--selectedItemIndex].setFocusedItem(true);
			} else {
				previousPage();
			}
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Both bounds keep the highlight off hidden slots. Past the last filled slot, Right
			// asks for the next page instead.
			if (films != null && selectedItemIndex < films.size() - 1
					&& selectedItemIndex < ITEM_SIZE - 1) {
				itemViews[selectedItemIndex].setFocusedItem(false);
				itemViews[++selectedItemIndex].setFocusedItem(true);
			} else {
				nextPage();
			}
			handled = true;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Enter is consumed only when a listener and a valid item exist; otherwise it falls to
			// the base handling. Unlike a click, it sends no report.
			if (movieViewListener != null && films != null
					&& selectedItemIndex < films.size()) {
				movieViewListener.onItemSelected(films.get(selectedItemIndex),
						selectedItemIndex);
				handled = true;
				break;
			}
			// unhandled: fall through to the default handling
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	/**
	 * This does nothing on the last page. Otherwise it advances the page, reports "more" with the
	 * new page number as id, notifies the listener and then updates the arrows. selectedItemIndex
	 * is left for setData to reset.
	 */
	private void nextPage() {
		if (currentPageNo < totalPageSize) {
			currentPageNo += 1;
			if (userActionReportInfo4Next != null) {
				userActionReportInfo4Next.id = String.valueOf(currentPageNo);
				userActionReportInfo4Next.moduleType = "content";
				UserActionReportManager.GetInstance().report(
						userActionReportInfo4Next,
						"more");
			}
			gotoPage(currentPageNo);
			setArrow();
		}
	}

	/**
	 * This mirrors nextPage and stops at page 1.
	 */
	private void previousPage() {
		if (currentPageNo > 1) {
			currentPageNo -= 1;
			if (userActionReportInfo4Previous != null) {
				if (userActionReportInfo4Previous != null) {
					userActionReportInfo4Previous.id = String
							.valueOf(currentPageNo);
					userActionReportInfo4Previous.moduleType = "content";
					UserActionReportManager.GetInstance().report(
							userActionReportInfo4Previous,
							"more");
				}
			}
			gotoPage(currentPageNo);
			setArrow();
		}
	}

	private void gotoPage(int pageNo) {
		if (movieViewListener != null) {
			movieViewListener.onGotoPage(pageNo);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// With no films, neither the highlight nor the base focus handling runs.
		if (films != null && films.size() > 0) {
			if (gainFocus) {
				itemViews[selectedItemIndex].setFocusedItem(true);
			} else {
				itemViews[selectedItemIndex].setFocusedItem(false);
			}
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void execGc() {

		BitmapUtil.releaseBitmap(this.bmpLeftArrow);
		BitmapUtil.releaseBitmap(this.bmpRightArrow);

	}
}
