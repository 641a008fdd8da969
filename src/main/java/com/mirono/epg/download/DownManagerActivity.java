/*
 * Shows the download list one page at a time, lets the user pause, resume, play or delete a single
 * item or clear the whole page, and keeps the rows in step with the download service. onResume
 * checks for a disk, then loads the current page on a worker thread and wires up the page and
 * clear listeners. Database writes also run on worker threads and report back through sendMessage,
 * which doHandleMessage turns into view refreshes and service commands. Broadcasts from the
 * downloader change the shared data list in place before asking for a redraw.
 */
package com.mirono.epg.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirono.epg.corelib.ui.base.BaseActivity;
import com.mirono.epg.corelib.ui.common.EpgFontManager;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.download.view.AdapterItemView;
import com.mirono.epg.download.view.DownLoadMangerView;
import com.mirono.epg.download.view.FilmLinearLayout;
import com.mirono.epg.downloadlib.R;
import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DownManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Paging layout found in init; every handler case that redraws goes through it.
	 */
	private FilmLinearLayout adapterLinearLayout = null;
	/**
	 * Items of the page on screen. Page loads replace it, broadcasts and deletes change it in
	 * place, and USB removal sets it to null.
	 */
	private List<VDownLoadItem> data = null;
	/**
	 * Message codes posted with sendMessage and dispatched in doHandleMessage.
	 */
	private static final int UPGRADE_START = 4097; // 开始下载
	private static final int UPGRADE_PUSE = 4098; // 暂停下载
	private static final int UPGRADE_ERROE = 0x01003;
	private static final int UPGRADE_PROGRESS = 0x01004;
	private static final int UPGRADE_FINISH = 0x01005;
	private static final int UPGRADE_DELETE = 0x01006;// 删除

	protected static final int UPGRADE_NO_DISK = 0x01008;// 没有插入U盘
	private static final int UPGRADE_REMOVEUSB = 0x01007;

	/**
	 * These success and failure codes travel as arg1, so one message code can serve both delete
	 * and clear and the handler still picks the right toast.
	 */
	private static final int CLEAR_DOWNLOAD_SUCCESS = 0x010010; // 清空当前页成功
	private static final int DELETE_DOWNLOAD_SUCCESS = 0x01009; // 删除成功

	private static final int CLEAR_DOWNLOAD_FAIL = 0x010012;
	private static final int DELETE_DOWNLOAD_FAIL = 0x010011;
	private static final int SELECT_DATA_SUCCESS = 0x010013;
	private static final int SELECT_DATA_FAIL = 0x010014;

	private DownLoadMangerView view;
	/**
	 * Parallel lists: the same index means the same item. They are refilled together just before
	 * UPGRADE_DELETE and sent to the service as list extras.
	 */
	private List<String> dataPageDownloadIds = new ArrayList<String>(); // 当前页 downloadid
	private List<Integer> dataPageId = new ArrayList<Integer>();
	private List<String> dataPageFid = new ArrayList<String>();
	private List<String> dataPageSid = new ArrayList<String>();
	private List<String> dataPageMid = new ArrayList<String>();

	/**
	 * Ids of the items on the shown page, used to drop status broadcasts for other items; null
	 * means no filter.
	 */
	private List<Integer> primaryId = null;

	public void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("a");
		filter.addAction("b");
		filter.addAction("c");
		filter.addAction("d");
		context.registerReceiver(downloadReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("DownManagerActivity ---------------------------> onCreate");
		// Views are looked up before the receiver is registered, so messages it posts find
		// adapterLinearLayout already set.
		init();
		registerReceiver();
	}

	/**
	 * 清除当前页列表中添加的视频
	 */
	private void clearPagaData() {
		// The callback always returns null; the real work runs later, in the dialog's OK handler.
		view.setClearPageDataListener(new DownLoadMangerView.ClearPageDataListener() {

			@Override
			public VDownLoadItem clearPageData() {
				// The page items are captured before the dialog, so confirming clears the items
				// that were visible when the request was made.
				final List<VDownLoadItem> currentPagerItem = adapterLinearLayout
						.getCurrentPagerItem(); // 获取当前页的资源
				if (currentPagerItem != null) {
					new TVAlertDialog.Builder(DownManagerActivity.this)
							.setCancelable(false)
							.setDialogContent(R.string.sure_to_clear)
							.setPositiveButton(
									R.string.cs_uicore_common_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new Thread() {
												@Override
												public void run() {
													// A nonzero return is treated as success; the
													// current and total page numbers are passed along
													// with the items.
													int clearPageFilm = new VDFactoryManager()
															.clearPageFilm(
																	adapterLinearLayout
																			.getCurrentPage(),
																	adapterLinearLayout
																			.getTotalPage(),
																	currentPagerItem);
													if (clearPageFilm != 0) {
														// The lists are emptied first so they hold only this
														// page's items, index-aligned.
														dataPageDownloadIds.clear();
														dataPageId.clear();
														dataPageFid.clear();
														dataPageSid.clear();
														dataPageMid.clear();
														for (VDownLoadItem vDownLoadItem : currentPagerItem) {
															dataPageDownloadIds
																	.add(vDownLoadItem.downloadId);
															dataPageId
																	.add(vDownLoadItem.id);
															dataPageFid
																	.add(vDownLoadItem.fid);
															dataPageSid
																	.add(vDownLoadItem.sid);
															dataPageMid
																	.add(vDownLoadItem.mid);
														}
														// On success, UPGRADE_DELETE with
														// CLEAR_DOWNLOAD_SUCCESS as arg1 leads to a toast, a
														// page reload and an "x0011" service call carrying
														// these lists.
														sendMessage(
																UPGRADE_DELETE,
																CLEAR_DOWNLOAD_SUCCESS);
													} else {
														// Failure reuses DELETE_DOWNLOAD_FAIL as the message
														// code; arg1 CLEAR_DOWNLOAD_FAIL selects the
														// clear-failed toast.
														sendMessage(
																DELETE_DOWNLOAD_FAIL,
																CLEAR_DOWNLOAD_FAIL);
													}
												}
											}.start();
										}
									})
							.setNegativeButton(
									R.string.cs_uicore_common_cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					// A null page shows only a toast, with no dialog.
					Toast.makeText(DownManagerActivity.this, "当前页没有数据",
							Toast.LENGTH_SHORT).show();
				}
				return null;

			}
		});

	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("a");
		filter.addAction("b");
		filter.addAction("c");
		filter.addAction("d");
		filter.addAction("e");
		// Five actions, including "e", which the receiver treats as USB removal.
		registerReceiver(downloadReceiver, filter);
	}

	private void init() {
		DisplayManager.GetInstance().init(this);
		EpgFontManager.GetInstance().init();
		setContentView(R.layout.cs_download_movies_downmanager);
		view = (DownLoadMangerView) this.findViewById(R.id.downManageViewId);
		// Found by a constant id defined in FilmLinearLayout, not by a layout resource id.
		adapterLinearLayout = (FilmLinearLayout) findViewById(FilmLinearLayout.ADAPTERLINEARLAYOUT_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the page is reloaded each time. Without a disk, nothing is
		// loaded and the dialog finishes the activity.
		if (isExitDownLoadPath()) {
			LogUtil.d("DownManagerActivity ---------------------------> onResume");
			setData();
			clearPagaData();
			setPageDataListener();
		}

	}

	private boolean isExitDownLoadPath() {
		List<String> fileDir = DownloadResourceManager.getInstance()
				.getExitDisk();
		// Only null counts as no disk; an empty list passes the check.
		if (fileDir == null) {
			new TVAlertDialog.Builder(this).setCancelable(false)
					.setDialogContent(R.string.please_insert_disk_and_retry)
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									finish();
								}
							}).create().show();
			return false;
		}
		return true;
	}

	private void setPageDataListener() {
		adapterLinearLayout.setPagedataListener(new FilmLinearLayout.PagedataListener() {

			@Override
			public void setPagedata(List<VDownLoadItem> films) {
				// A fresh filter is built from each page delivered by the layout. A null films
				// list leaves it empty, which then drops every status broadcast.
				primaryId = new ArrayList<Integer>();
				if (films != null) {
					for (VDownLoadItem vDownLoadItem : films) {
						primaryId.add(vDownLoadItem.id);
					}
				}
				data = films;
				adapterLinearLayout.setChildViews(films);
				// Click listeners are rebound after every setChildViews call, here and in the
				// handler.
				setItemListener();
			}
		});

	}

	public void setData() {
		LogUtil.d("adapterLinearLayout.getCurrentPagerIndex() + --------------------->"
				+ adapterLinearLayout.getCurrentPagerIndex());
		new Thread() {
			@Override
			public void run() {
				// The query runs off the main thread. data is assigned before the message is
				// posted, so the handler reads the loaded page.
				data = new VDFactoryManager()
						.selectPageItems(adapterLinearLayout
								.getCurrentPagerIndex());
				if (data != null) {
					sendMessage(SELECT_DATA_SUCCESS);
				} else {
					sendMessage(SELECT_DATA_FAIL);
				}
			}
		}.start();
	}

	private void setItemListener() {
		int count = adapterLinearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			// Only AdapterItemView children whose tag is a VDownLoadItem get the activity as their
			// button listener.
			if (adapterLinearLayout.getChildAt(i) instanceof AdapterItemView) {
				AdapterItemView item = (AdapterItemView) adapterLinearLayout
						.getChildAt(i);
				if (item.getTag() instanceof VDownLoadItem) {
					item.setButtonClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case AdapterItemView.LEFTBUTTONSTART_ID:
			// The button's tag carries the item it belongs to.
			final VDownLoadItem filmDl = (VDownLoadItem) v.getTag();
			// The left button toggles the item: DOWNLOADING or WAITING becomes PAUSE, PAUSE or
			// ERROR becomes WAITING, and FINISH plays the item.
			switch (filmDl.downType) {
			case DOWNLOADING:
			case WAITING:
				new Thread() {
					public void run() {
						// The state is changed on the shared item before the database write, so
						// the next redraw shows it. Numbers go in as strings, e.g. id 5 gives "5"
						// and totalSize 2048.0 gives "2048.0".
						filmDl.downType = VDownLoadItem.DownType.PAUSE;
						new VDFactoryManager().updateDownFilm(""
								+ filmDl.id, filmDl.downloadId,
								filmDl.downType, "" + filmDl.totalSize,
								"" + filmDl.currentSize);
						// downloadId rides as msg.obj; the handler forwards it as "downloadFid"
						// with action "x0012".
						sendMessage(UPGRADE_PUSE, filmDl.downloadId);
					}
				}.start();
				break;
			case PAUSE:
			case ERROR:
				new Thread() {
					public void run() {
						// Reset to 0 here; status broadcasts set it back to 1.
						filmDl.visibleSpeed = 0;
						filmDl.downType = VDownLoadItem.DownType.WAITING;
						new VDFactoryManager().updateDownFilm(""
								+ filmDl.id, filmDl.downloadId,
								filmDl.downType, "" + filmDl.totalSize,
								"" + filmDl.currentSize);
						// No item is attached; the handler only redraws and sends action "x0010".
						sendMessage(UPGRADE_START);
					}
				}.start();
				break;
			case FINISH:
				LogUtil.d("DownManagerActivity ---> onClick -------->"
						+ filmDl.downType + "---"
						+ VDownloader.GetInstance().getPlayListener());
				// Plays only when a listener has been set on VDownloader; otherwise the click does
				// nothing.
				if (VDownloader.GetInstance().getPlayListener() != null) {
					VDownloader.GetInstance().getPlayListener()
							.play(DownManagerActivity.this, filmDl);
				}
				break;
			}
			break;
		case AdapterItemView.RIGHTBUTTONSTART_ID:
			new TVAlertDialog.Builder(this).setCancelable(false)
					.setDialogContent(R.string.sure_to_delect)
					.setPositiveButton(R.string.cs_uicore_common_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The tag is read only when the user confirms.
									final VDownLoadItem filmDel = (VDownLoadItem) v
											.getTag();
									new Thread() {
										@Override
										public void run() {
											int downFilm = new VDFactoryManager()
													.deleteDownFilm(filmDel.id);
											// Nonzero means the row was deleted; only then is the
											// item dropped from data and the service told.
											if (downFilm != 0) {
												if (data != null) {
													int len = data.size();
													for (int i = 0; i < len; i++) {
														if (data.get(i).id == filmDel.id) {
															data.remove(i);
															len--;
														}
													}
												}
												// Unlike the page clear, these lists hold just the
												// deleted item, so the service gets one-element
												// lists.
												dataPageDownloadIds.clear();
												dataPageId.clear();
												dataPageFid.clear();
												dataPageMid.clear();
												dataPageSid.clear();
												dataPageDownloadIds
														.add(filmDel.downloadId);
												dataPageId.add(filmDel.id);
												dataPageFid.add(filmDel.fid);
												dataPageMid.add(filmDel.mid);
												dataPageSid.add(filmDel.sid);
												sendMessage(UPGRADE_DELETE,
														DELETE_DOWNLOAD_SUCCESS);
												LogUtil.d("DownManagerActivity --------------->filmDel.download_id "
														+ filmDel.downloadId);
											} else {
												// Code and arg1 are both DELETE_DOWNLOAD_FAIL, which
												// selects the delete-failed toast.
												sendMessage(
														DELETE_DOWNLOAD_FAIL,
														DELETE_DOWNLOAD_FAIL);
											}
										}
									}.start();
								}
							})
					.setNegativeButton(R.string.cs_uicore_common_cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no broadcast reaches a destroyed activity.
		unRegisterReceiver();
		super.onDestroy();
	}

	private void unRegisterReceiver() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			// Nulling the field makes a second call skip unregistering.
			downloadReceiver = null;
		}
	}

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// "a": the matching item gets its new downloadId and DOWNLOADING; any other
			// DOWNLOADING item drops to WAITING, so at most one row on the page shows as
			// downloading. No message is posted, so the rows change at the next redraw.
			if (action.equals("a")) {
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_START");
				int id = intent.getIntExtra("id", 0);
				String downloadId = intent.getStringExtra("downloadId");
				if (data != null) {
					for (int i = 0, len = data.size(); i < len; i++) {
						if (data.get(i).id == id) {
							data.get(i).downloadId = downloadId;
							data.get(i).downType = VDownLoadItem.DownType.DOWNLOADING;
						} else {
							if (data.get(i).downType == VDownLoadItem.DownType.DOWNLOADING) {
								data.get(i).downType = VDownLoadItem.DownType.WAITING;
							}
						}
					}
				}
			} else if (action.equals("b")) {
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_FINISH");
				// A missing id extra reads as 0.
				int id = intent.getIntExtra("id", 0);
				if (data != null) {
					for (int i = 0, len = data.size(); i < len; i++) {
						if (data.get(i).id == id) {
							data.get(i).downType = VDownLoadItem.DownType.FINISH;
							break;
						}
					}
				}
				// Posted even when the finished item is not on this page.
				sendMessage(UPGRADE_FINISH);
			} else if (action.equals("c")) {
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_STATUS");
				int id = intent.getIntExtra("id", 0);
				String currentSize = intent.getStringExtra("currentSize");
				String totalSize = intent.getStringExtra("totalSize");
				String realSpeed = intent.getStringExtra("realSpeed");
				// Example: with primaryId [3, 7], id 9 is ignored with no redraw. Id 7 with
				// currentSize "120.5" sets 120.5 and visibleSpeed 1 on that item.
				if (primaryId == null || primaryId.contains(id)) {
					if (data != null) {
						for (int i = 0, len = data.size(); i < len; i++) {
							if (data.get(i).id == id) {
								data.get(i).currentSize = Double
										.parseDouble(currentSize);
								data.get(i).totalSize = Double
										.parseDouble(totalSize);
								data.get(i).realSpeed = Double
										.parseDouble(realSpeed);
								data.get(i).visibleSpeed = 1;
								break;
							}
						}
					}
					sendMessage(UPGRADE_PROGRESS);
				}
			} else if (action.equals("d")) {
				LogUtil.d("DownManagerActivity ---> onReceive -------->BROADCAST_ERROR");
				int id = intent.getIntExtra("id", 0);
				if (data != null) {
					for (int i = 0, len = data.size(); i < len; i++) {
						if (data.get(i).id == id) {
							data.get(i).downType = VDownLoadItem.DownType.ERROR;
							break;
						}
					}
				}
				sendMessage(UPGRADE_ERROE);
			} else if (action.equals("e")) {
				LogUtil.d("DownManagerActivity ---> onReceive -------->REMOVED_USB");
				sendMessage(UPGRADE_REMOVEUSB);
			}
		}
	};

	@Override
	protected void doHandleMessage(Message msg) {
		// Runs the follow-up for messages posted by worker threads and the receiver.
		switch (msg.what) {
		case UPGRADE_START:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_START");
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();

				Intent i = new Intent(DownManagerActivity.this,
						VDownloadService.class);
				// Each service command is a string in the "action" extra: "x0010" after a resume,
				// "x0012" after a pause, "x0011" after a delete or clear.
				i.putExtra("action", "x0010");
				startService(i);
			}
			break;
		case UPGRADE_PUSE:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_PUSE");
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();

				Intent i = new Intent(DownManagerActivity.this,
						VDownloadService.class);
				i.putExtra("action", "x0012");
				// obj is the downloadId posted by the pause thread.
				i.putExtra("downloadFid", (String) msg.obj);
				startService(i);
			}
			break;
		case UPGRADE_PROGRESS:
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
			}
			break;
		case UPGRADE_ERROE:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_ERROE");
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
			}
			break;
		case UPGRADE_FINISH:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_FINISH"
					+ adapterLinearLayout.getCurrentPagerIndex());
			if (adapterLinearLayout != null) {
				adapterLinearLayout.setChildViews(data);
				setItemListener();
			}
			break;
		case DELETE_DOWNLOAD_FAIL:
			// arg1 picks the toast; any other value shows nothing.
			if (msg.arg1 == DELETE_DOWNLOAD_FAIL) {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			} else if (msg.arg1 == CLEAR_DOWNLOAD_FAIL) {
				Toast.makeText(this, "当前页清空失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case UPGRADE_DELETE:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_DELETE");
			if (adapterLinearLayout != null) {
				if (msg.arg1 == DELETE_DOWNLOAD_SUCCESS) {
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == CLEAR_DOWNLOAD_SUCCESS) {
					Toast.makeText(this, "当前页清空成功", Toast.LENGTH_SHORT).show();
				}
				// Page info is recomputed and the current page is reloaded before the service
				// removes the items.
				adapterLinearLayout.setPageInfo();
				adapterLinearLayout.gotoPage(adapterLinearLayout
						.getCurrentPage());
				view.initPage();

				Intent i = new Intent(DownManagerActivity.this,
						VDownloadService.class);
				i.putExtra("action", "x0011");
				// The casts hold because the fields were created as ArrayList.
				i.putExtra("downloadFidList", (ArrayList<String>) dataPageDownloadIds);
				i.putExtra("idList", (ArrayList<Integer>) dataPageId);
				i.putExtra("midList", (ArrayList<String>) dataPageMid);
				i.putExtra("sidList", (ArrayList<String>) dataPageSid);
				i.putExtra("fidList", (ArrayList<String>) dataPageFid);
				startService(i);
			}
			break;
		case UPGRADE_REMOVEUSB:
			LogUtil.d("DownManagerActivity ---> handleMessage -------->UPGRADE_REMOVEUSB");
			// The path field is reset even when the layout is missing.
			view.initPathEdit();
			if (adapterLinearLayout != null) {
				// With data null, later broadcasts skip their item loops until a page is loaded
				// again.
				data = null;
				adapterLinearLayout.clearChildViews(data);
				setItemListener();
				new TVAlertDialog.Builder(this).setCancelable(false)
						.setDialogContent(R.string.please_insert_disk_and_retry)
						.setPositiveButton(R.string.cs_uicore_common_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).create().show();
			}
			break;
		case SELECT_DATA_SUCCESS:
			// The filter is rebuilt from the loaded page before the rows are drawn.
			primaryId = new ArrayList<Integer>();
			if (data != null) {
				for (VDownLoadItem vDownLoadItem : data) {
					primaryId.add(vDownLoadItem.id);
				}
				adapterLinearLayout.setChildViews(data);
				setItemListener();
				view.initPage();
			}
			break;
		case SELECT_DATA_FAIL:
			// A failed load empties the rows and resets the page display.
			adapterLinearLayout.setChildViews(null);
			adapterLinearLayout.notifyDataChange();
			view.initPage();
			break;
		}
	}

	@Override
	protected void execGC() {
	}
}
