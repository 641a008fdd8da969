/*
 * Stand-in for the TV-OS (com.tvos.common) video window rectangle that
 * TTvPictureManager.scaleVideoWindow fills.
 */
package com.tvos.common.vo;

public class VideoWindowType {
	public int x;
	public int y;
	public int width;
	public int height;
}
