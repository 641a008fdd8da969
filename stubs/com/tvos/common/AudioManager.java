/*
 * Stand-in for the TV-OS (com.tvos.common) audio manager: only the mute calls TTvCommonManager
 * makes. It keeps the mute state.
 */
package com.tvos.common;

import com.tvos.common.exception.TvCommonException;

public class AudioManager {
	public enum EnumMuteType {
		E_MOMENT
	}

	private boolean muted;

	public void enableMute(EnumMuteType type) throws TvCommonException {
		muted = true;
	}

	public void disableMute(EnumMuteType type) throws TvCommonException {
		muted = false;
	}
}
