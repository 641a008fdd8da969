/*
 * Stand-in for the TV-OS (com.tvos.common) TvManager entry point: only the static members the TV
 * maker's tvmanager classes call. It holds one of each manager stand-in and the current input
 * source (the TV starts on the storage/media source, where the app plays).
 */
package com.tvos.common;

import com.tvos.common.exception.TvCommonException;
import com.tvos.common.vo.TvOsType;

public class TvManager {
	private static final ThreeDimensionManager threeD = new ThreeDimensionManager();
	private static final AudioManager audio = new AudioManager();
	private static final ChannelManager channel = new ChannelManager();
	private static final PictureManager picture = new PictureManager();
	private static TvOsType.EnumInputSource source = TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE;

	public static ThreeDimensionManager getThreeDimensionManager() {
		return threeD;
	}

	public static AudioManager getAudioManager() {
		return audio;
	}

	public static ChannelManager getChannelManager() {
		return channel;
	}

	public static PictureManager getPictureManager() {
		return picture;
	}

	public static TvOsType.EnumInputSource getCurrentInputSource() throws TvCommonException {
		return source;
	}

	public static void setInputSource(TvOsType.EnumInputSource src, boolean save, boolean b1, boolean b2)
			throws TvCommonException {
		source = src;
	}
}
