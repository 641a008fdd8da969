/*
 * Indeterminate progress indicator: a 500-pixel-wide track image centered in the layout and a
 * thumb image that slides right and fades in a continuous loop once startSlide is called. The
 * animation objects are built once at construction and reused by each startSlide; execGc sets them
 * to null, after which startSlide and stopSlide can no longer be used.
 */
package com.mirono.epg.corelib.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;

public class LunchProgressBar extends BaseRelativeLayout {

    private ImageView point_iv = null;
    private ImageView pro_iv = null;
    private TranslateAnimation trans = null;
    private AlphaAnimation alpha = null;
    private AnimationSet aniSet = null;
    private Bitmap bmp_point = null;
    private Bitmap bmp_pro = null;

    public LunchProgressBar(Context context) {
	super(context);
	init(context);
    }

    public LunchProgressBar(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    private void init(Context context) {

	// Passing true makes the child animations share the set's interpolator.
	aniSet = new AnimationSet(true);
	// Absolute deltas: the thumb moves from its laid-out x to 300 pixels right, with no vertical
	// motion. Running with the alpha fade over the same 2500 ms, at 1250 ms it is about 150 pixels
	// along at about 0.55 opacity.
	trans = new TranslateAnimation(0, 300, 0, 0);
	trans.setDuration(2500);
	trans.setRepeatCount(Animation.INFINITE);
	trans.setFillAfter(false);
	trans.setInterpolator(new LinearInterpolator());

	alpha = new AlphaAnimation(1f, 0.1f);
	alpha.setDuration(2500);
	alpha.setRepeatCount(Animation.INFINITE);
	alpha.setFillAfter(false);
	alpha.setInterpolator(new LinearInterpolator());

	aniSet.addAnimation(trans);
	aniSet.addAnimation(alpha);

	RelativeLayout.LayoutParams p_bg = new RelativeLayout.LayoutParams(500,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	p_bg.addRule(RelativeLayout.CENTER_IN_PARENT);
	pro_iv = new ImageView(context);
	pro_iv.setLayoutParams(p_bg);
	pro_iv.setImageResource(R.drawable.cs_uicore_lunchprogressbar_schedule);
	addView(pro_iv);

	// With no placement rules the thumb sits at the layout's top-left corner, drawn over the track
	// because it is added after it.
	RelativeLayout.LayoutParams p_thumb = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	point_iv = new ImageView(context);
	point_iv.setLayoutParams(p_thumb);
	point_iv.setImageResource(R.drawable.cs_uicore_lunchprogressbar_slide);
	addView(point_iv);
    }

    public void startSlide() {
	point_iv.startAnimation(aniSet);
    }

    public void stopSlide() {
	aniSet.cancel();
    }

    @Override
    public void execGc() {
	if (bmp_pro != null && !bmp_pro.isRecycled()) {
	    bmp_pro.recycle();
	    bmp_pro = null;
	}
	if (bmp_point != null && !bmp_point.isRecycled()) {
	    bmp_point.recycle();
	    bmp_point = null;
	}
	point_iv = null;
	pro_iv = null;
	trans = null;
	alpha = null;
	aniSet = null;
    }

}
