/*
 * Keeps a set of strings in a private SharedPreferences file under one key. writeSet reads the
 * stored set, adds one entry and commits the result; writeSetNull replaces the set with an empty
 * one; readSet returns whatever is stored, or null if nothing has been written yet.
 */
package com.mirono.logsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {

	/**
	 * SharedPreferences 文件名
	 */
	private final static String processFileName = "processFileName";
	private static final String stringSetKey = "processFileNamek";

	public static void writeSet(Context c, String ss) {
		Set<String> sset = readSet(c);
		if (sset == null) {
			sset = new HashSet<String>();
		} else {
			// Copies the set returned by getStringSet before adding to it, because Android
			// documents that this returned instance must not be modified.
			sset = new HashSet<String>(sset);
		}
		sset.add(ss);
		SharedPreferences spf = c.getSharedPreferences(processFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spf.edit();
		edit.putStringSet(stringSetKey, sset);
		edit.commit();
		Sout.print("写入成功 " + ss);
	}
	
	public static void writeSetNull(Context c) {
		Set<String> sset = new HashSet<String>();
		SharedPreferences spf = c.getSharedPreferences(processFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spf.edit();
		edit.putStringSet(stringSetKey, sset);
		edit.commit();
	}

	public static Set<String> readSet(Context c) {
		SharedPreferences spf = c.getSharedPreferences(processFileName,
				Context.MODE_PRIVATE);
		return spf.getStringSet(stringSetKey, null);
	}

}
