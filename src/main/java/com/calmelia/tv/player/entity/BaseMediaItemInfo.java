/*
 * Declares the accessors a record needs to be shown as a media item;
 * AlbumVideoListData.AlbumVideoWrapper implements it over an AlbumVideo.
 */
package com.calmelia.tv.player.entity;

import android.text.SpannableString;

/**
 * 需要当做媒体项显示的信息，需要实现这个接口
 */
public interface BaseMediaItemInfo {
	public String getName();

	public String getDescription();

	public String getPosterUrl();

	public String getTime();

	public String getMediaId();

	public int getCid();

	public int getOrder();

	public String getTimeOrTotalSet();

	public SpannableString getNameColor();

	public String getAlbumName();
}
