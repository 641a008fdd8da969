/*
 * Defines the shared shape of a statistics log record and turns it into a request URL. All common
 * fields are strings, and most of them start as empty strings. fillGlobleAppParams copies app and
 * device values from the AppInfo, ClientConfig and DeviceInfo singletons, and fillRealTimeRarams
 * refreshes values that can change between records. Each subclass sets mItemType in its
 * constructor and supplies fillParams and the two send flags. toUrl then asks the subclass for its
 * key/value map, joins it into a query string, and puts the prefix from
 * DeviceInfo.getStatsUrl(mItemType) in front. Fields not filled before toUrl keep their defaults.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calmelia.tv.logger.util.app.AppInfo;
import com.calmelia.tv.logger.util.app.ClientConfig;
import com.calmelia.tv.logger.util.logsystem.DeviceInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public abstract class LogItem implements Serializable {
	
	/**
	 * Fixed serialization version for the fields declared in this class; each subclass that
	 * declares its own version does so separately.
	 */
	private static final long serialVersionUID = 1L;

	// LogItem类型：用户行为日志
	public static final int ITEM_TYPE_USER_ACTION = 0;

	// LogItem类型：视频播放日志
	public static final int ITEM_TYPE_VIDEO_PLAY = 1;

	// LogItem类型：播放质量日志
	public static final int ITEM_TYPE_PLAY_QUALITY = 2;

	// LogItem类型：用户行为统计
	public static final int ITEM_TYPE_USER_CILICK_BEHAVIOR = 3;

	/**
	 * Each subclass constructor sets this to one of the ITEM_TYPE constants, and paramsToUrl
	 * passes it to DeviceInfo.getStatsUrl to build the URL prefix.
	 */
	protected int mItemType;

	/**
	 * Defaulting to an empty string means a field that is never set is written as "key=" rather
	 * than "key=null".
	 */
	protected String mClientVersion = "";

	protected String mOperatingSystem = "";

	protected String mOperatingSystemVersion = "";

	protected String mPlatform = "";

	protected String mManufacturer = "";

	protected String mModel = "";

	protected String mPartnerNo = "";

	protected String mProductId = "";

	protected String mDeviceId = "";

	protected String mNetworkType = "";

	protected String mPassport = "";

	protected String mHasSim = "";

	protected String mVideoId = "";

	protected String mAlbumId = "";

	/**
	 * Unlike the other fields, this has no initializer, so it stays null until setIsNewUser or
	 * fillRealTimeRarams runs. StringBuilder then writes it as the text null in the query.
	 */
	protected String mIsNewUser;

	protected String mEnterId = "";

	protected String mStartId = "";

	protected String mGlobleCategoryCode = "";

	/**
	 * Once set, this value is kept: fillRealTimeRarams only assigns the current time when this is
	 * null or empty.
	 */
	protected String mStartTime = "";

	protected String mExtraInfo = "";

	protected String mParentActionId = "";

	protected String mLivePlayType = "";

	protected String mLocation = "";

	protected String mVtype = "";

	/**
	 * Returns the query keys and values for one record. A null or empty map makes toUrl return an
	 * empty string with no prefix.
	 */
	public abstract Map<String, String> fillParams();

	/**
	 * Copies values that come from the app, client config and device singletons. The operating
	 * system is always the literal "2", whatever the device reports.
	 */
	public void fillGlobleAppParams() {
		
		AppInfo appInfo = AppInfo.getInstance();
		ClientConfig clientConfig = ClientConfig.getInstance();
		setClientVersion(appInfo.clientVersion);
		// 写死
		setOperatingSystem("2");
		setOperatingSystemVersion(appInfo.osVersion);
		setPlatform(clientConfig.getPlatform());
		setManufacturer(appInfo.getManufacturer());
		setModel(appInfo.model);
		
		setPartnerNo(clientConfig.getParterno());
		setProductId(clientConfig.getPoid());
		setDeviceId(appInfo.getDeviceId());
		setEnterId(DeviceInfo.getClientId());
		setStartId(DeviceInfo.getAppVersion());
	}

	/**
	 * Reads values that can change between records from DeviceInfo: network name, new-user flag
	 * and SIM status. The start time is set to System.currentTimeMillis() as a decimal string, but
	 * only if no caller has set it before.
	 */
	public void fillRealTimeRarams() {

		setNetworkType(DeviceInfo.getIspName());
		setPassport(mPassport);
		setIsNewUser(DeviceInfo.getNetworkFlag());
		setHasSim(DeviceInfo.getSimStatus());
		// TextUtils.isEmpty is true for both null and "", so either one triggers the timestamp.
		if (TextUtils.isEmpty(mStartTime)) {
			setStartTime(String.valueOf(System.currentTimeMillis()));
		}
	}

	public String getAlbumId() {
		return mAlbumId;
	}

	public String getClientVersion() {
		return mClientVersion;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public String getEnterId() {
		return mEnterId;
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}

	public String getGlobleCategoryCode() {
		return mGlobleCategoryCode;
	}

	public String getHasSim() {
		return mHasSim;
	}

	public String getIsNewUser() {
		return mIsNewUser;
	}

	public int getItemType() {
		return mItemType;
	}

	public String getLivePlayType() {
		return mLivePlayType;
	}

	public String getLocation() {
		return mLocation;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	public String getModel() {
		return mModel;
	}

	public String getNetworkType() {
		return mNetworkType;
	}

	public String getOperatingSystem() {
		return mOperatingSystem;
	}

	public String getOperatingSystemVersion() {
		return mOperatingSystemVersion;
	}

	public String getParentActionId() {
		return mParentActionId;
	}

	public String getPartnerNo() {
		return mPartnerNo;
	}

	public String getPassport() {
		return mPassport;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getStartId() {
		return mStartId;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getVideoId() {
		return mVideoId;
	}

	public String getVtype() {
		return mVtype;
	}

	/**
	 * Each subclass decides whether its records go out with the periodic heartbeat send.
	 */
	public abstract boolean needSendByHeartbeat();

	/**
	 * Each subclass decides whether its records are sent right away.
	 */
	public abstract boolean needSendRealtime();

	public void setAlbumId(String mAlbumId) {
		this.mAlbumId = mAlbumId;
	}

	public void setClientVersion(String mClientVersion) {
		this.mClientVersion = mClientVersion;
	}

	public void setDeviceId(String mDeviceId) {
		this.mDeviceId = mDeviceId;
	}

	public void setEnterId(String mEnterId) {
		this.mEnterId = mEnterId;
	}

	public void setExtraInfo(String mExtraInfo) {
		this.mExtraInfo = mExtraInfo;
	}

	public void setGlobleCategoryCode(String mGlobleCategoryCode) {
		this.mGlobleCategoryCode = mGlobleCategoryCode;
	}

	public void setHasSim(String mHasSim) {
		this.mHasSim = mHasSim;
	}

	public void setIsNewUser(String mIsNewUser) {
		this.mIsNewUser = mIsNewUser;
	}

	/**
	 * The int overload stores the decimal form, so 3 becomes "3" and -1 becomes "-1".
	 */
	public void setLivePlayType(int livePlayType) {
		this.mLivePlayType = String.valueOf(livePlayType);
	}

	public void setLivePlayType(String mLivePlayType) {
		this.mLivePlayType = mLivePlayType;
	}

	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public void setManufacturer(String mManufacturer) {
		this.mManufacturer = mManufacturer;
	}

	public void setModel(String mModel) {
		this.mModel = mModel;
	}

	public void setNetworkType(String mNetworkType) {
		this.mNetworkType = mNetworkType;
	}

	public void setOperatingSystem(String mOperatingSystem) {
		this.mOperatingSystem = mOperatingSystem;
	}

	public void setOperatingSystemVersion(String mOperatingSystemVersion) {
		this.mOperatingSystemVersion = mOperatingSystemVersion;
	}

	public void setParentActionId(String mParentActionId) {
		this.mParentActionId = mParentActionId;
	}

	public void setPartnerNo(String mPartnerNo) {
		this.mPartnerNo = mPartnerNo;
	}

	public void setPassport(String mPassport) {
		this.mPassport = mPassport;
	}

	public void setPlatform(String mPlatform) {
		this.mPlatform = mPlatform;
	}

	public void setProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public void setStartId(String mStartId) {
		this.mStartId = mStartId;
	}

	public void setStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public void setVideoId(String mVideoId) {
		this.mVideoId = mVideoId;
	}

	public void setVtype(String mVtype) {
		this.mVtype = mVtype;
	}

	@Override
	public String toString() {
		// Builds a new Gson on each call and serializes every non-transient field, subclass fields
		// included, as JSON.
		return new Gson().toJson(this);
	}

	/**
	 * Needs fillParams to produce a complete map, so the fill methods and setters should run
	 * first, or the defaults are sent.
	 */
	public String toUrl() {

		Map<String, String> map = fillParams();
		return paramsToUrl(map);
	}

	/**
	 * Joins the entries in the map's own iteration order. Subclasses use LinkedHashMap, so the
	 * order matches their put calls.
	 */
	private String paramsToUrl(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		StringBuilder builder = new StringBuilder();
		// The counter puts "&" before every pair except the first. For example, {uid=a, poid=b}
		// becomes "uid=a&poid=b".
		int count = 0;
		while (iterator.hasNext()) {
			if (count > 0) {
				builder.append("&");
			}
			count++;
			Map.Entry<String, String> entry = iterator.next();
			// Keys and values are appended as they are, with nothing added or removed.
			builder.append(entry.getKey()).append("=").append(entry.getValue());

		}
		// The prefix is joined directly to the first pair, and this method adds no "?" or "&"
		// between them.
		return DeviceInfo.getStatsUrl(mItemType) + builder.toString();
	}

}
