package com.calmelia.tv.logger.util.user;

import com.calmelia.tv.logger.util.app.AppInfo;

/**
 * The player's user: its uid, appended to play URLs, is the device id the logs carry.
 */
public final class UserInfo {
	private static final UserInfo INSTANCE = new UserInfo();

	public static UserInfo getInstance() {
		return INSTANCE;
	}

	public String getUid() {
		return AppInfo.getInstance().getDeviceId();
	}
}
