package com.mirono.epg.corelib.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.mirono.epg.corelib.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TVAlertDialogTest {

	@Test
	public void eachButtonClosesTheDialogThenRunsItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		final TVAlertDialog[] shown = new TVAlertDialog[1];
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				calls.add(which + (shown[0].isShowing() ? " open" : " closed"));
			}
		};

		shown[0] = new TVAlertDialog.Builder(activity).setDialogContent("delete?")
				.setPositiveButton(R.string.cs_uicore_common_ok, listener)
				.setNegativeButton(R.string.cs_uicore_common_cancel, listener).create();
		shown[0].show();
		shown[0].findViewById(R.id.negativeButton).performClick();
		shown[0].show();
		shown[0].findViewById(R.id.positiveButton).performClick();

		assertEquals(DialogInterface.BUTTON_NEGATIVE + " closed", calls.get(0));
		assertEquals(DialogInterface.BUTTON_POSITIVE + " closed", calls.get(1));
	}

	@Test
	public void withOnlyAnOkTextTheSingleButtonRowShowsAndAnswers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] which = { 0 };
		TVAlertDialog dialog = new TVAlertDialog.Builder(activity).setCancelable(false)
				.setDialogContent(R.string.cs_uicore_common_access_net_fail)
				.setPositiveButton(R.string.cs_uicore_common_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int w) {
						which[0] = w;
					}
				}).create();
		dialog.show();

		assertEquals(View.GONE, dialog.findViewById(R.id.bt1).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.bt2).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt3).getVisibility());
		dialog.findViewById(R.id.positiveButton1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
	}
}
