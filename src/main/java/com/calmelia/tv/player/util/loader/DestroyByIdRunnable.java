/*
 * Deferred destroy that calls the fragment's helper directly, so it must run only after onStart
 * has created the helper.
 */
package com.calmelia.tv.player.util.loader;

final class DestroyByIdRunnable implements Runnable {
    private BaseLoaderFragment fragment;
    private final int id;
    DestroyByIdRunnable(BaseLoaderFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    public final void run() {
        fragment.loaderHelper.destroyLoader(id);
    }
}
