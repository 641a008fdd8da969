package com.calmelia.tv.player.util.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Raw-typed adapter that sends Cursor loader events for local loads to the fragment's local hooks.
 * The loaded data is cast to Cursor, so the loader made by onCreateLocalLoader must deliver a
 * Cursor or the cast fails.
 */
final class LocalLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    private BaseLoaderFragment fragment;
    LocalLoaderCallbacks(BaseLoaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return fragment.onCreateLocalLoader(args);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        fragment.onLocalLoadFinished(loader, (Cursor) data);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        fragment.onLocalLoaderReset(loader);
    }
}
