/*
 * Stand-in for the TV-OS (com.tvos.common) picture manager returned by
 * TvManager.getPictureManager(): only the members TTvPictureManager calls. It keeps the
 * backlight, and scaleWindow applies the display rectangle set for the selected window.
 */
package com.tvos.common;

import java.util.EnumMap;

import com.tvos.common.exception.TvCommonException;
import com.tvos.common.vo.TvOsType;
import com.tvos.common.vo.VideoWindowType;

public class PictureManager {
	private int backlight = 50;
	private TvOsType.EnumScalerWindow window = TvOsType.EnumScalerWindow.E_MAIN_WINDOW;
	private VideoWindowType pending;
	private final EnumMap<TvOsType.EnumScalerWindow, VideoWindowType> scaled =
			new EnumMap<TvOsType.EnumScalerWindow, VideoWindowType>(TvOsType.EnumScalerWindow.class);

	public void setBacklight(int level) throws TvCommonException {
		backlight = level;
	}

	public int getBacklight() throws TvCommonException {
		return backlight;
	}

	public void selectWindow(TvOsType.EnumScalerWindow w) throws TvCommonException {
		window = w;
	}

	public void setDisplayWindow(VideoWindowType rect) throws TvCommonException {
		pending = rect;
	}

	public void scaleWindow() throws TvCommonException {
		scaled.put(window, pending);
	}
}
