/*
 * Builds the download manager screen as one vertical column of weighted rows: the current download
 * path with a choose button, a header row of column titles, a one-pixel divider, the paged list
 * held in FilmLinearLayout, and a row with previous, next, clear and a "current/total" page label.
 * Choosing a different disk root runs a fixed sequence: send the service an intent with action
 * "g", wait, re-initialise the path, refresh the hosting activity's data, then send the service
 * action "h". After that, a background thread reads the download status rows, and the Handler
 * turns the result into a "broadcast_dbstatus" broadcast. Clearing is delegated to a
 * ClearPageDataListener set by the owner. pathEdit, adapterLinearLayout and pageIndexTextview are
 * fields so that the click callbacks created in init() can update them later.
 */
package com.mirono.epg.download.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.base.BaseLinearLayout;
import com.mirono.epg.corelib.ui.common.EpgButton;
import com.mirono.epg.corelib.ui.common.EpgColor;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.download.CheckDownDialogView;
import com.mirono.epg.download.DownManagerActivity;
import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.VDownloadService;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.downloadlib.R;

import java.io.Serializable;
import java.util.List;

/**
 * 下载管理界面
 */
public class DownLoadMangerView extends BaseLinearLayout {

    /**
     * Message code for a status query that found at least one row; the Handler then broadcasts
     * with exitDownload true and the list attached.
     */
    private static final int SELECT_STATUS_EXITDATA = 0x10001;
    /**
     * Message code for a status query that returned null or an empty list; the Handler then
     * broadcasts with exitDownload false and no list.
     */
    private static final int SELECT_DATAS_NOTEXITDATA = 0x10002;
    /**
     * Id given to the vertical container that holds every row of the screen.
     */
    private static int MANAGERLAYOUT_ID = 69905;
    /**
     * The paged list of download items; both page buttons and the page label read their state from
     * it.
     */
    private FilmLinearLayout adapterLinearLayout;
    /**
     * Shows "current/total" from adapterLinearLayout; it is rewritten after every page change and
     * in initPage().
     */
    private TextView pageIndexTextview;
    /**
     * Used only as a base for margins: textSize - 4 = 16 px before the next and clear buttons, and
     * textSize - 5 = 15 px before the page label.
     */
    private int textSize = 20;
    /**
     * Kept so the callbacks can start the service, send broadcasts and check whether the host is a
     * DownManagerActivity.
     */
    private Context context;
    private CloseDownActListener closeDownActListener = null;
    /**
     * Called when the clear button is clicked; while it is null, the click does nothing.
     */
    private ClearPageDataListener clearPageDataListener = null;
    /**
     * Read-only display of the current download path; it is filled in init(), after a path change,
     * and emptied by initPathEdit().
     */
    private EditText pathEdit;
    private Button clearButton;

    /**
     * Each constructor stores context before calling init(), because init() builds every child
     * view from that field.
     */
    public DownLoadMangerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DownLoadMangerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public DownLoadMangerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Gives the owner access to the list so it can load and page items.
     */
    public FilmLinearLayout getAdapterLinearLayout() {
        return adapterLinearLayout;
    }

    public Button getClearButton() {
        return clearButton;
    }

    // 初始化下载管理界面
    private void init() {
        // Heights inside managerLayout are shared by weight, with height 0: path row 3, header 2,
        // list 16 and page row 3, a total of 24. The list therefore gets 16/24 of the space left
        // after the 1 px divider and the top margins.
        RelativeLayout contentLayout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        addView(contentLayout);

        LinearLayout managerLayout = new LinearLayout(context);
        managerLayout.setId(MANAGERLAYOUT_ID);
        managerLayout.setOrientation(LinearLayout.VERTICAL);
        android.widget.RelativeLayout.LayoutParams managerLayoutParams = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        managerLayout.setLayoutParams(managerLayoutParams);
        contentLayout.addView(managerLayout);

        // 初始化磁盘布局TextViewLayout
        LinearLayout managerPathLayout = new LinearLayout(context);
        managerPathLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams managerPathParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        managerPathLayout.setLayoutParams(managerPathParams);
        // 名称
        TextView pathText = new TextView(context);
        pathText.setText(R.string.present_path);
        pathText.setGravity(Gravity.CENTER);
        pathText.setTextSize(EpgFontManager.GetInstance().getContentSize() - 1);
        // The path row splits its width by weights 2:5:2 between label, edit field and button box,
        // so the edit field gets 5/9.
        LayoutParams pathTextParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 2.0f);
        pathText.setTextColor(Color.parseColor("#ffffff"));
        pathTextParams.rightMargin = 15;
        pathTextParams.gravity = Gravity.CENTER;
        pathText.setLayoutParams(pathTextParams);
        managerPathLayout.addView(pathText);
        // 当前下载路径
        final CheckDownDialogView checkDialog = new CheckDownDialogView(context);
        String present_edit = "";
        // If DetectionDisk() returns null, the field starts with an empty string rather than
        // calling getDownPathname().
        if (checkDialog.DetectionDisk() != null) {
            present_edit = checkDialog.getDownPathname();
        }
        pathEdit = new EditText(context);
        pathEdit.setText(present_edit);
        // Not focusable, so key or remote navigation moves past it and the path cannot be typed
        // in; it changes only through the choose dialog.
        pathEdit.setFocusable(false);
        pathEdit.setGravity(Gravity.CENTER_VERTICAL);
        pathEdit.setTextSize(EpgFontManager.GetInstance().getContentSize() - 1);
        LayoutParams pathEditParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 5.0f);
        pathEdit.setTextColor(Color.parseColor("#ffffff"));
        pathEdit.setBackgroundResource(R.drawable.bg_progressbar);
        pathEditParams.gravity = Gravity.CENTER;
        pathEdit.setLayoutParams(pathEditParams);
        managerPathLayout.addView(pathEdit);
        // 选择
        LinearLayout pathButtonLayout = new LinearLayout(context);
        pathButtonLayout.setGravity(Gravity.CENTER);
        LayoutParams pathButtonLayoutParams = new LayoutParams(0,
                LayoutParams.MATCH_PARENT, 2.0f);
        pathButtonLayoutParams.gravity = Gravity.CENTER;
        pathButtonLayout.setLayoutParams(pathButtonLayoutParams);
        Button pathButton = new EpgButton(context);
        pathButton.setText(R.string.present_sele);
        pathButton.setTextColor(EpgColor.buttonTextColorFocused);
        pathButton.setGravity(Gravity.CENTER);
        pathButton.setTextSize(EpgFontManager.GetInstance().getContentSize() - 1);
        LayoutParams pathButtonViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pathButtonViewParams.gravity = Gravity.CENTER;
        pathButton.setLayoutParams(pathButtonViewParams);
        pathButtonLayout.addView(pathButton);
        managerPathLayout.addView(pathButtonLayout);
        pathButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> pathsStr = DownloadResourceManager.getInstance()
                        .getExitDisk();
                // Only a null disk list leads to the "choose a disk" alert; any non-null list,
                // even an empty one, opens the choice dialog.
                if (pathsStr != null) {
                    checkDialog.choiceUsbDialog();
                    // The listener is set after choiceUsbDialog() is called; the choice handler
                    // reads the chosen root from the clicked view's tag.
                    checkDialog
                            .setListener(new CheckDownDialogView.PathChoiceClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 上次选择的路径
                                    String downLoadPath = DownloadResourceManager
                                            .getInstance().getDownLoadPath()
                                            .replace("/mirono_video", "").trim();
                                    // 选中的路径
                                    String path = (String) v.getTag();
                                    // The stored download path carries a "/mirono_video" suffix
                                    // that the choices lack, so it is stripped before comparing;
                                    // choosing the same root again skips the whole restart
                                    // sequence.
                                    if (!path.equals(downLoadPath)) {
                                        // 1.停止下载
                                        Intent stopSer = new Intent(context,
                                                VDownloadService.class);
                                        // Action "g", which the inline comment marks as stopping
                                        // downloads, is sent before the path changes. The 500 ms
                                        // sleep that follows runs on the thread that delivered the
                                        // click, so the screen does not respond during that time.
                                        stopSer.putExtra("action", "g");
                                        context.startService(stopSer);
                                        // 等待关闭
                                        SystemClock.sleep(500);
                                        // 2.选择路径
                                        DownloadResourceManager
                                                .getInstance()
                                                .initDownPath(path);
                                        // 当前下载路径
                                        String present_edit = checkDialog
                                                .getDownPathname();
                                        // Refreshed from checkDialog after initDownPath, so the
                                        // field shows the name for the new path.
                                        pathEdit.setText(present_edit);
                                        // 3.重新数据操作
                                        if (context instanceof DownManagerActivity) {
                                        	((DownManagerActivity) context).setData();
                                        }
										// 4.开启下载
										Intent startSer = new Intent(context, VDownloadService.class);
										// Action "h" is sent only after the new path and the
										// activity data are set up, which keeps the stop, switch,
										// reload and start order.
										startSer.putExtra("action", "h");
										context.startService(startSer);
										// 1.判断暂停,下载中操作
										new VDFactoryManager().selectDownStatus();
										// The status query runs on a worker thread. Its result
										// reaches the UI only through the handler, which the
										// no-argument constructor binds to the looper of the
										// thread that built this view.
										new Thread() {
											@Override
											public void run() {
												VDFactoryManager vdFactory = new VDFactoryManager();
												List<VDownLoadItem> listVdItems = vdFactory.selectDownStatus();
												// 是否存在数据集合为零
												if (listVdItems == null || listVdItems.size() < 1) {
													// 没有数据
													handler.sendEmptyMessage(SELECT_DATAS_NOTEXITDATA);
												} else {
													// Message.obtain() takes a message from the shared
													// pool instead of creating a new one.
													Message msg = Message.obtain();
													msg.what = SELECT_STATUS_EXITDATA;
													Bundle bundle = new Bundle();
													// The cast only succeeds if the list returned by
													// selectDownStatus() is Serializable; otherwise it
													// throws ClassCastException on the worker thread.
													bundle.putSerializable("listStatus",
															(Serializable) listVdItems);
													msg.setData(bundle);
													handler.sendMessage(msg);
												}
											}
										}.start();
									}
								}
							});

				} else {
					// 没有可以路径选择提示
					TVAlertDialog.Builder choiceUsbDialog = new TVAlertDialog.Builder(context);
					// Not cancelable, so only the OK button, which cancels the dialog, closes it.
					choiceUsbDialog.setCancelable(false);
					choiceUsbDialog.setDialogContent(R.string.choice_disk);
					choiceUsbDialog.setPositiveButton(
							R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					choiceUsbDialog.create().show();
				}
			}
		});
		LayoutParams parmsPath = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		parmsPath.weight = 3;
		// Passing parmsPath replaces the params set earlier on managerPathLayout, so the row's
		// height comes from weight 3.
		managerLayout.addView(managerPathLayout, parmsPath);
		// 初始化下载数据显示项布局TextViewLayout
		LinearLayout managerTitleLayout = new LinearLayout(context);
		managerTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		managerTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams managerTitleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, EpgFontManager.GetInstance().getContentSize() + 20);
		managerTitleLayout.setLayoutParams(managerTitleLayoutParams);
		// 名称
		TextView nameText = new TextView(context);
		nameText.setText(R.string.filename);
		nameText.setTextSize(EpgFontManager.GetInstance().getContentSize());
		// Header columns share the width by weights 2, 2, 1, 1, 1 and 2 (name, progress, speed,
		// size, state, operation), a total of 9.
		LayoutParams nameTextParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 2.0f);
		nameText.setTextColor(EpgColor.buttonTextColorFocused);
		nameText.setGravity(Gravity.CENTER);
		nameText.setLayoutParams(nameTextParams);
		// The margin is set after setLayoutParams, but it still applies because the same params
		// object is changed before the first layout.
		nameTextParams.rightMargin = 15;
		managerTitleLayout.addView(nameText);

		// 进度
		LinearLayout progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressLayout.setGravity(Gravity.RIGHT);
		LayoutParams progressLayoutParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 2.0f);
		// Within this weight-2 column, the progress title takes 4/5 and an empty spacer takes 1/5.
		progressLayout.setLayoutParams(progressLayoutParams);

		TextView progressText = new TextView(context);
		LayoutParams progressTextParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 4.0f);
		progressText.setText(R.string.progress);
		progressText.setTextSize(EpgFontManager.GetInstance().getContentSize());
		progressText.setTextColor(EpgColor.buttonTextColorFocused);
		progressText.setGravity(Gravity.CENTER);
		progressText.setLayoutParams(progressTextParams);
		progressLayout.addView(progressText);

		TextView progressView = new TextView(context);
		// INVISIBLE rather than GONE, so the spacer keeps its 1/5 share and the title stays where
		// it is.
		progressView.setVisibility(View.INVISIBLE);
		LayoutParams progressViewParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		progressView.setTextColor(EpgColor.buttonTextColorFocused);
		progressView.setLayoutParams(progressViewParams);
		progressLayout.addView(progressView);
		managerTitleLayout.addView(progressLayout);

		// 速度
		TextView speedText = new TextView(context);
		speedText.setText(R.string.speed);
		speedText.setTextColor(EpgColor.buttonTextColorFocused);
		speedText.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams speedTextParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		speedText.setGravity(Gravity.CENTER);
		speedText.setLayoutParams(speedTextParams);
		managerTitleLayout.addView(speedText);

		// 大小
		TextView sizeText = new TextView(context);
		sizeText.setText(R.string.size);
		sizeText.setTextColor(Color.parseColor("#fcfefd"));
		sizeText.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams sizeTextParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		sizeText.setGravity(Gravity.CENTER);
		sizeText.setLayoutParams(sizeTextParams);
		managerTitleLayout.addView(sizeText);

		// 状态
		TextView stateText = new TextView(context);
		stateText.setText(R.string.state);
		stateText.setTextColor(Color.parseColor("#fcfefd"));
		stateText.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams stateTextParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		stateText.setGravity(Gravity.CENTER);
		stateText.setLayoutParams(stateTextParams);
		managerTitleLayout.addView(stateText);

		// 操作
		TextView handleText = new TextView(context);
		handleText.setText(R.string.operation);
		handleText.setTextColor(EpgColor.buttonTextColorFocused);
		handleText.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams handleTextParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 2.0f);
		handleText.setGravity(Gravity.CENTER);
		handleText.setLayoutParams(handleTextParams);
		managerTitleLayout.addView(handleText);

		LayoutParams parms = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		parms.topMargin = 8;
		parms.weight = 2;
		// These params replace the contentSize + 20 height set on managerTitleLayout earlier, so
		// the header height comes from weight 2 and the 8 px top margin.
		managerLayout.addView(managerTitleLayout, parms);

		View lineView = new View(context);
		LayoutParams lineViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Fixed 1 px height; addView without params keeps these, so the divider takes no share of
		// the weights.
		lineViewParams.height = 1;
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(Color.parseColor("#80838a"));
		managerLayout.addView(lineView);

		// 列表显示布局
		adapterLinearLayout = new FilmLinearLayout(context);
		LayoutParams adapterLinearLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		adapterLinearLayoutParams.topMargin = 12;
		adapterLinearLayoutParams.weight = 16;
		managerLayout.addView(adapterLinearLayout, adapterLinearLayoutParams);
		// The id is set after the view is added; it comes from
		// FilmLinearLayout.ADAPTERLINEARLAYOUT_ID.
		adapterLinearLayout.setId(FilmLinearLayout.ADAPTERLINEARLAYOUT_ID);
		// 初始化页码布局
		LinearLayout pageIndexLayout = new LinearLayout(context);
		pageIndexLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams pageIndexLayoutLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pageIndexLayoutLayoutParams.rightMargin = 20;
		pageIndexLayout.setLayoutParams(pageIndexLayoutLayoutParams);
		pageIndexLayout.setGravity(Gravity.CENTER);
		// 页码上一夜
		Button preButton = new EpgButton(context);
		preButton.setText(R.string.pre_page);
		preButton.setTextColor(EpgColor.buttonTextColorFocused);
		preButton.setGravity(Gravity.CENTER);
		preButton.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams preButtonViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		preButton.setLayoutParams(preButtonViewParams);
		pageIndexLayout.addView(preButton);
		preButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is moved first and the label rebuilt afterwards, so the label shows the
				// page just reached.
				adapterLinearLayout.prevousPage();
				pageIndexTextview.setText(adapterLinearLayout.getCurrentPage()
						+ "/" + adapterLinearLayout.getTotalPage());
			}
		});
		// 页码下一页
		Button nextButton = new EpgButton(context);
		nextButton.setText(R.string.next_page);
		nextButton.setTextColor(EpgColor.buttonTextColorFocused);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams nextButtonViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 16 px gap before the next button.
		nextButtonViewParams.leftMargin = textSize - 4;
		nextButton.setLayoutParams(nextButtonViewParams);
		pageIndexLayout.addView(nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapterLinearLayout.nextPage();
				pageIndexTextview.setText(adapterLinearLayout.getCurrentPage()
						+ "/" + adapterLinearLayout.getTotalPage());
			}
		});
		// 清空按钮
		clearButton = new EpgButton(context);
		clearButton.setText(R.string.clear_page);
		clearButton.setTextColor(EpgColor.buttonTextColorFocused);
		clearButton.setGravity(Gravity.CENTER);
		clearButton.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams clearButtonViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clearButtonViewParams.leftMargin = textSize - 4;
		clearButton.setLayoutParams(clearButtonViewParams);
		pageIndexLayout.addView(clearButton);

		// 页码索引
		pageIndexTextview = new TextView(context);
		// setPageInfo() runs before getCurrentPage() and getTotalPage() are read, the same order
		// initPage() uses.
		adapterLinearLayout.setPageInfo();
		pageIndexTextview.setText(adapterLinearLayout.getCurrentPage() + "/"
				+ adapterLinearLayout.getTotalPage());
		pageIndexTextview.setTextColor(EpgColor.buttonTextColorFocused);
		pageIndexTextview.setGravity(Gravity.CENTER);
		pageIndexTextview.setTextSize(EpgFontManager.GetInstance().getContentSize());
		LayoutParams pageIndexTextviewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 15 px gap before the page label.
		pageIndexTextviewParams.leftMargin = textSize - 5;
		pageIndexTextview.setLayoutParams(pageIndexTextviewParams);
		pageIndexLayout.addView(pageIndexTextview);
		// 清空数据
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The VDownLoadItem returned by the listener is ignored here; the click only
				// triggers the clear.
				if (clearPageDataListener != null) {
					clearPageDataListener.clearPageData();
				}
			}
		});
		// These params replace the ones set on pageIndexLayout earlier, including their right
		// margin of 20; the row's height comes from weight 3.
		LayoutParams pageIndexLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		pageIndexLayoutParams.weight = 3;
		managerLayout.addView(pageIndexLayout, pageIndexLayoutParams);
	}

	// 初始化分 页信息
	public void initPage() {
		// Call this after the list's contents change. It recomputes the paging and rewrites the
		// label, and does nothing if either view is null.
		if (pageIndexTextview != null && adapterLinearLayout != null) {
			adapterLinearLayout.setPageInfo();
			pageIndexTextview.setText(adapterLinearLayout.getCurrentPage()
					+ "/" + adapterLinearLayout.getTotalPage());
		}
	}

	public CloseDownActListener getCloseDownActListener() {
		return closeDownActListener;
	}

	public void setCloseDownActListener(
			CloseDownActListener closeDownActListener) {
		this.closeDownActListener = closeDownActListener;
	}

	public ClearPageDataListener getClearPageDataListener() {
		return clearPageDataListener;
	}

	public void setClearPageDataListener(
			ClearPageDataListener clearPageDataListener) {
		this.clearPageDataListener = clearPageDataListener;
	}

	/**
	 * Only empties the displayed text; the stored download path in DownloadResourceManager is not
	 * touched.
	 */
	public void initPathEdit() {
		pathEdit.setText("");
	}

	public interface CloseDownActListener {
		public void closeDownAct();
	}

	/**
	 * Implemented by the owner to clear the list data; the returned item is not used by this view.
	 */
	public interface ClearPageDataListener {
		public VDownLoadItem clearPageData();
	}

	/**
	 * Required by BaseLinearLayout; this view releases nothing here.
	 */
	@Override
	public void execGc() {

	}

	/**
	 * Runs the worker thread's result on the handler's looper and turns each message code into a
	 * "broadcast_dbstatus" broadcast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SELECT_STATUS_EXITDATA: {
				Intent intentDate = new Intent();
				intentDate.setAction("broadcast_dbstatus");
				// exitDownload true is always sent together with the listStatus extra copied from
				// the message bundle.
				intentDate.putExtra("exitDownload", true);
				intentDate.putExtra("listStatus", msg.getData()
						.getSerializable("listStatus"));
				context.sendBroadcast(intentDate);
			}
				break;
			case SELECT_DATAS_NOTEXITDATA: {
				Intent intentnot = new Intent();
				intentnot.setAction("broadcast_dbstatus");
				// No listStatus extra is added in this case, so receivers should check
				// exitDownload before reading the list.
				intentnot.putExtra("exitDownload", false);
				context.sendBroadcast(intentnot);
			}
				break;
			}

		};
	};

}
