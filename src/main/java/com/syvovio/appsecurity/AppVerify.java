/*
 * Sorts an install file by the extension at the end of its URI string, and asks a content provider
 * whether unknown sources are allowed. getAppStyle uses getExtensionName, while
 * getAppBackDoorStatus needs the Context given to the constructor.
 */
package com.syvovio.appsecurity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;


public class AppVerify {

	private Context context;
	private static final int APP_STYLE_UNKNOWN = -1;
	private static final int APP_STYLE_APK = 0;
	private static final int APP_STYLE_CHS = 1;
	
	private final String DEBUG = "AppVerify:";
	
	public AppVerify(Context context){
		this.context = context;
	}
	
	/**
	 * Returns the text after the last dot, so "a/b.apk" gives "apk". With no dot, or a dot at the
	 * very end, the whole input comes back, so "file." gives "file.".
	 */
	public static String getExtensionName(String filename) {
	if ((filename != null) && (filename.length() > 0)) {
	int dot = filename.lastIndexOf('.');
	if ((dot >-1) && (dot < (filename.length() - 1))) {
	return filename.substring(dot + 1);
	}
	}
	return filename;
	}
	
	public int getAppStyle(Uri uri){
		int appStyle=APP_STYLE_UNKNOWN;
		String name = uri.toString();
		String exName =getExtensionName(name);
		Log.d(DEBUG, "------------ name = " + name + "   exName = " + exName + "---------------------");
		// Matches "apk" exactly, or any extension ending in upper-case "APK".
		if(exName.equals("apk")||exName.endsWith("APK")){
			appStyle=APP_STYLE_APK;
		}else if(exName.equals("CHS")||exName.equals("chs")){
			appStyle=APP_STYLE_CHS;
		}
		return appStyle;
	}
	
	public boolean getAppBackDoorStatus(){
		boolean returnstatus=false;
		{
			returnstatus=false;
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = null;
			Uri uri = Uri.parse("content://com.syvovio.userprovider/allowUnknownSources");
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = null; 	
			cursor = resolver.query(uri, null, selection, selectionArgs, sortOrder);
			// We expect only one row 
			if(cursor != null && 1 == cursor.getCount())
			{
				// Move the cursor to the first row
				cursor.moveToNext();
				String resStr = cursor.getString(0);
				Log.d(DEBUG, "-------------------------------- getAppBackDoorStatus = " + resStr + " ----------------------------");
				// Only the exact string "true" gives true; null, "TRUE", or a row count other than
				// one give false.
				returnstatus="true".equals(resStr);
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
		
		return returnstatus;
	}
}
