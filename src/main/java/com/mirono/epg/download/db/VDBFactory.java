/*
 * Opens the SQLite file vooledownload.db inside databasePath, for subclasses to use through the
 * protected database field. The file is opened only when the path's disk root is among the mounted
 * disks. Missing directories and files are created, and the VdownLoadFilm table is created if
 * absent. The static isChange flag, shared by all instances, makes the next open delete an
 * existing file first. database stays null when the disk is absent, the file cannot be created, or
 * opening fails.
 */
package com.mirono.epg.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.tvutils.LogUtil;

import java.io.File;
import java.util.List;

public abstract class VDBFactory {
	    /**
	     * When true, the next open deletes the existing database file. It is cleared only after a
	     * new file is created, so if opening fails before that, the flag stays set for later
	     * instances.
	     */
	    public static boolean isChange =false;
		public String databasePath = "";
		public static final int DATABASE_VERSION =1;
		protected Context context;
		protected static final String VDownloadTab="VdownLoadFilm";
		public static final String DATABASE_NAME = "vooledownload.db";
		protected SQLiteDatabase database =null;
		public VDBFactory(Context context, String databasePath) {
			this.context = context;
			this.databasePath = databasePath;
			// database is still null here because of its field initializer, so every constructor
			// call opens the file.
			if(database ==null){
				database=openDatabase();
			}
		}
		private SQLiteDatabase openDatabase(){
			SQLiteDatabase database=null;
			try {
				List<String> exitDisk=DownloadResourceManager.getInstance().getExitDisk();
				if (!TextUtils.isEmpty(databasePath)&&exitDisk!=null) {
					// The database is opened only when the path minus "/mirono_video" is one of the
					// mounted disks, so a removed disk yields a null database instead of a new
					// file on internal storage.
					String diskRoot = databasePath.replace("/mirono_video", "");
					if (exitDisk.contains(diskRoot)) {
						String databaseFilename = databasePath + File.separator + DATABASE_NAME;
						File dir = new File(databasePath);
						File dbFile = new File(databaseFilename);
						if (isChange&&dbFile.exists()) {
							dbFile.delete();
						}
						if(exitDisk != null){
							if (!dir.exists()) {
								dir.mkdirs();
							}
							boolean isFileCreateSuccess=true;
							if (!dbFile.exists()) {
								isFileCreateSuccess=dbFile.createNewFile();
								isChange =false;
							}
							// If createNewFile returns false, nothing is opened and null is
							// returned.
							if (isFileCreateSuccess) {
								this.database=SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
								createTable();
							}
							database = this.database;
						}else{
							close(this.database);
							LogUtil.d("VDBFactory--------> not creat database because not find diskpath");
						}
					}else{
						LogUtil.d("VDBFactory-------------->databasePath not null and eixtDis getDownload path is wrong ");
					}
				}else{
					LogUtil.d("VDBFactory-------------->databasePath is null and eixtDis "+exitDisk );
				}
			} catch (Exception e) {
				close(this.database);
				e.printStackTrace();
			}
			
				return database;
		}

		private void createTable(){
			// IF NOT EXISTS keeps existing rows across opens. Rows need mid, sid, mtype, fileName
			// and downType, and id is assigned automatically.
			String create_table_downtype = "CREATE TABLE IF NOT EXISTS "+VDownloadTab+" (" +
					"id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +//id
					"downloadId TEXT," +
					"fid TEXT,"+
					"mid TEXT NOT NULL ," +//影片ID
					"sid TEXT NOT NULL, " +//剧集ID
					"mtype TEXT NOT NULL ,"+ //影片类型
					"fileName TEXT NOT NULL ," +//影片名称
					"playUrl TEXT," +//播放地址
					"downType TEXT NOT NULL ,"+ //下载状态
					"totalSize DOUBLE, "+// --总大小
					"currentSize DOUBLE,"+//下载大小
					"realSpeed DOUBLE, " +// 实时速度
					"averSpeed DOUBLE, "+ //平均速度
					"createTime TEXT, "+//创建时间
					"updateTime TEXT, "+// 更新时间
				    "cryptSize DOUBLE, "+
				    "downPath TEXT, "+
					"errorMsg TEXT, "+
				    "errorMsgCode TEXT"+
					")";
			database.execSQL(create_table_downtype);
		}
		
		/**
		 * Closes only a non-null, open handle, so it can be called after a failed open.
		 */
		private void close(SQLiteDatabase mDB){
			if(mDB!=null&&mDB.isOpen()){
				mDB.close();
			}
		}
	}
