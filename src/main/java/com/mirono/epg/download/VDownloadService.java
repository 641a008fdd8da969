/*
 * Runs a background download loop. One worker thread looks in the local download database for an
 * item already in the downloading state, or else the first waiting item, and has the proxy
 * (through ProxyHelper) start it. It then polls the proxy for speed every 1.5 seconds, broadcasts
 * progress, finish and error intents, and writes sizes back to the database. Commands arrive as
 * Intents carrying an "action" extra through onStartCommand, and storage mount and unmount
 * broadcasts either restart the loop or mark the disk as gone. The worker, the main thread and the
 * receiver share the volatile downThread and the flags below, and clearing a loop flag ends that
 * loop at its next check.
 */
package com.mirono.epg.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.download.proxy.ProxyHelper;
import com.mirono.epg.download.proxy.ProxyResult;
import com.mirono.tvutils.LogUtil;

import java.io.File;
import java.util.List;

public class VDownloadService extends Service {
	private static final String STATUS_PROXY_ERROR = "-100";
	private static final String STATUS_PROXY_MSG = "访问代理异常";
	/**
	 * Handed out by onBind so that bound clients in the same process can reach this instance.
	 */
	private MyBinder myBinder = new MyBinder();
	/**
	 * Fid the proxy is downloading now, written by the worker; stop and delete compare against it
	 * to decide whether to end the polling loop.
	 */
	private String currentDownloadingFid = null;
	/**
	 * True while the worker's outer loop should keep picking items; start(boolean) launches a
	 * worker only when this is false.
	 */
	private boolean isExecDownloadingCheck = false;
	/**
	 * Inner polling flag for the current item; stop, delete, removeUsb, action "g", disk removal
	 * and onDestroy clear it to end polling, after which the outer loop selects again.
	 */
	private boolean isExecDownloadPercentCheck = false;
	/**
	 * False after a disk removal; every database write and every broadcast except the removal one
	 * are skipped while it is false, and a mount sets it back to true.
	 */
	private boolean isNotRemovedUsb = true;
	/**
	 * Set per outer pass by the worker; true means an item is active and the polling loop should
	 * run.
	 */
	boolean hasDownloading = false;
	/**
	 * Counts removal events since the last mount, so only the first one shows the toast and sends
	 * broadcast "e".
	 */
	private int removeToast = 0;
	/**
	 * Identity of the current worker; both loops also require downThread == this, so assigning a
	 * new worker retires the old one.
	 */
	private volatile Thread downThread = null;
	
	private VHomeReceiver homeReceiver = null;
	/**
	 * Mount events restart the loop. Every other registered action is treated as a possible
	 * removal and confirmed against the file system first.
	 */
	private BroadcastReceiver usbReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// A standard mount or check resets the removal count, marks the disk present and
			// restarts if the download folder exists; start() does nothing while a live worker is
			// still flagged as running.
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_CHECKING)) {
				removeToast = 0;
				isNotRemovedUsb = true;
				File file = new File(DownloadResourceManager.getInstance()
						.getDownLoadPath());
				if (file.exists()) {
					start();
				} 
			} else if(action.equals("com.syvovio.dmt.system.usb.mounted")){
				//U盘挂载
				removeToast = 0;
				isNotRemovedUsb = true;
				File file = new File(DownloadResourceManager.getInstance()
						.getDownLoadPath());
				if (file.exists()) {
					start();
				} 
			} else {
				LogUtil.d("VDownloadService---------------->sdcard has removed");
				File file = new File(DownloadResourceManager.getInstance()
						.getDownLoadPath());
				// getParentFile returns null for a path with no parent part, and that case is
				// treated as a removed disk.
				if (file.getParentFile() != null) {
					if (!file.getParentFile().exists()
							|| !file.exists()
							|| !DownloadResourceManager.getInstance()
									.isDownRootExists(
											file.getParent().toString())) {
						notExitDisk();
					}
				} else {
					LogUtil.d("VDownloadService---------------->sdcard has removed  file.getParentFile() == null");
					notExitDisk();
				}
			}
		}
	};

	/**
	 * Only the first call after a mount sends "e" and shows the toast, while later calls just
	 * raise the counter. Clearing all flags makes both worker loops exit at their next check, and
	 * isNotRemovedUsb=false suppresses database writes and broadcasts from an iteration still in
	 * progress.
	 */
	private void notExitDisk() {
		if (removeToast == 0) {
			sendRemoveUsb();
			Toast.makeText(this, "优盘 已经拔出......", Toast.LENGTH_SHORT).show();
		}
		removeToast++;

		hasDownloading = false;
		isExecDownloadPercentCheck = false;
		isExecDownloadingCheck = false;
		isNotRemovedUsb = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("VDownloadService--->onBind");
		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.d("VDownloadService--->onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("VDownloadService--->onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.d("VDownloadService--->onCreate");
		// The worker is launched before the storage receiver is registered, so a download can
		// begin even if no mount broadcast ever arrives.
		start();
		registerUsbReceiver();
		super.onCreate();
	}

	private void registHomeReceiver() {
		homeReceiver = new VHomeReceiver();
		homeReceiver.registHomeReceiver(this);
	}

	private void unRegistHomeReceiver() {
		if (homeReceiver != null) {
			unregisterReceiver(homeReceiver);
			homeReceiver = null;
		}
	}

	/**
	 * The OEM type picks the action set. Standard media broadcasts carry a file: data URI, so the
	 * filter needs the "file" scheme or they would not match.
	 */
	private void registerUsbReceiver() {
		IntentFilter usbFilter = new IntentFilter();
		if (VDownloader.GetInstance().getCurrentOem() == VDownloader.DownloadOemType.SYVOVIO) {
			usbFilter.addAction("com.syvovio.dmt.system.usb.mounted");
	        usbFilter.addAction("com.syvovio.dmt.system.usb.unmounted");
		} else {
			usbFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
	        usbFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
	        usbFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
	        usbFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
	        usbFilter.addAction(Intent.ACTION_MEDIA_EJECT);
	        usbFilter.addDataScheme("file");
		}
		registerReceiver(usbReceiver, usbFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("VDownloadService--->onStartCommand");
		// The intent is null when the system restarts the service after killing it, and then no
		// command is dispatched.
		if (intent != null) {
			getData(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing both flags makes the worker leave its loops at the next check; it is not
		// interrupted.
		isExecDownloadingCheck = false;
		isExecDownloadPercentCheck = false;
		LogUtil.d("VDownloadService--->onDestroy");
		unRegisterUsbReceiver();
	}

	/**
	 * Nulling the field prevents a second unregisterReceiver on the same receiver, which Android
	 * rejects with an exception.
	 */
	private void unRegisterUsbReceiver() {
		if (usbReceiver != null) {
			unregisterReceiver(usbReceiver);
			usbReceiver = null;
		}
	}

	/**
	 * Dispatch on the "action" extra: "x0010" starts, "x0012" stops polling for a fid, "x0011"
	 * deletes a batch, bad removal stops polling, "g" clears both loop flags and "h" restarts with
	 * a proxy restart.
	 */
	private void getData(Intent intent) {
		String action = intent.getStringExtra("action");
		if (action != null) {
			LogUtil.d("VDownloadService--->getData-->action-->" + action);
			if (action.equals("x0010")) {
				start();
			} else if (action.equals("x0012")) {
				String downloadFid = intent.getStringExtra("downloadFid");
				LogUtil.d("VDownloadService--->getData-->downloadFid-->"
						+ downloadFid);
				LogUtil.d("VDownloadService--->getData-->currentDownloadingFid-->"
						+ currentDownloadingFid);
				stop(downloadFid);
			} else if (action.equals("x0011")) {
				List<Integer> idList = intent
						.getIntegerArrayListExtra("idList");
				List<String> midList = intent.getStringArrayListExtra("midList");
				List<String> sidList = intent.getStringArrayListExtra("sidList");
				List<String> fidList = intent.getStringArrayListExtra("fidList");
				List<String> downloadFidList = intent.getStringArrayListExtra("downloadFidList");
				LogUtil.d("VDownloadService--->getData-->currentDownloadingFid-->"
						+ currentDownloadingFid);
				delete(idList, midList, sidList, fidList, downloadFidList);
			} else if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
				removeUsb();
			} else if (action.equals("g")) {
				isExecDownloadingCheck = false;
				isExecDownloadPercentCheck = false;
			} else if (action.equals("h")) {
				// One-second pause before restarting with isRestartProxy; unlike start(), this
				// path does not reset the flag for a dead worker.
				SystemClock.sleep(1000);
				start(true);
			}
		}
	}

	/**
	 * Clears the flag first when no worker thread is alive, so that a new worker is launched even
	 * if an earlier worker exited while still marked as running.
	 */
	private void start() {
		if (downThread == null || !downThread.isAlive()) {
			isExecDownloadingCheck = false;
		}
		start(false);
	}

	/**
	 * The isRestartProxy choice holds for every outer pass of the worker it launches, so the proxy
	 * is restarted before each item.
	 */
	private void start(boolean isRestartProxy) {
		LogUtil.d("VDownloadService--->start-->isExecDownloadingCheck-->"
				+ isExecDownloadingCheck);
		if (!isExecDownloadingCheck) {
			startCheck(isRestartProxy);
		}
	}

	/**
	 * Only a fid that matches the item being polled ends polling; null, empty or other fids are
	 * ignored.
	 */
	private void stop(String downloadFid) {
		if (downloadFid != null && !"".equals(downloadFid)) {
			if (downloadFid.equals(currentDownloadingFid)) {
				isExecDownloadPercentCheck = false;
			}
		}
	}

	/**
	 * The five lists are parallel, with index i in each describing the same item. Polling stops
	 * first if the current fid is in the batch. A background thread then asks the proxy to delete
	 * each non-empty fid and broadcasts "f" for every index, including empty ones.
	 */
	private void delete(final List<Integer> idList,final List<String> midList,final List<String> sidList,final List<String> fidList,final List<String> downloadFidList) {
		if (downloadFidList != null && downloadFidList.size() > 0) {
			if (downloadFidList.contains(currentDownloadingFid)) {
				isExecDownloadPercentCheck = false;
			}
		}
		new Thread() {
			public void run() {
				for (int i = 0; i < downloadFidList.size(); i++) {
					if (downloadFidList.get(i) != null
							&& !"".equals(downloadFidList.get(i))) {
						ProxyHelper.GetInstance().deleteFile(
								downloadFidList.get(i));
					}
					sendDelete(idList.get(i), midList.get(i), sidList.get(i), fidList.get(i), downloadFidList.get(i));
				}
			};
		}.start();
	}

	/**
	 * Ends polling only; unlike notExitDisk it leaves the disk-present flag and the outer loop
	 * flag alone.
	 */
	private void removeUsb() {
		isExecDownloadPercentCheck = false;
	}

	private void startCheck(final boolean isRestartProxy) {
		if (!isExecDownloadingCheck) {
			downThread = new Thread() {
				public void run() {
					LogUtil.d("VDownloadService-->startCheck-->run");
					// The flag is set inside the worker, not before start(). A start that finds it
					// clear (before this line runs, or after action "g" or a disk removal cleared
					// it) launches a new worker; this one then leaves both loops at their next
					// check, since downThread no longer refers to it.
					isExecDownloadingCheck = true;
					while (isExecDownloadingCheck && downThread == this) {// 下载下一个
						LogUtil.d("VDownloadService-->isExecDownloadingCheck-->");
						// With isRestartProxy the proxy is stopped and started on every outer
						// pass, not just the first.
						if (isRestartProxy) {
							ProxyManager.GetInstance().exitProxy();
							ProxyManager.GetInstance().startProxy();
						}
						hasDownloading = true;
						VDFactoryManager manager = new VDFactoryManager();
						VDownLoadItem vDownLoadItem = manager
								.selectDownLoding();
						// search_succeed: the database already has an item in the downloading state.
						// If the proxy reports that same fid as active, it is left running.
						// Otherwise it is started again through the proxy.
						if (vDownLoadItem.searchCode == VDFactoryManager.search_succeed) {// 下载中
							currentDownloadingFid = vDownLoadItem.downloadId;
							LogUtil.d("VDownloadService-->has downloading item-->fid-->"+currentDownloadingFid);
							// The proxy's current download is checked first; status "0" with the
							// same fid means the database and the proxy agree.
							ProxyResult proxyResult = ProxyHelper
									.GetInstance().getSpeed();
							SystemClock.sleep(1000);
							if (proxyResult != null
									&& "0".equals(proxyResult.getStatus())
									&& currentDownloadingFid.equals(proxyResult
											.getFid())) {
								LogUtil.d("VDownloadService-->downloading item is current-->fid-->"+currentDownloadingFid);
							} else {
								// The proxy may report a different fid than the item's, and that
								// returned fid replaces currentDownloadingFid and is stored in the
								// database.
								proxyResult = ProxyHelper.GetInstance().start(
										vDownLoadItem);
								if (proxyResult != null) {
									if ("0".equals(proxyResult.getStatus())) {
										SystemClock.sleep(1000);
										currentDownloadingFid = proxyResult
												.getFid();
										LogUtil.d("VDownloadService-->-->downloading-->start success-->fid-->"+currentDownloadingFid+"----->"+proxyResult.getStatus());
										updateDownloadingToDB(
												String.valueOf(vDownLoadItem.id),
												currentDownloadingFid,
												proxyResult.getTotalsize(),
												proxyResult.getCurrentsize());
										sendStart(
												vDownLoadItem.id,
												currentDownloadingFid,
												vDownLoadItem.mid,
												vDownLoadItem.sid,
												vDownLoadItem.fid);
									} else {
										LogUtil.d("VDownloadService-->start fail-->fid-->"+currentDownloadingFid);
										LogUtil.d("VDownloadService-->sendError-->Test 1 +++++++++++"
												+ " getStatus() "+proxyResult.getStatus()
												);
										// The worker ends here with isExecDownloadingCheck still
										// true, so only start(), which resets it once this thread
										// is dead, will launch another.
										return;
									}
								} else {
									// A null result is taken to mean the proxy did not answer, so
									// it is started and this worker ends.
									ProxyManager.GetInstance().startProxy();
									return;
								}
							}
						} else if (vDownLoadItem.searchCode == VDFactoryManager.searchdata_zero) {// 找下一条
							VDFactoryManager factoryManager = new VDFactoryManager();
							List<VDownLoadItem> list = factoryManager
									.selectWaiting();
							if (list != null && list.size() > 0) {// 下载下一条
								vDownLoadItem = list.get(0);
								LogUtil.d("VDownloadService-->has waiting item");
								if (vDownLoadItem != null) {
									ProxyResult proxyResult = ProxyHelper
											.GetInstance().start(vDownLoadItem);
									if (proxyResult != null) {
										if ("0".equals(proxyResult.getStatus())) {
											currentDownloadingFid = proxyResult
													.getFid();
											LogUtil.d("VDownloadService-->waitting-->start success-->fid-->"+currentDownloadingFid);
											updateDownloadingToDB(
													String.valueOf(vDownLoadItem.id),
													currentDownloadingFid,
													proxyResult.getTotalsize(),
													proxyResult.getCurrentsize());
											sendStart(
													vDownLoadItem.id,
													currentDownloadingFid,
													vDownLoadItem.mid,
													vDownLoadItem.sid,
													vDownLoadItem.fid);
										} else {
											LogUtil.d("VDownloadService-->start fail-->");
											LogUtil.d("VDownloadService-->sendError-->Test 2 +++++++++++");
											// sendError also marks the item as ERROR in the
											// database, so selectWaiting should not return it
											// again; clearing the flag lets the next start launch
											// a worker.
											sendError(vDownLoadItem.id,
													vDownLoadItem.downloadId,
													vDownLoadItem.mid,
													vDownLoadItem.sid,
													vDownLoadItem.fid,
                                                    "-100","访问代理异常"
											);
											isExecDownloadingCheck = false;
											return;
										}
									} else {
										ProxyManager.GetInstance().startProxy();
										LogUtil.d("VDownloadService-->else start() result-->null");
										// The worker returns with isExecDownloadingCheck still
										// set, as in the branch at the earlier null result.
										isExecDownloadPercentCheck = false;
										return;
									}
								} else {
									hasDownloading = false;
								}
							} else {// 没有
								// Nothing queued, so hasDownloading is false and the else at the
								// end of this pass ends the outer loop.
								hasDownloading = false;
							}
						} else if (vDownLoadItem.searchCode == VDFactoryManager.notopen_database) {// 没有打开数据库
							LogUtil.d("VDownloadService-->notopen_database");
							hasDownloading = false;
						} else if (vDownLoadItem.searchCode == VDFactoryManager.search_exception) {//找下一条异常
							LogUtil.d("VDownloadService-->search_exception");
							hasDownloading = false;
							// Clearing the flag here and leaving hasDownloading false both end the
							// outer loop after this pass.
							isExecDownloadingCheck = false;
						}
						// Polling loop. Status "0" broadcasts progress and waits 1.5 s, "-1"
						// checks whether the file completed, other statuses report an error, and
						// null restarts the proxy.
						if (hasDownloading) {
							ProxyResult result = null;
							isExecDownloadPercentCheck = true;
							boolean isFinish = false;
							String currentsize = null;
							while (isExecDownloadPercentCheck && downThread == this) {
								LogUtil.d("VDownloadService-->isExecDownloadPercentCheck-->");
								result = ProxyHelper.GetInstance().getSpeed();
								if (result != null) {
									if ("0".equals(result.getStatus())) {// 成功
										LogUtil.d("VDownloadService-->getSpeed-->success");
										currentsize = result.getCurrentsize();
										sendPercent(
												vDownLoadItem.id,
												currentDownloadingFid,
												vDownLoadItem.mid,
												vDownLoadItem.sid,
												vDownLoadItem.fid,
												result.getCurrentsize(),
												result.getTotalsize(),
												result.getAverspeed(),
												result.getRealspeed());
										try {
											// An interrupt is only logged, and polling resumes at
											// once.
											Thread.sleep(1500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									} else if ("-1".equals(result.getStatus())) {// 获取速度失败
										LogUtil.d("VDownloadService-->getSpeed-->-1");
										ProxyResult statusResult = ProxyHelper
												.GetInstance().getStatus(
														currentDownloadingFid);
										// Completion means a non-empty totalsize that equals
										// currentsize as text, e.g. "1048576" and "1048576". With
										// "1048576" and "524288" the last else is taken and
										// polling ends with no error.
										if (statusResult != null
												&& statusResult.getTotalsize() != null
												&& !""
														.equals(statusResult
																.getTotalsize())
												&& statusResult
														.getTotalsize()
														.equals(statusResult
																.getCurrentsize())) {
											LogUtil.d("VDownloadService-->getStatus-->finish----------->currentDownloadingFid "+currentDownloadingFid);
											isFinish = true;
											updateFinishToDB(
													String.valueOf(vDownLoadItem.id),
													currentDownloadingFid,
													statusResult.getTotalsize(),
													statusResult.getCurrentsize());
											sendFinish(vDownLoadItem.id,
													currentDownloadingFid,
													vDownLoadItem.mid,
													vDownLoadItem.sid,
													vDownLoadItem.fid);
											isExecDownloadPercentCheck = false;
										} else if (statusResult == null) {
											LogUtil.d("VDownloadService-->getStatus-->null");
											LogUtil.d("VDownloadService-->sendError-->Test 3 +++++++++++");
											ProxyManager.GetInstance().startProxy();
										} else {
											LogUtil.d("VDownloadService-->getStatus-->"+statusResult.getStatus()+"-->msg-->"+statusResult.getDescription()+"getStatus-->"+statusResult.getStatus());
											LogUtil.d("VDownloadService-->sendError-->Test 4 +++++++++++");
											// Status came back but sizes did not match, so polling
											// ends quietly and the outer loop selects again.
											isExecDownloadPercentCheck = false;
										}
									} else {// 错误
										LogUtil.d("VDownloadService-->getSpeed-->"+result.getStatus()+"-->msg-->"+result.getDescription());
										// sendError writes ERROR for the item and broadcasts the
										// proxy's own status code and description.
										sendError(vDownLoadItem.id,
												currentDownloadingFid,
												vDownLoadItem.mid,
												vDownLoadItem.sid,
												vDownLoadItem.fid,
												result.getStatus(),
												result.getDescription());
										LogUtil.d("VDownloadService-->sendError-->Test 5 +++++++++++");
										isExecDownloadPercentCheck = false;
									}
								} else {
									// A null speed reply restarts the proxy and ends polling;
									// isExecDownloadingCheck stays true, so the outer loop tries
									// again.
									ProxyManager.GetInstance().startProxy();
									LogUtil.d("VDownloadService-->getSpeed-->null");
									hasDownloading = false;
									isExecDownloadPercentCheck = false;
								}
							}
							// Unless the item finished, the last size from a successful poll is
							// saved so progress survives; a finished item already had its sizes
							// written by updateFinishToDB.
							if (!isFinish) {
								if (currentsize != null) {
									updateStatusToDB(
											String.valueOf(vDownLoadItem.id),
											currentsize);
								}
							}
						} else {
							// No active item, so the outer loop ends and the worker thread exits.
							isExecDownloadingCheck = false;
						}
					}
				};
			};
			// A thread that was just built has not been started and is never alive, so this always
			// starts it.
			if (!downThread.isAlive()) {
				downThread.start();
			}
		}
	}

	/**
	 * Writes DOWNLOADING with the proxy's fid and sizes; skipped once the disk is marked removed.
	 */
	private void updateDownloadingToDB(String id, String fid,
			String totalSize, String currrentSize) {
		LogUtil.d("VDownloadService-->updateDownloadingToDB-->id-->"+id);
		if (isNotRemovedUsb) {
			VDFactoryManager factoryManager = new VDFactoryManager();
			factoryManager.updateDownFilm(id, fid,
					VDownLoadItem.DownType.DOWNLOADING, totalSize, currrentSize);
		}
	}

	/**
	 * Writes FINISH along with the final sizes reported by the status query.
	 */
	private void updateFinishToDB(String id, String fid, String totalSize,
			String currrentSize) {
		LogUtil.d("VDownloadService-->updateFinishToDB-->id-->"+id);
		if (isNotRemovedUsb) {
			VDFactoryManager factoryManager = new VDFactoryManager();
			factoryManager.updateDownFilm(id, fid, VDownLoadItem.DownType.FINISH,
					totalSize, currrentSize);
		}
	}
	
	/**
	 * Writes ERROR only; sendError calls it before broadcasting.
	 */
	private void updateErrorToDB(String id) {
		LogUtil.d("VDownloadService-->updateErrorToDB-->id-->"+id);
		if (isNotRemovedUsb) {
			VDFactoryManager factoryManager = new VDFactoryManager();
			factoryManager.updateDownFilm(id, VDownLoadItem.DownType.ERROR);
		}
	}

	/**
	 * Updates only the stored current size, leaving the state unchanged.
	 */
	private void updateStatusToDB(String id, String currrentSize) {
		LogUtil.d("VDownloadService-->updateStatusToDB-->id-->"+id+"-->-->currentSize-->"+currrentSize);
		if (isNotRemovedUsb) {
			VDFactoryManager factoryManager = new VDFactoryManager();
			factoryManager.updateDownFilm(id, currrentSize);
		}
	}

	/**
	 * Broadcast actions: "a" start, "b" finish, "c" progress, "d" error, "e" disk removed, "f"
	 * deleted; each carries the item's id, downloadId, mid, sid and fid.
	 */
	private void sendStart(int id, String downloadId, String mid, String sid, String fid) {
		if (isNotRemovedUsb) {
			Intent intent = new Intent();
			intent.setAction("a");
			intent.putExtra("id", id);
			intent.putExtra("downloadId", downloadId);
			intent.putExtra("mid", mid);
			intent.putExtra("sid", sid);
			intent.putExtra("fid", fid);
			LogUtil.d("VDownloadService-->sendStart-->broadcast-->mid-->"+mid);
			send(intent);
		}
	}

	private void sendFinish(int id, String downloadId, String mid, String sid, String fid) {
		if (isNotRemovedUsb) {
			Intent intent = new Intent();
			intent.setAction("b");
			intent.putExtra("id", id);
			intent.putExtra("downloadId", downloadId);
			intent.putExtra("mid", mid);
			intent.putExtra("sid", sid);
			intent.putExtra("fid", fid);
			LogUtil.d("VDownloadService-->sendFinish-->broadcast-->mid-->"+mid);
			send(intent);
		}
	}

	/**
	 * Parameter order differs from the other senders, with downloadId last, matching the call in
	 * delete.
	 */
	private void sendDelete(int id, String mid, String sid, String fid, String downloadId) {
		if (isNotRemovedUsb) {
			Intent intent = new Intent();
			intent.setAction("f");
            intent.putExtra("id",id);
			intent.putExtra("downloadId", downloadId);
			intent.putExtra("mid", mid);
			intent.putExtra("sid", sid);
			intent.putExtra("fid", fid);
			LogUtil.d("VDownloadService-->sendDelete-->broadcast-->mid-->"+mid+"-->sid-->"+sid+"-->fid-->"+fid+"downloadId-->"+downloadId);
			send(intent);
		}
	}

	/**
	 * Sizes and speeds are passed on as the proxy's strings, not parsed.
	 */
	private void sendPercent(int id, String downloadId, String mid,
			String sid, String fid, String currentSize, String totalSize,
			String averSpeed, String realSpeed) {
		if (isNotRemovedUsb) {
			Intent intent = new Intent();
			intent.setAction("c");
			intent.putExtra("id", id);
			intent.putExtra("downloadId", downloadId);
			intent.putExtra("mid", mid);
			intent.putExtra("sid", sid);
			intent.putExtra("fid", fid);
			intent.putExtra("currentSize", currentSize);
			intent.putExtra("totalSize", totalSize);
			intent.putExtra("averSpeed", averSpeed);
			intent.putExtra("realSpeed", realSpeed);
			LogUtil.d("VDownloadService-->sendPercent-->broadcast-->currentSize-->"+currentSize+"-->totalSize-->"+totalSize+"-->averSpeed-->"+averSpeed+"realSpeed-->"+realSpeed);
			send(intent);
		}
	}

	/**
	 * When the disk is marked removed, neither the ERROR write nor the broadcast happens.
	 */
	private void sendError(int id, String downloadId, String mid,
			String sid, String fid, String errorCode, String errorMsg) {
		if (isNotRemovedUsb) {
			updateErrorToDB(String.valueOf(id));
			Intent intent = new Intent();
			intent.setAction("d");
			intent.putExtra("id", id);
			intent.putExtra("downloadId", downloadId);
			intent.putExtra("mid", mid);
			intent.putExtra("sid", sid);
			intent.putExtra("fid", fid);
			intent.putExtra("errorCode", errorCode);
			intent.putExtra("errorMsg", errorMsg);
			LogUtil.d("VDownloadService-->sendError-->broadcast-->mid-->"+mid);
			send(intent);
		}
	}

	/**
	 * Not gated by isNotRemovedUsb, so it is sent even though the disk is already gone.
	 */
	private void sendRemoveUsb() {
		Intent intent = new Intent();
		intent.setAction("e");
		send(intent);
		LogUtil.d("VDownloadService-->sendRemoveUsb-->broadcast");
	}

	/**
	 * Every broadcast from this service goes through here as a plain sendBroadcast with no
	 * permission.
	 */
	private void send(Intent intent) {
		sendBroadcast(intent);
	}

	/**
	 * Local binder: a caller in the same process casts the IBinder from onBind and calls
	 * getService to reach this instance.
	 */
	public class MyBinder extends Binder {
		public VDownloadService getService() {
			return VDownloadService.this;
		}
	}
}
