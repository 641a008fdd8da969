/*
 * Deferred local load, replayed in onStart, that calls loadLocal to start the Cursor loader.
 */
package com.calmelia.tv.player.util.loader;

final class LoadLocalRunnable implements Runnable {
    private BaseLoaderFragment fragment;

    LoadLocalRunnable(BaseLoaderFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        fragment.loadLocal();
    }
}
