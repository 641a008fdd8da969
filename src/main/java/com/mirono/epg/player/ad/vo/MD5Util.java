package com.mirono.epg.player.ad.vo;

import android.content.Context;

import com.mirono.epg.player.mobile.screenshot.MD5;

import java.io.File;

/**
 * Where an ad picture downloaded from a URL is kept: files/imgs/<md5 of the URL>.
 */
public class MD5Util {

	public static File getAdCacheFile(Context context, String url) {
		File dir = new File(context.getFilesDir(), "imgs");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, MD5.getMD5(url));
	}
}
