/*
 * A horizontally scrolling row holds one poster view per film, between two arrow images that
 * scroll the row by one item width. setData rebuilds the items inside an inner scroll view, sizing
 * each item from the screen width. currentIndex, shared with the inner classes, records the last
 * focused item; when the scroll view gains focus it hands focus back to that item. Clicking an
 * item reports it and passes the film and its index to the listener.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseHorizontalScrollView;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.DisplayManager;

import java.util.List;

/**
 * 单行滚动海报墙
 */
@SuppressLint("NewApi")
public class SingleLineScrollMovieView extends BaseRelativeLayout {

	private ImageView leftArrow = null;
	private ImageView rightArrow = null;
	private ScrollMovieView scrollMovieView = null;
	/**
	 * ScrollMovieView.init sets this to 0, and an item sets it to its own index when it gains
	 * focus.
	 */
	private int currentIndex = -1;

	private Bitmap bmpLeftArrow = null;
	private Bitmap bmpRightArrow = null;

	private MovieViewListener movieViewListener = null;
	private List<UserActionReportInfo> userActionReportInfos = null;

	public SingleLineScrollMovieView(Context context) {
		super(context);
		init();
	}

	public SingleLineScrollMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SingleLineScrollMovieView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setMovieViewListener(MovieViewListener l) {
		this.movieViewListener = l;
	}

	public void setUserActionReportInfos(
			List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	private void init() {
		RelativeLayout.LayoutParams params_left = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		leftArrow = new ImageView(mContext);
		// Ids 40001 and 40002 are the anchors for the scroll view's RIGHT_OF and LEFT_OF rules.
		leftArrow.setId(40001);
		if (bmpLeftArrow == null || bmpLeftArrow.isRecycled()) {
			bmpLeftArrow = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_view_arrow_left);
		}
		params_left.addRule(ALIGN_PARENT_LEFT);
		params_left.addRule(CENTER_VERTICAL);
		leftArrow.setLayoutParams(params_left);
		leftArrow.setImageBitmap(bmpLeftArrow);
		leftArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		leftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The step is the item width from setData. For example, a 1920 px screen gives
				// (int)(1920 / 8.7) = 220 px, which is less than the 240 px an item takes with its
				// margins.
				scrollMovieView.scrollBy(
						-(int) (DisplayManager.GetInstance().getScreenWidth() / 8.7),
						0);
			}
		});
		this.addView(leftArrow);
		scrollMovieView = new ScrollMovieView(mContext);
		RelativeLayout.LayoutParams layout_middle_param = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout_middle_param.leftMargin = 5;
		layout_middle_param.rightMargin = 5;
		layout_middle_param.addRule(RelativeLayout.RIGHT_OF, 40001);
		layout_middle_param.addRule(RelativeLayout.LEFT_OF, 40002);
		scrollMovieView.setLayoutParams(layout_middle_param);
		this.addView(scrollMovieView);

		RelativeLayout.LayoutParams params_right = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rightArrow = new ImageView(mContext);
		rightArrow.setId(40002);
		params_right.addRule(RelativeLayout.CENTER_VERTICAL);
		params_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightArrow.setLayoutParams(params_right);
		if (bmpRightArrow == null || bmpRightArrow.isRecycled()) {
			bmpRightArrow = BitmapUtil.readBitmap(mContext,
					R.drawable.cs_uicore_movie_view_arrow_right);
		}
		rightArrow.setImageBitmap(bmpRightArrow);
		rightArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollMovieView
						.scrollBy(
								(int) (DisplayManager.GetInstance()
										.getScreenWidth() / 8.7), 0);
			}
		});
		this.addView(rightArrow);
	}

	public void setData(List<MovieItem> films) {
		scrollMovieView.setData(films);
	}

	@Override
	public void execGc() {
		BitmapUtil.releaseBitmap(bmpLeftArrow);
		BitmapUtil.releaseBitmap(bmpRightArrow);
	}

	class ScrollMovieView extends BaseHorizontalScrollView {
		private LinearLayout mainLayout = null;

		private ScrollMovieItemView[] itemViews = null;

		public ScrollMovieView(Context context) {
			super(context);
			init();
		}

		public ScrollMovieView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public ScrollMovieView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			// Building the scroll view resets the outer focus index to the first item.
			SingleLineScrollMovieView.this.currentIndex = 0;
			setHorizontalScrollBarEnabled(false);
			mainLayout = new LinearLayout(mContext);
			mainLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mainLayout.setLayoutParams(main_params);
			// All items go into this one child layout, which the scroll view moves.
			this.addView(mainLayout);
		}

		@SuppressWarnings("deprecation")
		public void setData(final List<MovieItem> films) {
			// Item views are appended to mainLayout; calling again replaces the previous set.
			mainLayout.removeAllViews();
			int len = films.size();
			itemViews = new ScrollMovieItemView[len];
			// The height keeps a 193:300 ratio using integer division. For example, a width of 220
			// gives 220 * 300 / 193 = 341.
			int wdith = (int) (DisplayManager.GetInstance().getScreenWidth() / 8.7);
			int height = wdith * 300 / 193;
			LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(
					wdith, height);
			item_params.leftMargin = 10;
			item_params.rightMargin = 10;
			for (int i = 0; i < len; i++) {
				itemViews[i] = new ScrollMovieItemView(mContext);
				itemViews[i].setIndex(i);
				// Item ids start at 40003, after the two arrow ids, so item 0 gets 40003.
				itemViews[i].setId(40003 + i);
				// The first item's left focus and the last item's right focus point to themselves,
				// so the D-pad stops at the row ends. With a single film, only the first branch
				// runs.
				if (i == 0) {
					itemViews[i].setNextFocusLeftId(itemViews[i].getId());
				} else if (i == len - 1) {
					itemViews[i].setNextFocusRightId(itemViews[i].getId());
				}
				itemViews[i].setFocusable(true);
				itemViews[i].setFocusableInTouchMode(true);
				itemViews[i].setLayoutParams(item_params);
				itemViews[i].setData(films.get(i).movieName, films.get(i).hint,
						films.get(i).hint1, films.get(i).imgUrl);
				itemViews[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The index comes from the clicked item itself and selects both the report
						// entry and the film.
						int index = ((ScrollMovieItemView) v).getIndex();
						if (movieViewListener != null && films != null) {
							if (userActionReportInfos != null
									&& userActionReportInfos.size() > 0) {
								UserActionReportManager.GetInstance().report(
										userActionReportInfos.get(index),
										"enter");
							}
							movieViewListener.onItemSelected(films.get(index),
									index);
						}
					}
				});
				mainLayout.addView(itemViews[i]);
			}
		}

		@Override
		protected void onFocusChanged(boolean gainFocus, int direction,
				Rect previouslyFocusedRect) {
			if (itemViews != null) {
				// The length check keeps a stale currentIndex from going past a shorter list set
				// later.
				if (gainFocus && currentIndex < itemViews.length) {
					itemViews[currentIndex].requestFocus();
				}

				super.onFocusChanged(gainFocus, direction,
						previouslyFocusedRect);
			}
		}

		@Override
		public void execGc() {
			// Only the array is dropped; the item views remain in mainLayout.
			itemViews = null;
		}

		/**
		 * Each item keeps its index in its own field, used for clicks and for currentIndex.
		 */
		private class ScrollMovieItemView extends MovieItemView {
			private int index;

			@Override
			public void setIndex(int index) {
				this.index = index;
			}

			@Override
			public int getIndex() {
				return index;
			}

			public ScrollMovieItemView(Context context, AttributeSet attrs,
					int defStyle) {
				super(context, attrs, defStyle);
			}

			public ScrollMovieItemView(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			public ScrollMovieItemView(Context context) {
				super(context);
			}

			@Override
			protected void onFocusChanged(boolean gainFocus, int direction,
					Rect previouslyFocusedRect) {
				// isFocus drives updateUI, so the look follows real view focus.
				isFocus = gainFocus;
				updateUI();
				super.onFocusChanged(gainFocus, direction,
						previouslyFocusedRect);
			}

			@SuppressWarnings("deprecation")
			private void updateUI() {
				// Only the background and the marquee differ between the two states; the 6 px
				// padding is the same in both.
				if (isFocus) {
					currentIndex = index;
					posterView
							.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_focus);
					posterView.setPadding(6, 6, 6, 6);
					textView.setMarquee(true);
				} else {
					posterView
							.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_unfocus);
					posterView.setPadding(6, 6, 6, 6);
					textView.setMarquee(false);
				}
				posterView.invalidate();
			}

		}
	}
}
