/*
 * Handles the toast's delayed hide message: any message it receives posts the hide step on the
 * same handler.
 */
package com.calmelia.tv.player.util;

import android.os.Handler;
import android.os.Message;

/**
 * ToastHandler
 */
final class ToastHandler extends Handler {
    private ToastWindow toast;
    ToastHandler(ToastWindow toast) {
        this.toast = toast;
    }

    @Override
    public final void handleMessage(Message msg) {
        toast.handler.post(toast.hideRunnable);
    }
}
