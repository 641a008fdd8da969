package com.mirono.epg.corelib.model.transscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of favourites and play history (resume points per title and episode), one SQLite
 * file in the app's database folder, opened and given its tables as download/db/VDBFactory does.
 * Rows are re-inserted on every change, so a higher id is a more recent entry. closeDB() closes
 * the file; the next call opens it again.
 */
public class DBManager {
	public static final String DATABASE_NAME = "transscreen.db";
	private static final String FavoriteTab = "Favorite";
	private static final String ResumeTab = "Resume";
	private static DBManager instance = new DBManager();
	private Context context;
	private SQLiteDatabase database = null;

	public static DBManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		closeDB();
		this.context = context.getApplicationContext();
	}

	private SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			database = context.openOrCreateDatabase(DATABASE_NAME,
					Context.MODE_PRIVATE, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS " + FavoriteTab + " ("
					+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "mid TEXT NOT NULL," + "filmName TEXT," + "imgUrl TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS " + ResumeTab + " ("
					+ "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "mid TEXT NOT NULL," + "sid TEXT NOT NULL,"
					+ "playTime TEXT," + "title TEXT," + "imgUrl TEXT)");
		}
		return database;
	}

	public synchronized void closeDB() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	public synchronized void addFavorite(String mid, String filmName, String imgUrl) {
		SQLiteDatabase db = openDatabase();
		db.delete(FavoriteTab, "mid = ?", new String[] { mid });
		ContentValues cv = new ContentValues();
		cv.put("mid", mid);
		cv.put("filmName", filmName);
		cv.put("imgUrl", imgUrl);
		db.insertOrThrow(FavoriteTab, null, cv);
	}

	public synchronized boolean isFavorite(String mid) {
		return count("SELECT COUNT(*) FROM " + FavoriteTab + " WHERE mid = ?",
				new String[] { mid }) > 0;
	}

	public synchronized int getFavoriteCount() {
		return count("SELECT COUNT(*) FROM " + FavoriteTab, null);
	}

	/** Favourites newest first, from row offset start. */
	public synchronized List<Film> getFavorites(int start, int size) {
		List<Film> list = new ArrayList<Film>();
		Cursor c = openDatabase().rawQuery("SELECT mid, filmName, imgUrl FROM "
				+ FavoriteTab + " ORDER BY id DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(size), String.valueOf(start) });
		try {
			while (c.moveToNext()) {
				Film film = new Film();
				film.setMid(c.getString(0));
				film.setFilmName(c.getString(1));
				film.setImgUrl(c.getString(2));
				list.add(film);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Deletes the favourites of these mids; an empty list is a no-op, null deletes all. */
	public synchronized void deleteFavorite(List<String> mids) {
		delete(FavoriteTab, mids);
	}

	public synchronized void addResume(String mid, String sid, String playTime,
			String title, String imgUrl) {
		SQLiteDatabase db = openDatabase();
		db.delete(ResumeTab, "mid = ? AND sid = ?", new String[] { mid, sid });
		ContentValues cv = new ContentValues();
		cv.put("mid", mid);
		cv.put("sid", sid);
		cv.put("playTime", playTime);
		cv.put("title", title);
		cv.put("imgUrl", imgUrl);
		db.insertOrThrow(ResumeTab, null, cv);
	}

	/** Resume points of one title, the most recent first. */
	public synchronized List<ResumeInfo> getResumeInfo(String mid) {
		List<ResumeInfo> list = new ArrayList<ResumeInfo>();
		Cursor c = openDatabase().rawQuery("SELECT sid, playTime FROM "
				+ ResumeTab + " WHERE mid = ? ORDER BY id DESC",
				new String[] { mid });
		try {
			while (c.moveToNext()) {
				list.add(new ResumeInfo(c.getString(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Number of titles in the play history. */
	public synchronized int getResumeCount() {
		return count("SELECT COUNT(DISTINCT mid) FROM " + ResumeTab, null);
	}

	/** The play history, one row per title (its latest episode), newest first. */
	public synchronized List<ResumeFilm> getResumes(int start, int size) {
		List<ResumeFilm> list = new ArrayList<ResumeFilm>();
		Cursor c = openDatabase().rawQuery("SELECT mid, sid, playTime, title, imgUrl FROM "
				+ ResumeTab + " WHERE id IN (SELECT MAX(id) FROM " + ResumeTab
				+ " GROUP BY mid) ORDER BY id DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(size), String.valueOf(start) });
		try {
			while (c.moveToNext()) {
				ResumeFilm film = new ResumeFilm();
				film.setMid(c.getString(0));
				film.setSid(c.getString(1));
				film.setPlayTime(c.getString(2));
				film.setFilmName(c.getString(3));
				film.setImgUrl(c.getString(4));
				list.add(film);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Deletes every resume point of these titles; null deletes all. */
	public synchronized void deleteResume(List<String> mids) {
		delete(ResumeTab, mids);
	}

	private void delete(String table, List<String> mids) {
		SQLiteDatabase db = openDatabase();
		if (mids == null) {
			db.delete(table, null, null);
			return;
		}
		db.beginTransaction();
		try {
			for (String mid : mids) {
				db.delete(table, "mid = ?", new String[] { mid });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private int count(String sql, String[] args) {
		Cursor c = openDatabase().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
