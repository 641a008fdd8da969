package com.mirono.epg.corelib.model.account4changhong;

import com.mirono.epg.Config;
import com.mirono.epg.corelib.model.account.AccountReplyParser;

/**
 * The account extras of SyvoVio TVs: the week card their users may take once.
 */
public class AccountManager4SyvoVio {

	private static AccountManager4SyvoVio instance = new AccountManager4SyvoVio();

	private AccountManager4SyvoVio() {
	}

	public static AccountManager4SyvoVio getIntance() {
		return instance;
	}

	/** The TV maker the build is for, lower case ("syvovio"). */
	public String getCurrentType() {
		String oemType = Config.GetInstance().getOemType();
		return oemType == null ? null : oemType.toLowerCase();
	}

	/** Orders the week card; returns the daemon's status ("000" = done), "" without a reply. */
	public String order() {
		AccountReplyParser reply = AccountReplyParser.query("syvovioweekcard");
		if (reply == null || reply.get("status") == null) {
			return "";
		}
		return reply.get("status");
	}
}
