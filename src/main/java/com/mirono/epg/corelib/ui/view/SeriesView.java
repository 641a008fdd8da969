/*
 * Places a SeriesScrollBar at the right edge and a SeriesListView filling the space to its left.
 * getVListView gives the list the scroll bar on every call. The list should therefore be obtained
 * through getVListView before its adapter is set, so the adapter receives a non-null scroll bar.
 */
package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SeriesView extends RelativeLayout {

	private SeriesScrollBar scrollBar;
    private SeriesListView lView;
	public SeriesView(Context context) {
		this(context, null);
	}

	public SeriesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeriesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
        scrollBar = new SeriesScrollBar(context);
        // The id lets the list's LEFT_OF rule refer to the scroll bar.
        scrollBar.setId(0x2211);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        barParams.setMargins(0, 20, 20, 20);
        scrollBar.setLayoutParams(barParams);
        addView(scrollBar);
        lView = new SeriesListView(context);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lParams.addRule(RelativeLayout.LEFT_OF, 0x2211);
        lParams.setMargins(30, 0, 20, 0);
        lView.setLayoutParams(lParams);
        addView(lView);
    }

    public SeriesScrollBar getVScrollBar() {
        return scrollBar;
    }

    public SeriesListView getVListView() {
        // The link to the scroll bar happens here rather than in init, so the list has no scroll
        // bar until this is called.
        lView.setScrollBar(scrollBar);
        return lView;
    }

}
