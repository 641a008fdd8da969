package com.mirono.epg.corelib.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public abstract class BaseRelativeLayout extends RelativeLayout {

    protected Context mContext;

    public BaseRelativeLayout(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public BaseRelativeLayout(Context context) {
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
