package com.calmelia.tv.logger.entity;

import java.io.Serializable;

/**
 * One element of a video's "eP" list; only carried along with the video.
 */
public class EP implements Serializable {
	private static final long serialVersionUID = 1L;
}
