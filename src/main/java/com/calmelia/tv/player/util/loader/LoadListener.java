/*
 * Loader callbacks plus a pre-load check and a cancel notice, both called by LoaderManagerHelper.
 */
package com.calmelia.tv.player.util.loader;

import android.support.v4.app.LoaderManager;

interface LoadListener<D> extends LoaderManager.LoaderCallbacks<D> {

    int onWillLoad(int loaderId); // 是否有网络等的检测

    void onLoadCancel(int loaderId);// 上一次加载被取消时回调

}
