package com.mirono.epg;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import android.app.ActivityManager;

/**
 * The host's part (start command): ActivityManager lists the running services as the device
 * does, in an ArrayList, namely the services AppHost keeps running.
 */
@Implements(ActivityManager.class)
public class RunningServicesShadow extends ShadowActivityManager {
	@Implementation
	@Override
	protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
		return AppHost.runningServices(maxNum);
	}
}
