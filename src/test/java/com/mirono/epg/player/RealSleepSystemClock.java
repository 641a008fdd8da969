package com.mirono.epg.player;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host part for the player: SystemClock.sleep on a background thread waits in real time, as on a
 * device, instead of moving the paused clock forward at once. The player's polling threads (the
 * download-speed loop of the control bar, the proxy restart wait) would otherwise spin and push
 * the clock, and with it the video position, ahead. On the main thread sleep keeps Robolectric's
 * behaviour.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
