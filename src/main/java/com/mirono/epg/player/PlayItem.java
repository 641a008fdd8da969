/*
 * Holds the data for one playable entry. This includes identifiers, the playback URL and names,
 * resume and timing values, poster and preview links, and ad data both as XML text and as a list
 * of ad clips. It also carries flags for collection, 3D, source availability and preview. It
 * implements Serializable, so it can be passed where a Serializable is required, such as Intent
 * extras. The nested ad clip class also implements Serializable, so a list of clips can be written
 * with the item.
 */
package com.mirono.epg.player;

import java.io.Serializable;
import java.util.List;

/**
 * 播放对象实体类
 * 
 */
public class PlayItem implements Serializable {
	/**
	 * Fixed, so stored or passed forms stay readable after compatible field changes; change it
	 * only when a change breaks that compatibility.
	 */
	private static final long serialVersionUID = 1L;
	private String mid;
	private String cpid;
	private String fid;
	private String sid;
	private String epgid;
	
	/**
	 * Stored as a string, not a boolean, holding whatever value the source supplies.
	 */
	private String isCollect;
	
	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Both default to 0 when never set. endTime has no initializer and also starts at 0.
	 */
	private int continuePlayTime = 0;
	private int painTouTime = 0; 
	private int endTime;
	private String playUrl;
	private String filmName;
	private String contentName;
	private String is3d;
	private String preview;
	private String poster_small;
	private String poster_big;
	private String adXml;
	private String rate;
	
	/**
	 * The getter and setter hand over the same list object without copying, so edits by callers
	 * reach this item.
	 */
	private List<AdPlayUrlItem> adPlayUrlList;

	/**
	 * False until setBsPreview(true) is called.
	 */
	private boolean isBsPreview;
	
	public List<AdPlayUrlItem> getAdPlayUrlList() {
		return adPlayUrlList;
	}

	public void setAdPlayUrlList(List<AdPlayUrlItem> adPlayUrlList) {
		this.adPlayUrlList = adPlayUrlList;
	}

	private String downUrl;
	
	/**
	 * isHasSource reports true until setHasSource(false) is called.
	 */
	private boolean hasSource = true;
	
	public boolean isHasSource() {
		return hasSource;
	}

	public void setHasSource(boolean hasSource) {
		this.hasSource = hasSource;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getPreview() {
		return preview;
	}

	public int getContinuePlayTime() {
		return continuePlayTime;
	}

	public void setContinuePlayTime(int continuePlayTime) {
		this.continuePlayTime = continuePlayTime;
		
	}

	public int getPainTouTime() {
		return painTouTime;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public void setPainTouTime(int painTouTime) {
		this.painTouTime = painTouTime;
	}

	public String getIs3d() {
		return is3d;
	}

	public void setIs3d(String is3d) {
		this.is3d = is3d;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getAdXml() {
		return adXml;
	}

	public void setAdXml(String adXml) {
		this.adXml = adXml;
	}

	public String getPoster_small() {
		return poster_small;
	}

	public void setPoster_small(String poster_small) {
		this.poster_small = poster_small;
	}

	public String getPoster_big() {
		return poster_big;
	}

	public void setPoster_big(String poster_big) {
		this.poster_big = poster_big;
	}

	@Override
	public String toString() {
		// Leaves out cpid, epgid, isBsPreview and the ad clip list.
		return "PlayItem [mid=" + mid
				+ ", fid=" + fid + ", sid=" + sid
				+ ", continuePlayTime=" + continuePlayTime + ", painTouTime="
				+ painTouTime + ", endTime=" + endTime + ", playUrl=" + playUrl
				+ ", filmName=" + filmName + ", contentName=" + contentName
				+ ", is3d=" + is3d + ", poster_small=" + poster_small
				+ ", poster_big=" + poster_big + ", adXml=" + adXml
				+ ", preview=" + preview + ", rate=" + rate + ", isCollect="
				+ isCollect + ", downUrl=" + downUrl + "]";
	}

	/**
	 * Describes one ad clip. All four fields are public strings, duration included, so any numeric
	 * use of duration needs parsing.
	 */
	public static class AdPlayUrlItem implements Serializable{
		private static final long serialVersionUID = 1L;
		public String type;
		public String adUrl;
		public String adName;
		public String duration;
	}
	public boolean isBsPreview() {
		return isBsPreview;
	}

	public void setBsPreview(boolean isBsPreview) {
		this.isBsPreview = isBsPreview;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getEpgid() {
		return epgid;
	}

	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}
	
	
}
