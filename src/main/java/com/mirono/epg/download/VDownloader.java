/*
 * Queues video downloads and reports their state, as one shared instance that starts and stops
 * VDownloadService with Intents. addDownloadItem checks the mounted disks, the stored download
 * path and free space through DownloadResourceManager. It then records the item through
 * VDFactoryManager and sends the service a start action. Status lookups read VDFactoryManager or
 * scan the download directory for a finished .mp4 file. Host code plugs in listeners for play
 * URLs, the proxy server and playback, and picks the OEM mode that VHomeReceiver reads.
 */
package com.mirono.epg.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.mirono.epg.ap.ProxyManager;
import com.mirono.epg.download.db.VDFactoryManager;
import com.mirono.epg.downloadlib.R;
import com.mirono.epg.local.play.PlayListLocal;
import com.mirono.tvutils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VDownloader {
	/**
	 * Action strings shared with the service and receivers: VHomeReceiver listens for SYVOVIO_HOME
	 * and puts SERVICE_STOP_DOWNLOADTHREAD in the "action" extra, while addDownloadItem sends
	 * DOWNLOAD_SERVICE_ACTON_START under the same extra key.
	 */
	public static final String BROADCAST_START = "a";
	public static final String BROADCAST_FINISH = "b";
	public static final String BROADCAST_STATUS = "c";
	public static final String BROADCAST_ERROR = "d";
	public static final String BROADCAST_REMOVE_USB = "e";
	public static final String BROADCAST_DELETE = "f";
	public static final String SERVICE_STOP_DOWNLOADTHREAD = "g";
	public static final String SERVICE_START_DOWNLOADTHREAD = "h";
	public static final String BROADCAST_DBSTATUS = "broadcast_dbstatus";
	public static final String SYVOVIO_HOME = "com.syvovio.system.systemkeyfor3rd";
	public static final String DOWNLOAD_SERVICE_ACTON_START = "x0010";
	public static final String DOWNLOAD_SERVICE_ACTON_DELETE = "x0011";
	public static final String DOWNLOAD_SERVICE_ACTON_STOP = "x0012";

	/**
	 * Status codes that addDownloadItem puts into VDownloadResult: VSUCCES after queuing, VFAIL
	 * together with a message, and VCHOICE, with no message, when the stored download path is
	 * unusable.
	 */
	public static final int VSUCCES = 1;
	public static final int VFAIL = 2;
	public static final int VCHOICE = 3;
	/**
	 * Created eagerly, and the constructor is private, so every caller shares the same listeners,
	 * OEM mode and saved context.
	 */
	private static  VDownloader instance=  new VDownloader();
	/**
	 * Assigned only in addDownloadItem, yet choseDownloadDisk and the three-argument
	 * getDownloadStatus read it, so both depend on an earlier addDownloadItem call.
	 */
	private Context context;
	private CheckDownDialogView checkView;
	
	public static  VDownloader GetInstance() {
		return instance;
	}
	
	private VDownloader(){
	}
	
	/**
	 * Defaults to MIRONO; VHomeReceiver registers for the home-key broadcast only when this is
	 * SYVOVIO.
	 */
	private DownloadOemType currentOem=DownloadOemType.MIRONO;

	 public enum DownloadOemType{
		 MIRONO,
		 SYVOVIO
	 }
	 
	    public DownloadOemType getCurrentOem() {
		return currentOem;
	}

	public void setCurrentOem(DownloadOemType currentOem) {
		this.currentOem = currentOem;
	}


	 
		/**用于替换要下载的网址*/
		public interface PlayUrlListener 
		{
			public boolean getPlayInfo(VDownLoadItem item);
			public String getPlayUrl(VDownLoadItem item);
		}
		/**代理服务器地址*/
		public interface ProxyListener 
		{
			String getProxyServer();
		}
		/**开始播放在线资源 */
		public interface PlayListener
		{
			void play(Activity a, VDownLoadItem item);
		} 
		/**开始播放本地资源*/ 
		public interface PlayLocalListener
		{
			void play(String item);
		}
		/**
		 * Callbacks supplied by the host app through the setters below; no method in this file
		 * invokes them.
		 */
		private PlayUrlListener playUrlListener = null;
		private ProxyListener proxyListener = null;
		private PlayListener playListener = null;
	    String table = "vDownLoadItem";
	    String path = "/mnt/sdcard";
		public void setPlayUrlListener(PlayUrlListener playUrlListener) {
			this.playUrlListener = playUrlListener;
		}
		public PlayUrlListener getPlayUrlListener() {
			return playUrlListener;
		}
		public void setProxyListener(ProxyListener proxyListener) {
			this.proxyListener = proxyListener;
		}
		public ProxyListener getProxyListener() {
			return proxyListener;
		}
		public void setPlayListener(PlayListener playListener) {
			this.playListener = playListener;
		}
		public PlayListener getPlayListener() {
			return playListener;
		}
		 /**
		  * Sends a start command only when isRunningServices does not find the service, so a
		  * running service gets no extra start. It then always opens DownManagerActivity with the
		  * given context.
		  */
		 public void getGotoDownloadManager(Context context) {
			 //判断是否有下载服务正在运行
			 if (isRunningServices(context)) {
				LogUtil.d("AccountActivity--------------------->downloadService is run ");	
			} else {
				LogUtil.d("AccountActivity--------------------->downloadService not run");	 				
				 startDownloadService(context);
			}
			 
			 
		 	Intent intentAct = new Intent();
			intentAct.setClass(context, DownManagerActivity.class);
			context.startActivity(intentAct);				
		}
		 
		 
		public void startDownloadService(Context context) {
			// 启动后台服务：
			Intent intent = new Intent(context, VDownloadService.class);			
			context.startService(intent);	
		}
		
			public void stopDownloadService(Context context) {
				Intent intent = new Intent(context, VDownloadService.class);			
				context.stopService(intent);				
			}
		 
		//判断服务是否在运行
			public boolean isRunningServices(Context act) {
				// Checks at most 30 running services and compares a hard-coded fully qualified
				// class name, so moving or renaming VDownloadService makes this return false.
				boolean isService = false;
				ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
				ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(30);
				for (int i = 0; i < runningService.size(); i++) {
					if (runningService.get(i).service.getClassName().toString().equals("com.mirono.epg.download.VDownloadService")) {
						isService = true;
						break;
					}
				}
				return isService;
			}
	
			/**
			 * 选择下载盘符
			 */
			public void choseDownloadDisk(){
				 // Builds the dialog with the context saved by addDownloadItem; the tag of each
				 // clicked view holds the chosen disk path as a String.
				 CheckDownDialogView checkView =new CheckDownDialogView(context);
				 checkView.choiceUsbDialog();
				 checkView.setListener(new CheckDownDialogView.PathChoiceClickListener() {
					 @Override
							public void onClick(final View v) {
						 // onClick runs on the UI thread, so the work moves to a new thread to
						 // keep the 500 ms sleep off it. The new download path is set first, then
						 // the proxy is stopped and started again.
						 new Thread(){
							 @Override
							 public void run() {
								 	String path=(String) v.getTag();
								 	DownloadResourceManager.getInstance().initDownPath(path);
								 	ProxyManager.GetInstance().exitProxy();
								 	SystemClock.sleep(500);
								 	ProxyManager.GetInstance().startProxy();
								 	
							 }
						 }.start();
					}
				});
				
			}
			
			/**
			 * 要下载的序列添加
			 */
			public VDownloadResult addDownloadItem(String fileName, String mid, String sid,String fid,String mtype,Context context) {
				// Saved for later use by choseDownloadDisk and getDownloadStatus.
				this.context=context;
				VDownloadResult downloadResult = new VDownloadResult();
				
				// A null disk list gives VFAIL with the choice_disk message. Otherwise the
				// download path must be non-empty and both it and its parent must exist, or the
				// result is VCHOICE.
				List<String> exitDisk=DownloadResourceManager.getInstance().getExitDisk();
				if (exitDisk!=null) {
					String pathStr=DownloadResourceManager.getInstance().getDownLoadPath();
					File path=new File(pathStr);
					if (!TextUtils.isEmpty(DownloadResourceManager.getInstance().getDownLoadPath()) && path.getParentFile().exists()
							&&path.exists()) {
						// When the space check fails, the result is VFAIL and no database row is
						// written.
						boolean hasEnoughSpace=DownloadResourceManager.getInstance().getDiskMemorySize();
						if (!hasEnoughSpace) {
							downloadResult.setStatus(VFAIL);
							downloadResult.setMessage(context.getResources().getString(R.string.disk_not_enough));
						}else {
									VDownLoadItem vDownLoadItem = new VDownLoadItem();
									vDownLoadItem.fileName = fileName;
									vDownLoadItem.mid = mid;
									vDownLoadItem.sid = sid;
									vDownLoadItem.fid = fid;
									vDownLoadItem.mtype = mtype;
									vDownLoadItem.downType = VDownLoadItem.DownType.WAITING;
									// Items are deduplicated by fid: an existing row counts as
									// success without inserting again, so adding the same fid
									// twice stores one row. A new row counts only when
									// insertDownFilm returns a value above 0.
									boolean isinsert = false;
									if (new VDFactoryManager().selectDownFilmByFid(fid)== null) {
										if (new VDFactoryManager().insertDownFilm(vDownLoadItem)>0) {
											isinsert = true;	
										}
									}else {
										isinsert = true;
									}
									if (isinsert) {
										// Sent on every success, including a repeated fid, so the
										// service receives a start action either way.
										Intent i = new Intent(context, VDownloadService.class);
										i.putExtra("action", DOWNLOAD_SERVICE_ACTON_START);
										context.startService(i);	
										downloadResult.setStatus(VSUCCES);
										downloadResult.setMessage(context.getResources().getString(R.string.create_download_sucess));
									}else {
										downloadResult.setStatus(VFAIL);
										downloadResult.setMessage(context.getResources().getString(R.string.create_download_fail));
									}
						       }
					         }else {
					        	 downloadResult.setStatus(VCHOICE);
					         }
				
				}else {
					 downloadResult.setStatus(VFAIL);
				 	 downloadResult.setMessage(context.getResources().getString(R.string.choice_disk));
				}
				return downloadResult;
			}
			
			/**
			 * 获取下载状态
			 */
			public VDownLoadItem.DownType getDownloadStatus(String mid, String sid) {
				return new VDFactoryManager().selectDownStatus(mid, sid);
			}
			/**
			 * 获取下载状态
			 */
			boolean ismp4=false;
			/**
			 * Returns a list whose first element is the DownType (UNDOWN or FINISH) and whose
			 * optional second element is the file's URI string; the database is not consulted
			 * here.
			 */
			public List<Comparable> getDownloadStatus(String mid, String sid,String fileName) {
				LogUtil.d("VDownload-------------------->getDownloadStatus---->fileName ");
				
				VDownLoadItem.DownType downStatus = VDownLoadItem.DownType.UNDOWN;
				List<Comparable> listDate = new ArrayList<Comparable>();
			    String local_play_list=DownloadResourceManager.getInstance().getDownLoadPath();
			    // The expected file name is the result of getPingyi with ".mp4" appended, looked
			    // up among the direct entries of the download directory only.
			    String videoName=PlayListLocal.getInstance(context).getPingyi(fileName)+".mp4";
			    Uri uri = null;
			    File localFile=new File(local_play_list);
		        // If the path is not a directory or listFiles returns null, the status stays
		        // UNDOWN and the list has a single element.
		        if (localFile.isDirectory()) {
			          File[] listFiles=localFile.listFiles();
			          if (listFiles!=null) {
				          for (File file : listFiles) {
					          String localName=file.getName();
					          LogUtil.d("VDownload-------------------->getDownloadStatus---->localFileName +"+localName);
					          // Both names are trimmed and compared ignoring case, so a file
					          // "Abc.MP4 " matches videoName "abc.mp4". The first match ends the
					          // loop.
					          if (localName.trim().equalsIgnoreCase(videoName.trim())) {
					      		  downStatus=VDownLoadItem.DownType.FINISH;
							      uri=Uri.fromFile(file);
							      ismp4=true;
							break;
					          	}
				          }
			             }
		          }		        
		        listDate.add(downStatus);
		        if (uri!=null) {
		        	 listDate.add(uri.toString());
				}
				return listDate;
			}

			//获取存在磁盘的路径
			public List<String> getExitDisk() {
				return DownloadResourceManager.getInstance().getExitDisk();
			}
			//获取缓存好的磁盘剩余大小
			public boolean getDiskMemorySize() {
				return DownloadResourceManager.getInstance().getDiskMemorySize();
			}

	public PlayLocalListener getPlayLocalListener() {
		return playLocalListener;
	}

	public void setPlayLocalListener(PlayLocalListener playLocalListener) {
		this.playLocalListener = playLocalListener;
	}
	/**
	 * Callback for playing downloaded files, supplied by the host app; nothing in this file calls
	 * it.
	 */
	private PlayLocalListener playLocalListener=null;
		}
