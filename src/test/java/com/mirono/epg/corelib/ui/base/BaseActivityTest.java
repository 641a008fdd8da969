package com.mirono.epg.corelib.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.mirono.epg.corelib.ui.R;
import com.mirono.epg.corelib.ui.common.TVAlertDialog;
import com.mirono.epg.corelib.ui.common.TVProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	public static class ScreenActivity extends BaseActivity {
		final List<Integer> handled = new ArrayList<Integer>();
		boolean gcDone = false;

		@Override
		protected void doHandleMessage(Message msg) {
			handled.add(msg.what);
		}

		@Override
		protected void execGC() {
			gcDone = true;
		}
	}

	@Test
	public void workerMessagesCloseTheSpinnerAndReachTheScreenAndFailuresShowAnAlert() {
		ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();

		activity.showDialog();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof TVProgressDialog);
		// A result that keeps the spinner: handled, spinner still up.
		activity.sendMessageNotClosePb(7);
		ShadowLooper.idleMainLooper();
		assertTrue(spinner.isShowing());
		// A plain result closes it before the screen handles it.
		activity.sendMessage(8, 3);
		ShadowLooper.idleMainLooper();
		assertFalse(spinner.isShowing());
		assertEquals(java.util.Arrays.asList(7, 8), activity.handled);

		activity.showDialog();
		activity.sendNetFailMessage("detail query failed");
		ShadowLooper.idleMainLooper();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof TVAlertDialog);
		assertTrue(alert.isShowing());
		String text = ((TextView) alert.findViewById(R.id.content)).getText().toString();
		assertTrue(text.startsWith(activity.getString(R.string.cs_uicore_common_access_net_fail)));
		assertTrue(text.contains("detail query failed"));
		// The base's own failure codes never reach the screen.
		assertEquals(2, activity.handled.size());
	}

	@Test
	public void theCloseAllBroadcastFinishesTheScreenAndDestroyRunsItsCleanup() {
		ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
		ScreenActivity activity = controller.get();

		activity.sendBroadcast(new Intent("com.mirono.epg.closedAll"));
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		controller.pause().stop().destroy();
		assertTrue(activity.gcDone);
	}
}
