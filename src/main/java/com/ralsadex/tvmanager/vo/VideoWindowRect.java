package com.ralsadex.tvmanager.vo;

/**
 * Rectangle of a scaled video window, given to TTvPictureManager.scaleVideoWindow.
 */
public class VideoWindowRect {
	public int x;
	public int y;
	public int width;
	public int height;
}
