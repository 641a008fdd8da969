package com.mirono.epg.corelib.ui.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
	super(context);
	init(context);
    }

    public BaseDialog(Context context, int theme) {
	super(context, theme);
	init(context);
    }

    public BaseDialog(Context context, boolean cancelable,
	    OnCancelListener cancelListener) {
	super(context, cancelable, cancelListener);
	init(context);
    }

    private void init(Context context) {
	mContext = context;
    }

}
