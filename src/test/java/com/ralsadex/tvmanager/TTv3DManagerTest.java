package com.ralsadex.tvmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralsadex.tvmanager.vo.EnTCL3DVideoDisplayFormat;

@RunWith(RobolectricTestRunner.class)
public class TTv3DManagerTest {

	@Test
	public void leavingPlaybackSwitchesA3dFormatBackToNone() {
		TTv3DManager m = TTv3DManager.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(m.setDisplayFormat(EnTCL3DVideoDisplayFormat.EN_TCL_3D_SIDE_BY_SIDE));
		assertEquals(EnTCL3DVideoDisplayFormat.EN_TCL_3D_SIDE_BY_SIDE, m.getDisplayFormat());

		// the player's BACK key on the TCL new desktop
		assertTrue(m.setDisplayFormat(EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE));
		assertEquals(EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE, m.getDisplayFormat());
	}
}
