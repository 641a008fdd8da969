package com.mirono.epg.corelib.model.play;

/**
 * Older play-check reply (PlayCheckInfoParser).
 */
public class PlayCheckInfo {
	String status;
	String viewed;
	String endtime;
	String order;
	String pid;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
