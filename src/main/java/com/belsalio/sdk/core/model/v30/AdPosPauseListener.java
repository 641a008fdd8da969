/*
 * Builds and shows a pause-screen ad over mViewGroup from the first entry of mAdPos.mediaInfoList.
 * If that entry has a source, showPauseAd builds a hidden full-size container with a centered
 * image wrapper (relativeLayout2). When an inner source exists, embedded() adds an animated inner
 * image and a caption to that wrapper. Fresco then loads the main image, and only its final-image
 * callback makes the container visible and sends the report. With no source, the report is sent
 * without showing anything. stop and reset both remove the container, guarded by isView.
 */
package com.belsalio.sdk.core.model.v30;

import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.report.v30.ReportManager;

/**
 * 暂停广告
 * 
 */
public class AdPosPauseListener extends AdPosBaseListener {

	/**
	 * Created lazily on the first showPauseAd call and reused on later calls, so every main image
	 * shares one hierarchy with a 500 ms fade and FIT_XY scaling.
	 */
	private GenericDraweeHierarchyBuilder builder;
	private GenericDraweeHierarchy hierarchy;
	private DraweeController draweeController;
	private RelativeLayout mContainerLayout;
	// 广告展示状态
	boolean isView;
	private ReportManager reportManager;
	private GenericDraweeHierarchyBuilder embeddedbuilder;
	private GenericDraweeHierarchy embeddedhierarchy;
	private String innernamepos;
	/**
	 * Wrapper holding the main image, the inner image and its caption; showPauseAd recreates it
	 * before calling embedded(), which adds children to it.
	 */
	private RelativeLayout relativeLayout2;

	/**
	 * Requires mediaInfoList to have at least one entry, since get(0) throws otherwise. It also
	 * requires mAdPos.id to be at least two characters, because substring(0, 2) throws on a
	 * shorter id when the report is sent.
	 */
	public void showPauseAd() {
		Lg.e("AdPosBaseListener , showPauseAd()");
		reportManager = ReportManager.getInstance();
		if (!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getSource())) {
			String name = mAdPos.mediaInfoList.get(0).getName();
			String source = mAdPos.mediaInfoList.get(0).getSource();

			// 广告容器
			mContainerLayout = new RelativeLayout(mViewGroup.getContext());
			// Stays invisible while Fresco loads, so the user never sees an empty frame; only
			// onFinalImageSet below makes it visible.
			mContainerLayout.setVisibility(View.INVISIBLE);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mContainerLayout.setLayoutParams(params);

			// 初始化图片组件
			SimpleDraweeView imageView = new SimpleDraweeView(
					mViewGroup.getContext());// 放根布局上面，显示图片
			imageView.setId(1);
			float ratio = 1.0f;
			// With ratio 1.0 the base size is 950 by 530, which is passed through DisplayManagers'
			// width and height conversions before sizing the view.
			int showImageWidth= DisplayManagers.GetInstance().changeWidthSize((int)(950*ratio));
			int showImageHeight=DisplayManagers.GetInstance().changeHeightSize((int)(530*ratio));
			LayoutParams imagParams = new LayoutParams(
					showImageWidth,showImageHeight);
			imagParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(imagParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag("item_image");
			if (builder == null) {
				builder = new GenericDraweeHierarchyBuilder(mViewGroup
						.getContext().getResources());
				hierarchy = builder.setFadeDuration(500).build();
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			}
			imageView.setHierarchy(hierarchy);
             
			relativeLayout2 = new RelativeLayout(mViewGroup.getContext());
			LayoutParams addimagParams = new LayoutParams(
					showImageWidth,showImageHeight);
			LayoutParams showlayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			relativeLayout2.setLayoutParams(showlayout);
			relativeLayout2.addView(imageView);
			
			// Inner ad fields are optional. An empty position defaults to 9 (bottom-right in
			// embedded), and empty width or height default to 180. For example, an empty
			// innermediapos with an empty innerwidth gives a 180-wide view aligned to the parent's
			// right and bottom. Integer.valueOf throws NumberFormatException on non-numeric text.
			if (mAdPos.mediaInfoList.get(0).getInnersource() != null) {
				int innermediapos =0;
				if(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnermediapos())){
					innermediapos=Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnermediapos());
				}else{
					innermediapos=Integer.valueOf("9");
				}
				int w=0;
				if(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerwidth())){
					w=Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnerwidth());
				}else{
					w=Integer.valueOf("180");
				}
				int h=0;
				if(!TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnerheight())){
					h=Integer.valueOf(mAdPos.mediaInfoList.get(0).getInnerheight());
				}else{
					h=Integer.valueOf("180");
				}
				   // The inner image gets its own controller with no listener, so its loading
				   // neither changes the container's visibility nor triggers a report.
				   SimpleDraweeView iv = (SimpleDraweeView) embedded(innermediapos,w,h);
					// 网络图片例子,动画图片
					Uri uri = Uri.parse(mAdPos.mediaInfoList.get(0).getInnersource());
					ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
							.setDecodeAllFrames(true).build();
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
							.setImageDecodeOptions(decodeOptions).build();
					DraweeController dc = Fresco.newDraweeControllerBuilder()
							.setImageRequest(request).setAutoPlayAnimations(true).build();
					iv.setController(dc);
				
			}

			addimagParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mContainerLayout.addView(relativeLayout2, addimagParams);

			// Pulls the container above its siblings in mViewGroup whenever its focus changes.
			mContainerLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					mContainerLayout.bringToFront();
				}
			});

			// 网络图片例子,动画图片
			Uri uri = Uri.parse(source);
			ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
					.setDecodeAllFrames(true).build();
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
					.setImageDecodeOptions(decodeOptions).build();
			// The controller and its listener are built again on every call, so the new request
			// built above is the one shown.
			draweeController = null;
			if (draweeController == null) {
				draweeController = Fresco
						.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setAutoPlayAnimations(true)
						.setControllerListener(
								new BaseControllerListener<ImageInfo>() {
									@Override
									public void onFinalImageSet(String id,ImageInfo imageInfo,Animatable animatable) {
										super.onFinalImageSet(id, imageInfo,animatable);
										Lg.e("AdPosPauseListener , showPauseAd()#onFinalImageSet , 暂停广告显示");
										mContainerLayout.setVisibility(View.VISIBLE);
										Lg.e("AdPosBaseListener , showPauseAd(), success to report");
										reportManager.report(mAdPos.mediaInfoList
												.get(0).getReportvalue(), 0, "0",
												mReportUrl, mAdPos.id.substring(0, 2));
									}

									// On a failed load this only logs. The container stays
									// invisible but remains attached with isView true, so stop or
									// reset still removes it.
									@Override
									public void onFailure(String id,
											Throwable throwable) {
										super.onFailure(id, throwable);
										Lg.d("AdPosPauseListener , showPauseAd()#onFailure , 暂停广告展示失败 messsage = "
												+ throwable.getMessage());
									}

									@Override
									public void onIntermediateImageSet(
											String id, ImageInfo imageInfo) {
										super.onIntermediateImageSet(id,
												imageInfo);
										Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageSet");
									}

									@Override
									public void onIntermediateImageFailed(
											String id, Throwable throwable) {
										super.onIntermediateImageFailed(id,
												throwable);
										Lg.e("AdPosPauseListener , showPauseAd()#onIntermediateImageFailed , message = "
												+ throwable.getMessage());
									}
								}).build();
			}
			imageView.setController(draweeController);

			// Added after the controller is attached; isView records that the container is in
			// mViewGroup so stop and reset know to remove it.
			mViewGroup.addView(mContainerLayout);
			isView = true;

		} else {
			// An empty source still counts as an impression: the same report call runs, but no
			// view is created and isView is left unchanged.
			Lg.e("AdPosBaseListener , showPauseAd(), no ad to report");
			// 素材不存在，但是仍然展示的上报
			reportManager.report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0,
					"0", mReportUrl, mAdPos.id.substring(0, 2));
		}

	}

	/**
	 * Removes the container only if it is shown, so repeated calls do nothing after the first;
	 * reset behaves identically.
	 */
	public void stop() {
		if (isView) {
			mViewGroup.removeView(mContainerLayout);
			isView = false;
		}
	}

	public void reset() {
		if (isView) {
			mViewGroup.removeView(mContainerLayout);
			isView = false;
		}
	}
	/**
	 * Places an inner image of w by h pixels inside relativeLayout2, which must already exist.
	 * Position n runs from 1 to 9; any other value adds no rule, leaving the image at the
	 * wrapper's top-left. Case 5 also initializes DisplayManagers with the view's context. It then
	 * adds a caption placed by innernamepos and returns the image view so the caller can attach a
	 * controller.
	 */
	@SuppressLint("NewApi")
	private View embedded(int n, int w, int h) {

		RelativeLayout.LayoutParams embeddedlayoutParams = new RelativeLayout.LayoutParams(
				w, h);
		switch (n) {
		case 1:
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 2:
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 3:
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case 4:
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 5:
			DisplayManagers.GetInstance().init(mViewGroup.getContext());
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 6:
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case 7:
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 8:
			embeddedlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 9:
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			embeddedlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}
	
		SimpleDraweeView embeddedimageView = new SimpleDraweeView(mViewGroup.getContext());// 放根布局上面，显示图片
		// Id 4 is the anchor that the caption's ALIGN, LEFT_OF, RIGHT_OF, ABOVE and BELOW rules
		// refer to.
		embeddedimageView.setId(4);
		LayoutParams embeddedparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		embeddedimageView.setLayoutParams(embeddedlayoutParams);
		// Built on the first call and reused afterwards, with CENTER_CROP scaling, which is unlike
		// the main image's FIT_XY.
		if (embeddedbuilder == null) {
			embeddedbuilder = new GenericDraweeHierarchyBuilder(mViewGroup
					.getContext().getResources());
			embeddedhierarchy = embeddedbuilder.setFadeDuration(500)
					.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
		}
		embeddedimageView.setHierarchy(embeddedhierarchy);
		// An empty caption position falls back to "0"; a non-numeric value makes Integer.valueOf
		// below throw.
		if (TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getInnernamepos())) {
			innernamepos = "0";
		} else {
			innernamepos = mAdPos.mediaInfoList.get(0).getInnernamepos();
		}
		TextView textView = new TextView(mViewGroup.getContext());
		// Even values place the caption vertically: one em wide, multi-line, and spanning the
		// image's top to bottom. "10" puts it left of the image and "12" right of it; other even
		// values such as the default "0" add no side rule, so the caption overlaps the image.
		if (Integer.valueOf(innernamepos) % 2 == 0) {

			RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			textlayoutParams.addRule(RelativeLayout.ALIGN_TOP,
					embeddedimageView.getId());
			textlayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
					embeddedimageView.getId());
			textView.setEms(1);
			textView.setSingleLine(false);
			if ("10".equals(innernamepos)) {

				textlayoutParams.addRule(RelativeLayout.LEFT_OF,
						embeddedimageView.getId());
			} else if ("12".equals(innernamepos)) {

				textlayoutParams.addRule(RelativeLayout.RIGHT_OF,
						embeddedimageView.getId());
			}

			textView.setLayoutParams(textlayoutParams);
		} else {
			RelativeLayout.LayoutParams textlayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textlayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
					embeddedimageView.getId());
			textlayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					embeddedimageView.getId());
			if ("11".equals(innernamepos)) {
				textlayoutParams.addRule(RelativeLayout.ABOVE,
						embeddedimageView.getId());
			} else if ("13".equals(innernamepos)) {
				textlayoutParams.addRule(RelativeLayout.BELOW,
						embeddedimageView.getId());
			}
			textView.setLayoutParams(textlayoutParams);

		}
		textView.setText(mAdPos.mediaInfoList.get(0).getInnercontent());
		// Opaque white caption text.
		textView.setTextColor(0xFFFFFFFF);
		// The caption is added before the image, so where the two overlap the image is drawn on
		// top of the text.
		relativeLayout2.addView(textView);
		relativeLayout2.addView(embeddedimageView);// 放根布局上面，显示图片

		return embeddedimageView;
	}
}
