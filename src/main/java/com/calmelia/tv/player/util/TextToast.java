/*
 * Builds a large, centred, white-on-black text message and shows it as its own window through
 * ToastWindow, then hides it after a delay. makeText wraps the text in a full-size TextView inside
 * a LinearLayout. show() hands that view to the toast window, posts the show step and queues a
 * delayed message that later triggers the hide step.
 */
package com.calmelia.tv.player.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast
 */
public final class TextToast {
    final ToastWindow toastWindow = new ToastWindow();
    View contentView;
    int duration;
    private static TextView messageView;

    private TextToast(final Context context) {}

    /**
     * 创建文字toast，显示时长固定为长时间
     * 
     * @param context
     * @param message
     * @param duration
     * @return
     */
    public static TextToast makeText(final Context context, final CharSequence message, final int duration) {
        final TextToast result = new TextToast(context);

        final LinearLayout view = new LinearLayout(context);
        // messageView is static, so each makeText call replaces the view kept from any earlier
        // toast.
        messageView = new TextView(context);
        messageView.setBackgroundColor(Color.BLACK);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        messageView.setTextSize(46.0f);
        view.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        result.contentView = view;
        // Every toast gets LENGTH_LONG whatever duration is passed in, so show() schedules the
        // hide after 3000 ms rather than 1500.
        result.duration = Toast.LENGTH_LONG;
        return result;
    }

    /**
     * Show the view for the specified duration.
     */
    public final void show() {

        if (contentView == null)
            throw new RuntimeException("setView must have been called");

        toastWindow.toastView = contentView;
        toastWindow.duration = duration;

        toastWindow.handler.post(toastWindow.showRunnable);
        toastWindow.handler.sendEmptyMessageDelayed(0, (toastWindow.duration == Toast.LENGTH_SHORT ? 1500 : 3000));
    }
}
