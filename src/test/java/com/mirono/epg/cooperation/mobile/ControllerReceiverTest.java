package com.mirono.epg.cooperation.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mirono.epg.ap.AuthManager;
import com.mirono.epg.cooperation.CooperationStartActivity;
import com.mirono.epg.player.PlayItem;
import com.mirono.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ControllerReceiverTest {

	private Application app;

	@Before
	public void signIn() throws Exception {
		StubServers.startAll();
		assertTrue(AuthManager.GetInstance().startAuthForResult().success);
		app = RuntimeEnvironment.getApplication();
	}

	private static String esc(String xml) {
		return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The companion's command as its service sends it: data = Message/Body/Message type/Body/content. */
	private void send(String type, String content) {
		String message = "<Message type=\"" + type + "\"><Body>" + esc(content) + "</Body></Message>";
		Intent intent = new Intent();
		intent.putExtra("data", "<Message type=\"Mobile_Request\"><Body>" + esc(message) + "</Body></Message>");
		intent.putExtra("ip", "192.0.2.7");
		intent.putExtra("MessageSendByWhichServer", "9000");
		new ControllerReceiver().onReceive(app, intent);
	}

	/** The reply broadcast whose data holds text, waiting for the receiver's thread. */
	private Intent reply(String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
				if ("ServerCommandAction".equals(sent.getAction()) && sent.getStringExtra("data").contains(text)) {
					return sent;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void deviceInfoRequestIsAnsweredWithTheUser() throws Exception {
		send("Rc_RequestDeviceUserInfo", "<Device/>");

		Intent reply = reply("deviceUserInfo");
		assertNotNull(reply);
		assertEquals("192.0.2.7", reply.getStringExtra("ip"));
		assertEquals("9000", reply.getStringExtra("MessageSendByWhichServer"));
		String data = reply.getStringExtra("data");
		assertTrue(data.contains("uid=\"100001\""));
		assertTrue(data.contains("spid=\"1\" epgid=\"100\""));
	}

	@Test
	public void playCommandOpensTheStartScreenWhichPlays() throws Exception {
		send("sendContent2TV", "<Device mid=\"1001\" sid=\"1\" cyclePlay=\"0\" currentIndex=\"0\"/>");

		assertNotNull(reply("tvReceivedMobieInfo"));
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(CooperationStartActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("com.mirono.epg.play.one", start.getAction());
		assertEquals("1001", start.getStringExtra("mid"));

		CooperationStartActivity activity = Robolectric.buildActivity(CooperationStartActivity.class, start)
				.setup().get();
		Intent player = null;
		for (int i = 0; i < 200 && player == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			player = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(player);
		@SuppressWarnings("unchecked")
		List<PlayItem> list = (List<PlayItem>) player.getExtras().getSerializable("PlayList");
		PlayItem item = list.get(player.getExtras().getInt("Index"));
		assertEquals("1001", item.getMid());
		assertEquals("功夫之王", item.getFilmName());
	}
}
