package com.mirono.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.mirono.tvutils.DisplayManager;
import com.mirono.tvutils.LocalManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherApplicationTest {

	@Test
	public void startsTheSingletonsAndReadsTheBuildSettings() {
		assertSame(RuntimeEnvironment.getApplication(), LauncherApplication.GetInstance());
		assertEquals("18080", com.mirono.epg.Config.GetInstance().getAUTH_PORT());
		assertEquals("0", com.mirono.epg.Config.GetInstance().getHideCibn());

		LocalManager.GetInstance().saveLocal("islock", "1");
		assertEquals("1", LocalManager.GetInstance().getLocal("islock", "0"));
		assertEquals("0", LocalManager.GetInstance().getLocal("never", "0"));

		assertEquals(1280, DisplayManager.GetInstance().getScreenWidth());
		assertEquals(200, DisplayManager.GetInstance().changeWidthSize(300));
		assertEquals(30, DisplayManager.GetInstance().changeTextSize(30));
	}
}
