/*
 * Holds one video play record of type ITEM_TYPE_VIDEO_PLAY, with video, category, language, area
 * and playback mode details next to the common fields of LogItem. The constructor sets the watch
 * type to "1" and the player and screen types to "0". All other own fields start as empty strings.
 * Both send flags are always true. fillParams maps 37 query keys in a fixed order. Most numeric
 * setters have int overloads that store the decimal string.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class VideoPlayLogItem extends LogItem {

	private String mMsg = "";

	private String mVideoType = "";

	private String mPlayTime = "";

	private String mVideoDuration = "";

	private String mVideoDefinition = "";

	private String mCategoryId = "";

	private String mProductionCompany = "";

	private String mLanguage = "";

	private String mChannelId = "";

	private String mArea = "";

	private String mWatchType = "";

	private String mPlayId = "";

	private String mPlayerType = "";

	private String mScreenType = "";

	public VideoPlayLogItem() {
		// Setting the type here makes toUrl build the video-play URL prefix.
		super.mItemType = LogItem.ITEM_TYPE_VIDEO_PLAY;
		// These three defaults are sent as "wtype=1", "playmode=0" and "screen=0" unless a setter
		// changes them.
		mWatchType = String.valueOf(1);
		mPlayerType = String.valueOf(0);
		mScreenType = String.valueOf(0);
	}

	@Override
	public boolean needSendByHeartbeat() {
		// Always true, so video play records go out with the heartbeat send.
		return true;
	}

	@Override
	public boolean needSendRealtime() {
		// Always true, so video play records are also sent right away.
		return true;
	}

	@Override
	public Map<String, String> fillParams() {
		// LinkedHashMap keeps put order, so the query string starts with "msg=" and ends with
		// "loc=".
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("msg", getMsg());
		map.put("uid", getDeviceId());
		map.put("vid", getVideoId());
		// The key "type" carries the video type here, and "playtime" carries mPlayTime as set by
		// the caller.
		map.put("type", getVideoType());
		map.put("playtime", getPlayTime());
		map.put("ltype", getLivePlayType());
		map.put("mtype", getPlatform());
		map.put("cv", getClientVersion());
		map.put("mos", getOperatingSystem());
		map.put("mosv", getOperatingSystemVersion());
		map.put("pro", getProductId());
		map.put("mfo", getManufacturer());
		map.put("mfov", getModel());
		// Query keys differ from field names: "td" carries the video duration and "version"
		// carries the video definition.
		map.put("td", getVideoDuration());
		map.put("webtype", getNetworkType());
		map.put("memo", getExtraInfo());
		map.put("version", getVideoDefinition());
		map.put("time", getStartTime());
		map.put("passport", getPassport());
		map.put("cateid", getCategoryId());
		map.put("company", getProductionCompany());
		// Two similar keys carry different fields: "channeled" carries mChannelId from this class,
		// while "channelid" carries the partner number from LogItem.
		map.put("channeled", getChannelId());
		map.put("playlistid", getAlbumId());
		map.put("language", getLanguage());
		map.put("area", getArea());
		map.put("wtype", getWatchType());
		map.put("channelid", getPartnerNo());
		map.put("sim", getHasSim());
		map.put("catecode", getGlobleCategoryCode());
		map.put("preid", getParentActionId());
		map.put("newuser", getIsNewUser());
		map.put("enterid", getEnterId());
		map.put("playid", getPlayId());
		map.put("startid", getStartId());
		// "playmode" carries mPlayerType, which is "0" unless setPlayerType changes it.
		map.put("playmode", getPlayerType());
		map.put("screen", getScreenType());
		map.put("loc", getLocation());
		return map;

	}

	public String getArea() {
		return mArea;
	}

	public String getCategoryId() {
		return mCategoryId;
	}

	public String getChannelId() {
		return mChannelId;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getPlayId() {
		return mPlayId;
	}

	public String getPlayTime() {
		return mPlayTime;
	}

	public String getPlayerType() {
		return mPlayerType;
	}

	public String getProductionCompany() {
		return mProductionCompany;
	}

	public String getScreenType() {
		return mScreenType;
	}

	public String getVideoDefinition() {
		return mVideoDefinition;
	}

	public String getVideoDuration() {
		return mVideoDuration;
	}

	public String getVideoType() {
		return mVideoType;
	}

	public String getWatchType() {
		return mWatchType;
	}

	public void setArea(String mArea) {
		this.mArea = mArea;
	}

	/**
	 * Stores the int as its decimal string, so 7 becomes "7".
	 */
	public void setCategoryId(int categoryId) {
		this.mCategoryId = String.valueOf(categoryId);
	}

	public void setCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	public void setChannelId(String mChannelId) {
		this.mChannelId = mChannelId;
	}

	public void setLanguage(int language) {
		this.mLanguage = String.valueOf(language);
	}

	public void setLanguage(String mLanguage) {
		this.mLanguage = mLanguage;
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public void setPlayId(String mPlayId) {
		this.mPlayId = mPlayId;
	}

	/**
	 * Stores the int as its decimal string, so 90 becomes "90". The unit comes from the caller.
	 */
	public void setPlayTime(int playTime) {
		this.mPlayTime = String.valueOf(playTime);
	}

	public void setPlayTime(String mPlayTime) {
		this.mPlayTime = mPlayTime;
	}

	public void setPlayerType(int playerType) {
		this.mPlayerType = String.valueOf(playerType);
	}

	public void setPlayerType(String mPlayerType) {
		this.mPlayerType = mPlayerType;
	}

	public void setProductionCompany(String mProductionCompany) {
		this.mProductionCompany = mProductionCompany;
	}

	public void setScreenType(int screenType) {
		this.mScreenType = String.valueOf(screenType);
	}

	public void setScreenType(String mScreenType) {
		this.mScreenType = mScreenType;
	}

	public void setVideoDefinition(int videoDefinition) {
		this.mVideoDefinition = String.valueOf(videoDefinition);
	}

	public void setVideoDefinition(String mVideoDefinition) {
		this.mVideoDefinition = mVideoDefinition;
	}

	/**
	 * Stores the int as its decimal string, which is sent under "td".
	 */
	public void setVideoDuration(int videoDuration) {
		this.mVideoDuration = String.valueOf(videoDuration);
	}

	public void setVideoDuration(String mVideoDuration) {
		this.mVideoDuration = mVideoDuration;
	}

	public void setVideoType(int videoType) {
		this.mVideoType = String.valueOf(videoType);
	}

	public void setVideoType(String videoType) {
		this.mVideoType = videoType;
	}

	/**
	 * Replaces the constructor default of "1" with the decimal form of the given value.
	 */
	public void setWatchType(int watchType) {
		this.mWatchType = String.valueOf(watchType);
	}

	public void setWatchType(String mWatchType) {
		this.mWatchType = mWatchType;
	}

}
