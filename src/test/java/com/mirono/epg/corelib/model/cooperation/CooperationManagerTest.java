package com.mirono.epg.corelib.model.cooperation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;

import com.mirono.epg.Config;

@RunWith(RobolectricTestRunner.class)
public class CooperationManagerTest {

	@After
	public void restoreOem() {
		Config.GetInstance().setOemType("");
	}

	@Test
	public void configuredOemGetsItsDesktopBroadcastAndAnUnknownOneNone() {
		Application app = RuntimeEnvironment.getApplication();
		Config.GetInstance().setOemType("TCL_Desktop");
		CooperationManager.GetInstance().init();
		CooperationManager.GetInstance().getCooperation().deleteAllFavorite(app);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("com.tv.totcl.delall", sent.get(0).getAction());
		assertEquals("1", sent.get(0).getStringExtra("identifierType"));

		Config.GetInstance().setOemType("NoSuchOem");
		CooperationManager.GetInstance().init();
		CooperationManager.GetInstance().getCooperation().deleteAllFavorite(app);
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}
}
