/*
 * Builds a focusable, clickable tile that stacks an icon, a title and an optional "not open"
 * status line in a centred vertical layout, with an optional print image in the bottom-right
 * corner. Its look comes from styled attributes, which the attribute constructor reads before
 * init() builds the child views. The other constructors build the tile with no icons, title or
 * print image. onFocusChanged swaps the icon, text colours, background and print visibility
 * between a normal state and a focused state. A click is reported to UserActionReportManager and
 * then passed on to the EntryViewListener.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

public class EntryView extends BaseRelativeLayout {

	private ImageView iconIV = null;
	private ImageView printIV = null;
	private TextView descTV = null;
	private TextView statusTV = null;
	private LinearLayout mainLayout = null;

	private Drawable icon_nomral_drawable = null;
	private Drawable icon_focused_drawable = null;
	private Drawable print_drawable = null;

	private boolean isClose = false;

	private int textResId = 0;

	private EntryViewListener entryViewListener = null;

	public interface EntryViewListener {
		void onClick();
	}

	public void setEntryViewListener(EntryViewListener entryViewListener) {
		this.entryViewListener = entryViewListener;
	}

	private UserActionReportInfo userActionReportInfo = null;

	public void setUserActionReportInfo(UserActionReportInfo userActionReportInfo) {
		this.userActionReportInfo = userActionReportInfo;
	}

	public EntryView(Context context) {
		super(context);
		init();
	}

	public EntryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.EntryView);
		icon_nomral_drawable = tArray.getDrawable(R.styleable.EntryView_icon);
		// When no focused icon is given, the normal icon attribute is read again, so the tile
		// still shows an icon while focused.
		icon_focused_drawable = tArray
				.getDrawable(R.styleable.EntryView_iconFocused);
		if (icon_focused_drawable == null) {
			icon_focused_drawable = tArray
					.getDrawable(R.styleable.EntryView_icon);
		}
		print_drawable = tArray.getDrawable(R.styleable.EntryView_print);
		isClose = tArray.getBoolean(R.styleable.EntryView_close, false);
		textResId = tArray.getResourceId(R.styleable.EntryView_title, 0);
		tArray.recycle();

		init();
	}

	public EntryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Only toggles the status line's visibility. The isClose field keeps the value it got in the
	 * constructor.
	 */
	public void setClose(boolean isClose) {
		if (isClose) {
			statusTV.setVisibility(View.VISIBLE);
		} else {
			statusTV.setVisibility(View.GONE);
		}
	}

	/**
	 * A later focus change sets the icon back to the stored normal or focused drawable, which
	 * replaces the image set here.
	 */
	public void setImageText(int textResId, int imageResId) {
		descTV.setText(textResId);
		iconIV.setImageResource(imageResId);
	}

	private void init() {
		setFocusable(true);
		setClickable(true);
		setFocusableInTouchMode(true);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens without a listener. With one set, the "enter" action is reported
				// first, but only when report info has been set.
				if (entryViewListener != null) {
					if (userActionReportInfo != null) {
						UserActionReportManager.GetInstance().report(
								userActionReportInfo,
								"enter");
					}
					entryViewListener.onClick();
				}
			}
		});

		// The print image exists only when the attribute supplies one. printIV stays null
		// otherwise, which is why onFocusChanged checks the same drawable before touching it.
		if (print_drawable != null) {
			printIV = new ImageView(mContext);
			RelativeLayout.LayoutParams bgiv_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bgiv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bgiv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Sits bottom-right with a 12 px right margin. It starts INVISIBLE, so it keeps its
			// space, and is shown only while the tile has focus.
			bgiv_params.setMargins(0, 0, 12, 0);
			printIV.setLayoutParams(bgiv_params);
			printIV.setImageDrawable(print_drawable);
			printIV.setVisibility(View.INVISIBLE);
			addView(printIV);
		}

		setBackgroundResource(R.drawable.cs_uicore_entryview_default);

		RelativeLayout.LayoutParams mainLayout_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout = new LinearLayout(mContext);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainLayout_params);
		mainLayout.setGravity(Gravity.CENTER);

		// Added after printIV, so mainLayout is drawn on top of the print image.
		addView(mainLayout);

		initUp();
		initDown();
	}

	private void initUp() {
		// 图标区域

		LinearLayout.LayoutParams iconiv_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconIV = new ImageView(mContext);
		iconIV.setImageDrawable(icon_nomral_drawable);
		iconIV.setLayoutParams(iconiv_params);

		mainLayout.addView(iconIV);

	}

	private void initDown() {

		// 描述
		LinearLayout.LayoutParams desctv_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descTV = new TextView(mContext);
		descTV.setTextColor(EpgColor.buttonTextColorFocused);
		descTV.setTextSize(EpgFontManager.GetInstance().getContentSize());
		descTV.setLayoutParams(desctv_params);
		// A resource id of zero means no title attribute was given, so the text view is left
		// empty.
		if (textResId != 0) {
			descTV.setText(textResId);
		}

		mainLayout.addView(descTV);

		// 状态
		LinearLayout.LayoutParams statustv_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		statusTV = new TextView(mContext);
		statusTV.setTextColor(EpgColor.buttonTextColorDefault);
		statusTV.setTextSize(EpgFontManager.GetInstance().getUpdateSize());
		statusTV.setLayoutParams(statustv_params);
		statusTV.setText(R.string.cs_uicoret_entryview_temporary_not_open);
		if (isClose) {
			statusTV.setVisibility(View.VISIBLE);
		} else {
			statusTV.setVisibility(View.GONE);
		}

		mainLayout.addView(statusTV);

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// The focused state uses the focused icon, the focused text colour for both lines, the
		// focused background and a visible print image. The else branch restores each of these.
		if (gainFocus) {
			iconIV.setImageDrawable(icon_focused_drawable);
			descTV.setTextColor(EpgColor.buttonTextColorFocused1);
			statusTV.setTextColor(EpgColor.buttonTextColorFocused1);
			setBackgroundResource(R.drawable.cs_uicore_home_nav_focused);
			if (print_drawable != null) {
				printIV.setVisibility(View.VISIBLE);
			}
		} else {
			descTV.setTextColor(EpgColor.buttonTextColorFocused);
			iconIV.setImageDrawable(icon_nomral_drawable);
			statusTV.setTextColor(EpgColor.buttonTextColorDefault);
			setBackgroundResource(R.drawable.cs_uicore_entryview_default);
			if (print_drawable != null) {
				printIV.setVisibility(View.INVISIBLE);
			}
		}
		// super runs after the visual swap, so the base class's focus handling still takes place.
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void execGc() {
	}

}
