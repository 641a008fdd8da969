/*
 * Builds a focusable tile split into two equal halves. The upper half holds an icon anchored to
 * its bottom centre and the lower half holds a title anchored to its top centre, so the two meet
 * in the middle. Icon and title come from the EntryView styled attributes read by the attribute
 * constructor; the other constructors leave both empty. A focus change only swaps the background
 * drawable, and execGc releases the bitmap decoded in init().
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.tvutils.BitmapUtil;

public class EntryView1 extends BaseLinearLayout {

	private ImageView iconIV = null;
	private TextView descTV = null;
	private TextView statusTV = null;
	/**
	 * Bitmap decoded from the default background drawable in init(). execGc releases it.
	 */
	private Bitmap bmp_default = null;
	private BitmapDrawable bd_default = null;
	private Drawable icon_drawable = null;
	private boolean isClose = false;

	private int textResId = 0;

	public EntryView1(Context context) {
		super(context);
		init();
	}

	public EntryView1(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.EntryView);
		icon_drawable = tArray.getDrawable(R.styleable.EntryView_icon);
		isClose = tArray.getBoolean(R.styleable.EntryView_close, false);
		textResId = tArray.getResourceId(R.styleable.EntryView_title, 0);
		tArray.recycle();

		init();
	}

	public EntryView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);

		setFocusable(true);
		setClickable(true);
		setFocusableInTouchMode(true);

		initUp();
		initDown();

		// Decodes the bitmap only when BitmapUtil reports the current one as released, then wraps
		// it in bd_default.
		if (BitmapUtil.isReleased(bmp_default)) {
			bmp_default = BitmapUtil.readBitmapOriginal(mContext,
					R.drawable.cs_uicore_entryview_default);
			bd_default = new BitmapDrawable(getResources(), bmp_default);
		}
		setBackgroundResource(R.drawable.cs_uicore_entryview_default);
	}

	private void initUp() {

		RelativeLayout up_layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams up_layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		up_layout.setLayoutParams(up_layout_params);
		addView(up_layout);

		// 图标
		RelativeLayout.LayoutParams iconiv_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchoring the icon to the bottom of the upper half places it right above the title.
		iconiv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iconiv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconIV = new ImageView(mContext);
		iconIV.setImageDrawable(icon_drawable);
		iconIV.setLayoutParams(iconiv_params);

		up_layout.addView(iconIV);

	}

	private void initDown() {

		RelativeLayout down_layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams down_layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		down_layout.setLayoutParams(down_layout_params);
		addView(down_layout);

		// 描述
		RelativeLayout.LayoutParams desctv_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title hangs from the top of the lower half, meeting the icon at the tile's midpoint.
		desctv_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		desctv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		descTV = new TextView(mContext);
		descTV.setTextColor(EpgColor.buttonTextColorFocused);
		descTV.setTextSize(EpgFontManager.GetInstance().getButtonSize());
		descTV.setLayoutParams(desctv_params);
		if (textResId != 0) {
			descTV.setText(textResId);
		}

		down_layout.addView(descTV);

		// 状态
		RelativeLayout.LayoutParams statustv_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		statustv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		statusTV = new TextView(mContext);
		statusTV.setTextColor(EpgColor.buttonTextColorDefault);
		statusTV.setTextSize(EpgFontManager.GetInstance().getContentSize());
		statusTV.setLayoutParams(statustv_params);
		// The status line starts hidden, and nothing in this class makes it visible.
		statusTV.setVisibility(View.GONE);

		down_layout.addView(statusTV);

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			// Only the background changes with focus. The icon and text colours stay as init() set
			// them.
			setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
		} else {
			setBackgroundResource(R.drawable.cs_uicore_entryview_default);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void execGc() {
		// Frees the bitmap decoded in init(). bmp_default still refers to it afterwards, and
		// BitmapUtil.isReleased is the check used before decoding again.
		BitmapUtil.releaseBitmap(bmp_default);
	}

}
