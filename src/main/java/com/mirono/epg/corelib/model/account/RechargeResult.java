package com.mirono.epg.corelib.model.account;

/**
 * Reply to a card recharge; resultdesc is the daemon's text shown to the user.
 */
public class RechargeResult {
	String resultdesc;

	public String getResultdesc() {
		return resultdesc;
	}
}
