package com.mirono.player.lib.core.interfaces;

import android.content.Context;

/**
 * Play-state reporting (the members BaseReport overrides).
 */
public interface IPlayReport {
	void initReport(Context context, String appVersion, String appId);

	void notifyPlayAuthStart(String mid, String fid, String epgid, String cpid,
			String cdnType, String channelId, String pid, String mediaCode);

	void notifyPlayAuthEnd(String playUrl, String authCode);

	void notifyPrepare(String appVersion);

	void notifyStart();

	void notifyPause(int currentTime);

	void notifyResume(int currentTime);

	void notifyBufferStart(int currentTime);

	void notifyBufferEnd(int currentTime);

	void notifyStop(int currentPosition);

	void notifyCompletion(int currentPosition);

	void notifyError(int currentPosition);

	void notifyResetStart();

	void notifyResetEnd();

	void notifyRelease();
}
