/*
 * Deferred more-load, replayed in onStart by calling the fragment's loadMore again.
 */
package com.calmelia.tv.player.util.loader;

final class LoadMoreRunnable implements Runnable {
    private BaseLoaderFragment fragment;
    LoadMoreRunnable(BaseLoaderFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        fragment.loadMore();
    }
}
