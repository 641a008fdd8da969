package com.mirono.epg.cooperation.cibn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirono.epg.ap.AuthManager;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CIBNManagerTest {

	@Before
	public void signIn() throws Exception {
		StubServers.startAll();
		AuthManager.GetInstance().startAuthForResult();
		CIBNManager.GetInstance().init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void licenceServerRefusesTheBox() {
		String result = CIBNManager.GetInstance().getOTTResult();

		assertEquals(CIBNManager.status_disable, result);
		assertNotEquals(CIBNManager.status_normal, result);
	}
}
