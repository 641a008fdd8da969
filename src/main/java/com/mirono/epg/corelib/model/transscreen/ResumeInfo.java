package com.mirono.epg.corelib.model.transscreen;

/** A resume point: the episode (contentIndex = sid) and the play progress in seconds. */
public class ResumeInfo {
	private String contentIndex;
	private String playProgress;

	public ResumeInfo(String contentIndex, String playProgress) {
		this.contentIndex = contentIndex;
		this.playProgress = playProgress;
	}

	public String getContentIndex() {
		return contentIndex;
	}

	public String getPlayProgress() {
		return playProgress;
	}
}
