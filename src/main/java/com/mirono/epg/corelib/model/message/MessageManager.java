package com.mirono.epg.corelib.model.message;

import android.content.Context;

import com.mirono.epg.corelib.model.account.AccountReplyParser;

/**
 * Texts the daemon hands out for the account screens.
 */
public class MessageManager {

	private static MessageManager instance = new MessageManager();

	private volatile String cardPurchaseInfo = "";

	private MessageManager() {
	}

	public static MessageManager GetInstance() {
		return instance;
	}

	/**
	 * Where to buy recharge cards: returns the text known so far ("" before the first reply)
	 * and asks the daemon for it again in the background.
	 */
	public String getCardPurchaseInfo(Context context) {
		new Thread() {
			public void run() {
				AccountReplyParser reply = AccountReplyParser.query("cardpurchaseinfo");
				if (reply != null && reply.get("content") != null) {
					cardPurchaseInfo = reply.get("content");
				}
			}
		}.start();
		return cardPurchaseInfo;
	}
}
