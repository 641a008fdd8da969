/*
 * Runnable that calls show() on a ToastWindow; TextToast posts it to the window's handler.
 */
package com.calmelia.tv.player.util;

/**
 * ShowToastRunnable
 */
final class ShowToastRunnable implements Runnable {
    private ToastWindow toast;
    ShowToastRunnable(ToastWindow toast) {
        this.toast = toast;
    }

    public final void run() {
        toast.show();
    }
}
