/*
 * Dialog that inflates a layout containing a NumberNavigator and configures it with a total size
 * and an order flag during construction.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseDialog;
import com.mirono.epg.corelib.ui.view.NumberNavigator;

public class NumberNavigatorDialog extends BaseDialog {
    private int totalSize = 0;
    /**
     * Defaults used by the constructors that take no size: a total of 0 with ordering on.
     */
    private boolean isOrder = true;

    private NumberNavigator numberNavigator = null;

    public NumberNavigatorDialog(Context context) {
	super(context, R.style.numberDialog);
	init();
    }

    public NumberNavigatorDialog(Context context, int theme) {
	super(context, theme);
	init();
    }

    public NumberNavigatorDialog(Context context, int totalSize,
	    boolean isOrder) {
	super(context, R.style.numberDialog);
	// These assignments run after the field initializers and before init(), so the navigator
	// receives the passed values rather than the defaults.
	this.totalSize = totalSize;
	this.isOrder = isOrder;
	init();
    }

    public NumberNavigatorDialog(Context context, boolean cancelable,
	    DialogInterface.OnCancelListener cancelListener) {
	super(context, cancelable, cancelListener);
	init();
    }

    public void setNumberNavigatorListener(NumberNavigator.NumberNavigatorListener listener) {
	// Relies on init() having found the navigator; there is no null check here as there is in
	// setNumberOrder.
	numberNavigator.setNumberNavigatorListener(listener);
    }

    private void init() {
	// The content view is set here in the constructor, before onCreate, which only delegates to
	// the base class.
	View view = LayoutInflater.from(mContext).inflate(
		R.layout.cs_uicore_number_dialog, null);
	setContentView(view);

	numberNavigator = (NumberNavigator) view
		.findViewById(R.id.numberNavigator);
	numberNavigator.setTotalSize(totalSize, isOrder);
    }

    public void setNumberOrder(boolean numberOrder) {
	if (numberNavigator != null) {
	    numberNavigator.setOrder(numberOrder);
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }
}
