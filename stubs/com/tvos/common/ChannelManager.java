/*
 * Stand-in for the TV-OS (com.tvos.common) channel manager: only the call TTvCommonManager makes
 * before switching to ATV/DTV. There is no tuner here; it keeps which service kind it was asked
 * to tune to.
 */
package com.tvos.common;

import com.tvos.common.exception.TvCommonException;

public class ChannelManager {
	public enum EnumFirstServiceInputType {
		E_FIRST_SERVICE_ATV,
		E_FIRST_SERVICE_DTV
	}

	public enum EnumFirstServiceType {
		E_DEFAULT
	}

	private EnumFirstServiceInputType tuned;

	public void changeToFirstService(EnumFirstServiceInputType input, EnumFirstServiceType type)
			throws TvCommonException {
		tuned = input;
	}
}
