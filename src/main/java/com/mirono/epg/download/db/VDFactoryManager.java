/*
 * Stores and reads download records in the VdownLoadFilm table through the database handle
 * inherited from VDBFactory. Each method first checks that the handle is open and returns a fixed
 * default if it is not. Otherwise it runs its query or update and closes the handle in a finally
 * block, except selectWaiting, which closes it only after a non-empty read or an exception. After
 * one such call, later calls on the same instance take the not-open branch unless the handle is
 * opened again. The readers map rows by column position: 0 id, 1 downloadId, 2 fid through 8
 * downType, then 9 to 12 for the sizes and speeds.
 */
package com.mirono.epg.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.mirono.epg.download.DownloadResourceManager;
import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.view.FilmLinearLayout;
import com.mirono.tvutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title：VDFactoryManager
 * @Description：集成一些DB操作
 */
public class VDFactoryManager extends VDBFactory {
	/**
	 * 查询成功
	 */
	public static final int search_succeed = 1;
	/**
	 * 数据库没有打开
	 */
	public static final int notopen_database = 2;
	/**
	 * 查询数据为0
	 */
	public static final int searchdata_zero = 3;
	/**
	 * 查询时发生异常
	 */
	public static final int search_exception = 4;

	/**
	 * Read by the no-argument constructor; nothing in this class assigns it.
	 */
	static Context context;

	public VDFactoryManager(Context context, String name) {
		super(context, name);
	}

	public VDFactoryManager() {
		// Passes the shared static context and the download path from DownloadResourceManager as
		// the database name.
		this(context, DownloadResourceManager.getInstance().getDownLoadPath());
	}

	/**
	 * Closes only an open handle, so the catch block and the finally block can both call it
	 * without closing twice.
	 */
	private void close(SQLiteDatabase mDB) {
		if ((mDB != null) && (mDB.isOpen())) {
			mDB.close();
		}
	}

	// 插入VDownLoadItem对象
	public long insertDownFilm(VDownLoadItem vDownLoadItem) {
		// Stays 0 when the handle is closed or the insert throws; SQLiteDatabase.insert itself
		// returns -1 on failure.
		long rowid = 0;
		if (database == null || !database.isOpen()) {
			return rowid;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("fid", vDownLoadItem.fid);
			cv.put("mid", vDownLoadItem.mid);
			cv.put("sid", vDownLoadItem.sid);
			cv.put("mtype", vDownLoadItem.mtype);
			cv.put("fileName", vDownLoadItem.fileName);
			cv.put("playUrl", vDownLoadItem.playUrl);

			// Stores the enum as text; readers parse it back with Enum.valueOf, so this string
			// must match a constant name.
			cv.put("downType", vDownLoadItem.downType + "");
			cv.put("totalSize", vDownLoadItem.totalSize);
			cv.put("currentSize", vDownLoadItem.currentSize);
			cv.put("realSpeed", vDownLoadItem.realSpeed);
			cv.put("averSpeed", vDownLoadItem.averSpeed);

			// createTime is the sort key that selectPageItems pages by.
			cv.put("createTime", System.currentTimeMillis());
			rowid = database.insert("VdownLoadFilm", null, cv);
		} catch (Exception e) {
			close(database);
			e.printStackTrace();
			LogUtil.d("VDFactoryManager -------------------> insertDownFilm Exception");
		} finally {
			close(database);
		}
		return rowid;
	}

	/**
	 * 根据fid 得到VDownLoadItem
	 */
	public VDownLoadItem selectDownFilmByFid(String fid) {
		// Stays null when the handle is closed, no row matches, or reading fails.
		VDownLoadItem vDownLoadItem = null;
		if (database == null || !database.isOpen()) {
			return null;
		}
		try {
			String where = "fid=?";
			String[] whereValue = { fid };
			Cursor c = database.query("VdownLoadFilm", null,
					where, whereValue, null, null, null);
			// 如果查询结果行数为0
			if (c.getCount() == 0) {
				return null;
			}
			vDownLoadItem = new VDownLoadItem();
			// Every matching row writes into the same object, so with duplicate fids the last row
			// read wins.
			while (c.moveToNext()) {
				vDownLoadItem.id = c.getInt(0);
				vDownLoadItem.downloadId = c.getString(1);
				vDownLoadItem.fid = c.getString(2);
				vDownLoadItem.mid = c.getString(3);
				vDownLoadItem.sid = c.getString(4);
				vDownLoadItem.mtype = c.getString(5);
				vDownLoadItem.fileName = c.getString(6);
				vDownLoadItem.playUrl = c.getString(7);
				// A stored string that matches no DownType constant throws here and sends the
				// method to the catch block, which returns null.
				vDownLoadItem.downType = Enum.valueOf(
						VDownLoadItem.DownType.class, c.getString(8));
				vDownLoadItem.totalSize = c.getDouble(9);
				vDownLoadItem.currentSize = c.getDouble(10);
				vDownLoadItem.realSpeed = c.getDouble(11);
				vDownLoadItem.averSpeed = c.getDouble(12);
			}
			c.close();
		} catch (Exception e) {
			close(database);
			e.printStackTrace();
			vDownLoadItem = null;
		} finally {
			close(database);
		}
		return vDownLoadItem;
	}

	/**
	 * 实时刷新下载数据
	 * 
	 * @param downloadId
	 * @param downType
	 */
	public int updateDownFilm(String id, String downloadId,
			VDownLoadItem.DownType downType, String totalSize, String currentSize) {
		// Returned only when the handle is closed or the update throws; otherwise the number of
		// rows updated is returned from inside the try.
		int count = 0;
		if (database == null || !database.isOpen()) {
			return count;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("downloadId", downloadId);
			cv.put("currentSize", currentSize);
			cv.put("totalSize", totalSize);
			cv.put("downType", downType + "");
			cv.put("updateTime", System.currentTimeMillis());
			String where = "id= ?";
			String[] whereValue = { id };
			// Returns the affected row count: 0 when no row has this id.
			return database.update("VdownLoadFilm", cv, where,
					whereValue);
		} catch (Exception e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->updateDownFilm--------->Exception id,currentSize,downType "
					+ 5);
		} finally {
			close(database);
		}
		return count;
	}

	/**
	 * 根据ID更新currentSize
	 * 
	 * @param id
	 * @param currentSize
	 */
	public int updateDownFilm(String id, String currentSize) {
		// Touches only currentSize and updateTime, leaving the status alone during progress
		// updates.
		int count = 0;
		if (database == null || !database.isOpen()) {
			return count;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("currentSize", currentSize);
			cv.put("updateTime", System.currentTimeMillis());
			String where = "id= ?";
			String[] whereValue = { id };
			return database.update("VdownLoadFilm", cv, where,
					whereValue);
		} catch (Exception e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->updateDownFilm--------->Exception id,currentSize");
			e.printStackTrace();
		} finally {
			close(database);
		}
		return count;
	}

	/**
	 * 修改下载状态
	 * 
	 * @param id
	 * @param downType
	 */
	public int updateDownFilm(String id, VDownLoadItem.DownType downType) {
		// Changes the status without touching the sizes.
		int count = 0;
		if (database == null || !database.isOpen()) {
			return count;
		}

		try {
			ContentValues cv = new ContentValues();
			cv.put("downType", downType + "");
			cv.put("updateTime", System.currentTimeMillis());
			String where = "id= ?";
			String[] whereValue = { id };

			return database.update("VdownLoadFilm", cv, where,
					whereValue);
		} catch (Exception e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->updateDownFilm--------->Exception id,downType");
			e.printStackTrace();
		} finally {
			close(database);
		}
		return count;
	}

	/**
	 * 根据ID删除数据
	 * 
	 * @param id
	 */
	public int deleteDownFilm(int id) {
		int count = 0;
		if (database == null || !database.isOpen()) {
			return count;
		}
		try {
			// The id is bound as a parameter, so no SQL is built from its text.
			String where = " id = ?";
			String[] whereValue = { String.valueOf(id) };
			return database.delete("VdownLoadFilm", where,
					whereValue);
		} catch (SQLiteCantOpenDatabaseException e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->deleteDownFilm--------->Exception id,downType");
		} catch (Exception e) {
			close(database);
			e.printStackTrace();
		} finally {
			close(database);
		}
		return count;
	}

	/**
	 * 
	 * 页面对应删除数据
	 * 
	 * @param currentPage
	 * @param totalPage
	 * @return 1：删除成功；0：失败
	 */
	public int clearPageFilm(int currentPage, int totalPage,
			List<VDownLoadItem> vDeleteItem) {
		// Returns 1 only when every delete in the loop ran and the transaction was marked
		// successful; otherwise it returns 0.
		int result = 0;
		if (database == null || !database.isOpen()) {
			return result;
		}
		try {
			String sql = "delete from VdownLoadFilm where id = ?";
			// The transaction makes the batch all-or-nothing: if any delete throws, endTransaction
			// rolls back every earlier delete in the loop.
			database.beginTransaction();
			// An empty list commits nothing and still returns 1; a null list throws, so the method
			// returns 0.
			for (VDownLoadItem item : vDeleteItem) {
				database.execSQL(sql, new String[] { String.valueOf(item.id) });
			}
			database.setTransactionSuccessful();
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		} finally {
			// Runs on both paths, committing if setTransactionSuccessful was reached and rolling
			// back otherwise.
			database.endTransaction();
			close(database);
		}
		return result;
	}
	/**
	 * 查询DOWNLOADING状态的数据，取第一条，其余的置为WAITING
	 * 
	 * @return searchCode：1查询成功；2数据库没有打开；3查询数据为0；4查询时发生异常
	 */
	public VDownLoadItem selectDownLoding() {
		// Always returns an item, never null; callers must check searchCode before using the other
		// fields.
		VDownLoadItem vDownLoadItem = new VDownLoadItem();
		if (database == null || !database.isOpen()) {
			vDownLoadItem.searchCode = notopen_database;
			return vDownLoadItem;
		}
		try {
			String sqlStr = "SELECT * FROM VdownLoadFilm WHERE downType = ?";
			String[] whereValue = { "DOWNLOADING" };
			Cursor cursor = database.rawQuery(sqlStr, whereValue);
			/**
			 * 计数
			 */
			if (cursor.getCount() == 0) {
				vDownLoadItem.searchCode = searchdata_zero;
				return vDownLoadItem;
			}
			// Example: with three DOWNLOADING rows, the first becomes the result with code 1 and
			// the loop below sets the other two to WAITING, leaving one row in that state.
			if (cursor.moveToNext()) {
				vDownLoadItem.id = cursor.getInt(0);
				vDownLoadItem.downloadId = cursor.getString(1);
				vDownLoadItem.fid = cursor.getString(2);
				vDownLoadItem.mid = cursor.getString(3);
				vDownLoadItem.sid = cursor.getString(4);
				vDownLoadItem.mtype = cursor.getString(5);
				vDownLoadItem.fileName = cursor.getString(6);
				vDownLoadItem.playUrl = cursor.getString(7);
				vDownLoadItem.downType = Enum.valueOf(
						VDownLoadItem.DownType.class, cursor.getString(8));

				vDownLoadItem.totalSize = cursor.getDouble(9);
				vDownLoadItem.currentSize = cursor.getDouble(10);
				vDownLoadItem.realSpeed = cursor.getDouble(11);
				vDownLoadItem.averSpeed = cursor.getDouble(12);
				vDownLoadItem.searchCode = search_succeed;
			}
			/**
			 * 将剩余的DownLoading全置为WAITING
			 */
			while (cursor.moveToNext()) {
				ContentValues cv = new ContentValues();
				cv.put("downType", VDownLoadItem.DownType.WAITING + "");
				cv.put("updateTime", System.currentTimeMillis());
				String where = "id= ?";
				String[] idValue = { String.valueOf(cursor.getInt(0)) };
				database.update("VdownLoadFilm", cv, where,
						idValue);
			}
			cursor.close();
		} catch (Exception e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->selectDownLoding--------->Exception id,downType");
			e.printStackTrace();
			vDownLoadItem.searchCode = search_exception;
		} finally {
			close(database);
		}
		return vDownLoadItem;
	}
	/**
	 * 根据mid,sid，查询downtype，
	 * 
	 * @return downtype
	 */
	public VDownLoadItem.DownType selectDownStatus(String mid, String sid) {
		// UNDOWN is the answer when the handle is closed or no row has this mid and sid.
		VDownLoadItem.DownType status = VDownLoadItem.DownType.UNDOWN;
		if (database == null || !database.isOpen()) {
			return status;
		}
		try {
			// 查询语句：select
			// * from table_name where string_column=”string”；
			String sqlStr = "SELECT * FROM VdownLoadFilm WHERE mid = ? and sid = ?";
			String[] whereValue = { mid, sid };
			Cursor cursor = database.rawQuery(sqlStr, whereValue);
			/**
			 * 计数
			 */
			if (cursor.getCount() == 0) {
				return status;
			}
			// Only the first match is read when several rows share mid and sid.
			if (cursor.moveToNext()) {
				status = Enum.valueOf(VDownLoadItem.DownType.class,
						cursor.getString(8));
			}
			cursor.close();
		} catch (Exception e) {
			// Null here tells the caller the query failed, as distinct from UNDOWN for no record.
			status = null;
			e.printStackTrace();
		} finally {
			close(database);
		}
		return status;
	}
	/**
	 * select 唯一标识downloadID
	 */
	public List<VDownLoadItem> selectDownStatus() {
		// Null means no rows, a closed handle or an error; callers cannot tell these apart.
		List<VDownLoadItem> items = null;
		if (database == null || !database.isOpen()) {
			return items;
		}
		try {
			String sqlStr = "SELECT * FROM VdownLoadFilm";
			Cursor cursor = database.rawQuery(sqlStr, null);
			/**
			 * 计数
			 */
			if (cursor.getCount() == 0) {
				return null;
			}
			items = new ArrayList<VDownLoadItem>();
			while (cursor.moveToNext()) {
				// Only the id, key and status columns are filled; sizes, speeds and the file name
				// stay at their defaults.
				VDownLoadItem vDownLoadItem = new VDownLoadItem();
				vDownLoadItem.id = cursor.getInt(0);
				vDownLoadItem.downloadId = cursor.getString(1);
				vDownLoadItem.fid = cursor.getString(2);
				vDownLoadItem.mid = cursor.getString(3);
				vDownLoadItem.sid = cursor.getString(4);
				vDownLoadItem.downType = Enum.valueOf(
						VDownLoadItem.DownType.class, cursor.getString(8));
				items.add(vDownLoadItem);
			}
			cursor.close();
		} catch (Exception e) {
			close(database);
			e.printStackTrace();
			items = null;
		} finally {
			close(database);
		}
		return items;
	}
	/**
	 * select count
	 */
	public int selectCount() {
		int count = 0;
		if (database == null || !database.isOpen()) {
			return count;
		}
		try {
			String sql = "SELECT COUNT(*) FROM VdownLoadFilm";
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor.getCount() == 0) {
				return 0;
			}
			cursor.moveToFirst();
			// COUNT(*) comes back as a long and is narrowed to int.
			count = (int) cursor.getLong(0);
			cursor.close();
		} catch (Exception e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->selectCount--------->Exception id,downType");
			e.printStackTrace();
			count = 0;
		} finally {
			close(database);
		}
		return count;
	}
	/**
	 * limit-页
	 * 
	 * @param startIndex
	 */
	public List<VDownLoadItem> selectPageItems(int startIndex) {
		List<VDownLoadItem> vDownLoadItems = null;
		if (database == null || !database.isOpen()) {
			return vDownLoadItems;
		}
		try {
			// LIMIT ?,? takes an offset and then a row count, so startIndex is a row offset, not a
			// page number. For example, startIndex 20 with a page size of 10 returns rows 21 to
			// 30, oldest first.
			String sql = "SELECT * FROM VdownLoadFilm ORDER BY createTime ASC LIMIT ?,?";
			Cursor cursor = database.rawQuery(
					sql,
					new String[] { String.valueOf(startIndex),
							String.valueOf(FilmLinearLayout.PAGESIZE) });
			vDownLoadItems = new ArrayList<VDownLoadItem>();
			// Null is returned for an empty page even though a list was just created.
			if (cursor.getCount() == 0) {
				return null;
			}
			while (cursor.moveToNext()) {
				VDownLoadItem vDownLoadItem = new VDownLoadItem();
				vDownLoadItem.id = cursor.getInt(0);
				vDownLoadItem.downloadId = cursor.getString(1);
				vDownLoadItem.fid = cursor.getString(2);
				vDownLoadItem.mid = cursor.getString(3);
				vDownLoadItem.sid = cursor.getString(4);
				// mtype, playUrl and averSpeed are not read for page items.
				vDownLoadItem.fileName = cursor.getString(6);
				vDownLoadItem.downType = Enum.valueOf(
						VDownLoadItem.DownType.class, cursor.getString(8));
				vDownLoadItem.totalSize = cursor.getDouble(9);
				vDownLoadItem.currentSize = cursor.getDouble(10);
				vDownLoadItem.realSpeed = cursor.getDouble(11);
				vDownLoadItems.add(vDownLoadItem);
			}
			cursor.close();
		} catch (Exception e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->selectPageItems--------->Exception id,downType");
			e.printStackTrace();
			vDownLoadItems = null;
		} finally {
			close(database);
		}
		return vDownLoadItems;
	}

	/**
	 * 查询WAITING状态的数据
	 * 
	 * @return 没有数据或数据库没有打开时为null；发生异常时返回只含一个searchCode为search_exception的条目的列表
	 */
	public List<VDownLoadItem> selectWaiting() {
		// Null covers both a closed handle and no WAITING rows; a list holding one placeholder
		// with searchCode search_exception signals a failed read.
		List<VDownLoadItem> liwait = null;
		if (database == null || !database.isOpen()) {
			return liwait;
		}
		try {
			String sqlStr = "SELECT * FROM VdownLoadFilm WHERE downType = ?";
			String[] whereValue = { "WAITING" };
			Cursor cursor = database.rawQuery(sqlStr, whereValue);
			/**
			 * 计数
			 */
			if (cursor.getCount() == 0) {
				return liwait;
			}
			liwait = new ArrayList<VDownLoadItem>();
			while (cursor.moveToNext()) {
				VDownLoadItem vDownLoadItem = new VDownLoadItem();
				vDownLoadItem.id = cursor.getInt(0);
				vDownLoadItem.downloadId = cursor.getString(1);
				vDownLoadItem.fid = cursor.getString(2);
				vDownLoadItem.mid = cursor.getString(3);
				vDownLoadItem.sid = cursor.getString(4);
				vDownLoadItem.mtype = cursor.getString(5);
				vDownLoadItem.fileName = cursor.getString(6);
				vDownLoadItem.playUrl = cursor.getString(7);
				vDownLoadItem.downType = Enum.valueOf(
						VDownLoadItem.DownType.class, cursor.getString(8));
				vDownLoadItem.totalSize = cursor.getDouble(9);
				vDownLoadItem.currentSize = cursor.getDouble(10);

				vDownLoadItem.realSpeed = cursor.getDouble(11);
				vDownLoadItem.averSpeed = cursor.getDouble(12);
				liwait.add(vDownLoadItem);
			}
			cursor.close();
			// Closed here and in the catch block rather than in a finally block, so the
			// empty-result return above leaves the handle open.
			close(database);
		} catch (Exception e) {
			close(database);
			LogUtil.d("VDFactoryManager-------------->selectWaiting--------->Exception id,downType");
			e.printStackTrace();
			VDownLoadItem vDownLoadItem = new VDownLoadItem();
			vDownLoadItem.searchCode = search_exception;
			liwait = new ArrayList<VDownLoadItem>();
			liwait.add(vDownLoadItem);
		}
		return liwait;
	}
}
