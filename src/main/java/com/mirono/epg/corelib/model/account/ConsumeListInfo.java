package com.mirono.epg.corelib.model.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's consume (order) records.
 */
public class ConsumeListInfo {
	List<ConsumeInfo> consumeList = new ArrayList<ConsumeInfo>();

	public List<ConsumeInfo> getConsumeList() {
		return consumeList;
	}
}
