package com.mirono.epg.cooperation.syvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.mirono.epg.ap.AuthManager;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;
import com.mirono.util.prop.SharedPreferencesUtil;
import com.mirono.epg.view.movies.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyvoVioWeekCardDialogTest {

	@Before
	public void signIn() throws Exception {
		StubServers.startAll();
		assertTrue(AuthManager.GetInstance().startAuthForResult().success);
	}

	private SyvoVioWeekCardDialog open() {
		return Robolectric.buildActivity(SyvoVioWeekCardDialog.class,
				new Intent("com.mirono.epg.action.SyvoVioWeekCardDialog")).setup().get();
	}

	@Test
	public void takingTheCardOrdersItAndReturnsTheRefusal() throws Exception {
		SyvoVioWeekCardDialog dialog = open();
		Screens.save(dialog.getWindow().getDecorView(), "syvovio_weekcard");

		dialog.findViewById(R.id.weekcard_btn_yes).performClick();
		for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}

		assertTrue(dialog.isFinishing());
		assertEquals(1002, shadowOf(dialog).getResultCode());
		// the balance is 0, so the billing stand-in refuses the order
		assertEquals(-1, shadowOf(dialog).getResultIntent().getIntExtra("result", -9));
	}

	@Test
	public void notAgainIsRememberedAndRefusingGivesMinusOne() {
		SyvoVioWeekCardDialog dialog = open();
		dialog.findViewById(R.id.weekcard_btn_not_hints).performClick();
		assertEquals(-2, shadowOf(dialog).getResultIntent().getIntExtra("result", -9));
		assertTrue(SharedPreferencesUtil.getBoolean(dialog, SyvoVioWeekCardDialog.weekCardPreName,
				SyvoVioWeekCardDialog.isGiveWeekCardKey));

		dialog = open();
		dialog.findViewById(R.id.weekcard_btn_no).performClick();
		assertEquals(-1, shadowOf(dialog).getResultIntent().getIntExtra("result", -9));
	}
}
