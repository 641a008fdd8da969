/*
 * Holds one playback quality record of type ITEM_TYPE_PLAY_QUALITY, with player, CDN, error and
 * buffering details next to the common fields of LogItem. needSendRealtime always returns true and
 * needSendByHeartbeat always returns false, so these records are only sent right away. fillParams
 * maps 33 query keys in a fixed order, mixing inherited getters with this class's own. All of its
 * own fields default to empty strings except the P2P flag. Several int setters store the decimal
 * string form.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayQualityLogItem extends LogItem {

	private static final long serialVersionUID = 1L;

	private String mPlayerType = "";

	private String mVideoDefinition = "";

	private String mCode = "";

	private String mError = "";

	private String mDuration = "";

	private String mCatonTime = "";

	/**
	 * This is the only field here that defaults to "0" instead of "", so "isp2p=0" is sent when
	 * setIsP2p is never called.
	 */
	private String mIsP2p = "0";

	private String mCdnId = "";

	private String mCdnIp = "";

	private String mClientIp = "";

	private String mDuFile = "";

	private String mCdnFile = "";

	private String mHttpCode = "";

	private String mBufferNum = "";

	private String mPlayId = "";

	private String mCttime = "";

	private String mTip = "";

	private String mOther = "";

	public PlayQualityLogItem() {
		// Setting the type here makes toUrl build the play-quality URL prefix.
		super.mItemType = LogItem.ITEM_TYPE_PLAY_QUALITY;
	}

	@Override
	public boolean needSendByHeartbeat() {
		// Always false, so play-quality records never wait for a heartbeat send.
		return false;
	}

	@Override
	public Map<String, String> fillParams() {
		// LinkedHashMap keeps insertion order, so the query string lists keys exactly in the order
		// of these put calls, starting "uid=...&poid=...".
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("uid", getDeviceId());
		map.put("poid", getProductId());
		map.put("plat", getPlatform());
		map.put("sver", getClientVersion());
		map.put("os", getOperatingSystem());
		map.put("sysver", getOperatingSystemVersion());
		map.put("net", getNetworkType());
		// Query keys differ from field names: playmode carries the player type, version carries
		// the video definition, ct carries mCatonTime and buffernm carries mBufferNum.
		map.put("playmode", getPlayerType());
		map.put("sid", getAlbumId());
		map.put("vid", getVideoId());
		map.put("ltype", getLivePlayType());
		map.put("pn", getModel());
		map.put("version", getVideoDefinition());
		map.put("code", getCode());
		map.put("error", getError());
		map.put("duration", getDuration());
		map.put("ct", getCatonTime());
		map.put("isp2p", getIsP2p());
		map.put("cdnid", getCdnId());
		map.put("cdnip", getCdnIp());
		map.put("clientip", getClientIp());
		map.put("duFile", getDuFile());
		map.put("cdnFile", getCdnFile());
		// Sent under "time". fillRealTimeRarams fills it with the current milliseconds only if it
		// is still empty.
		map.put("time", getStartTime());
		map.put("httpcode", getHttpCode());
		map.put("buffernm", getBufferNum());
		map.put("startid", getStartId());
		map.put("playid", getPlayId());
		map.put("cttime", getCttime());
		map.put("vtype", getVtype());
		map.put("tip", getTip());
		map.put("catecode", getGlobleCategoryCode());
		map.put("other", getOther());
		return map;
	}

	public String getBufferNum() {
		return mBufferNum;
	}

	public String getCatonTime() {
		return mCatonTime;
	}

	public String getCdnFile() {
		return mCdnFile;
	}

	public String getCdnId() {
		return mCdnId;
	}

	public String getCdnIp() {
		return mCdnIp;
	}

	public String getClientIp() {
		return mClientIp;
	}

	public String getCode() {
		return mCode;
	}

	public String getCttime() {
		return mCttime;
	}

	@Override
	public boolean needSendRealtime() {
		// Always true, together with the heartbeat flag being false.
		return true;
	}

	public String getDuFile() {
		return mDuFile;
	}

	public String getDuration() {
		return mDuration;
	}

	public String getError() {
		return mError;
	}

	public String getHttpCode() {
		return mHttpCode;
	}

	public String getIsP2p() {
		return mIsP2p;
	}

	public String getOther() {
		return mOther;
	}

	public String getPlayId() {
		return mPlayId;
	}

	public String getPlayerType() {
		return mPlayerType;
	}

	public String getTip() {
		return mTip;
	}

	public String getVideoDefinition() {
		return mVideoDefinition;
	}

	/**
	 * The int overload stores the decimal form, so 12 becomes "12".
	 */
	public void setBufferNum(int bufferNum) {
		this.mBufferNum = String.valueOf(bufferNum);
	}

	public void setBufferNum(String mBufferNum) {
		this.mBufferNum = mBufferNum;
	}

	public void setCatonTime(String mCatonTime) {
		this.mCatonTime = mCatonTime;
	}

	public void setCdnFile(String mCdnFile) {
		this.mCdnFile = mCdnFile;
	}

	public void setCdnId(String mCdnId) {
		this.mCdnId = mCdnId;
	}

	public void setCdnIp(String mCdnIp) {
		this.mCdnIp = mCdnIp;
	}

	public void setClientIp(String mClientIp) {
		this.mClientIp = mClientIp;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public void setCttime(String mCttime) {
		this.mCttime = mCttime;
	}

	public void setDuFile(String mDuFile) {
		this.mDuFile = mDuFile;
	}

	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	public void setError(String mError) {
		this.mError = mError;
	}

	public void setHttpCode(String mHttpCode) {
		this.mHttpCode = mHttpCode;
	}

	public void setIsP2p(String mIsP2p) {
		this.mIsP2p = mIsP2p;
	}

	public void setOther(String mOther) {
		this.mOther = mOther;
	}

	public void setPlayId(String mPlayId) {
		this.mPlayId = mPlayId;
	}

	/**
	 * Stores the int as its decimal string, so 2 becomes "2".
	 */
	public void setPlayerType(int playerType) {
		this.mPlayerType = String.valueOf(playerType);
	}

	public void setPlayerType(String mPlayerType) {
		this.mPlayerType = mPlayerType;
	}

	public void setTip(String mTip) {
		this.mTip = mTip;
	}

	/**
	 * Stores the int as its decimal string, so 1 becomes "1".
	 */
	public void setVideoDefinition(int videoDefinition) {
		this.mVideoDefinition = String.valueOf(videoDefinition);
	}

	public void setVideoDefinition(String mVideoDefinition) {
		this.mVideoDefinition = mVideoDefinition;
	}

}
