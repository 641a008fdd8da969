package com.mirono.epg.corelib.model.account;

import com.mirono.tvutils.LocalManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The user's account, orders, recharges, messages and pay links, all asked of the auth daemon
 * (formats: AccountReplyParser). Every call returns null when the daemon gives no reply.
 */
public class AccountManager {

	private static AccountManager instance = new AccountManager();

	private AccountReplyParser coopration = null;

	private AccountManager() {
	}

	public static AccountManager GetInstance() {
		return instance;
	}

	/** Products (packages) the user can order, with their order state. */
	public ProductListInfo getUserProduct() {
		return toProductList(AccountReplyParser.query("userproduct"));
	}

	/** Products that give the film; the first one is the film's own price. */
	public ProductListInfo getFilmProduct(String mid, String sid, String fid,
			String mtype) {
		return toProductList(AccountReplyParser.query("filmproduct", "mid", mid,
				"sid", sid, "fid", fid, "mtype", mtype));
	}

	/** Orders a package from the balance. */
	public OrderResult order(String pid, String ptype, String startTime) {
		return toOrderResult(AccountReplyParser.query("order", "pid", pid,
				"ptype", ptype, "starttime", startTime));
	}

	public OrderResult order(String pid, String ptype) {
		return order(pid, ptype, null);
	}

	public OrderResult order(Product product) {
		return order(product.getPid(), product.getPtype(),
				product.getStartTime());
	}

	/** Buys one film (pid = its product) from the balance. */
	public OrderResult order(String mid, String sid, String fid, String pid) {
		return toOrderResult(AccountReplyParser.query("filmorder", "mid", mid,
				"sid", sid, "fid", fid, "pid", pid));
	}

	/** Stops the renewal of an ordered package. */
	public OrderResult cancelOrder(String pid, String ptype) {
		return toOrderResult(AccountReplyParser.query("cancelorder", "pid", pid,
				"ptype", ptype));
	}

	public RechargeResult recharge(String uid, String cardNo) {
		AccountReplyParser reply = AccountReplyParser.query("recharge", "uid",
				uid, "cardno", cardNo);
		if (reply == null) {
			return null;
		}
		RechargeResult ret = new RechargeResult();
		ret.resultdesc = reply.get("resultdesc");
		return ret;
	}

	public OrderListInfo getOrderInfo() {
		AccountReplyParser reply = AccountReplyParser.query("orderlist");
		if (reply == null) {
			return null;
		}
		OrderListInfo ret = new OrderListInfo();
		ret.status = reply.get("status");
		ret.resultdesc = reply.get("resultdesc");
		ret.uid = reply.get("uid");
		ret.balance = reply.get("balance");
		ret.count = reply.get("count");
		for (Map<String, String> item : reply.getItems("order")) {
			OrderInfo info = new OrderInfo();
			info.name = item.get("name");
			ret.orderList.add(info);
		}
		return ret;
	}

	public ConsumeListInfo getConsumeInfo() {
		AccountReplyParser reply = AccountReplyParser.query("consumelist");
		if (reply == null) {
			return null;
		}
		ConsumeListInfo ret = new ConsumeListInfo();
		for (Map<String, String> item : reply.getItems("consume")) {
			ConsumeInfo info = new ConsumeInfo();
			info.seqno = item.get("seqno");
			info.orderTime = item.get("ordertime");
			info.price = item.get("price");
			info.type = item.get("type");
			info.serviceStartTime = item.get("servicestarttime");
			info.serviceEndTime = item.get("serviceendtime");
			ret.consumeList.add(info);
		}
		return ret;
	}

	public RechargeListInfo getRechargeInfo() {
		AccountReplyParser reply = AccountReplyParser.query("rechargelist");
		if (reply == null) {
			return null;
		}
		RechargeListInfo ret = new RechargeListInfo();
		for (Map<String, String> item : reply.getItems("recharge")) {
			RechargeInfo info = new RechargeInfo();
			info.cardno = item.get("cardno");
			info.createtime = item.get("createtime");
			info.money = item.get("money");
			info.status = item.get("status");
			ret.rechargelist.add(info);
		}
		return ret;
	}

	/**
	 * All messages; the newest one's id is kept as "msgId", the point from which
	 * getUnReadMessage counts.
	 */
	public MessageInfoResult getMessageInfo() {
		MessageInfoResult ret = toMessages(AccountReplyParser.query("messagelist"));
		if (ret != null && !ret.list.isEmpty()) {
			LocalManager.GetInstance().saveLocal("msgId", ret.list.get(0).id);
		}
		return ret;
	}

	/** Messages newer than msgId. */
	public MessageInfoResult getUnReadMessage(String msgId) {
		return toMessages(AccountReplyParser.query("unreadmessage", "msgid", msgId));
	}

	public WeiXinQRItem getWerXinQR() {
		AccountReplyParser reply = AccountReplyParser.query("weixinqr");
		if (reply == null) {
			return null;
		}
		WeiXinQRItem ret = new WeiXinQRItem();
		ret.url = reply.get("url");
		return ret;
	}

	/** Tells WeiXin the TV's address on the local network. */
	public void sendIpToWeiXin() {
		AccountReplyParser.query("weixinip", "ip", getLocalIp());
	}

	public String getMobileOrderUrl(String price, String title, String pid,
			String ptype) {
		return getUrl(AccountReplyParser.query("mobileorderurl", "price", price,
				"title", title, "pid", pid, "ptype", ptype));
	}

	public String getMobilePayUrl(String mid, String sid, String fid,
			String price, String title, String pid, String ptype, String mtype) {
		return getUrl(AccountReplyParser.query("mobilepayurl", "mid", mid, "sid",
				sid, "fid", fid, "price", price, "title", title, "pid", pid,
				"ptype", ptype, "mtype", mtype));
	}

	public String getMobilRechargeUrl(String price) {
		return getUrl(AccountReplyParser.query("mobilerechargeurl", "price", price));
	}

	/** A short link to url, null/"" when there is none. */
	public String getShortLink(String url) {
		return getUrl(AccountReplyParser.query("shortlink", "url", url));
	}

	/** The order agreement text; null when there is none to show. */
	public String getOrderAgreementContent() {
		AccountReplyParser reply = AccountReplyParser.query("agreement");
		return reply == null ? null : reply.get("content");
	}

	/** Products sold through the cooperation partner; null when there are none. */
	public List<String> getCooprationProductIdList() {
		AccountReplyParser reply = getCoopration();
		if (reply == null || reply.getItems("coopration").isEmpty()) {
			return null;
		}
		List<String> ret = new ArrayList<String>();
		for (Map<String, String> item : reply.getItems("coopration")) {
			ret.add(item.get("pid"));
		}
		return ret;
	}

	/** Whether the user signed in through the cooperation partner. */
	public boolean isCooprationLogin() {
		AccountReplyParser reply = getCoopration();
		return reply != null && "1".equals(reply.get("login"));
	}

	/** Asked once: callers read it on the screen thread. */
	private AccountReplyParser getCoopration() {
		if (coopration == null) {
			coopration = AccountReplyParser.query("coopration");
		}
		return coopration;
	}

	private String getUrl(AccountReplyParser reply) {
		return reply == null ? null : reply.get("url");
	}

	private ProductListInfo toProductList(AccountReplyParser reply) {
		if (reply == null) {
			return null;
		}
		ProductListInfo ret = new ProductListInfo();
		ret.status = reply.get("status");
		ret.resultdesc = reply.get("resultdesc");
		for (Map<String, String> item : reply.getItems("FilmProduct")) {
			Product product = new Product();
			product.setPid(item.get("pid"));
			product.setName(item.get("name"));
			product.setUsefulLife(item.get("usefullife"));
			product.setPtype(item.get("ptype"));
			product.setFee(item.get("fee"));
			product.setStartTime(item.get("starttime"));
			product.setStopTime(item.get("stoptime"));
			product.setCostFee(item.get("costfee"));
			product.setIsOrder(item.get("isorder"));
			product.setUserOrder(item.get("userorder"));
			product.setCancelOrder(item.get("cancelorder"));
			ret.productList.add(product);
		}
		return ret;
	}

	private OrderResult toOrderResult(AccountReplyParser reply) {
		if (reply == null) {
			return null;
		}
		OrderResult ret = new OrderResult();
		ret.status = reply.get("status");
		ret.resultDesc = reply.get("resultdesc");
		return ret;
	}

	private MessageInfoResult toMessages(AccountReplyParser reply) {
		if (reply == null) {
			return null;
		}
		MessageInfoResult ret = new MessageInfoResult();
		ret.count = reply.get("count");
		for (Map<String, String> item : reply.getItems("message")) {
			MessageInfo info = new MessageInfo();
			info.id = item.get("id");
			info.from = item.get("from");
			info.subject = item.get("subject");
			info.startdate = item.get("startdate");
			info.content = item.get("#text");
			ret.list.add(info);
		}
		return ret;
	}

	private String getLocalIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no network: nothing to tell
		}
		return "";
	}
}
