/*
 * Starts loaders through a LoaderManager and decides which results reach the listener. Net (1002)
 * and more (1003) loads exclude each other: starting one cancels and destroys both, and
 * currentLoaderId names the one still running. Per-ID loads are tracked in loaderIds, while local
 * Cursor loads use the caller's callbacks and are not tracked. Tracked loads use this helper as
 * their callbacks, so it can drop events from loaders that were cancelled or have already
 * delivered.
 */
package com.calmelia.tv.player.util.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.HashMap;

/**
 * 管理网络、更多、本地以及按ID启动的loader
 */

public final class LoaderManagerHelper<D> implements LoaderManager.LoaderCallbacks<D> {

    /**
     * ID of the running net or more load, or 0 when there is none; it is cleared when that loader
     * finishes or resets.
     */
    private int currentLoaderId = 0;

    /**
     * Per-ID loads in flight, keyed by "loader_id_" plus the ID, with the ID as the value. A
     * missing key reads as 0, which is why loadById rejects ID 0.
     */
    private final HashMap<String, Integer> loaderIds = new HashMap<String, Integer>();

    private final LoaderManager loaderManager;

    private final LoadListener<D> callbacks;

    LoaderManagerHelper(LoaderManager loaderManager, LoadListener<D> callbacks) {
        this.loaderManager = loaderManager;
        this.callbacks = callbacks;
    }

    /**
     * Reports a cancel for the current net or more load, then destroys both the 1002 and 1003
     * loaders, whichever one was running. The caller overwrites currentLoaderId once its new
     * loader is created.
     */
    private void destroyLoaders() {
        if (currentLoaderId != 0) {
            System.out.println("onLoadCancel mCurrentLoaderId=" + currentLoaderId);
            callbacks.onLoadCancel(currentLoaderId);
        }
        loaderManager.destroyLoader(BaseLoaderFragment.LOADER_ID_NET);
        loaderManager.destroyLoader(BaseLoaderFragment.LOADER_ID_MORE);
    }

    private int getLoaderId(int id) {
        if (loaderIds == null)
            return 0;
        Integer id_ = loaderIds.get("loader_id_" + id);
        return id_ == null ? 0 : id_;
    }

    private void removeLoaderId(int id) {
        if (loaderIds == null)
            return;
        loaderIds.remove("loader_id_" + id);
    }

    final void destroyLoader(int id) {
        loaderManager.destroyLoader(id);
        removeLoaderId(id);
    }

    final void loadNet(boolean restart) {
        // A repeat request while the net load runs, or a nonzero onWillLoad, does nothing. For
        // example, with a more load running (currentLoaderId 1003), loadNet reports a cancel for
        // 1003, destroys both loaders, starts 1002 and sets currentLoaderId to 1002. A late result
        // from 1003 then matches neither currentLoaderId nor loaderIds and is dropped.
        if (currentLoaderId == BaseLoaderFragment.LOADER_ID_NET
                || callbacks.onWillLoad(BaseLoaderFragment.LOADER_ID_NET) != 0) {
            return;
        }
        destroyLoaders();
        Loader<D> loader;
        if (restart) {
            loader =
                    (Loader<D>)loaderManager.restartLoader(
                            BaseLoaderFragment.LOADER_ID_NET, null, this);
        } else {
            loader =
                    (Loader<D>)loaderManager.initLoader(BaseLoaderFragment.LOADER_ID_NET, null, this);
        }
        if (loader != null) {
            // forceLoad makes an AsyncTaskLoader begin its work at once; any other loader is asked
            // to start loading.
            if (loader instanceof AsyncTaskLoader) {
                ((AsyncTaskLoader<D>)loader).forceLoad();
            } else {
                loader.startLoading();
            }
            currentLoaderId = BaseLoaderFragment.LOADER_ID_NET;
        }
    }

    final void loadById(boolean restart, int loaderId) {
        if (loaderId == 0) {
            throw new IllegalArgumentException("loaderID is 0");
        }
        if (callbacks.onWillLoad(loaderId) != 0) { // 不加载
            return;
        }
        int oldLoaderId = getLoaderId(loaderId);
        // A second request for an ID still in flight reports a cancel for it and destroys it
        // before starting again, which also removes its map entry.
        if (oldLoaderId == loaderId) {
            System.out.println("onLoadCancel loaderID=" + loaderId);
            callbacks.onLoadCancel(loaderId);
            destroyLoader(loaderId);
        }
        Loader<D> loader;
        if (restart) {
            loader = (Loader<D>)loaderManager.restartLoader(loaderId, null, this);
        } else {
            loader = (Loader<D>)loaderManager.initLoader(loaderId, null, this);
        }
        if (loader != null) {
            if (loader instanceof AsyncTaskLoader) {
                ((AsyncTaskLoader<D>)loader).forceLoad();
            } else {
                loader.startLoading();
            }
            if (loaderIds != null) {
                loaderIds.put("loader_id_" + loaderId, loaderId);
            }
        }
    }

    /**
     * Local loads skip onWillLoad and are not tracked, so their results go straight to the given
     * callbacks.
     */
    final void loadLocal(boolean restart, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        Loader<Cursor> loader;
        if (restart) {
            loader =
                    (Loader<Cursor>)loaderManager.restartLoader(
                            BaseLoaderFragment.LOADER_ID_LOCAL, null, callbacks);
        } else {
            loader =
                    (Loader<Cursor>)loaderManager.initLoader(
                            BaseLoaderFragment.LOADER_ID_LOCAL, null, callbacks);
        }
        if (loader != null) {
            if (loader instanceof AsyncTaskLoader) {
                ((AsyncTaskLoader<Cursor>)loader).forceLoad();
            } else {
                loader.startLoading();
            }
        }
    }

    final void loadMore(boolean restart) {
        if (currentLoaderId == BaseLoaderFragment.LOADER_ID_MORE
                || callbacks.onWillLoad(BaseLoaderFragment.LOADER_ID_MORE) != 0) {
            return;
        }
        destroyLoaders();
        Loader<D> loader;
        if (restart) {
            loader =
                    (Loader<D>)loaderManager.restartLoader(BaseLoaderFragment.LOADER_ID_MORE, null,
                            this);
        } else {
            loader =
                    (Loader<D>)loaderManager.initLoader(BaseLoaderFragment.LOADER_ID_MORE, null,
                            this);
        }
        if (loader != null) {
            if (loader instanceof AsyncTaskLoader) {
                ((AsyncTaskLoader<D>)loader).forceLoad();
            } else {
                loader.startLoading();
            }
            currentLoaderId = BaseLoaderFragment.LOADER_ID_MORE;
        }
    }

    @Override
    public final Loader<D> onCreateLoader(final int id, Bundle args) {
        return callbacks.onCreateLoader(id, args);
    }

    @Override
    public final void onLoadFinished(Loader<D> loader, D data) {
        int id_ = loader.getId();
        // A result is forwarded only for the running net or more load, or for a per-ID load still
        // in the map. Its tracking is cleared first, so a loader that delivers twice reaches the
        // listener once.
        if (id_ == currentLoaderId) {
            currentLoaderId = 0;
            callbacks.onLoadFinished(loader, data);
        } else {
            int oldLoaderId = getLoaderId(id_);
            if (oldLoaderId == id_) {
                removeLoaderId(id_);
                callbacks.onLoadFinished(loader, data);
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader<D> loader) {
        // Resets follow the same rule as results and clear tracking in the same way.
        int id_ = loader.getId();
        if (id_ == currentLoaderId) {
            currentLoaderId = 0;
            callbacks.onLoaderReset(loader);
        } else {
            int oldLoaderId = getLoaderId(id_);
            if (oldLoaderId == id_) {
                removeLoaderId(id_);
                callbacks.onLoaderReset(loader);
            }
        }
    }
}
