package com.mirono.epg.upgrade;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the automatic upgrade check (UpgradeService).
 */
public class UpgradeManager {

    private static UpgradeManager instance = null;

    public static synchronized UpgradeManager GetInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public void startUpgradeCheck(Context context, String baseUrl, String versionCode,
            String appId, String oemid, String uid, String hid) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("baseUrl", baseUrl);
        intent.putExtra("appId", appId);
        intent.putExtra("versionCode", versionCode);
        intent.putExtra("oemid", oemid);
        intent.putExtra("uid", uid);
        intent.putExtra("hid", hid);
        context.startService(intent);
    }

    public void stopUpgradeCheck(Context context) {
        context.stopService(new Intent(context, UpgradeService.class));
    }
}
