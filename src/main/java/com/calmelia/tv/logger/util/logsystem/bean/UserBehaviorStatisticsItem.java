/*
 * Holds one click-behavior statistics record of type ITEM_TYPE_USER_CILICK_BEHAVIOR. Both send
 * flags are always true. fillParams maps 19 query keys: device, app and partner values from
 * LogItem, followed by this class's own type, subtype, three expand slots, timestamp and two
 * reserve slots. All own fields default to empty strings, and their getters and setters keep the
 * "m" prefix in their names.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserBehaviorStatisticsItem extends LogItem {

	private static final long serialVersionUID = 1L;

	private String mType = "";

	private String mStype = "";

	private String mExpand1 = "";

	private String mExpand2 = "";

	private String mExpand3 = "";

	private String mTs = "";

	private String mReserve1 = "";

	private String mReserve2 = "";

	public UserBehaviorStatisticsItem() {
		// Setting the type here makes toUrl build the click-behavior URL prefix.
		super.mItemType = LogItem.ITEM_TYPE_USER_CILICK_BEHAVIOR;
	}

	@Override
	public boolean needSendByHeartbeat() {
		// Always true, so these records also go out with the heartbeat send.
		return true;
	}

	@Override
	public boolean needSendRealtime() {
		// Always true, so these records are also sent right away.
		return true;
	}

	@Override
	public Map<String, String> fillParams() {
		// Insertion order sets the query order. This map has no "time" key, so the start time from
		// fillRealTimeRarams is not sent; only mTs goes out, under "ts".
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("uid", getDeviceId());
		map.put("pro", getProductId());
		map.put("cv", getClientVersion());
		map.put("mos", getOperatingSystem());
		map.put("mosv", getOperatingSystemVersion());
		map.put("mtype", getPlatform());
		map.put("mfo", getManufacturer());
		map.put("mfov", getModel());
		map.put("webtype", getNetworkType());
		map.put("channelid", getPartnerNo());
		// Type and subtype reach the query only through setmType and setmStype; otherwise they are
		// sent empty.
		map.put("type", getmType());
		map.put("stype", getmStype());
		map.put("expand1", getmExpand1());
		map.put("expand2", getmExpand2());
		map.put("expand3", getmExpand3());
		map.put("passport", getPassport());
		// mTs is set only through setmTs, and nothing in this class fills it automatically.
		map.put("ts", getmTs());
		map.put("reserve1", getmReserve1());
		map.put("reserve2", getmReserve2());
		return map;
	}

	public String getmExpand1() {
		return mExpand1;
	}

	public String getmExpand2() {
		return mExpand2;
	}

	public String getmExpand3() {
		return mExpand3;
	}

	public String getmReserve1() {
		return mReserve1;
	}

	public String getmReserve2() {
		return mReserve2;
	}

	public String getmStype() {
		return mStype;
	}

	public String getmTs() {
		return mTs;
	}

	public String getmType() {
		return mType;
	}

	public void setmExpand1(String mExpand1) {
		this.mExpand1 = mExpand1;
	}

	public void setmExpand2(String mExpand2) {
		this.mExpand2 = mExpand2;
	}

	public void setmExpand3(String mExpand3) {
		this.mExpand3 = mExpand3;
	}

	public void setmReserve1(String mReserve1) {
		this.mReserve1 = mReserve1;
	}

	public void setmReserve2(String mReserve2) {
		this.mReserve2 = mReserve2;
	}

	public void setmStype(String mStype) {
		this.mStype = mStype;
	}

	/**
	 * Stored as given, with no format check; an empty value is sent as "ts=".
	 */
	public void setmTs(String mTs) {
		this.mTs = mTs;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

}
