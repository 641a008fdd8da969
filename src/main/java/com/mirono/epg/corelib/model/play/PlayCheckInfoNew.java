package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;

import java.util.List;

/**
 * Play-check reply of the auth daemon (PlayCheckInfoNewParser): status "0" = OK.
 */
public class PlayCheckInfoNew {
	String status;
	String message;
	String viewed;
	String endtime;
	String order;
	String pid;
	List<Product> productList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getViewed() {
		return viewed;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
}
