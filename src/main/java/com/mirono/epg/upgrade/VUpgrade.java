/*
 * Starts the upgrade check once per process. startCheckUpgrade sets a static flag, then a
 * background task gathers the check URL and identifiers from AuthManager and Config, and on the
 * main thread they are passed to UpgradeManager.startUpgradeCheck.
 */
package com.mirono.epg.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.mirono.epg.Config;
import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.LogUtil;

public class VUpgrade {
    /**
     * Static, so it spans all instances; it is set before the task runs, so a failed lookup is not
     * retried while the process lives.
     */
    private static boolean hasUpgraded = false;

    private String mBaseUrl = null;
    private String mVersionCode = null;
    private String mAppid = null;
    private String mOemid = null;
    private String mUid = null;
    private String mHid = null;

    private Context mContext = null;

    public VUpgrade(Context context) {
        this.mContext = context;
    }

    public void startCheckUpgrade() {
        if (!hasUpgraded) {
            hasUpgraded = true;
            getUrl();
        }
    }

    private void getUrl() {
        GetUrlTask mGetUrlTask = new GetUrlTask();
        mGetUrlTask.execute();
    }

    private void startCheck() {
        UpgradeManager.GetInstance().startUpgradeCheck(mContext, mBaseUrl, mVersionCode, mAppid, mOemid, mUid, mHid);
    }

    private class GetUrlTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask-->onPreExecute");
        }

        /**
         * The fields are filled only when both the URL list and the user exist; otherwise it
         * returns false and no check starts.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            if (AuthManager.GetInstance().getUrlList() != null && AuthManager.GetInstance().getUser() != null) {
                mBaseUrl = AuthManager.GetInstance().getUrlList().getUpgradeCheck();
                mVersionCode = Config.GetInstance().getVersionCode();
                mAppid = Config.GetInstance().getAppId();
                mOemid = AuthManager.GetInstance().getUser().getOemid();
                mUid = AuthManager.GetInstance().getUser().getUid();
                mHid = AuthManager.GetInstance().getUser().getHid();
                return true;
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            LogUtil.d("GetUrlTask-->onProgressUpdate");

        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtil.d("GetUrlTask-->onPostExecute");
            if (result) {
                startCheck();
            }

        }

        @Override
        protected void onCancelled() {

            LogUtil.d("GetUrlTask-->onCancelled");

        }

    }
}
