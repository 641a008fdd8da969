package com.mirono.epg.corelib.model.account;

/**
 * One product the user has ordered (in OrderListInfo).
 */
public class OrderInfo {
	String name;

	public String getName() {
		return name;
	}
}
