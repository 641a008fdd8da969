/*
 * Hides the toast window and drops its view, so show() does nothing until a new view is set.
 */
package com.calmelia.tv.player.util;

/**
 * HideToastRunnable
 */
final class HideToastRunnable implements Runnable {
    private ToastWindow toast;
    HideToastRunnable(ToastWindow toast) {
        this.toast = toast;
    }

    public final void run() {
        toast.hide();
        toast.toastView = null;
    }
}
