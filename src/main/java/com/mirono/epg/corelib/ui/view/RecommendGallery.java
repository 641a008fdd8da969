package com.mirono.epg.corelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.view.report.UserActionReportInfo;
import com.mirono.epg.corelib.ui.view.report.UserActionReportManager;

import java.util.List;

/**
 * Gallery of the home screen's top carousel. Items away from the centre fade, lose colour, shrink
 * and turn, each by the share set in the RecommendGallery attributes, growing with the distance
 * up to actionDistance.
 */
@SuppressWarnings("deprecation")
public class RecommendGallery extends Gallery {

	public interface RecommendGalleryListener {
		void onClick(int position);
	}

	/** actionDistance value meaning: half the gallery width plus half the item width. */
	private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

	private float unselectedAlpha;
	private float unselectedSaturation;
	private float unselectedScale;
	private float scaleDownGravity;
	private int maxRotation;
	private int actionDistance;

	private final Camera camera = new Camera();
	private final Paint saturationPaint = new Paint();
	private final ColorMatrix colorMatrix = new ColorMatrix();

	private RecommendGalleryListener listener = null;
	private List<UserActionReportInfo> userActionReportInfos = null;

	public RecommendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecommendGallery);
		unselectedAlpha = a.getFloat(R.styleable.RecommendGallery_unselectedAlpha, 1.0f);
		unselectedSaturation = a.getFloat(R.styleable.RecommendGallery_unselectedSaturation, 1.0f);
		unselectedScale = a.getFloat(R.styleable.RecommendGallery_unselectedScale, 1.0f);
		scaleDownGravity = a.getFloat(R.styleable.RecommendGallery_scaleDownGravity, 0.5f);
		maxRotation = a.getInteger(R.styleable.RecommendGallery_maxRotation, 0);
		actionDistance = a.getInteger(R.styleable.RecommendGallery_actionDistance, ACTION_DISTANCE_AUTO);
		a.recycle();

		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);

		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (userActionReportInfos != null && userActionReportInfos.size() > 0) {
					UserActionReportManager.GetInstance().report(
							userActionReportInfos.get(position % userActionReportInfos.size()), "enter");
				}
				if (listener != null) {
					listener.onClick(position);
				}
			}
		});
	}

	public void setRecommendGalleryListener(RecommendGalleryListener listener) {
		this.listener = listener;
	}

	public void setUserActionReportInfos(List<UserActionReportInfo> userActionReportInfos) {
		this.userActionReportInfos = userActionReportInfos;
	}

	/**
	 * How far the child is from the centre: 0 at the centre, -1 or 1 at actionDistance and beyond.
	 */
	private float getEffect(View child) {
		float center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
		float childCenter = child.getLeft() + child.getWidth() / 2f;
		float distance = actionDistance == ACTION_DISTANCE_AUTO
				? (getWidth() + child.getWidth()) / 2f : actionDistance;
		if (distance <= 0) {
			return 0;
		}
		return Math.max(-1f, Math.min(1f, (childCenter - center) / distance));
	}

	/**
	 * The centre item is drawn last, so its neighbours pass under it.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int selected = getSelectedItemPosition() - getFirstVisiblePosition();
		if (selected < 0 || selected >= childCount) {
			return i;
		}
		if (i == childCount - 1) {
			return selected;
		}
		if (i >= selected) {
			return i + 1;
		}
		return i;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float effect = getEffect(child);
		float amount = Math.abs(effect);
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);

		if (unselectedAlpha != 1) {
			t.setAlpha(1 - (1 - unselectedAlpha) * amount);
		}

		Matrix matrix = t.getMatrix();
		int width = child.getWidth();
		int height = child.getHeight();
		if (maxRotation != 0) {
			camera.save();
			camera.rotateY(-maxRotation * effect);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-width / 2f, -height / 2f);
			matrix.postTranslate(width / 2f, height / 2f);
		}
		if (unselectedScale != 1) {
			float scale = 1 - (1 - unselectedScale) * amount;
			matrix.postScale(scale, scale, width / 2f, height * scaleDownGravity);
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (unselectedSaturation == 1) {
			return super.drawChild(canvas, child, drawingTime);
		}
		colorMatrix.setSaturation(1 - (1 - unselectedSaturation) * Math.abs(getEffect(child)));
		saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		int count = canvas.saveLayer((RectF) null, saturationPaint, Canvas.ALL_SAVE_FLAG);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		return result;
	}
}
