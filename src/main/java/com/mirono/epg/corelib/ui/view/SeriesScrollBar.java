/*
 * Draws a thin vertical scroll indicator: a 7px track view and a 7px thumb view at the same spot.
 * The thumb is added second, so it is drawn over the track. setVScroll slides the thumb to an
 * absolute vertical offset over 300ms. Callers can resize the thumb through getSelectedView.
 */
package com.mirono.epg.corelib.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirono.epg.corelib.ui.R;

public class SeriesScrollBar extends RelativeLayout {

	private View vTotal;
	private View vSelected;
	
	public SeriesScrollBar(Context context) {
		this(context, null);
	}

	public SeriesScrollBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeriesScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
        // Height is wrap_content, so each bar's height comes from its drawable unless a caller
        // changes it.
        LayoutParams params = new RelativeLayout.LayoutParams(7, LayoutParams.WRAP_CONTENT);
        vTotal = new View(context);
        Drawable drawable = context.getResources().getDrawable(R.drawable.scrollsharp);
        vTotal.setBackgroundDrawable(drawable);
        vTotal.setLayoutParams(params);
        addView(vTotal);

        params = new RelativeLayout.LayoutParams(7, LayoutParams.WRAP_CONTENT);
        vSelected = new View(context);
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.scrollsharp_selected);
        vSelected.setBackgroundDrawable(drawable1);
        vSelected.setLayoutParams(params);
        addView(vSelected);
    }

    public View getSelectedView() {
        return vSelected;
    }
    
    @SuppressLint("NewApi")
	public void setVScroll(int dis) {
    	// Animates translationY to an absolute target, not by a delta. Calling setVScroll(40)
    	// twice leaves the thumb at 40.
    	ObjectAnimator animator = ObjectAnimator.ofFloat(vSelected, "TranslationY", dis).setDuration(300);
    	animator.start();
	}

}
