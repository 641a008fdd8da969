package com.mirono.epg.cooperation.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.IBinder;

import com.mirono.epg.Config;
import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.LocalManager;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MironoAIDLserviceTest {

	private MironoAIDL bind() {
		IBinder binder = Robolectric.buildService(MironoAIDLservice.class).create().get().onBind(new Intent());
		return (MironoAIDL) binder;
	}

	@Before
	public void signIn() throws Exception {
		StubServers.startAll();
		StubServers.settings().setProperty("auth.charged.mids", "1002,2002");
		assertTrue(AuthManager.GetInstance().startAuthForResult().success);
	}

	@Test
	public void boundCallerGetsTheUserAndPlayUrls() throws Exception {
		// the app has run once in this version (the launch screen stores it)
		LocalManager.GetInstance().saveLocal("versionCode", Config.GetInstance().getVersionCode());
		MironoAIDL aidl = bind();

		MironoUser user = aidl.getMironoUser();
		assertEquals("100001", user.getUid());
		assertEquals("801", user.getOemid());

		aidl.startAuth();
		assertEquals("100001", AuthManager.GetInstance().getUser().getUid());

		assertTrue(aidl.formatAuthPlayUrl("1001", "1").startsWith("http://127.0.0.1:18080/playurl?mid=1001"));
		assertTrue(aidl.getPlayUrl("1001", "1") != null);
		assertEquals("", aidl.formatAuthPlayUrl("9999", "1"));
	}
}
