package com.mirono.epg.view.movies;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;

import com.mirono.haierstore.R;

/** Test helpers for screens whose data arrives from worker threads. */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds (the workers talk to the stand-ins), its clock
     * going on as the wait goes, so frames come and a layout pass holds no message back.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The texts of the text views on screen under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible cells whose text is a bare number, in screen order. */
    public static List<TextView> numberCells(View v, List<TextView> out) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                numberCells(((ViewGroup) v).getChildAt(i), out);
            }
        } else if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && ((TextView) v).getText().toString().matches("\\d+")) {
            out.add((TextView) v);
        }
        return out;
    }

    /** The text view on screen under root that shows text. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves the window of the activity as target/screens/name.png. */
    public static void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    /** Saves the picture of a laid-out view as target/screens/name.png (name may hold a folder). */
    public static void save(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The dialogs that show now, the latest shown first (later ones may have come and gone over them). */
    public static List<Dialog> showingDialogs() {
        List<Dialog> out = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.add(0, dialog);
            }
        }
        return out;
    }

    /** The latest showing dialog with a text that contains part, or null. */
    public static Dialog dialogWith(String part) {
        for (Dialog dialog : showingDialogs()) {
            if (String.join("|", texts(dialog.getWindow().getDecorView())).contains(part)) {
                return dialog;
            }
        }
        return null;
    }

    /** The latest showing alert (a dialog with a content text), or null. */
    public static Dialog alert() {
        for (Dialog dialog : showingDialogs()) {
            if (dialog.findViewById(R.id.content) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The text of the alert on screen, or null when none shows. */
    public static String alertText() {
        Dialog dialog = alert();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    /** Presses OK on the alert on screen (the single-button row has its own OK). */
    public static void pressOk() {
        Dialog dialog = alert();
        View single = dialog.findViewById(R.id.positiveButton1);
        (single.isShown() ? single : dialog.findViewById(R.id.positiveButton)).performClick();
        ShadowLooper.idleMainLooper();
    }
}
