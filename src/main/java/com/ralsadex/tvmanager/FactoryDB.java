/*
 * Opens a SQLite user settings database at a fixed path and reads the stored input source type
 * from its system setting table. Callers must call openDB before queryCurInputSrc and closeDB
 * afterwards. The database handle is static, so every caller shares one connection.
 */
package com.ralsadex.tvmanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FactoryDB {
	
	private static FactoryDB instance = null;
	private static final String DatabasePath_Userdata = "/tvdatabase/Database/user_setting.db";

	private static SQLiteDatabase userSettingDB = null;
	
	public static FactoryDB getInstance(){
		if(instance == null)
			instance = new FactoryDB();
		return instance;
	}
	
	private FactoryDB(){
		
	}
	public void openDB(){
		// Reopens only when there is no handle yet or the previous one was closed.
		if(userSettingDB == null || !userSettingDB.isOpen()){
		userSettingDB = SQLiteDatabase.openDatabase(DatabasePath_Userdata, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	public void closeDB(){
		userSettingDB.close();
	}
		
	
	public int queryCurInputSrc(){
		final Cursor cursor = userSettingDB.query("tbl_SystemSetting",
                null, null,
                null,
                null, null, null);
		int value = 0;
	     // If the table has no rows, the result stays 0.
	     if (cursor.moveToFirst()) { 
	    	 final int index = cursor.getColumnIndex("enInputSourceType");
			 value = cursor.getInt(index);
			 }
	     cursor.close();
	     return value;
	}
}
