package com.mirono.epg.corelib.model.account;

/**
 * One consume (order) record; price in fen.
 */
public class ConsumeInfo {
	String orderTime;
	String price;
	String seqno;
	String serviceStartTime;
	String serviceEndTime;
	String type;

	public String getOrderTime() {
		return orderTime;
	}

	public String getPrice() {
		return price;
	}

	public String getSeqno() {
		return seqno;
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public String getServiceEndTime() {
		return serviceEndTime;
	}

	public String getType() {
		return type;
	}
}
