/*
 * Single-line text view that ellipsizes at the end by default and can switch to an endlessly
 * repeating marquee, which keeps running because isFocused always reports true.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
	super(context);
	init(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    private void init(Context context) {
	setSingleLine(true);
	setMarquee(false);
    }

    public void setMarquee(boolean isMarquee) {
	if (isMarquee) {
	    // Horizontal scrolling lets the single line grow past the view width, so the marquee has
	    // text to move.
	    setHorizontallyScrolling(true);
	    setEllipsize(TextUtils.TruncateAt.MARQUEE);
	    setMarqueeRepeatLimit(-1);
	} else {
	    setEllipsize(TextUtils.TruncateAt.END);
	}
    }

    @Override
    public boolean isFocused() {
	return true;
    }

}
