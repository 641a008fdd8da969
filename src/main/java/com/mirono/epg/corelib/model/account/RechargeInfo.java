package com.mirono.epg.corelib.model.account;

/**
 * One recharge record; money in fen, status "1" = credited.
 */
public class RechargeInfo {
	String cardno;
	String createtime;
	String money;
	String status;

	public String getCardno() {
		return cardno;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}
}
