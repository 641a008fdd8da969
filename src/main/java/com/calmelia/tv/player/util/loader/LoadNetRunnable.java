/*
 * Deferred network load, replayed in onStart by calling the fragment's loadNet again.
 */
package com.calmelia.tv.player.util.loader;

final class LoadNetRunnable implements Runnable {
    private BaseLoaderFragment fragment;
    LoadNetRunnable(BaseLoaderFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        fragment.loadNet();
    }
}
