package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;

import java.util.List;

/**
 * Result of PlayManager.getPlayInfo: status "0" = OK, how the title may be played and its products.
 */
public class PlayInfo {
	String status;
	PlayManager.OrderInfo orderInfo;
	Product currentProduct;
	List<Product> productList;
	String orderDescription;
	String endTime;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public PlayManager.OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(PlayManager.OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public Product getCurrentProduct() {
		return currentProduct;
	}

	public void setCurrentProduct(Product currentProduct) {
		this.currentProduct = currentProduct;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
