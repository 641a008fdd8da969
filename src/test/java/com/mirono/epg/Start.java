package com.mirono.epg;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.model.play.PlayHelper;
import com.mirono.epg.player.RealSleepSystemClock;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start command (README): runs the program under Robolectric as the device would. It starts
 * the stand-in servers, lets Robolectric create the application from the manifest, starts the
 * MAIN/LAUNCHER activity (or -Dactivity=class with -Dextras=k=v,... after the sign-in and data
 * preparation the launch screen does behind its licence check), follows every activity the app
 * starts, creates the services it starts, sends the remote keys of -Dkeys=DPAD_DOWN,ENTER,... to
 * the front window (MENU:2500 holds a key 2.5 s; @action?k=v&... sends a broadcast of another app
 * or the system, see AppHost.broadcast; -Dplay=mid plays a title in PlayerActivity), prints the
 * broadcasts the app sends, goes back to the activity
 * underneath when the front one finishes, and after each step saves target/screens/NN.png and
 * prints the front activity and its visible texts. -Dwait=ms sets how long each step lets the app
 * run (default 4000), -Dmedia.ms how long every video lasts (default 600000).
 * Not part of the normal test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = { RealSleepSystemClock.class,
		RunningServicesShadow.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private int step = 0;
	private Activity front;
	/** The started activities, the front one last. */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final long wait = Long.getLong("wait", 4000);

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a TV has no touch screen: windows give focus to their first focusable view
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		AppHost.start();
		if (System.getProperty("usb") != null) {
			AppHost.mountUsb(System.getProperty("usb"));
		}
		Intent intent;
		String activity = System.getProperty("activity", "");
		String play = System.getProperty("play", "");
		if (!play.isEmpty()) {
			// -Dplay=mid: hands the title to PlayHelper's player, which starts PlayerActivity
			// (no screen of the app makes that call)
			AppHost.prepareBehindLicence();
			Film film = new Film();
			film.setMid(play);
			Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
			PlayHelper.GetInstance().getPlay().play(caller, Collections.singletonList(film), 0);
			intent = shadowOf(caller).getNextStartedActivity();
		} else if (activity.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			intent = main.setClassName(app, found.get(0).activityInfo.name);
		} else {
			AppHost.prepareBehindLicence();
			intent = new Intent().setClassName(app, activity);
			for (String kv : System.getProperty("extras", "").split(",")) {
				if (kv.contains("=")) {
					intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
				}
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		open(intent);
		for (String key : System.getProperty("keys", "").split(",")) {
			if (key.trim().isEmpty()) {
				continue;
			}
			if (key.trim().startsWith("@")) {
				AppHost.broadcast(key.trim().substring(1));
				settle("broadcast " + key.trim());
				continue;
			}
			// NAME or NAME:ms, a key held that long
			String[] press = key.trim().split(":");
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + press[0]);
			Dialog dialog = frontDialog();
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
			boolean taken = dialog != null ? dialog.dispatchKeyEvent(down) : front.dispatchKeyEvent(down);
			// a press of the remote lasts a moment before the key comes up
			for (long t = 0; t < (press.length > 1 ? Long.parseLong(press[1]) : 100); t += 100) {
				Thread.sleep(100);
				pass(100);
			}
			if (dialog != null) {
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			} else {
				front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			if (!taken) {
				moveFocus(dialog != null ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView(), code);
			}
			settle("key " + key.trim());
		}
	}

	/** The window's part of an arrow key that no view took: focus goes to the next view that way. */
	private static void moveFocus(View window, int code) {
		int direction;
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			direction = View.FOCUS_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			direction = View.FOCUS_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			direction = View.FOCUS_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			direction = View.FOCUS_DOWN;
			break;
		default:
			return;
		}
		View focused = window.findFocus();
		if (focused == null) {
			// no view has the focus: the window gives it to its default focus view
			window.restoreDefaultFocus();
			return;
		}
		View next = focused.focusSearch(direction);
		if (next != null && next != focused) {
			next.requestFocus(direction);
		}
	}

	private void open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		if (!stack.isEmpty()) {
			stack.peekLast().pause().stop();
		}
		stack.addLast(Robolectric.buildActivity(cls, intent).setup());
		front = stack.peekLast().get();
		AppHost.setRunningTask(front);
		showSurfaces(front.getWindow().getDecorView());
		settle("start " + cls.getSimpleName());
	}

	/** The display hands each video surface to its view, as the device would. */
	private static void showSurfaces(View view) {
		if (view instanceof SurfaceView) {
			SurfaceView surface = (SurfaceView) view;
			for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
				cb.surfaceCreated(surface.getHolder());
				cb.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				showSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Lets the app's threads and main looper run, follows started activities, then shows. */
	private void settle(String what) throws Exception {
		for (long t = 0; t < wait; t += 100) {
			Thread.sleep(100);
			pass(100);
			for (String service : AppHost.runStartedServices()) {
				System.out.println("  (service started: " + service + ")");
			}
			for (String sent : AppHost.appBroadcasts()) {
				System.out.println("  (app sent broadcast: " + sent + ")");
			}
			if (front.isFinishing() && stack.size() > 1) {
				// back to the activity underneath, as the device's task does
				stack.removeLast().pause().stop().destroy();
				front = stack.peekLast().restart().start().resume().get();
				AppHost.setRunningTask(front);
				what += ", back to " + front.getClass().getSimpleName();
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				show(what);
				open(next);
				return;
			} else if (next != null) {
				// another app's screen (e.g. the package installer): printed, not run
				System.out.println("  (app started another app: " + next.toUri(0) + ")");
			}
		}
		show(what);
	}

	/**
	 * Runs the main looper through ms of the clock as a device's display and clock would: frames
	 * come at the display's pace, and the clock goes on while a task runs (an animation that posts
	 * itself again at once ends with its time).
	 */
	private static void pass(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		long busy = 0;
		for (long now; (now = SystemClock.uptimeMillis()) <= end;) {
			if (!main.isIdle()) {
				long started = System.nanoTime();
				main.runOneTask();
				busy += System.nanoTime() - started;
				ShadowSystemClock.advanceBy(Duration.ofMillis(busy / 1000000));
				busy %= 1000000;
			} else if (now == end) {
				break;
			} else {
				long next = main.getNextScheduledTaskTime().toMillis();
				long to = Math.min(end, now + ShadowChoreographer.getFrameDelay().toMillis());
				ShadowSystemClock.advanceBy(Duration.ofMillis((next > now ? Math.min(to, next) : to) - now));
			}
		}
	}

	/** The dialog showing over the front activity, if any. */
	private Dialog frontDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void show(String what) throws Exception {
		View root = front.getWindow().getDecorView();
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d.png", step++));
		Dialog dialog = frontDialog();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			if (dialog != null) {
				View top = dialog.getWindow().getDecorView();
				if (top.getWidth() > 0 && top.getHeight() > 0) {
					canvas.drawColor(0x99000000);
					canvas.save();
					canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
					top.draw(canvas);
					canvas.restore();
				}
			}
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		String dialogText = "";
		if (dialog != null) {
			List<String> inDialog = new ArrayList<String>();
			collect(dialog.getWindow().getDecorView(), inDialog);
			dialogText = "\n  dialog: " + inDialog;
		}
		System.out.println("[" + png + "] " + what + " -> " + front.getClass().getName()
				+ (front.isFinishing() ? " (finishing)" : "") + "\n  " + texts + dialogText);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
