package com.mirono.epg.corelib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.base.BaseRelativeLayout;
import com.mirono.tvutils.BitmapUtil;
import com.mirono.tvutils.ImageManager;
import com.mirono.tvutils.LogUtil;

/**
 * Lays out a gallery tile as two stacked children: a reflection image at the bottom and a padded
 * poster on top, whose background swaps on focus.
 */
@SuppressLint("NewApi")
public class GalleryItemView extends BaseRelativeLayout {
	private LinearLayout orLayout = null;
	private ImageView orImage = null;
	private ImageView refImage = null;
	private int PADDING = 4;
	private Bitmap bmp_defaut = null;
	private BitmapDrawable bd_default = null;

	public GalleryItemView(Context context) {
		super(context);
		init();
	}

	public GalleryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GalleryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Builds the default placeholder first so the poster shows it before any load completes and so
	 * setData can pass it on as the loading image.
	 */
	private void init() {
		LogUtil.d("GalleryItemView -->init");
		bmp_defaut = BitmapUtil.readBitmap(mContext,
				R.drawable.cs_uicore_home_recommend_gallery_default);
		bd_default = new BitmapDrawable(getResources(), bmp_defaut);
        //下部分
		refImage = new ImageView(getContext());
		RelativeLayout.LayoutParams params_ref = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params_ref.leftMargin = PADDING;
		params_ref.rightMargin = PADDING;
		// The reflection is pushed 40 px down and sits under the poster, which keeps a 10 px
		// bottom margin, so only its lower part shows below the poster.
		params_ref.topMargin = 40;
		params_ref.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		refImage.setScaleType(ImageView.ScaleType.FIT_XY);
		refImage.setLayoutParams(params_ref);
		// The reflection is added before the poster layout so the poster draws over it.
		addView(refImage);
		//上部分
		orLayout = new LinearLayout(getContext());
		orLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
		RelativeLayout.LayoutParams params_layout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params_layout.bottomMargin = 10;
		orLayout.setLayoutParams(params_layout);		
		orImage = new ImageView(getContext());
		LinearLayout.LayoutParams params_or = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		orImage.setImageDrawable(bd_default);
		orImage.setLayoutParams(params_or);
		orImage.setScaleType(ImageView.ScaleType.FIT_XY);
		orLayout.addView(orImage);
		addView(orLayout);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * On load, setBitmap replaces both the poster and the reflection; on failure nothing changes
	 * and the placeholder stays.
	 */
	public void setData(String url) {
		ImageManager.GetInstance().displayImage(url, orImage,
				new ImageManager.ImageListener() {

					@Override
					public void onLoadingStarted(String uri, View view) {

					}

					@Override
					public void onLoadingFailed(String uri, View view) {
					}

					@Override
					public void onLoadingComplete(String uri, View view,
							Bitmap bitmap) {
						setBitmap(bitmap);
					}
				}, bd_default);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Setting a background resource can reset the padding to the drawable's own, so the
		// padding is applied again afterwards.
		if (gainFocus) {			
			orLayout.setBackgroundResource(R.drawable.cs_uicore_home_recommend_gallery_focus);		
		}else {
			orLayout.setBackgroundResource(R.drawable.cs_uicore_home_recommend_gallery_unfocus);
		}	
		orLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * Builds the reflection from the bottom sixth of the image, flipped. For example, for a 600 by
	 * 300 bitmap it takes rows 250 to 299 into a 600 by 350 result. miniBitmap must not be null,
	 * and a height under 6 gives a zero-height slice, which createBitmap rejects.
	 */
	public void setBitmap(Bitmap miniBitmap) {
		int reflectionGap = 0;

		// 返回原图解码后的宽
		int mwidth = miniBitmap.getWidth();

		// 返回原图解码后的高
		int mheight = miniBitmap.getHeight();

		// Create a Matrix for scaling, flip img's up and down
		Matrix matrix = new Matrix();
		// A y scale of -1 flips the slice upside down.
		matrix.preScale(1, -1);

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom sixth of the image.
		Bitmap reflectionImage = Bitmap.createBitmap(miniBitmap, 0,
				mheight / 6 * 5, mwidth, mheight / 6, matrix, false);

		// Create a new bitmap with same width but taller to fit reflection
		Bitmap bitmapWithReflection = Bitmap.createBitmap(mwidth, (mheight / 6)
				+ mheight, Bitmap.Config.ARGB_8888);

		// Create a new Canvas with the bitmap that's big enough for
		// the image plus gap plus reflection
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// Draw in the original image
		canvas.drawBitmap(miniBitmap, 0, 0, null);
		// Draw in the gap
		Paint paint = new Paint();
		// reflectionGap is 0, so this rectangle has no height and draws nothing.
		canvas.drawRect(0, mheight, mwidth, mheight + reflectionGap, paint);
		// Draw in the reflection
		canvas.drawBitmap(reflectionImage, 0, mheight + reflectionGap, null);

		// Create a Shader that fades the reflection out to transparent
		Paint paint1 = new Paint();
		// The gradient is applied with DST_IN, so it scales the reflection's alpha from 0x20 down
		// to 0. Only the alpha channel of these colours matters.
		LinearGradient shader = new LinearGradient(0, miniBitmap.getHeight(),
				0, bitmapWithReflection.getHeight() + reflectionGap, 0x20ffffff,
				0x00ffffff, Shader.TileMode.CLAMP);

		// Set the paint to use this shader (linear gradient) and the transfer mode
		paint1.setShader(shader);
		paint1.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, mheight, mwidth, bitmapWithReflection.getHeight()
				+ reflectionGap, paint1);
		// The poster is given the unflipped source bitmap; the composed bitmap goes only to the
		// reflection view.
		orImage.setImageBitmap(miniBitmap);
		refImage.setImageBitmap(bitmapWithReflection);
	}

	@Override
	public void execGc() {

	}
}
