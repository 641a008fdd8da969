package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;

/**
 * One title of the play history: the film plus the episode (sid) last played and the play time
 * in seconds reached in it. fid and totalTime are not recorded, so they read null.
 */
public class ResumeFilm extends Film {
	private String fid;
	private String sid;
	private String playTime;
	private String totalTime;

	public String getFid() {
		return fid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getTotalTime() {
		return totalTime;
	}
}
