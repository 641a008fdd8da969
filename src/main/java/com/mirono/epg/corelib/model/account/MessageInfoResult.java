package com.mirono.epg.corelib.model.account;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of the account's message centre; count is the number the daemon reports.
 */
public class MessageInfoResult {
	String count;
	List<MessageInfo> list = new ArrayList<MessageInfo>();

	public String getCount() {
		return count;
	}

	public List<MessageInfo> getList() {
		return list;
	}
}
