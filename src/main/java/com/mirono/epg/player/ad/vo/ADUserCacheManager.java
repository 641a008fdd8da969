/*
 * Stores one string in usercache.mirono under the app's private files directory; setUerCache
 * writes it and getUerCache reads it back, turning I/O errors into false or an empty string.
 */
package com.mirono.epg.player.ad.vo;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ADUserCacheManager {

    public static final ADUserCacheManager INSTANCE = new ADUserCacheManager();

    private static final String USERCACHE_MIRONO = "usercache.mirono";

    private ADUserCacheManager() {
    }

    public static ADUserCacheManager getInstatce() {
        return INSTANCE;
    }

    public String getUerCache(Context context) {
        String result = "";
        try {
            // The file is read twice, once for the emptiness test and once for the value; a
            // missing file throws and yields an empty string.
            result = TextUtils.isEmpty(FileUtils.readFileToString(new File(
                    context.getFilesDir(), USERCACHE_MIRONO))) ? ""
                    : FileUtils.readFileToString(new File(context.getFilesDir(),
                            USERCACHE_MIRONO));
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public boolean setUerCache(Context context, String userCache) {
        // Null or empty input writes nothing and returns false, so an existing value cannot be
        // cleared this way; otherwise the whole file is overwritten.
        if (!TextUtils.isEmpty(userCache)) {
            try {
                FileUtils.write(new File(context.getFilesDir(),
                        USERCACHE_MIRONO), userCache);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

}
