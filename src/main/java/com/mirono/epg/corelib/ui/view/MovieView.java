/*
 * A paged grid of movie tiles driven by a TV remote or by clicks, laid out as a left arrow, two
 * equal rows of ITEM_SIZE/2 tiles each, and a right arrow. The host fills the current page through
 * setData and setPageInfo. Arrow clicks, or D-pad presses at a row edge, call previousPage or
 * nextPage. These move currentPageNo, record the direction in turnPageFlag and ask the listener
 * for the page, and the host answers with a new setData call that uses turnPageFlag to place the
 * highlight. selectedItemIndex is shared by key handling, tile clicks and focus changes. In edit
 * mode, activating a tile toggles its selection mark instead of notifying the listener, and paging
 * is blocked.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

import java.util.ArrayList;
import java.util.List;

public class MovieView extends BaseLinearLayout {

	/**
	 * Tiles per page, split over two rows: the top row holds indices 0 to ITEM_SIZE/2-1, so the
	 * default 12 gives 6 per row. init sizes the tile array from this value, so the constructors
	 * set it before calling init.
	 */
	private int ITEM_SIZE = 12;// 每页电影项的数量
	private MovieItemView[] itemViews = null;// 电影分块内的具体电影
	private List<MovieItem> films = null;// 显示的电影们

	/**
	 * Index of the highlighted tile; the same index is used into films and userActionReportInfos.
	 */
	private int selectedItemIndex = 0;// 选中项的索引

	/**
	 * Pages count from 1. Before setPageInfo both fields are -1, so setArrow hides both arrows: -1
	 * <= 1 hides the left one and -1 >= -1 hides the right one.
	 */
	private int currentPageNo = -1;// 当前页码
	private int totalPageSize = -1;// 页码总数

	private ImageView leftArrow = null;// 上页按钮
	private ImageView rightArrow = null;// 下页按钮

	private boolean isEditable = false;// 是否启用选择

	/**
	 * Written by nextPage and previousPage and read by the next setData call to decide where the
	 * highlight lands.
	 */
	private TURN_PAGE_FLAG turnPageFlag = TURN_PAGE_FLAG.PAGE_PREVIOUS;// 翻页标记，用于确认默认选中项

	/**
	 * Left and right margin of each row and each tile; it is read when init builds the layout, so
	 * it must be set before init.
	 */
	private int margins = 10;// Item间间距

	private MovieViewListener movieViewListener = null;

	private List<UserActionReportInfo> userActionReportInfos = null;

	public MovieView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * These objects are modified in place on every page turn: moduleType and id are overwritten
	 * before reporting.
	 */
	private UserActionReportInfo userActionReportInfo4Previous = null;
	private UserActionReportInfo userActionReportInfo4Next = null;

	public int getITEM_SIZE() {
		return ITEM_SIZE;
	}

	public void setITEM_SIZE(int iTEM_SIZE) {
		ITEM_SIZE = iTEM_SIZE;
	}

	public MovieView(Context context, int itemSize) {
		super(context);
		ITEM_SIZE = itemSize;
		init(context);
	}

	public void setMovieViewListener(MovieViewListener movieViewListener) {
		this.movieViewListener = movieViewListener;
	}

	public void setUserActionReportInfos(
			List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	public void setUserActionReportInfo4Previous(
			UserActionReportInfo userActionReportInfo) {
		this.userActionReportInfo4Previous = userActionReportInfo;
	}

	public void setUserActionReportInfo4Next(
			UserActionReportInfo userActionReportInfo) {
		this.userActionReportInfo4Next = userActionReportInfo;
	}

	public MovieView(Context context, int itemSize, int margin) {
		super(context);
		ITEM_SIZE = itemSize;
		this.margins = margin;
		init(context);
	}

	/**
	 * Reads the itemSize XML attribute, falling back to the current default, before init so that
	 * the tile array gets the right size.
	 */
	public MovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MovieView);
		ITEM_SIZE = a.getInt(R.styleable.MovieView_itemSize, ITEM_SIZE);
		a.recycle();
		init(context);
	}

	/**
	 * The container itself takes focus and D-pad keys; tiles only show a highlight through
	 * setFocusedItem.
	 */
	private void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);

		this.setOrientation(VERTICAL);

		itemViews = new MovieItemView[ITEM_SIZE];
		initLeft(context);
	}

	/**
	 * 初始化
	 */
	private void initLeft(Context context) {
		// Builds the tree RelativeLayout > (left arrow, vertical LinearLayout of two rows, right
		// arrow) and fills itemViews in index order.
		RelativeLayout layout_left = new RelativeLayout(context);
		{
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layout_left.setLayoutParams(param);
			addView(layout_left);

			{

				leftArrow = new ImageView(context);
				// Ids 10001 and 10002 let the middle layout be placed RIGHT_OF the left arrow and
				// LEFT_OF the right arrow. RelativeLayout resolves these rules at layout time, so
				// referencing 10002 before the right arrow is added still works.
				leftArrow.setId(10001);
				{
					RelativeLayout.LayoutParams param_arrow_left = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					param_arrow_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					param_arrow_left.addRule(RelativeLayout.CENTER_VERTICAL);
					leftArrow.setLayoutParams(param_arrow_left);
					leftArrow
							.setImageResource(R.drawable.cs_uicore_movie_view_arrow_left);
					leftArrow.setScaleType(ScaleType.FIT_XY);
				}
				leftArrow.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						previousPage();
					}
				});
				layout_left.addView(leftArrow);

				LinearLayout layout_middle = new LinearLayout(context);
				layout_middle.setOrientation(LinearLayout.VERTICAL);
				{
					RelativeLayout.LayoutParams layout_middle_param = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					layout_middle_param.addRule(RelativeLayout.RIGHT_OF, 10001);
					layout_middle_param.addRule(RelativeLayout.LEFT_OF, 10002);
					layout_middle.setLayoutParams(layout_middle_param);
				}
				layout_left.addView(layout_middle);
				{
					// One shared params object with weight 1 for both rows and every tile, so the
					// rows split the height equally and the tiles split each row's width equally.
					LinearLayout.LayoutParams layout_middle_item_parma = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					layout_middle_item_parma.setMargins(margins, 0, margins, 0);

					LinearLayout layout_middle_up = new LinearLayout(context);
					{
						layout_middle_up.setLayoutParams(layout_middle_item_parma);
					}
					layout_middle.addView(layout_middle_up);

					// Top-row click: moves the highlight to the clicked tile. In edit mode it
					// toggles that tile's selection. Otherwise it reports "enter" with the report
					// info at the tile's own index, so that list needs an entry per tile, and
					// passes films.get(index) to the listener.
					for (int i = 0; i < ITEM_SIZE / 2; i++) {
						itemViews[i] = new MovieItemView(context);
						itemViews[i].setIndex(i);
						itemViews[i].setLayoutParams(layout_middle_item_parma);
						itemViews[i]
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										itemViews[selectedItemIndex]
												.setFocusedItem(false);
										selectedItemIndex = ((MovieItemView) v)
												.getIndex();
										itemViews[selectedItemIndex]
												.setFocusedItem(true);
										if (isEditable) {
											itemViews[selectedItemIndex]
													.setSelectedItem(!itemViews[selectedItemIndex]
															.isSelectedItem());
										} else {
											if (movieViewListener != null
													&& films != null) {
												if (userActionReportInfos != null
														&& userActionReportInfos
																.size() > 0) {
													UserActionReportManager
															.GetInstance()
															.report(userActionReportInfos
																	.get(selectedItemIndex),
																	"enter");
												}
												movieViewListener
														.onItemSelected(
																films.get(selectedItemIndex),
																selectedItemIndex);
											}
										}
									}
								});
						layout_middle_up.addView(itemViews[i]);
					}

					LinearLayout layout_middle_down = new LinearLayout(context);
					{
						layout_middle_down.setLayoutParams(layout_middle_item_parma);
					}
					layout_middle.addView(layout_middle_down);
					// The bottom row takes the remaining indices, 6 to 11 for 12 tiles.
					for (int i = (ITEM_SIZE / 2); i < ITEM_SIZE; i++) {
						itemViews[i] = new MovieItemView(context);
						itemViews[i].setIndex(i);
						itemViews[i].setLayoutParams(layout_middle_item_parma);
						itemViews[i]
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										itemViews[selectedItemIndex]
												.setFocusedItem(false);
										selectedItemIndex = ((MovieItemView) v)
												.getIndex();
										itemViews[selectedItemIndex]
												.setFocusedItem(true);
										if (isEditable) {
											itemViews[selectedItemIndex]
													.setSelectedItem(!itemViews[selectedItemIndex]
															.isSelectedItem());
										} else {
											if (movieViewListener != null
													&& films != null) {

												movieViewListener
														.onItemSelected(
																films.get(selectedItemIndex),
																selectedItemIndex);
											}
										}
									}
								});
						itemViews[i]
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										itemViews[selectedItemIndex]
												.setFocusedItem(false);
										selectedItemIndex = ((MovieItemView) v)
												.getIndex();
										itemViews[selectedItemIndex]
												.setFocusedItem(true);
										if (isEditable) {
											itemViews[selectedItemIndex]
													.setSelectedItem(!itemViews[selectedItemIndex]
															.isSelectedItem());
										} else {
											if (movieViewListener != null
													&& films != null) {
												if (userActionReportInfos != null
														&& userActionReportInfos
																.size() > 0) {
													UserActionReportManager
															.GetInstance()
															.report(userActionReportInfos
																	.get(selectedItemIndex),
																	"enter");
												}
												movieViewListener
														.onItemSelected(
																films.get(selectedItemIndex),
																selectedItemIndex);
											}
										}
									}
								});
						layout_middle_down.addView(itemViews[i]);
					}
				}

				rightArrow = new ImageView(context);
				rightArrow.setId(10002);
				{
					RelativeLayout.LayoutParams param_arrow_right = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					param_arrow_right.addRule(RelativeLayout.CENTER_VERTICAL);
					param_arrow_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					rightArrow.setLayoutParams(param_arrow_right);
					rightArrow
							.setImageResource(R.drawable.cs_uicore_movie_view_arrow_right);
					rightArrow.setScaleType(ScaleType.FIT_XY);
				}
				rightArrow.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						nextPage();
					}
				});
				layout_left.addView(rightArrow);
			}
		}
	}

	/**
	 * Copies priceList.get(i) onto each tile that holds a film, so priceList needs at least
	 * min(films.size(), ITEM_SIZE) entries. Nothing happens before the first setData.
	 */
	public void updatePrice(List<String> priceList) {
		int len = ITEM_SIZE;
		if (films != null) {
			if (films.size() < ITEM_SIZE) {
				len = films.size();
			}
			for (int i = 0; i < len; i++) {
				if (itemViews.length > i)
					itemViews[i].setPrice(priceList.get(i));
			}
		}
	}

	/**
	 * Fills the first min(films.size(), ITEM_SIZE) tiles and makes the rest INVISIBLE, so the grid
	 * keeps its shape on a short page.
	 */
	public void setData(List<MovieItem> films) {
		this.films = films;

		int len = ITEM_SIZE;
		if (films.size() < ITEM_SIZE) {
			len = films.size();
		}
		for (int i = 0; i < len; i++) {
			itemViews[i].setData(films.get(i).movieName, films.get(i).hint,
					films.get(i).hint1, films.get(i).imgUrl);
			itemViews[i].setVisibility(View.VISIBLE);
		}
		for (int i = len; i < ITEM_SIZE; i++) {
			itemViews[i].setVisibility(View.INVISIBLE);
		}
		// The highlight is only drawn while the container has focus; otherwise onFocusChanged
		// shows it later.
		if (isFocused())
			itemViews[selectedItemIndex].setFocusedItem(false);
		// After a previous-page turn, or a reset, the highlight goes to tile 0. After a next-page
		// turn it goes to the end of the top row, or to the last film if fewer than half a page
		// arrived. With 12 tiles: 8 films gives index 5, 4 films gives 3, and 0 films gives 0.
		if (turnPageFlag == TURN_PAGE_FLAG.PAGE_PREVIOUS) {
			selectedItemIndex = 0;
		} else {
			if (films.size() >= ITEM_SIZE / 2) {
				selectedItemIndex = (ITEM_SIZE / 2) - 1;
			} else {
				selectedItemIndex = Math.max(films.size() - 1, 0);
			}

		}
		if (isFocused())
			itemViews[selectedItemIndex].setFocusedItem(true);
	}

	/**
	 * Makes the next setData start the highlight at tile 0.
	 */
	public void resetView() {
		turnPageFlag = TURN_PAGE_FLAG.PAGE_PREVIOUS;
	}

	/**
	 * Stores the host's page position and shows or hides the arrows to match.
	 */
	public void setPageInfo(int currentPageNo, int totalPageSize) {
		this.currentPageNo = currentPageNo;
		this.totalPageSize = totalPageSize;
		setArrow();
	}

	/**
	 * Unhandled keys go to super, so the parent can move focus out of the grid, for example UP
	 * from the top row.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Moves up one row: with 12 tiles, index 8 becomes 2.
			if (selectedItemIndex >= ITEM_SIZE / 2) {
				itemViews[selectedItemIndex].setFocusedItem(false);
				selectedItemIndex -= (ITEM_SIZE / 2);
				itemViews[selectedItemIndex].setFocusedItem(true);
			} else {
				isHandle = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Moves down only when the page has more than half a row of films. If the tile
			// directly below is empty, the highlight goes to the first bottom tile: with 12 tiles,
			// 8 films and index 4, 4+6=10 is not below 8, so the highlight goes to 6.
			if (films != null && selectedItemIndex < ITEM_SIZE / 2
					&& films.size() > ITEM_SIZE / 2) {
				itemViews[selectedItemIndex].setFocusedItem(false);
				if ((selectedItemIndex + (ITEM_SIZE / 2)) < films.size()) {
					selectedItemIndex += (ITEM_SIZE / 2);
				} else
					selectedItemIndex = (ITEM_SIZE / 2);
				itemViews[selectedItemIndex].setFocusedItem(true);
			} else {
				isHandle = super.onKeyDown(keyCode, event);
			}
			break;
		// At tile 0, or at the first bottom tile, this requests the previous page instead of
		// moving. LEFT is always consumed, even when there is no previous page, so focus never
		// leaves the grid this way.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (selectedItemIndex > 0) {
				if (selectedItemIndex == (ITEM_SIZE / 2)) {
					previousPage();
				} else {
					itemViews[selectedItemIndex].setFocusedItem(false);
					selectedItemIndex--;
					itemViews[selectedItemIndex].setFocusedItem(true);
				}
			} else {
				previousPage();
			}
			break;
		// At the end of the top row, at the last film, or with no films, this requests the next
		// page. Otherwise the highlight moves one tile right. RIGHT is always consumed.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (films != null && selectedItemIndex < films.size() - 1) {
				if (selectedItemIndex == (ITEM_SIZE / 2) - 1) {
					nextPage();
				} else {
					itemViews[selectedItemIndex].setFocusedItem(false);
					selectedItemIndex++;
					itemViews[selectedItemIndex].setFocusedItem(true);
				}
			} else {
				nextPage();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// In edit mode the selection toggles and the key still goes to super. Outside edit
			// mode the listener is only called for an index that holds a film.
			if (isEditable) {
				itemViews[selectedItemIndex]
						.setSelectedItem(!itemViews[selectedItemIndex]
								.isSelectedItem());
				isHandle = super.onKeyDown(keyCode, event);
			} else if (movieViewListener != null && films != null
					&& selectedItemIndex < films.size())
				movieViewListener.onItemSelected(films.get(selectedItemIndex),
						selectedItemIndex);
			else
				isHandle = super.onKeyDown(keyCode, event);
			break;
		default:
			isHandle = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandle;
	}

	/**
	 * 下页按钮点击事件 点击后，直至达到最后一页，否则 获取下一页，并设置界面效果
	 */
	private void nextPage() {

		// Advances only while currentPageNo < totalPageSize. It reports "more" with the new page
		// number as id. The new films arrive later through the host's setData.
		if (!isEditable) {
			if (currentPageNo < totalPageSize) {
				currentPageNo++;
				turnPageFlag = TURN_PAGE_FLAG.PAGE_NEXT;
				if (userActionReportInfo4Next != null) {
					userActionReportInfo4Next.moduleType = "content";
					userActionReportInfo4Next.id = String.valueOf(currentPageNo);
					UserActionReportManager.GetInstance().report(
							userActionReportInfo4Next,
							"more");
				}
				gotoPage(currentPageNo);
				setArrow();
			}
		}
	}

	/**
	 * 上页按钮点击事件 点击后，直至达到第一页，否则 获取上一页，并设置界面效果
	 */
	private void previousPage() {

		if (!isEditable) {
			// Goes back only while currentPageNo > 1. The PAGE_PREVIOUS flag makes the next
			// setData highlight tile 0.
			if (currentPageNo > 1) {
				currentPageNo--;
				turnPageFlag = TURN_PAGE_FLAG.PAGE_PREVIOUS;
				if (userActionReportInfo4Previous != null) {
					userActionReportInfo4Previous.moduleType = "content";
					userActionReportInfo4Previous.id = String.valueOf(currentPageNo);
					UserActionReportManager.GetInstance().report(
							userActionReportInfo4Previous,
							"more");
				}
				gotoPage(currentPageNo);
				setArrow();
			}
		}
	}

	/**
	 * 获取页面数据
	 * 
	 * @param pageNo
	 */
	private void gotoPage(int pageNo) {
		// Resets every tile's price to "0" before asking the listener for the page, so the
		// previous page's prices are not shown on the new films.
		if (!isEditable) {
			this.clearPrice();
			if (movieViewListener != null)
				movieViewListener.onGotoPage(pageNo);
		}
	}

	/**
	 * 设置页码按钮显示
	 */
	private void setArrow() {
		// For page 1 of 3 the left arrow is hidden and the right one shown; for page 3 of 3 only
		// the left one shows. INVISIBLE keeps the arrow's space, so the middle area does not
		// change width.
		int leftVisibility = View.VISIBLE;
		if (currentPageNo <= 1) {
			leftVisibility = View.INVISIBLE;
		}
		int rightVisibility = View.VISIBLE;
		if (currentPageNo >= totalPageSize) {
			rightVisibility = View.INVISIBLE;
		}

		leftArrow.setVisibility(leftVisibility);
		rightArrow.setVisibility(rightVisibility);
	}

	private void clearPrice() {
		for (int i = 0; i < ITEM_SIZE; i++) {
			itemViews[i].setPrice("0");
		}
	}

	/**
	 * 控件获取焦点，则获取当前项焦点
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// The highlight follows the container's focus, but only when films are present.
		if (films == null || films.size() <= 0) {

		} else {

			if (gainFocus) {
				itemViews[selectedItemIndex].setFocusedItem(true);
			} else {
				itemViews[selectedItemIndex].setFocusedItem(false);
			}
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
	}

	/**
	 * 设置是否启用选择
	 * 
	 * @param isEditable
	 */
	public void setEditable(boolean isEditable) {
		// Turning edit mode on or off clears every selection mark.
		this.isEditable = isEditable;
		for (int i = 0; i < ITEM_SIZE; i++) {
			itemViews[i].setEditable(isEditable);
			itemViews[i].setSelectedItem(false);
		}
	}

	/**
	 * 获取选中项
	 * 
	 * @return
	 */
	public List<Integer> getSelectedItems() {
		// Returns the indices of marked tiles among those that hold films; setData must have been
		// called first.
		List<Integer> retLit = new ArrayList<Integer>();
		int len = ITEM_SIZE;
		if (films.size() < ITEM_SIZE) {
			len = films.size();
		}
		for (int i = 0; i < len; i++) {
			if (itemViews[i].isSelectedItem()) {
				retLit.add(i);
			}
		}
		return retLit;
	}

	/**
	 * 翻页标记，用于标注翻到的是上一页还是下一页
	 *
	 */
	private enum TURN_PAGE_FLAG {
		PAGE_PREVIOUS, PAGE_NEXT
	}

	/**
	 * Drops the references to the tiles, the film list and the listener so that they can be
	 * collected.
	 */
	@Override
	public void execGc() {
		itemViews = null;
		films = null;
		movieViewListener = null;
	}

	public void setShowPursueVideoBar(boolean isShow) {
	}
}
