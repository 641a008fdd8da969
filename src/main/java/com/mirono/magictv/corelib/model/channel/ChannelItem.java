package com.mirono.magictv.corelib.model.channel;

import java.util.ArrayList;
import java.util.List;

/** One live channel and its days of programmes (callers cast the elements to DateItem). */
public class ChannelItem {
	String channelId;
	String title;
	String sequence;
	@SuppressWarnings("rawtypes")
	List dateList = new ArrayList<DateItem>();

	public String getChannelId() {
		return channelId;
	}

	public String getTitle() {
		return title;
	}

	public String getSequence() {
		return sequence;
	}

	@SuppressWarnings("rawtypes")
	public List getDateList() {
		return dateList;
	}
}
