package com.calmelia.tv.player.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Play info of one video: one PlayUrl per quality.
 */
public class PlayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PlayUrl> playinfos;

	public List<PlayUrl> getPlayinfos() {
		return playinfos;
	}
}
