package com.mirono.epg.accountlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import com.mirono.epg.ap.AuthManager;
import com.mirono.stubs.AccountStub;
import com.mirono.stubs.StubServers;

/** Test helpers for the account screens: sign-in behind the licence check, waiting, pictures. */
public final class Screens {

	private Screens() {
	}

	/** Stand-ins up, a new (unpaid) account, signed in as the launch screen does. */
	public static void signIn() throws Exception {
		StubServers.startAll();
		AccountStub.reset();
		if (!AuthManager.GetInstance().startAuthForResult().success) {
			throw new IllegalStateException("sign-in against the auth stand-in failed");
		}
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the screen's worker threads have answered and done is true. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		com.mirono.epg.view.movies.Screens.waitUntil(done);
	}

	/** Waits until a showing dialog has a text that contains part, and gives the latest such one. */
	public static Dialog waitForDialogWith(final String part) throws Exception {
		final Dialog[] found = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				found[0] = com.mirono.epg.view.movies.Screens.dialogWith(part);
				return found[0] != null;
			}
		});
		return found[0];
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The visible texts under a view, joined with "|". */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		for (String s : com.mirono.epg.view.movies.Screens.texts(v)) {
			sb.append(s).append('|');
		}
		return sb.toString();
	}

	/** First view of a class under root (depth first), or null. */
	public static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				V found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The button under root that shows text, or null. */
	public static android.widget.Button button(View root, String text) {
		if (root instanceof android.widget.Button && text.contentEquals(((TextView) root).getText())) {
			return (android.widget.Button) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.widget.Button b = button(g.getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Saves target/screens/account/NAME.png of the activity, and of its showing dialog if any. */
	public static void png(Activity a, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		save(a.getWindow().getDecorView(), name);
		List<Dialog> showing = com.mirono.epg.view.movies.Screens.showingDialogs();
		if (!showing.isEmpty()) {
			save(showing.get(0).getWindow().getDecorView(), name + "-dialog");
		}
	}

	public static void save(View v, String name) throws Exception {
		com.mirono.epg.view.movies.Screens.save(v, "account/" + name);
	}
}
