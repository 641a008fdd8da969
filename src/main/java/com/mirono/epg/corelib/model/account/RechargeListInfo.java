package com.mirono.epg.corelib.model.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's recharge records.
 */
public class RechargeListInfo {
	List<RechargeInfo> rechargelist = new ArrayList<RechargeInfo>();

	public List<RechargeInfo> getRechargelist() {
		return rechargelist;
	}
}
