package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.ID;

/**
 * Episode-number picker: a row of page tabs between two arrows, and below it a grid with the
 * numbers of the chosen page. Numbers run 1..total, or total..1 when not in order.
 */
public class NumberNavigator extends BaseLinearLayout {
	private final int COLUMN_SIZE = 10;
	private final int PAGE_SIZE = 20;
	private final int TAB_SIZE = 5;

	private int totalSize = 0;
	private boolean isOrder = true;
	private int currentPage = 0;

	private ImageView leftArrow, rightArrow;
	private TextView[] tabs = null;
	private TextView[] numbers = null;

	private NumberNavigatorListener listener = null;

	public interface NumberNavigatorListener {
		void onGotoNumber(int number);
	}

	public NumberNavigator(Context context) {
		super(context);
		init();
	}

	public NumberNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NumberNavigator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setNumberNavigatorListener(NumberNavigatorListener listener) {
		this.listener = listener;
	}

	public void setTotalSize(int totalSize, boolean isOrder) {
		this.totalSize = totalSize;
		this.isOrder = isOrder;
		showPage(0);
	}

	public void setOrder(boolean isOrder) {
		this.isOrder = isOrder;
		showPage(currentPage);
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout tabRow = new LinearLayout(mContext);
		tabRow.setGravity(Gravity.CENTER_VERTICAL);
		addView(tabRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		leftArrow = new ImageView(mContext);
		leftArrow.setId(ID.NumberNavigator.LEFT_ARROW_ID);
		leftArrow.setImageResource(R.drawable.cs_uicore_movie_view_arrow_left);
		leftArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage > 0) {
					showPage(currentPage - 1);
				}
			}
		});
		tabRow.addView(leftArrow);

		LinearLayout pageView = new LinearLayout(mContext);
		pageView.setId(ID.NumberNavigator.PAGEVIEW_ID);
		tabRow.addView(pageView);
		tabs = new TextView[TAB_SIZE];
		for (int i = 0; i < TAB_SIZE; i++) {
			final TextView tab = newCell();
			tab.setMinWidth(150);
			tab.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						showPage((Integer) v.getTag());
					}
					setTabBackground();
				}
			});
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage((Integer) v.getTag());
				}
			});
			tabs[i] = tab;
			pageView.addView(tab, cellParams());
		}

		rightArrow = new ImageView(mContext);
		rightArrow.setId(ID.NumberNavigator.RIGHT_ARROW_ID);
		rightArrow.setImageResource(R.drawable.cs_uicore_movie_view_arrow_right);
		rightArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage < getPageCount() - 1) {
					showPage(currentPage + 1);
				}
			}
		});
		tabRow.addView(rightArrow);

		numbers = new TextView[PAGE_SIZE];
		LinearLayout row = null;
		for (int i = 0; i < PAGE_SIZE; i++) {
			if (i % COLUMN_SIZE == 0) {
				row = new LinearLayout(mContext);
				addView(row, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
			}
			TextView number = newCell();
			number.setMinWidth(80);
			number.setBackgroundResource(R.drawable.cs_uicore_number_default);
			number.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onGotoNumber((Integer) v.getTag());
					}
				}
			});
			numbers[i] = number;
			row.addView(number, cellParams());
		}
		showPage(0);
	}

	private TextView newCell() {
		TextView cell = new TextView(mContext);
		cell.setGravity(Gravity.CENTER);
		cell.setFocusable(true);
		cell.setClickable(true);
		cell.setSingleLine(true);
		cell.setTextColor(EpgColor.buttonTextColorDefault);
		cell.setTextSize(EpgFontManager.GetInstance().getContentSize());
		cell.setPadding(10, 8, 10, 8);
		return cell;
	}

	private LinearLayout.LayoutParams cellParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		return params;
	}

	private int getPageCount() {
		return (totalSize + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** The episode number at a place in the list, counted from 0. */
	private int numberAt(int index) {
		return isOrder ? index + 1 : totalSize - index;
	}

	private void showPage(int page) {
		currentPage = page;
		int pageCount = getPageCount();
		int firstTab = (page / TAB_SIZE) * TAB_SIZE;
		for (int i = 0; i < TAB_SIZE; i++) {
			int tabPage = firstTab + i;
			if (tabPage < pageCount) {
				int first = numberAt(tabPage * PAGE_SIZE);
				int last = numberAt(Math.min((tabPage + 1) * PAGE_SIZE, totalSize) - 1);
				tabs[i].setTag(tabPage);
				tabs[i].setText(first + "-" + last);
				tabs[i].setVisibility(View.VISIBLE);
			} else {
				tabs[i].setVisibility(View.GONE);
			}
		}
		setTabBackground();
		for (int i = 0; i < PAGE_SIZE; i++) {
			int index = page * PAGE_SIZE + i;
			if (index < totalSize) {
				numbers[i].setTag(numberAt(index));
				numbers[i].setText(String.valueOf(numberAt(index)));
				numbers[i].setVisibility(View.VISIBLE);
			} else {
				numbers[i].setVisibility(View.INVISIBLE);
			}
		}
		leftArrow.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
		rightArrow.setVisibility(page < pageCount - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	private void setTabBackground() {
		for (TextView tab : tabs) {
			if (tab.isFocused()) {
				tab.setBackgroundResource(R.drawable.cs_uicore_number_pageview_focused);
			} else if (tab.getTag() != null && (Integer) tab.getTag() == currentPage) {
				tab.setBackgroundResource(R.drawable.cs_uicore_number_pageview_selected);
			} else {
				tab.setBackgroundResource(R.drawable.cs_uicore_number_pageview_default);
			}
		}
	}

	@Override
	public void execGc() {
	}
}
