/*
 * Builds a detail panel for a series. A description sits at the bottom, with a title on its left
 * and a collect button on its right just above it. A price box at the top right stays hidden until
 * an original price is set. Children are added in a fixed order: price box, then a bottom
 * background strip, then text and button. RelativeLayout draws later children on top, so the text
 * and button sit over the strip. setData loads a remote image as the whole panel's background.
 * Clicking the button reports a user action and calls the collection listener, but it does not
 * change the collected state itself.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.ImageManager;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

public class SeriesDetailedView extends RelativeLayout {
	private TextView tvDetailed, tvTitle;
	private Button btnCollect;
	/**
	 * Changed only by changeCollect. The click handler leaves it untouched, so the label changes
	 * only when a caller calls changeCollect.
	 */
	private boolean isCollected;
	private RelativeLayout bgLayout, layout;
	private TextView tvNowCost, tvOriginal;
	/**
	 * Stays null until setOnCollectionClickListener gets a non-null listener. While it is null,
	 * button clicks do nothing.
	 */
	private DetailView.MovieDetailViewCollectionListener mListener;

	public SeriesDetailedView(Context context) {
		this(context, null);
	}

	public SeriesDetailedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeriesDetailedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// ImageManager is initialised with the context before any child is built; setData later
		// calls into it.
		ImageManager.GetInstance().init(context);
		// The call order decides the drawing order. The price box is added first and drawn lowest,
		// the bottom strip next, and init's views last, on top.
		initValueView(context);
		initBgLayout(context);
		init(context);
	}

	private void initBgLayout(Context context) {
		bgLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bgLayout.setLayoutParams(params);
		bgLayout.setBackgroundResource(R.drawable.cs_uicore_series_view_bg_detail_bg_series);
		addView(bgLayout);
	}

	private void initValueView(Context context) {
		layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                350, 350);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.setLayoutParams(lParams);
		layout.setBackgroundResource(R.drawable.cs_uicore_series_view_bg_detail_price_right);

		tvOriginal = new TextView(context);
		// The explicit id lets tvNowCost's BELOW and ALIGN_RIGHT rules refer to this view;
		// RelativeLayout rules only work through ids.
		tvOriginal.setId(0x12345613);
		tvOriginal.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams llayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llayoutParams.setMargins(0, 20, 20, 0);
		tvOriginal.setLayoutParams(llayoutParams);
		tvOriginal.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		layout.addView(tvOriginal);

		tvNowCost = new TextView(context);
		tvNowCost.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams llayoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llayoutParams2.addRule(RelativeLayout.BELOW, tvOriginal.getId());
		llayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, tvOriginal.getId());
		tvNowCost.setLayoutParams(llayoutParams2);
		tvNowCost.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		layout.addView(tvNowCost);

		addView(layout);
		// INVISIBLE rather than GONE, so the box keeps its layout space. Only setOriginalCost,
		// given a non-null value, makes it visible.
		layout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Moves focus to the collect button.
	 */
	public void requestFocusLeft() {
		btnCollect.requestFocus();
	}

	@SuppressLint("ResourceAsColor")
	private void init(Context context) {
		// Focused text is orange and all other states are white. The empty state set matches any
		// state, and the first matching entry wins, so the focused entry must come first.
		int[] colors = new int[] {Color.parseColor("#ae6901"), Color.WHITE };
		int[][] states = new int[][] {
		new int[] { android.R.attr.state_focused }, new int[] { } };
		ColorStateList colorList = new ColorStateList(states, colors);
		
		LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvDetailed = new TextView(context);
		// The title and button anchor above this view through its id, so it must be set before
		// their rules are added.
		tvDetailed.setId(0x45213255);
		tvDetailed.setTextSize(EpgFontManager.GetInstance().getContentSize());
		lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lParams.setMargins(30, 20, 30, 20);
		tvDetailed.setLayoutParams(lParams);
		addView(tvDetailed);
		RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTitle = new TextView(context);
		tvTitle.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		tvLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, tvDetailed.getId());
		tvLayoutParams.addRule(RelativeLayout.ABOVE, tvDetailed.getId());
		tvTitle.setLayoutParams(tvLayoutParams);
		addView(tvTitle);
		// The button size scales from a 1920x1080 design using integer division. For example, on
		// 1280x720: 1280*212/1920 = 141 wide and 720*76/1080 = 50 high.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DisplayManager.GetInstance().getScreenWidth() * 212 / 1920, DisplayManager.GetInstance().getScreenHeight() * 76 / 1080);
		// The button lines up with the right edge of the description, while the title lines up
		// with its left edge. Both sit directly above it.
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, tvDetailed.getId());
		layoutParams.addRule(RelativeLayout.ABOVE, tvDetailed.getId());
		btnCollect = new Button(context);
		btnCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The report is sent only when a listener exists, and it is sent before
				// doCollection runs.
				if (mListener != null) {
					UserActionReportInfo info = new UserActionReportInfo();
					info.id = "collectButton";
					info.moduleType = "utilNavi";
					info.pageType = "detail";
					UserActionReportManager.GetInstance().report(info,
							"enter");
					mListener.doCollection();
				}
			}
		});
		btnCollect.setText("收藏");
		btnCollect.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		btnCollect.setLayoutParams(layoutParams);
		btnCollect.setTextColor(colorList);
		btnCollect.setBackgroundResource(R.drawable.btn_select);
		addView(btnCollect);
	}

	public void setDetailedText(String str) {
		tvDetailed.setText(str);
	}

	public void setTitleText(String str) {
		tvTitle.setText(str);
	}

	/**
	 * A null value is ignored and the previous text is kept. This method does not reveal the price
	 * box; only setOriginalCost does.
	 */
	public void setNowCost(String string) {
		if (string != null) {
			tvNowCost.setText("¥" + string);
		}
	}

	/**
	 * A non-null original price is what makes the hidden price box visible.
	 */
	public void setOriginalCost(String string) {
		if (string != null) {
			layout.setVisibility(View.VISIBLE);
            tvOriginal.setText("原价：¥" + string);
		}
	}

	/**
	 * The panel's background is replaced only when loading completes. The start and failure
	 * callbacks do nothing, so a failed load leaves the previous background in place.
	 */
	public void setData(final String path) {
		ImageManager.GetInstance().displayImage(path, this, new ImageManager.ImageListener() {
			
			@Override
			public void onLoadingStarted(String uri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String uri, View view) {
				
			}
			
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap image) {
				SeriesDetailedView.this.setBackgroundDrawable(new BitmapDrawable(image));
			}
		});
	}

	/**
	 * Stores the state and swaps the button label between the two fixed strings.
	 */
	public void changeCollect(boolean isCollected) {
		this.isCollected = isCollected;
		if (isCollected) {
			btnCollect.setText("已收藏");
		} else {
			btnCollect.setText("收藏");
		}
	}

	public boolean isCollected() {
		return isCollected;
	}

	/**
	 * A null listener is ignored, so an earlier listener cannot be cleared this way.
	 */
	public void setOnCollectionClickListener(
			DetailView.MovieDetailViewCollectionListener listener) {
		if (listener != null) {
			mListener = listener;
		}
	}
}
