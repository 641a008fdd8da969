/*
 * Shows up to four image ads side by side in a horizontal row, each inside a clickable cell that
 * stays invisible until an ad fills it. setData looks entries up by four fixed keys in order and
 * loads each ad's first media image into the next free cell through Fresco, tracking how many
 * cells are used in the counter i. Each processed entry is reported through the shared
 * ReportManager with mReportUrl, so setReportUrl should run before setData. Clicks go through
 * setClick: skip type "2" opens a full-screen dialog WebView, "3" launches the installed app or
 * starts a DownDialog download, and every click is reported.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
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
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedADView extends LinearLayout {

    /**
     * The four cells in left-to-right order, which is also the order setData fills them in. They
     * start INVISIBLE rather than GONE, so an empty cell still keeps its quarter of the row.
     */
    private LinearLayout itmelinearLayout1;
    private LinearLayout itmelinearLayout2;
    private LinearLayout itmelinearLayout3;
    private LinearLayout itmelinearLayout4;

    /**
     * One image view per cell, each placed inside the cell with the same number. Only imageView1
     * gets a focus point and FOCUS_CROP in its hierarchy.
     */
    private SimpleDraweeView imageView1;
    private SimpleDraweeView imageView2;
    private SimpleDraweeView imageView3;
    private SimpleDraweeView imageView4;
    /**
     * Created lazily by getHashMap. setData works on its own parameter of the same name, not on
     * this field.
     */
    private HashMap<String, AdPos> hashMap;
    /**
     * Read at every report call, including calls made later from click listeners; it is null until
     * setReportUrl is called.
     */
    String mReportUrl;
    Context context;
    private ReportManager reportManager;
    // number of slots already filled with an image
    int i = 0;
    /**
     * The cell that most recently got a click listener from setClick; setClick returns early when
     * asked to wire this same cell again.
     */
    LinearLayout oulitmelinearLayout;

    /**
     * Builds the whole view tree at once, so all four cells and image views exist before any data
     * arrives.
     */
    public RecommendedADView(Context context) {
        super(context);
        this.context = context;

        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(final Context context) {
        // A single ReportManager instance is shared by the view-side reports here and the click
        // reports.
        reportManager = ReportManager.getInstance();
        setOrientation(LinearLayout.HORIZONTAL);
        // The row fills its parent in both directions, and the weighted cells divide that width
        // among themselves.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        itmelinearLayout1 = new LinearLayout(context);
        itmelinearLayout2 = new LinearLayout(context);
        itmelinearLayout3 = new LinearLayout(context);
        itmelinearLayout4 = new LinearLayout(context);
        // Cells stay invisible until setData gives them an image with a non-empty source.
        itmelinearLayout1.setVisibility(View.INVISIBLE);
        itmelinearLayout2.setVisibility(View.INVISIBLE);
        itmelinearLayout3.setVisibility(View.INVISIBLE);
        itmelinearLayout4.setVisibility(View.INVISIBLE);
        // One params object is shared by all four cells, so changing it changes every cell. Width
        // 0 with weight 1 splits the space left after margins equally: a 400 px row minus 4 × 2 px
        // of horizontal margin gives each cell 98 px.
        LinearLayout.LayoutParams itmelayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        itmelayoutParams.setMargins(1, 1, 1, 1);
        itmelinearLayout1.setPadding(0, 0, 0, 0);
        itmelinearLayout1.setLayoutParams(itmelayoutParams);
        itmelinearLayout2.setLayoutParams(itmelayoutParams);
        itmelinearLayout3.setLayoutParams(itmelayoutParams);
        itmelinearLayout4.setLayoutParams(itmelayoutParams);

        // A fresh Drawable is fetched for each cell so each selector tracks its own pressed and
        // focused state; one instance on four views would share it. The clickable and focusable
        // flags let the selector show those states.
        Drawable drawable = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout1.setBackgroundDrawable(drawable);
        itmelinearLayout1.setClickable(true);
        itmelinearLayout1.setFocusable(true);
        itmelinearLayout1.setFocusableInTouchMode(true);
        drawable = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout2.setBackgroundDrawable(drawable);
        itmelinearLayout2.setClickable(true);
        itmelinearLayout2.setFocusable(true);
        itmelinearLayout2.setFocusableInTouchMode(true);
        drawable = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout3.setBackgroundDrawable(drawable);
        itmelinearLayout3.setClickable(true);
        itmelinearLayout3.setFocusable(true);
        itmelinearLayout3.setFocusableInTouchMode(true);
        drawable = getResources().getDrawable(R.drawable.dashiye_selector);
        itmelinearLayout4.setBackgroundDrawable(drawable);
        itmelinearLayout4.setClickable(true);
        itmelinearLayout4.setFocusable(true);
        itmelinearLayout4.setFocusableInTouchMode(true);
        // Centers the single image view within each cell.
        itmelinearLayout1.setGravity(Gravity.CENTER);
        itmelinearLayout2.setGravity(Gravity.CENTER);
        itmelinearLayout3.setGravity(Gravity.CENTER);
        itmelinearLayout4.setGravity(Gravity.CENTER);

        imageView1 = new SimpleDraweeView(context);
        imageView2 = new SimpleDraweeView(context);
        imageView3 = new SimpleDraweeView(context);
        imageView4 = new SimpleDraweeView(context);
        // One params object is shared by all four image views, making each image fill its whole
        // cell.
        LinearLayout.LayoutParams imag_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView1.setLayoutParams(imag_params);
        imageView2.setLayoutParams(imag_params);
        imageView3.setLayoutParams(imag_params);
        imageView4.setLayoutParams(imag_params);

        // The four hierarchies share this rounding of 13.4 px per corner.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(13.4f);
        // The center point (0.5, 0.5) combined with FOCUS_CROP below scales the first image to
        // cover its cell and crops evenly around the middle.
        PointF focusPoint = new PointF(0.5f, 0.5f);

        GenericDraweeHierarchyBuilder builder1 =
                new GenericDraweeHierarchyBuilder(getResources());
        // Images fade in over 500 ms once loaded.
        GenericDraweeHierarchy hierarchy1 = builder1
                .setFadeDuration(500).setActualImageFocusPoint(focusPoint)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setRoundingParams(roundingParams)
                .build();

        imageView1.setHierarchy(hierarchy1);

        GenericDraweeHierarchyBuilder builder2 =
                new GenericDraweeHierarchyBuilder(getResources());
        // Cells 2 to 4 get the same fade and rounding but no focus point or FOCUS_CROP in their
        // hierarchy.
        GenericDraweeHierarchy hierarchy2 = builder2
                .setFadeDuration(500)
                .setRoundingParams(roundingParams)
                .build();
        imageView2.setHierarchy(hierarchy2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

        GenericDraweeHierarchyBuilder builder3 =
                new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy3 = builder3
                .setFadeDuration(500)
                .setRoundingParams(roundingParams)
                .build();
        imageView3.setHierarchy(hierarchy3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

        GenericDraweeHierarchyBuilder builder4 =
                new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy4 = builder4
                .setFadeDuration(500)
                .setRoundingParams(roundingParams)
                .build();
        imageView4.setHierarchy(hierarchy4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);

        // Each image view goes into its own cell, and the cells are then added to the row in order
        // 1 to 4.
        itmelinearLayout1.addView(imageView1);
        itmelinearLayout2.addView(imageView2);
        itmelinearLayout3.addView(imageView3);
        itmelinearLayout4.addView(imageView4);
        addView(itmelinearLayout1);
        addView(itmelinearLayout2);
        addView(itmelinearLayout3);
        addView(itmelinearLayout4);
    }

    /**
     * Does nothing unless the map holds exactly four entries. For each fixed key it takes the
     * entry's first media item. A non-empty source is loaded into the cell picked by i, which is
     * then shown, reported with 0, wired for clicks and counted. An empty source is only reported,
     * and the next entry takes that cell. For example, if the second key's source is empty, the
     * third key's ad goes into cell 2 and cell 4 stays invisible. The counter i is never reset, so
     * a later call continues after the cells already filled. Once i reaches 4, no branch matches
     * and entries are neither shown nor reported.
     */
    public synchronized void setData(HashMap<String, AdPos> hashMap) {
        if (hashMap.size() == 4) {
            // Keys are looked up in this fixed order, which decides the left-to-right order of the
            // ads; other keys in the map are ignored.
            String[] poss = {
                    "13161810",
                    "13161811",
                    "13161812",
                    "13161813"};

            // The size is 4 here, so a runs 0 to 3 and indexes poss directly.
            for (int a = 0; a < hashMap.size(); a++) {
                final AdPos adInfos = hashMap.get(poss[a]);
                // An absent key is skipped with no report and no cell used.
                if (adInfos != null) {
                    LinearLayout itmelinearLayout;
                    // Every branch reads only element 0 of mediaInfoList, so each entry needs at
                    // least one media item.
                    if (i == 0) {
                        // TextUtils.isEmpty treats null as empty, so a null source takes the
                        // report-only branch.
                        if (!TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                            Uri uri1 = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            // Decoding all frames and auto-playing lets animated images play in
                            // the cell rather than freezing on the first frame.
                            ImageDecodeOptions decodeOptions1 = ImageDecodeOptions.newBuilder()
                                    .setDecodeAllFrames(true)
                                    .build();
                            ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(uri1)
                                    .setImageDecodeOptions(decodeOptions1)
                                    .build();
                            DraweeController draweeController1 = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request1)
                                    .setAutoPlayAnimations(true)
                                    .build();
                            imageView1.setController(draweeController1);
                            itmelinearLayout1.setVisibility(View.VISIBLE);
                            itmelinearLayout = itmelinearLayout1;
                            // Reports the shown ad with 0 in the second argument; click reports
                            // pass 1. The last argument is the first two characters of the entry
                            // id, so ids shorter than two characters throw here.
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                            setClick(itmelinearLayout, adInfos);
                            // Counted only after a successful fill, so entries with empty sources
                            // do not use up a cell.
                            i++;
                        } else {
                            // An entry with an empty source is still reported with 0 but leaves
                            // cell i free for the next entry.
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (i == 1) {
                        // Same steps as the i == 0 branch, targeting cell 2; the four branches
                        // differ only in which image view and cell they use.
                        if (!TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                            Uri uri2 = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions decodeOptions2 = ImageDecodeOptions.newBuilder()
                                    .setDecodeAllFrames(true)
                                    .build();
                            ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(uri2)
                                    .setImageDecodeOptions(decodeOptions2)
                                    .build();
                            DraweeController draweeController2 = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request2)
                                    .setAutoPlayAnimations(true)
                                    .build();
                            imageView2.setController(draweeController2);
                            itmelinearLayout2.setVisibility(View.VISIBLE);
                            itmelinearLayout = itmelinearLayout2;
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                            setClick(itmelinearLayout, adInfos);
                            i++;
                        } else {
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (i == 2) {
                        if (!TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                            Uri uri3 = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions decodeOptions3 = ImageDecodeOptions.newBuilder()
                                    .setDecodeAllFrames(true)
                                    .build();
                            ImageRequest request3 = ImageRequestBuilder.newBuilderWithSource(uri3)
                                    .setImageDecodeOptions(decodeOptions3)
                                    .build();
                            DraweeController draweeController3 = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request3)
                                    .setAutoPlayAnimations(true)
                                    .build();
                            imageView3.setController(draweeController3);
                            itmelinearLayout3.setVisibility(View.VISIBLE);
                            itmelinearLayout = itmelinearLayout3;
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                            setClick(itmelinearLayout, adInfos);
                            i++;
                        } else {
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                        }
                    } else if (i == 3) {
                        if (!TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getSource())) {
                            Uri uri4 = Uri.parse(adInfos.mediaInfoList.get(0).getSource());
                            ImageDecodeOptions decodeOptions4 = ImageDecodeOptions.newBuilder()
                                    .setDecodeAllFrames(true)
                                    .build();
                            ImageRequest request4 = ImageRequestBuilder.newBuilderWithSource(uri4)
                                    .setImageDecodeOptions(decodeOptions4)
                                    .build();
                            DraweeController draweeController4 = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request4)
                                    .setAutoPlayAnimations(true)
                                    .build();
                            imageView4.setController(draweeController4);
                            itmelinearLayout4.setVisibility(View.VISIBLE);
                            itmelinearLayout = itmelinearLayout4;
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                            setClick(itmelinearLayout, adInfos);
                            i++;
                        } else {
                            reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 0, "0", mReportUrl, adInfos.id.substring(0, 2));
                        }
                    }
                }
            }

        }
    }

    /**
     * Installs a click listener that captures adInfos, so a click always acts on the entry that
     * filled that cell. A null cell is ignored, and the same cell as the previous call is not
     * wired twice in a row.
     */
    private void setClick(final LinearLayout itmelinearLayout, final AdPos adInfos) {

        if (itmelinearLayout != null) {
            // This is an identity comparison against the last cell wired, not a check of whether
            // the cell already has a listener.
            if (oulitmelinearLayout == itmelinearLayout) {
                return;
            }
            itmelinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip type "2" shows the ad URL in a WebView inside an AlertDialog with no
                    // other content.
                    if ("2".equals(adInfos.mediaInfoList.get(0).getSkiptype())) {//webview
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        final AlertDialog mWebDialog = builder.create();
                        mWebDialog.show();
                        // The window is sized to -1 × -1 (MATCH_PARENT) after show(), so the
                        // dialog covers the screen.
                        mWebDialog.getWindow().setLayout(-1, -1);
                        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        AdWebView mDialogWv = new AdWebView(context,lp);
                        // Lets the page's script close the dialog through AdWebView's JavaScript
                        // exit callback.
                        mDialogWv.setJsExitListener(new JavaScriptInterface.ExitListener() {
                            @Override
                            public void onExit() {
                                mWebDialog.cancel();
                            }
                        });
                        mWebDialog.setContentView(mDialogWv);
                        mDialogWv.loadUrl("http://" + adInfos.mediaInfoList.get(0).getUrl());
                        mDialogWv.setVisibility(View.VISIBLE);

                    } else if ("3".equals(adInfos.mediaInfoList.get(0).getSkiptype())) {//启动应用或者是下载
                        // Skip type "3" launches the package when it is installed and downloads it
                        // otherwise.
                        String Pkgname = adInfos.mediaInfoList.get(0).getPkgname();
                        String url = adInfos.mediaInfoList.get(0).getUrl();
                        // The APK name is characters 8 to 23 of the MD5Util string for the URL
                        // plus ".apk", so the same URL always maps to the same file name.
                        String fileName = MD5Util.getMD5String(url).substring(8, 24) + ".apk";
                        String appName = adInfos.mediaInfoList.get(0).getName();
                        boolean install = DeviceUtil.checkPackageExist(context, Pkgname);
                        if (install) {
                            Intent intent = new Intent();
                            // A non-empty action gives an intent with only that action set;
                            // otherwise the package's launch intent is used, which can be null.
                            if (!TextUtils.isEmpty(adInfos.mediaInfoList.get(0).getAction())) {
                                intent.setAction(adInfos.mediaInfoList.get(0).getAction());
                            } else {
                                intent = context.getPackageManager().getLaunchIntentForPackage(Pkgname);
                            }
                            // When no intent is available, nothing starts, but the click is still
                            // reported below.
                            if (intent != null) {
                                try {
                                    // apkinfo must be JSON with "intentMid" and "fromApp". An
                                    // intentMid of "?" is replaced by the media item's mid. On a
                                    // parse failure or a missing key, the extras added before the
                                    // failure stay and the activity still starts. For example, a
                                    // missing "fromApp" leaves intentMid set but no fromApp extra.
                                    JSONObject jsonObject = new JSONObject(adInfos.mediaInfoList.get(0).getApkinfo());

                                    String intentMid = jsonObject.getString("intentMid");

                                    if ("?".equals(intentMid)) {
                                        intent.putExtra("intentMid", adInfos.mediaInfoList.get(0).getMid());
                                    } else {
                                        intent.putExtra("intentMid", intentMid);
                                    }

                                    String fromApp = jsonObject.getString("fromApp");
                                    intent.putExtra("fromApp", fromApp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Started from the context given to the constructor.
                                context.startActivity(intent);
                            }
                        } else {
                            // Passes the URL, the derived APK file name and the display name to
                            // DownDialog; start() begins that flow.
                            DownDialog downDialog = new DownDialog(context, url, fileName, appName);
                            downDialog.start();
                        }
                    }
                    // Every click is reported with 1, whatever its skip type, including types that
                    // matched neither branch.
                    reportManager.report(adInfos.mediaInfoList.get(0).getReportvalue(), 1, "0", mReportUrl, adInfos.id.substring(0, 2));

                }
            });
            // Marks this cell as the last one wired, so an immediate repeat call for it returns
            // early.
            oulitmelinearLayout = itmelinearLayout;
        }
    }

    /**
     * Creates the map on first use and returns the same instance afterwards.
     */
    public HashMap<String, AdPos> getHashMap() {
        if (hashMap == null) {
            hashMap = new HashMap<String, AdPos>();
        }
        return hashMap;
    }

    /**
     * Later reports, including those from listeners already installed, use the newest value.
     */
    public void setReportUrl(String reportUrl) {
        this.mReportUrl = reportUrl;
    }
}
