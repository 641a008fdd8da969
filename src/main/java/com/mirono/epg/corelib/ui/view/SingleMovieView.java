/*
 * Builds a detail panel in code: a left background strip, a price box hidden until setCost, and
 * Play and Collect buttons sized from the screen against a 1920x1080 reference. The constructor
 * order matters, because getScreenSize fills the static screen fields that init reads for button
 * sizes and margins. Each button click first reports a user action, then calls the play or
 * collection listener from DetailView. setData loads an image and makes it the whole view's
 * background. The remaining setters switch button labels for the collected and resume states.
 */
package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.tvutils.ImageManager;
import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

public class SingleMovieView extends RelativeLayout
{

	private Button btnPlay, btnCollect;
	private RelativeLayout layout;
	private RelativeLayout bgLayout;
	private TextView tvOriginal;
	private TextView tvNowCost;
	private DetailView.MovieDetailViewPlayListener playListener;
	private DetailView.MovieDetailViewCollectionListener mListener;
    /**
     * Static, so every instance shares these values and each constructor refreshes them.
     */
    private static int mWidthScreen, mHeightScreen;

	/**
	 * Reads the full pixel size of the default display.
	 */
	private void getScreenSize(Context mContext){
	        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics outMetrics = new DisplayMetrics();
	        wm.getDefaultDisplay().getMetrics(outMetrics);
	        mWidthScreen = outMetrics.widthPixels;
	        mHeightScreen = outMetrics.heightPixels;
	}
	
	public SingleMovieView(Context context)
	{
		this(context, null, 0);
	}

	public SingleMovieView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SingleMovieView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		ImageManager.GetInstance().init(context);
		getScreenSize(context);
		// Children are added in this order, so the background strip is drawn beneath the price box
		// and buttons.
		initBgLayout(context);
		initValueView(context);
		init(context);
	}

	private void initBgLayout(Context context)
	{
		bgLayout = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(ALIGN_PARENT_LEFT);
		bgLayout.setLayoutParams(params);
		bgLayout.setBackgroundResource(R.drawable.cs_uicore_series_view_bg_detail_bg_single);
		this.addView(bgLayout);
	}

	private void initValueView(Context context)
	{
		layout = new RelativeLayout(context);
		// A fixed 350x350 px, unlike the buttons, which scale with the screen.
		LayoutParams params = new LayoutParams(350, 350);
		layout.setLayoutParams(params);
		layout.setBackgroundResource(R.drawable.cs_uicore_movie_view_bg_detail_price_left);
		tvOriginal = new TextView(context);
		// An explicit id lets tvNowCost's BELOW and ALIGN_RIGHT rules refer to this view.
		tvOriginal.setId(0x12345613);
		tvOriginal.setTextColor(Color.WHITE);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.setMargins(30, 20, 0, 0);
		tvOriginal.setLayoutParams(params1);
		tvOriginal.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		layout.addView(tvOriginal);
		tvNowCost = new TextView(context);
		tvNowCost.setTextColor(Color.WHITE);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.BELOW, tvOriginal.getId());
		params2.addRule(RelativeLayout.ALIGN_RIGHT, tvOriginal.getId());
		params2.setMargins(0, 0, 0, 0);
		tvNowCost.setLayoutParams(params2);
		tvNowCost.setTextSize(EpgFontManager.GetInstance().getTitleSize());
		layout.addView(tvNowCost);
		// Hidden until setCost supplies prices.
		layout.setVisibility(View.INVISIBLE);
		addView(layout);
	}

	@SuppressLint("ResourceAsColor")
	private void init(Context context)
	{
		int[] colors = new int[] { Color.parseColor("#ae6901"), Color.WHITE };
		// The focused state comes first because the empty state set matches any state; in the
		// reverse order the text would stay white.
		int[][] states = new int[][] { new int[] { android.R.attr.state_focused }, new int[] {} };
		ColorStateList mColorList = new ColorStateList(states, colors);

		// On a 1920x1080 screen this is 230x120 px, placed 215 px from the left and 560 px from
		// the top; other screens scale by the same ratios.
		LayoutParams Playparams = new LayoutParams(mWidthScreen * 230 / 1920, mHeightScreen * 120 / 1080);
		Playparams.setMargins(mWidthScreen * 215 / 1920, mHeightScreen * 560 / 1080, 0, 0);
		btnPlay = new Button(context);
		// This id anchors the Collect button's layout rules below.
		btnPlay.setId(0x45889540);
		btnPlay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				// With no listener set, a click neither reports nor acts.
				if (playListener != null)
				{
					UserActionReportInfo info = new UserActionReportInfo();
					info.id = "PlayButton";
					info.moduleType = "utility";
					info.pageType = "detail";
					UserActionReportManager.GetInstance().report(info, "enter");
					playListener.doPlay();
				}

			}
		});
		btnPlay.setText("播放");
		btnPlay.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		btnPlay.setLayoutParams(Playparams);
		btnPlay.setTextColor(mColorList);
		btnPlay.setBackgroundResource(R.drawable.btn_select);
		addView(btnPlay);

		LayoutParams params = new LayoutParams(mWidthScreen * 230 / 1920, mHeightScreen * 120 / 1080);
		// Placed under Play and left-aligned with it, with a 40 px gap at 1080 px height.
		params.addRule(RelativeLayout.BELOW, 0x45889540);
		params.addRule(RelativeLayout.ALIGN_LEFT, 0x45889540);
		params.setMargins(0, mHeightScreen * 40 / 1080, 0, 0);
		btnCollect = new Button(context);
		btnCollect.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				if (mListener != null)
				{
					UserActionReportInfo info = new UserActionReportInfo();
					info.id = "collectButton";
					info.moduleType = "utilNavi";
					info.pageType = "detail";
					UserActionReportManager.GetInstance().report(info, "enter");
					mListener.doCollection();
				}

			}
		});
		btnCollect.setText("收藏");
		btnCollect.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		btnCollect.setLayoutParams(params);
		btnCollect.setTextColor(mColorList);
		btnCollect.setBackgroundResource(R.drawable.btn_select);
		addView(btnCollect);
	}

	@SuppressLint("NewApi")
	public void setData(String url)
	{
		// Only onLoadingComplete acts; on start or failure the current background stays.
		ImageManager.GetInstance().displayImage(url, this, new ImageManager.ImageListener()
		{

			@Override
			public void onLoadingStarted(String arg0, View arg1)
			{

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1)
			{

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
			{
				// Replaces the background of the whole view, drawn beneath all its children.
				setBackgroundDrawable(new BitmapDrawable(arg2));
			}
		});
	}

	public void setCost(String costfee, String fee)
	{

		String originalFee = "";
		String nowFee = "";

		// Fees are integers in hundredths and the division truncates, so "1999" shows ¥19 and a
		// null or empty value shows ¥0. A non-numeric string makes parseInt throw
		// NumberFormatException.
		if (TextUtils.isEmpty(costfee))
		{
			originalFee = "\u00a50";
		} else
		{
			originalFee = "\u00a5" + Integer.parseInt(costfee) / 100;
		}

		if (TextUtils.isEmpty(fee))
		{
			nowFee = "\u00a50";
		} else
		{
			nowFee = "\u00a5" + Integer.parseInt(fee) / 100;
		}

		tvNowCost.setText(nowFee);
		tvOriginal.setText("原价：" + originalFee);
		// The price box first becomes visible here.
		layout.setVisibility(View.VISIBLE);

	}

	public void changeCollect(boolean isCollected)
	{
		if (isCollected)
		{
			btnCollect.setText("已收藏");
		} else
		{
			btnCollect.setText("收藏");
		}
	}

	public void setIsResume(boolean isResumePlay)
	{
		if (isResumePlay)
		{
			btnPlay.setText("续播");
		} else
		{
			btnPlay.setText("播放");
		}
	}

	public void setRequestFocus()
	{
		// Focus switches the Play label to the focused colour of the ColorStateList.
		btnPlay.requestFocus();
	}

	public void setOnCollectionClickListener(DetailView.MovieDetailViewCollectionListener l)
	{
		// Null is ignored, so a listener once set cannot be cleared through this method.
		if (l != null)
		{
			this.mListener = l;
		}
	}

	public void setOnPlayClickListener(DetailView.MovieDetailViewPlayListener playListener)
	{
		// As with the collection listener, null leaves the previous play listener in place.
		if (playListener != null)
		{
			this.playListener = playListener;
		}
	}

}
