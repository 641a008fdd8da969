/*
 * Adds a single toast view to the system window manager and removes it again. show() attaches
 * toastView unless it is already the attached view, hiding any earlier view first; hide() detaches
 * the current view. Both steps run on the handler built here. A no-argument Handler is tied to the
 * Looper of the thread that constructs it, so the thread that creates the window must have a
 * Looper.
 */
package com.calmelia.tv.player.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * ToastWindow,管理toast的显示与隐藏
 */
final class ToastWindow {
    View toastView;
    private WindowManager windowManager;
    final Runnable showRunnable = new ShowToastRunnable(this);
    final Runnable hideRunnable = new HideToastRunnable(this);
    private final        WindowManager.LayoutParams layoutParams;
    final Handler handler;
    private int gravity;
    private View   attachedView;
    int duration;

    ToastWindow() {
        layoutParams = new WindowManager.LayoutParams();
        handler = new ToastHandler(this);
        gravity = Gravity.CENTER;
        duration = 0;
        // The message spans the screen.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The toast takes neither touches nor key focus, and it keeps the screen awake while it is
        // shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
    }

    public final void show() {
        // Showing the view that is already attached does nothing. After a hide, toastView and
        // attachedView are both null, so they match and nothing is added.
        if (attachedView != toastView) {
            hide();
            attachedView = toastView;
            final Context context = attachedView.getContext().getApplicationContext();
            windowManager =
                    (WindowManager)(context == null ? attachedView.getContext() : context).getSystemService("window");
            layoutParams.gravity = gravity;
            if (attachedView.getParent() != null)
                windowManager.removeView(attachedView);
            windowManager.addView(attachedView, layoutParams);
        }
    }

    public final void hide() {
        if (attachedView != null) {
            if (attachedView.getParent() != null)
                windowManager.removeView(attachedView);

            attachedView = null;
        }
    }
}
