/*
 * Deferred per-ID load that calls loadByID again; by then started is set, so the call goes to the
 * helper.
 */
package com.calmelia.tv.player.util.loader;

final class LoadByIdRunnable implements Runnable {
    private BaseLoaderFragment fragment;
    private final int id;

    LoadByIdRunnable(BaseLoaderFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    public final void run() {
        fragment.loadByID(id);
    }
}
