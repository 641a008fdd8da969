package com.mirono.epg.corelib.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public abstract class BaseLinearLayout extends LinearLayout {

    protected Context mContext;

    public BaseLinearLayout(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public BaseLinearLayout(Context context) {
	super(context);
	init(context);
    }

    private void init(Context context) {
	mContext = context;
    }

    @Override
    protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	// Subclasses release their own resources here; this runs after the super call and before
	// mContext is cleared, so execGc may still read mContext.
	execGc();
	// Dropping the context after detach keeps the view from holding the Activity alive.
	mContext = null;
    }

    /**
     * gc
     */
    public abstract void execGc();

}
