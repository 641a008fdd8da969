package com.mirono.epg.corelib.model.account;

/**
 * Reply to an order or a cancel: status "000" (or "011") means done; resultDesc is the daemon's text.
 */
public class OrderResult {
	String status;
	String resultDesc;

	public String getStatus() {
		return status;
	}

	public String getResultDesc() {
		return resultDesc;
	}
}
