/*
 * Fragment base that starts data loads through LoaderManagerHelper and routes their results to
 * overridable hooks by loader ID. ID 1002 is for network loads, 1003 for paged "more" loads and
 * any other ID for per-ID loads; 1001 is a Cursor load handled through LocalLoaderCallbacks. Load
 * and destroy requests made before onStart are kept as runnables and replayed in onStart once the
 * helper exists. Subclasses supply loaders by overriding the onCreate...Loader methods, which
 * return null here, and they get results in the matching on...LoadFinished and on...LoaderReset
 * hooks.
 */
package com.calmelia.tv.player.util.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.calmelia.tv.logger.util.network.NetworkUtils;

public class BaseLoaderFragment<D> extends Fragment implements LoadListener<D> {
    public static final int LOADER_ID_LOCAL = 1001;
    public static final int LOADER_ID_NET = 1002;
    public static final int LOADER_ID_MORE = 1003;

    /**
     * onWillLoad returns this value to skip a non-local load when there is no network; the helper
     * skips a load on any nonzero value.
     */
    public static final int WILL_LOAD_NO_NETWORK = 2; // 没有网络

    LoaderManagerHelper<D> loaderHelper;
    private boolean   started;
    /**
     * updateLoadState sets loadState to 0 for every loader except 1003, which adds loadStep to it.
     * With both starting at 1, two more-loaders in a row give 3.
     */
    private int loadState = 1;
    private int loadStep = 1;
    /**
     * Each pending slot holds only the latest request made before onStart, so a second call of the
     * same kind replaces the first.
     */
    private Runnable pendingLocalLoad;
    private Runnable pendingNetLoad;
    private Runnable pendingMoreLoad;
    private Runnable pendingLoadById;
    private Runnable pendingDestroyById;

    protected final void updateLoadState(Loader<D> loader) {
        switch (loader.getId()) {
            case LOADER_ID_LOCAL:
            case LOADER_ID_NET:
                loadState = 0;
                break;
            case LOADER_ID_MORE:
                loadState += loadStep;
                break;
            default:
                loadState = 0;
                break;
        }
    }

    public void destroyByID(final int loaderID) { // 在onStart之前调用，要先记录，在onStart中再进行销毁
        if (!started) {
            pendingDestroyById = new DestroyByIdRunnable(this, loaderID);
        } else {
            loaderHelper.destroyLoader(loaderID);
        }
    }

    public void loadByID(final int loaderID) {
        if (!started) {
            pendingLoadById = new LoadByIdRunnable(this, loaderID);
        } else {
            // After onStart the helper is always called with restart true, so restartLoader
            // replaces any earlier loader with the same ID.
            loaderHelper.loadById(started, loaderID);
        }
    }

    public void loadLocal() {
        if (!started) {
            pendingLocalLoad = new LoadLocalRunnable(this);
        } else {
            loadState = 0;
            loaderHelper.loadLocal(started, localLoaderCallbacks);
        }
    }

    public void loadMore() {
        if (!started) {
            pendingMoreLoad = new LoadMoreRunnable(this);
        } else {
            loaderHelper.loadMore(started);
        }
    }

    public void loadNet() {
        if (!started) {
            pendingNetLoad = new LoadNetRunnable(this);
        } else {
            loadState = 0;
            loaderHelper.loadNet(started);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public Loader<D> onCreateIDLoader(int loaderID, Bundle args) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int
     * , android.os.Bundle)
     */
    @Override
    public Loader<D> onCreateLoader(final int id, Bundle args) {
        // Local loads (1001) are registered with localLoaderCallbacks rather than with this
        // fragment, so any ID other than 1002 or 1003 here is a per-ID load.
        Loader<D> loader;
        switch (id) {
            case LOADER_ID_NET:
                loader = onCreateNetLoader(args);
                break;
            case LOADER_ID_MORE:
                loader = onCreateMoreLoader(args);
                break;
            default:
                loader = onCreateIDLoader(id, args);
                break;
        }
        return loader;
    }

    public Loader<Cursor> onCreateLocalLoader(Bundle args) {
        return null;
    }

    public Loader<D> onCreateMoreLoader(Bundle args) {
        return null;
    }

    public Loader<D> onCreateNetLoader(Bundle args) {
        return null;
    }

    public void onIDLoadFinished(Loader<D> loader, D data) {}

    public void onIDLoaderReset(Loader<D> loader) {}

    @Override
    public void onLoadCancel(int loaderId) {

    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(
     * android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // Results arrive through LoaderManagerHelper, which forwards only loads it still tracks,
        // so cancelled or replaced loads never reach these hooks.
        switch (loader.getId()) {
            case LOADER_ID_NET:
                onNetLoadFinished(loader, data);
                break;
            case LOADER_ID_MORE:
                onMoreLoadFinished(loader, data);
                break;
            default:
                onIDLoadFinished(loader, data);
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android
     * .support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader<D> loader) {
        switch (loader.getId()) {
            case LOADER_ID_NET:
                onNetLoaderReset(loader);
                break;
            case LOADER_ID_MORE:
                onMoreLoaderReset(loader);
                break;
            default:
                onIDLoaderReset(loader);
                break;
        }
    }

    public void onLocalLoadFinished(Loader<Cursor> loader, Cursor data) {}

    public void onLocalLoaderReset(Loader<Cursor> loader) {}

    public void onMoreLoadFinished(Loader<D> loader, D data) {}

    public void onMoreLoaderReset(Loader<D> loader) {}

    public void onNetLoadFinished(Loader<D> loader, D data) {}

    public void onNetLoaderReset(Loader<D> loader) {}

    /**
     * Local Cursor loads use this separate callback object, which bypasses the helper's tracking
     * and its network check.
     */
    private final LoaderManager.LoaderCallbacks<Cursor> localLoaderCallbacks =
            new LocalLoaderCallbacks(this);

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (loaderHelper == null) {
            loaderHelper = new LoaderManagerHelper<D>(getLoaderManager(), this);
        }
        // Queued requests replay in a fixed order: local, net, more, ID load, ID destroy. Because
        // started is already true, each runnable calls the public method, which now goes straight
        // to the helper. If net and more were both queued and the network check passes, the more
        // load runs last and cancels the net load. A queued destroy for the same ID as a queued
        // load ends with that loader destroyed.
        if (pendingLocalLoad != null) { // 执行延迟操作
            pendingLocalLoad.run();
            pendingLocalLoad = null;
        }
        if (pendingNetLoad != null) {
            pendingNetLoad.run();
            pendingNetLoad = null;
        }

        if (pendingMoreLoad != null) {
            pendingMoreLoad.run();
            pendingMoreLoad = null;
        }
        if (pendingLoadById != null) {
            pendingLoadById.run();
            pendingLoadById = null;
        }
        if (pendingDestroyById != null) {
            pendingDestroyById.run();
            pendingDestroyById = null;
        }
    }

    @Override
    public int onWillLoad(int loaderId) {
        int code = 0;
        switch (loaderId) {
            case LOADER_ID_LOCAL:
                break;
            default:
                // Only the local loader (1001) skips the network check. Every other ID, including
                // per-ID loads, returns 2 when NetworkUtils reports no network.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    code = WILL_LOAD_NO_NETWORK;
                }
                break;
        }
        return code;
    }

}
