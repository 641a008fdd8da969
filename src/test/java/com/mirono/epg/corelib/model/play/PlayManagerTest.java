package com.mirono.epg.corelib.model.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mirono.epg.ap.Ad;
import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.corelib.model.play.PlayManager.OrderInfo;
import com.mirono.epg.corelib.model.play.PlayManager.PlayType;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayManagerTest {

    @Before
    public void signIn() throws Exception {
        StubServers.startAll();
        // as in stubs.properties (other tests of the same sandbox change it)
        assertTrue(AuthManager.GetInstance().startAuthForResult().success);
    }

    @Test
    public void freeTitlePlaysAndAChargedOneIsOfferedForSale() {
        PlayInfo free = PlayManager.GetInstance().getPlayInfo("1001", "1001_1", "1", "1");
        assertEquals("0", free.getStatus());
        assertEquals(OrderInfo.FREE, free.getOrderInfo());
        Ad ad = PlayManager.GetInstance().getAuthPlayUrl("1001", "1", PlayType.Preview, "", "1.3.8");
        assertEquals("0", ad.getStatus());
        assertTrue(ad.getPlayUrl().contains("mid%3D1001%26sid%3D1"));

        PlayInfo charged = PlayManager.GetInstance().getPlayInfo("1002", "1002_1", "1", "1");
        assertEquals(OrderInfo.CHARGE, charged.getOrderInfo());
        assertEquals("500", charged.getCurrentProduct().getFee());
        assertEquals("2", PlayManager.GetInstance()
                .getAuthPlayUrl("1002", "1", PlayType.ChargePlay, "", "1.3.8").getStatus());
    }
}
