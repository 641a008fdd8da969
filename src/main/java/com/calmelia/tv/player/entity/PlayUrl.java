package com.calmelia.tv.player.entity;

import java.io.Serializable;

/**
 * Play URL of one quality (id 1/2/21/31), with its HEVC variant.
 */
public class PlayUrl implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String url;
	private String url_h265;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_h265() {
		return url_h265;
	}
}
