/*
 * Alert dialog assembled by a fluent Builder, which collects title, content and up to two buttons,
 * inflates one of three layouts, wires the views and returns a TVAlertDialog. When that dialog is
 * created it sizes its window from the display, either by the percentages set on the Builder or by
 * fixed divisors. The percentages live in static fields shared by every instance; each new Builder
 * resets them to 0, and onCreate reads whatever values are current at that moment.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseDialog;
import com.mirono.tvutils.LogUtil;

public class TVAlertDialog extends BaseDialog {

    /**
     * 0 means no percentage was set; onCreate then divides the screen width by 2.1.
     */
    private static int width_percent = 0;

    /**
     * 0 selects the default height, screen height divided by 2.4.
     */
    private static int height_percent = 0;

    public TVAlertDialog(Context context) {
	super(context);
    }

    public TVAlertDialog(Context context, int theme) {
	super(context, theme);
	LogUtil.d("TVAlertDialog-->TVAlertDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	LogUtil.d("TVAlertDialog-->onCreate");
	super.onCreate(savedInstanceState);
	Window window = getWindow();
	DisplayMetrics dm = new DisplayMetrics();
	window.getWindowManager().getDefaultDisplay().getMetrics(dm);
	WindowManager.LayoutParams layoutParams = window.getAttributes();
	if (width_percent != 0) {
	    // Floating-point division keeps precision before truncation: a 1920-pixel width at 60
	    // percent gives 1152 pixels.
	    layoutParams.width = (int) ((dm.widthPixels * width_percent) / 100.0);
	} else {
	    // Default: 1920 / 2.1 = 914.28..., truncated to 914 pixels.
	    layoutParams.width = (int) (dm.widthPixels / 2.1);
	}
	if (height_percent != 0) {
	    layoutParams.height = (int) ((dm.heightPixels * height_percent) / 100.0);
	} else {
	    // Default: 1080 / 2.4 = 450 pixels.
	    layoutParams.height = (int) (dm.heightPixels / 2.4);
	}
	// setAttributes pushes the changed size to the window.
	window.setAttributes(layoutParams);
    }

    public static class Builder {
	private String title;
	private String content;
	/**
	 * Passed to the dialog's setCancelable; true by default.
	 */
	private boolean cancelable = true;
	/**
	 * When true the content text scrolls, keeps its scrollbar visible and can take focus.
	 */
	private boolean showScroller = false;
	private Context context;
	private String positiveButtonText;
	private String negativeButtonText;
	private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
	private android.content.DialogInterface.OnClickListener negativeButtonClickListener;

	/**
	 * Root of the most recently inflated layout; each create method inflates a fresh one, so the
	 * Builder can build another dialog.
	 */
	private View layout_2 = null;

	/**
	 * Resets the shared static percentages so values from an earlier Builder do not carry over.
	 */
	public Builder(Context context) {
	    this.context = context;
	    width_percent = 0;
	    height_percent = 0;
	}

	public Builder setDialogTitle(String title) {
	    this.title = title;
	    return this;
	}

	public Builder setDialogTitle(int title) {
	    // The resource text is read as a plain String, so any styling in it is dropped.
	    this.title = context.getString(title);
	    return this;
	}

	public Builder setDialogContent(String content) {
	    this.content = content;
	    return this;
	}

	public Builder setDialogContent(int content) {
	    // getString throws Resources.NotFoundException for an unknown resource id.
	    this.content = context.getString(content);
	    return this;
	}

	public Builder setCancelable(boolean cancelable) {
	    this.cancelable = cancelable;
	    return this;
	}

	public Builder setShowScroller(boolean showScroller) {
	    this.showScroller = showScroller;
	    return this;
	}

	public Builder setWidthPercent(int v) {
	    // Stored in a static field, so it also affects any other TVAlertDialog whose onCreate has
	    // not yet run.
	    width_percent = v;
	    return this;
	}

	public Builder setHeightPercent(int v) {
	    height_percent = v;
	    return this;
	}

	public Builder setPositiveButton(String positiveButtonText,
		android.content.DialogInterface.OnClickListener listener) {
	    this.positiveButtonText = positiveButtonText;
	    this.positiveButtonClickListener = listener;
	    return this;
	}

	public Builder setPositiveButton(int positiveButtonText,
		android.content.DialogInterface.OnClickListener listener) {
	    this.positiveButtonText = context
		    .getString(positiveButtonText);
	    this.positiveButtonClickListener = listener;
	    return this;
	}

	public Builder setNegativeButton(String negativeButtonText,
		android.content.DialogInterface.OnClickListener listener) {
	    this.negativeButtonText = negativeButtonText;
	    this.negativeButtonClickListener = listener;
	    return this;
	}

	public Builder setNegativeButton(int negativeButtonText,
		android.content.DialogInterface.OnClickListener listener) {
	    this.negativeButtonText = context
		    .getString(negativeButtonText);
	    this.negativeButtonClickListener = listener;
	    return this;
	}

	/**
	 * The three create methods differ only in which layout they inflate; each layout needs the
	 * title, content and button views that setDialog looks up by id and casts.
	 */
	public TVAlertDialog create() {
	    LogUtil.d("TVAlertDialog-->create");
	    findLayout();
	    return setDialog();
	}

	public TVAlertDialog create1() {
	    LogUtil.d("TVAlertDialog-->create");
	    findLayout1();
	    return setDialog();
	}

	public TVAlertDialog create2() {
	    LogUtil.d("TVAlertDialog-->create");
	    findLayout2();
	    return setDialog();
	}

	private void findLayout() {
	    LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layout_2 = inflater.inflate(R.layout.cs_uicore_tv_alert_dialog, null);
	}

	private void findLayout1() {
	    LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layout_2 = inflater
		    .inflate(R.layout.cs_uicore_tv_alert_dialog1, null);
	}

	private void findLayout2() {
	    LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layout_2 = inflater
		    .inflate(R.layout.cs_uicore_tv_alert_dialog2, null);
	}

	private TVAlertDialog setDialog() {
	    // A new dialog with the alertDialog style is built on every call.
	    final TVAlertDialog epgDialog = new TVAlertDialog(context,
		    R.style.alertDialog);

	    TextView title = ((TextView) layout_2.findViewById(R.id.title));

	    // An empty but non-null title is still shown; only null hides the title view.
	    if (this.title != null) {
		title.setTextSize(EpgFontManager.GetInstance().getContentSize());
		title.setText(this.title);
		title.setVisibility(View.VISIBLE);
	    } else {
		title.setVisibility(View.GONE);
	    }
	    TextView content = ((TextView) layout_2.findViewById(R.id.content));
	    content.setTextSize(EpgFontManager.GetInstance().getContentSize());
	    // Content is set even when null, which leaves the text view empty.
	    content.setText(this.content);
	    if (showScroller) {
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setScrollbarFadingEnabled(false);
		content.setFocusable(true);
	    } else {
		content.setFocusable(false);
	    }

	    // Buttons depend on which texts are non-empty: both give the two-button row, positive
	    // alone hides bt1 and bt2 and shows bt3 with positiveButton1, and a missing positive text
	    // leaves the buttons as the layout defines them, with no text or listeners set.
	    if (!TextUtils.isEmpty(positiveButtonText)
		    && !TextUtils.isEmpty(negativeButtonText)) {
		((EpgButton) layout_2.findViewById(R.id.positiveButton))
			.setText(positiveButtonText);
		if (positiveButtonClickListener != null) {
		    ((EpgButton) layout_2.findViewById(R.id.positiveButton))
			    .setOnClickListener(new View.OnClickListener() {
				// dismiss is called before the listener, which gets the dialog and
				// BUTTON_POSITIVE.
				public void onClick(View v) {
				    epgDialog.dismiss();
				    positiveButtonClickListener.onClick(
					    epgDialog, DialogInterface.BUTTON_POSITIVE);
				}
			    });
		}

		((EpgButton) layout_2.findViewById(R.id.negativeButton))
			.setText(negativeButtonText);
		if (negativeButtonClickListener != null) {
		    ((EpgButton) layout_2.findViewById(R.id.negativeButton))
			    .setOnClickListener(new View.OnClickListener() {
				// Same order for the negative button, reporting BUTTON_NEGATIVE.
				public void onClick(View v) {
				    epgDialog.dismiss();
				    negativeButtonClickListener.onClick(
					    epgDialog, DialogInterface.BUTTON_NEGATIVE);
				}
			    });
		}

		// setRightFocus matters only here; in the single-button case positiveButton1 always gets
		// the initial focus request.
		if (isRightFocus) {
		    ((EpgButton) layout_2.findViewById(R.id.negativeButton))
			    .requestFocus();
		} else {
		    ((EpgButton) layout_2.findViewById(R.id.positiveButton))
			    .requestFocus();
		}
	    } else if (!TextUtils.isEmpty(positiveButtonText)
		    && TextUtils.isEmpty(negativeButtonText)) {
		layout_2.findViewById(R.id.bt1).setVisibility(View.GONE);
		layout_2.findViewById(R.id.bt2).setVisibility(View.GONE);
		layout_2.findViewById(R.id.bt3).setVisibility(View.VISIBLE);
		((EpgButton) layout_2.findViewById(R.id.positiveButton1))
			.setText(positiveButtonText);
		if (positiveButtonClickListener != null) {
		    ((EpgButton) layout_2.findViewById(R.id.positiveButton1))
			    .setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    epgDialog.dismiss();
				    positiveButtonClickListener.onClick(
					    epgDialog, DialogInterface.BUTTON_POSITIVE);
				}
			    });
		}
		((EpgButton) layout_2.findViewById(R.id.positiveButton1))
			.requestFocus();
	    }

	    epgDialog.setContentView(layout_2);
	    // With false, the back key does not cancel the dialog.
	    epgDialog.setCancelable(cancelable);
	    return epgDialog;
	}

	/**
	 * Set only through setRightFocus; nothing on the Builder clears it again.
	 */
	private boolean isRightFocus = false;

	public Builder setRightFocus() {
	    isRightFocus = true;
	    return this;
	}

    }

    private class DialogView extends LinearLayout {

	private TextView titleTV = null;
	private TextView content = null;

	private EpgButton okBtn = null;
	private EpgButton cancelBtn = null;

	public DialogView(Context context) {
	    super(context);
	    init();
	}

	public DialogView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}

	public DialogView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init();
	}

	private void init() {
	    setOrientation(LinearLayout.VERTICAL);
	    content = new TextView(getContext());
	    addView(content);
	}

    }
}
