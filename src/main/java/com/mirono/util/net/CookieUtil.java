/*
 * Shares WebView cookies between packages. saveCookie stores the cookies for one URL in the
 * "cookie" preferences. syncCookie, run from another package, reads those preferences through that
 * package's context and loads them into its own CookieManager.
 */
package com.mirono.util.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtil {

	public static void saveCookie(Context context, String destUrl) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = cookieManager.getCookie(destUrl);

		// Mode 1 is MODE_WORLD_READABLE, which lets a different package read this file.
		SharedPreferences pref = context.getSharedPreferences("cookie", 1);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("cookie", cookieStr);
		edit.putString("host", destUrl);
		edit.commit();
	}

	@SuppressWarnings("deprecation")
	public static void syncCookie(Context context, String sharedPackageName) {
		try {
			Context mContext;
			mContext = context.createPackageContext(sharedPackageName,
					Context.CONTEXT_IGNORE_SECURITY);

			SharedPreferences pref = mContext.getSharedPreferences("cookie", 1);
			// Missing entries default to the literal "null", which is then set as a cookie for
			// host "null"; any exception, such as an unknown package, is swallowed.
			String cookie = pref.getString("cookie", "null");
			String host = pref.getString("host", "null");
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			String[] cookies = cookie.split(";");
			for (String str : cookies) {
				cookieManager.setCookie(host, str.trim());
			}
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
