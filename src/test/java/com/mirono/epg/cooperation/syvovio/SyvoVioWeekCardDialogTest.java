package com.mirono.epg.cooperation.syvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mirono.epg.ap.AuthManager;
import com.mirono.haierstore.R;
import com.mirono.stubs.StubServers;
import com.mirono.util.prop.SharedPreferencesUtil;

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

	private static void save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void takingTheCardOrdersItAndReturnsTheRefusal() throws Exception {
		SyvoVioWeekCardDialog dialog = open();
		save(dialog.getWindow().getDecorView(), "syvovio_weekcard");

		dialog.findViewById(R.id.weekcard_btn_yes).performClick();
		for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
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
