package com.mirono.magictv.corelib.model.channel;

import java.util.ArrayList;
import java.util.List;

/** One channel group of the live guide. */
public class AssortItem {
	private List<ChannelItem> channelList = new ArrayList<ChannelItem>();

	public List<ChannelItem> getChannelList() {
		return channelList;
	}
}
