package com.mirono.epg.corelib.model.account;

import java.util.ArrayList;
import java.util.List;

/**
 * A product list reply: status "0" means OK, otherwise resultdesc says why.
 */
public class ProductListInfo {
	String status;
	String resultdesc;
	List<Product> productList = new ArrayList<Product>();

	public List<Product> getProductList() {
		return productList;
	}

	public String getStatus() {
		return status;
	}

	public String getResultdesc() {
		return resultdesc;
	}
}
