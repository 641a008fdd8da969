/*
 * Builds an eight-tile ad grid as a vertical layout of two equal-height horizontal rows, each
 * holding four focusable tiles, and draws a nine-patch highlight around whichever tile has focus.
 * The constructors build all views up front. setData later fills tiles from an AdPos entry list,
 * binds click actions and sends one impression report per filled tile. A click either opens a
 * full-screen web dialog, launches or downloads an app, then always sends a click report. Report
 * calls read mReportUrl, so setReportUrl should be called before setData.
 */
package com.belsalio.sdk.core.view.v30;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAdView2 extends LinearLayout {

    /**
     * Shared singleton; receives impression reports (type 0) and click reports (type 1).
     */
    private ReportManager reportManager;
    /**
     * Stays null until setReportUrl is called; every report call passes it as is.
     */
    private String mReportUrl;
    private Context mContext;

    /**
     * The eight tile containers, index 0-3 in the top row and 4-7 in the bottom row, both left to
     * right; setData maps list entry i to slot i.
     */
    private ArrayList<RelativeLayout> array;
    /**
     * Parallel to array: imageList.get(i) and textList.get(i) sit inside array.get(i).
     */
    private ArrayList<SimpleDraweeView> imageList;
    private ArrayList<AlwaysMarqueeTextView> textList;
    private LinearLayout linearLayout;
    private LinearLayout linearLayoutTop;
    private LinearLayout mItemContainerTop;
    private LinearLayout mItemContainerBottom;
    private int width;

    private Bitmap mFocusBitmap;
    /**
     * Built once in initView from the focus drawable's bitmap and its nine-patch chunk; onDraw
     * stretches it to the current focus rectangle.
     */
    private NinePatch mFocusPatch;

    /**
     * True while a tile has focus; onDraw paints the highlight only then.
     */
    private boolean mIsNeedDraw = false;
    /**
     * Focus rectangle in this view's coordinates, written by the tile focus listener just before
     * invalidate().
     */
    private int mLocationLeft;
    private int mLocationTop;
    private int mLocationRight;
    private int mLocationBottom;



    /**
     * Both constructors initialise DisplayManagers before initView, because initItem and the focus
     * listener read its screen size, dpi and text scaling.
     */
    public ExitAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        DisplayManagers.GetInstance().init(context);
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw calls onDraw before dispatchDraw, so the highlight is painted beneath the
        // tiles and shows only where it extends past the focused tile.
        Lg.d("ExitAdView2 , onDraw()");
        super.onDraw(canvas);
        if (mIsNeedDraw) {
            Rect dstRect = new Rect(mLocationLeft, mLocationTop, mLocationRight, mLocationBottom);
            mFocusPatch.draw(canvas, dstRect);
        }
    }

    public ExitAdView2(Context context) {
        super(context);
        mContext = context;
        DisplayManagers.GetInstance().init(context);
        initView(context);
    }

    private void initView(Context context) {
        // ViewGroups skip onDraw by default; without this the focus highlight would never appear.
        setWillNotDraw(false);
        mFocusBitmap = Utils.drawableToBitamp(context, R.drawable.focus);
        byte[] chunk = mFocusBitmap.getNinePatchChunk();
        mFocusPatch = new NinePatch(mFocusBitmap, chunk, null);

        reportManager = ReportManager.getInstance();

        LayoutParams mRootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(mRootParams);
        setOrientation(LinearLayout.VERTICAL);

        mItemContainerTop = new LinearLayout(context);
        mItemContainerBottom = new LinearLayout(context);
        // Height 0 with weight 1, shared by both rows, splits the full height evenly between top
        // and bottom.
        LayoutParams mContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        mItemContainerTop.setLayoutParams(mContentParams);
        mItemContainerBottom.setLayoutParams(mContentParams);

        // 设置 ItemContainer 水平排列
        mItemContainerTop.setOrientation(LinearLayout.HORIZONTAL);
        mItemContainerBottom.setOrientation(LinearLayout.HORIZONTAL);

        // 添加顶部容器
        addView(mItemContainerTop);
        // 添加底部容器
        addView(mItemContainerBottom);

        // 初始化内容
        initItem(context, mItemContainerTop, mItemContainerBottom);
    }

    /**
     * Builds the tiles in two passes: first the containers and their row placement, then each
     * tile's image, overlaid title and focus listener.
     */
    private void initItem(Context context, LinearLayout itemContainerTop, LinearLayout itemContainerBottom) {

        // 创建8个item
        array = new ArrayList<RelativeLayout>();
        for (int i = 0; i < 8; i++) {
            RelativeLayout mRelativeLayout = new RelativeLayout(context);
            // 设置 RelativeLayout 内容居中
            mRelativeLayout.setGravity(Gravity.CENTER);
            // 设置 RelativeLayout 获取焦点
            mRelativeLayout.setClickable(true);
            mRelativeLayout.setFocusable(true);
            mRelativeLayout.setFocusableInTouchMode(true);
            // 设置 RelativeLayout 的宽度和权重
            LayoutParams mRelativeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
            // WRAP_CONTENT width with weight 1 makes the four tiles in a row share leftover width
            // equally.
            mRelativeLayout.setLayoutParams(mRelativeParams);
            // 将这8个相对布局存入数组
            array.add(mRelativeLayout);

            // Indices 0-3 go into the top row and 4-7 into the bottom row, each added in
            // increasing order so 4 is leftmost below.
            if (i > 3) {
                // 7 6 5 4 放入下方
                itemContainerBottom.addView(mRelativeLayout);
            } else {
                // 0 1 2 3 放入上方
                itemContainerTop.addView(mRelativeLayout);
            }
        }

        imageList = new ArrayList<SimpleDraweeView>();
        textList = new ArrayList<AlwaysMarqueeTextView>();
        // One RoundingParams instance is reused by every tile's hierarchy.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(13.4F);
        for (int i = 0; i < array.size(); i++) {
            RelativeLayout itemContainLayout = array.get(i);

            SimpleDraweeView itemImage = new SimpleDraweeView(context);
            RelativeLayout.LayoutParams top_imageParams = new RelativeLayout.LayoutParams(DisplayManagers.dip2px(context, 210.0F),
                    DisplayManagers.dip2px(context, 280.0F));
            itemImage.setLayoutParams(top_imageParams);
            // 设置 SimpleDraweeView 的圆角
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(getResources());
            // 设置动画
            builder.setFadeDuration(500);
            builder.setRoundingParams(roundingParams);
            GenericDraweeHierarchy hierarchy = builder.build();
            itemImage.setHierarchy(hierarchy);
            itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // 设置 Id，供标题对齐图片
            itemImage.setId(1);

            AlwaysMarqueeTextView itemTitleText = new AlwaysMarqueeTextView(context);
            RelativeLayout.LayoutParams itemTitleTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Every image gets id 1, but each sits in its own RelativeLayout, so these rules
            // always resolve to the image in the same tile; the title overlays the image's bottom
            // edge at the same width.
            itemTitleTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            itemTitleTextParams.addRule(RelativeLayout.ALIGN_LEFT, 1);
            itemTitleTextParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            itemTitleText.setTextSize(DisplayManagers.GetInstance().changeTextSize(24));
            itemTitleText.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            itemTitleText.setPadding(0, 0, 0, DisplayManagers.dip2px(mContext, 10.0F));
            itemTitleText.setTextColor(Color.WHITE);
            itemTitleText.setTag("itme_text");
            // 设置背景
            itemTitleText.setBackgroundResource(R.drawable.ad_image_exit);



            itemContainLayout.addView(itemImage);

            itemContainLayout.addView(itemTitleText, itemTitleTextParams);

            // Captured so the listener toggles the marquee of this tile's own title.
            final AlwaysMarqueeTextView finalItemTitleText = itemTitleText;
            itemContainLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mIsNeedDraw = true;
                        // Horizontal bounds come from the tile relative to its row, vertical
                        // bounds from the row relative to this view, so the highlight always spans
                        // the full row height.
                        LinearLayout topOrBotton = (LinearLayout) v.getParent();

                        Lg.e("left = " + v.getLeft() + " , parent top = " + topOrBotton.getTop()
                                + " , right = " + v.getRight()
                                + " , parent bottom = " + topOrBotton.getBottom());

                        int tmpLeft = 0;
                        int tmpTop = 0;
                        int tmpRight = 0;
                        int tmpBottom = 0;

                        // Margins grow the highlight beyond the tile; width 240 is checked first,
                        // then dpi 160, and any other screen gets zero margins so the rectangle
                        // matches the tile column and row exactly.
                        if (DisplayManagers.GetInstance().getScreenWidth() == 240) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 15.0F);
                            tmpTop = DisplayManagers.dip2px(mContext, 7.5F);
                            tmpRight = DisplayManagers.dip2px(mContext, 15.0F);
                            tmpBottom = DisplayManagers.dip2px(mContext, 7.5F);
                        } else if (DisplayManagers.GetInstance().getScreenDpi() == 160) {
                            tmpLeft = DisplayManagers.dip2px(mContext, 25.5F);
                            tmpTop = DisplayManagers.dip2px(mContext, 17.0F);
                            tmpRight = DisplayManagers.dip2px(mContext, 25.5F);
                            tmpBottom = DisplayManagers.dip2px(mContext, 17.0F);
                        }
                        Lg.e("tmpLeft = " + tmpLeft + " , tmpTop = " + tmpTop + " , tmpRight = " + tmpRight + " , tmpBottom = " + tmpBottom);

                        // Example: tile left 100 and right 300, row top 0 and bottom 400, margins
                        // 10 sideways and 5 vertically give the rectangle (90, -5, 310, 405).
                        mLocationLeft = v.getLeft() - tmpLeft;
                        mLocationTop = topOrBotton.getTop() - tmpTop;
                        mLocationRight = v.getRight() + tmpRight;
                        mLocationBottom = topOrBotton.getBottom() + tmpBottom;
                        // Triggers onDraw so the highlight moves to the new rectangle.
                        invalidate();
                        finalItemTitleText.setMarquee(true);
                    } else {
                        // No invalidate here; the highlight is redrawn on the next draw pass,
                        // usually from the next tile gaining focus.
                        mIsNeedDraw = false;
                        finalItemTitleText.setMarquee(false);
                    }
                }
            });
            //把创建的控件放入ArrayList
            imageList.add(itemImage);
            textList.add(itemTitleText);
        }
    }

    /**
     * Requires parse.id of at least two characters, since every report call passes its first two
     * characters.
     */
    public void setData(AdPos parse) {
        Lg.d("ExitAdView2 , setData()");
        // Tiles are filled only when the first entry has a non-empty source; otherwise the else
        // branch sends a single impression for entry 0.
        if(parse.mediaInfoList.size() >= 1 && !TextUtils.isEmpty(parse.mediaInfoList.get(0).getSource())){
            for (int i = 0; i < parse.mediaInfoList.size(); i++) {
                // Entries past the eighth are ignored because only eight tiles exist.
                if(i >= 8){
                    return;
                }
                // An entry with an empty source leaves its slot's image, title and click listener
                // unchanged and sends no impression.
                if (TextUtils.isEmpty(parse.mediaInfoList.get(i).getSource())) {
                    continue;
                } else {
                    // Fresco loads the image decoding all frames and auto-plays animations, so
                    // animated sources play in the tile.
                    SimpleDraweeView simpleDraweeView = imageList.get(i);
                    //创建图片请求对象
                    Uri uri = Uri.parse(parse.mediaInfoList.get(i).getSource());
                    //创建解码信息类---
                    ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build();

                    //创建图片请求对象
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).

                            //给图片请求设置解码信息类
                                    setImageDecodeOptions(decodeOptions).build();
                    //创建图片控制器
                    final DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            //设置让gif图片可以自动播放
                            .setAutoPlayAnimations(true)
                            .build();
                    //把创建的图片控制器给simpleDraweeView
                    simpleDraweeView.setController(controller);


                    // Copied into a final local so the click listener reads the entry for this
                    // slot.
                    final int position = i;
                    RelativeLayout itemContainLayout = array.get(i);
                    // The listener reads parse at click time, so the entry values used are those
                    // in the list when the tile is clicked.
                    itemContainLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Skiptype "2" opens a web dialog, "3" launches or downloads an app,
                            // any other value does nothing but the click report after this block.
                            if ("2".equals(parse.mediaInfoList.get(position).getSkiptype())) {
                                // 应用内跳转
                                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                final AlertDialog mWebDialog = builder.create();
                                mWebDialog.show();
                                // The full-screen size is applied after show(), then the web view
                                // becomes the dialog's content.
                                mWebDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                AdWebView mDialogWv = new AdWebView(mContext, lp);
                                mDialogWv.setJsExitListener(new JavaScriptInterface.ExitListener() {
                                    @Override
                                    public void onExit() {
                                        // Lets page script close the dialog.
                                        mWebDialog.cancel();
                                    }
                                });
                                mWebDialog.setContentView(mDialogWv);
                                mDialogWv.loadUrl("http://" + parse.mediaInfoList.get(position).getUrl());
                                mDialogWv.setVisibility(View.VISIBLE);
                            } else if ("3".equals(parse.mediaInfoList.get(position).getSkiptype())) {
                                // 下载
                                String pkgName = parse.mediaInfoList.get(position).getPkgname();
                                String url = parse.mediaInfoList.get(position).getUrl();
                                // The APK file name is characters 8 through 23 of the string
                                // MD5Util returns for the url, plus ".apk", giving a 16-character
                                // stem.
                                String fileName =  MD5Util.getMD5String(url).substring(8, 24) + ".apk";
                                String appName = parse.mediaInfoList.get(position).getName();

                                // 是否安装判断
                                if (DeviceUtil.checkPackageExist(mContext, pkgName)) {
                                    // 安装做跳转
                                    Intent intent = new Intent();
                                    // A non-empty action gives an intent carrying only that
                                    // action; otherwise the package's launch intent is used, which
                                    // may be null.
                                    if (!TextUtils.isEmpty(parse.mediaInfoList.get(position).getAction())) {
                                        intent.setAction(parse.mediaInfoList.get(position).getAction());
                                    } else {
                                        intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
                                    }
                                    // A null launch intent starts nothing, but the click is still
                                    // reported below.
                                    if (intent != null) {
                                        try {
                                            // apkinfo must be JSON with intentMid and fromApp; a
                                            // parse failure is printed and the activity still
                                            // starts, possibly with only intentMid attached.
                                            JSONObject jsonObject = new JSONObject(parse.mediaInfoList.get(position).getApkinfo());
                                            String intentMid = jsonObject.getString("intentMid");
                                            // An intentMid of "?" is replaced by the entry's own
                                            // mid.
                                            if ("?".equals(intentMid)) {
                                                intent.putExtra("intentMid", parse.mediaInfoList.get(position).getMid());
                                            } else {
                                                intent.putExtra("intentMid", intentMid);
                                            }
                                            String fromApp = jsonObject.getString("fromApp");
                                            intent.putExtra("fromApp", fromApp);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    // Runs only when the package is not installed.
                                    DownDialog downDialog = new DownDialog(mContext, url, fileName, appName);
                                    downDialog.start();
                                }

                            }

                            // 点击上报
                            reportManager.report(parse.mediaInfoList.get(position).getReportvalue(), 1, "0", mReportUrl, parse.id.substring(0, 2));
                        }
                    });


                    // Title and impression report come after binding, one impression per filled
                    // tile, reported as type 0.
                    AlwaysMarqueeTextView alwaysMarqueeTextView = textList.get(i);
                    alwaysMarqueeTextView.setText(parse.mediaInfoList.get(i).getName());

                    // 展示上报
                    reportManager.report(parse.mediaInfoList.get(position).getReportvalue(), 0, "0", mReportUrl, parse.id.substring(0, 2));


                }


            }

        }else if (!parse.mediaInfoList.isEmpty()) {
            // Only the first entry is reported here; no tile is filled.
            reportManager.report(parse.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, parse.id.substring(0, 2));
        }



    }

    /**
     * Stored as is and passed to every later report call; calls made before it pass null.
     */
    public void setReportUrl(String url) {
        this.mReportUrl = url;
    }

}
