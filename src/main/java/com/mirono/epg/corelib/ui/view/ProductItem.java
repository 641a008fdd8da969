package com.mirono.epg.corelib.ui.view;

public class ProductItem {
	public String name;// " : 产品名称",
	public String usefulLife;// : 产品有效期提示",
	public String pid;// : "产品id",
	public String barginPrice;// : "产品价格",
	public String originalPrice;// : "产品原价",
	/**
	 * Codes, for example "1" for monthly, are kept as strings exactly as received, not as numbers.
	 */
	public String pType;//: "产品类型,1:按月，2：按季，3：包年，4：赠送"
	public String startTime;// : "起订日期",
	public String stopTime;// : "终止日期",
	public String status;// : "产品状态,1生效，2过期，3暂停"
	public String isOrder;// : "是否具备订购权限",
	/**
	 * The 0 to 3 code here is a string. ProductItemView takes an OrderStatus value and does not
	 * read it.
	 */
	public String userOrder;// : "特定用户订购关系,0 无订购权限1 可以续期 2可以订购3不可以订购"
	public String cancelOrder;// : "是否可退订，true是，false不可"
}
