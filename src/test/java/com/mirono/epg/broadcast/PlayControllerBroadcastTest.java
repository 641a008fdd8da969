package com.mirono.epg.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;

import com.mirono.epg.player.IMediaPlayer;
import com.mirono.epg.player.MironoPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayControllerBroadcastTest {

	/** The player the receiver drives (the device's media player): records the calls it gets. */
	private final List<String> calls = new ArrayList<String>();

	private void player() {
		MironoPlayer.GetInstance().setPlayer((IMediaPlayer) java.lang.reflect.Proxy.newProxyInstance(
				IMediaPlayer.class.getClassLoader(), new Class<?>[] { IMediaPlayer.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName() + (args == null ? "" : " " + args[0]));
						return null;
					}
				}));
	}

	@After
	public void noPlayer() {
		MironoPlayer.GetInstance().setPlayer(null);
	}

	private void send(String action, String path) {
		Intent intent = new Intent(action);
		if (path != null) {
			intent.putExtra("path", path);
		}
		new PlayControllerBroadcast().onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	@Test
	public void broadcastsDriveThePlayer() throws Exception {
		player();
		File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "next.mp4");
		File present = new File(RuntimeEnvironment.getApplication().getFilesDir(), "here.mp4");
		present.createNewFile();

		send(PlayControllerBroadcast.play, null);
		send(PlayControllerBroadcast.pause, null);
		send(PlayControllerBroadcast.stop, null);
		send(PlayControllerBroadcast.setNextUrl, "http://127.0.0.1:5656/a.m3u8");
		send(PlayControllerBroadcast.setNextUrl, missing.getPath());
		send(PlayControllerBroadcast.setPauseToNextUrl, missing.getPath());
		send(PlayControllerBroadcast.setPauseToNextUrl, present.getPath());

		assertEquals("start", calls.get(0));
		assertEquals("pause", calls.get(1));
		assertEquals("stop", calls.get(2));
		assertEquals("setDataSource http://127.0.0.1:5656/a.m3u8", calls.get(3));
		assertEquals("setDataSource " + missing.toURI(), calls.get(4));
		assertEquals("pause", calls.get(5));
		assertEquals("setDataSource " + present.toURI(), calls.get(6));
		assertEquals(7, calls.size());
	}

	@Test
	public void homeAndLauncherBroadcastsCloseThePlayerScreen() {
		Activity player = Robolectric.buildActivity(Activity.class).setup().get();
		new TCLHomePlayerReceriver().onReceive(player, new Intent(TCLHomePlayerReceriver.ACTION_ENTER_HOME_TCL));
		assertTrue(player.isFinishing());

		player = Robolectric.buildActivity(Activity.class).setup().get();
		new Receriver4SyvoVio().onReceive(player, new Intent("com.syvovio.3rd.startlauncher"));
		assertTrue(player.isFinishing());
	}
}
