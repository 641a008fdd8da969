/*
 * Holds one user action record of type ITEM_TYPE_USER_ACTION. The action id is sent under "url",
 * the action value under "value", and the action property under "type". needSendByHeartbeat always
 * returns true. needSendRealtime returns true only for three exact action id strings, so most
 * actions are sent with the heartbeat. fillParams maps 26 query keys in a fixed order.
 */
package com.calmelia.tv.logger.util.logsystem.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserActionLogItem extends LogItem {

	private static final long serialVersionUID = 1L;

	private String mActionValue = "";

	private String mActionId = "";

	// 默认为1
	private String mActionProp;

	/**
	 * Setting mActionProp here matters because the field has no initializer; without it the record
	 * would be sent with "type=null".
	 */
	public UserActionLogItem() {
		super.mItemType = LogItem.ITEM_TYPE_USER_ACTION;
		mActionProp = String.valueOf(1);
	}

	@Override
	public boolean needSendByHeartbeat() {
		// Always true, so every user action record goes out with the heartbeat send.
		return true;
	}

	@Override
	public Map<String, String> fillParams() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("uid", getDeviceId());
		// The action id goes under the key "url", and the platform goes under "mtype".
		map.put("url", getActionId());
		map.put("passport", getPassport());
		map.put("mtype", getPlatform());
		map.put("ltype", getLivePlayType());
		map.put("cv", getClientVersion());
		map.put("mos", getOperatingSystem());
		map.put("mosv", getOperatingSystemVersion());
		map.put("pro", getProductId());
		map.put("mfo", getManufacturer());
		map.put("mfov", getModel());
		map.put("webtype", getNetworkType());
		map.put("vid", getVideoId());
		map.put("time", getStartTime());
		map.put("memo", getExtraInfo());
		map.put("type", getActionProp());
		map.put("channelid", getPartnerNo());
		map.put("value", getActionValue());
		map.put("sim", getHasSim());
		map.put("playlistid", getAlbumId());
		map.put("catecode", getGlobleCategoryCode());
		map.put("preid", getParentActionId());
		map.put("newuser", getIsNewUser());
		map.put("enterid", getEnterId());
		map.put("startid", getStartId());
		map.put("loc", getLocation());
		return map;
	}

	public String getActionId() {
		return mActionId;
	}

	public String getActionProp() {
		return mActionProp;
	}

	public String getActionValue() {
		return mActionValue;
	}

	@Override
	public String getParentActionId() {
		return mParentActionId;
	}

	@Override
	public boolean needSendRealtime() {
		// This is a plain string match: setActionId(2002) and setActionId("2002") both match, but
		// "02002" does not. A null id gives false because equals is called on the literal.
		return (String.valueOf(1002).equals(mActionId)
				|| String.valueOf(2002).equals(mActionId)
				|| String.valueOf(2003).equals(mActionId));
	}

	/**
	 * The int overload stores the decimal form, so needSendRealtime compares that string.
	 */
	public void setActionId(int actionId) {
		this.mActionId = String.valueOf(actionId);
	}

	public void setActionId(String actionId) {
		this.mActionId = actionId;
	}

	/**
	 * Stores the decimal form, so 2 is sent as "type=2".
	 */
	public void setActionProp(int actionProp) {
		this.mActionProp = String.valueOf(actionProp);
	}

	public void setActionProp(String mActionProp) {
		this.mActionProp = mActionProp;
	}

	public void setActionValue(String mActionValue) {
		this.mActionValue = mActionValue;
	}

}
