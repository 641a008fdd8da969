package com.calmelia.tv.player.util.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Base loader that loads nothing until loadInBackground is overridden; a subclass that does not
 * override it delivers null.
 */
public class AsyncDataLoader<D> extends AsyncTaskLoader<D> {
    public AsyncDataLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D d) {
        super.deliverResult(d);
    }

    @Override
    public D loadInBackground() {
        return null;
    }

    @Override
    public void onCanceled(D d) {
        super.onCanceled(d);
    }

    @Override
    protected void onReset() {
        // Reset also stops, so a running background load is cancelled rather than left to deliver
        // into a reset loader.
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
