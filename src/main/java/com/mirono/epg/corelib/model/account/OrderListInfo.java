package com.mirono.epg.corelib.model.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's account: status "000" means OK; balance in fen; count and orderList are the products
 * ordered.
 */
public class OrderListInfo {
	String status;
	String resultdesc;
	String uid;
	String balance;
	String count;
	List<OrderInfo> orderList = new ArrayList<OrderInfo>();

	public String getStatus() {
		return status;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public String getUid() {
		return uid;
	}

	public String getBalance() {
		return balance;
	}

	public String getCount() {
		return count;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}
}
