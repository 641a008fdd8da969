package com.mirono.magictv.corelib.model.channel;

import java.util.ArrayList;
import java.util.List;

/** Today's live programme guide: the channel groups (assorts). */
public class TodayProgramInfo {
	private List<AssortItem> assortList = new ArrayList<AssortItem>();

	public List<AssortItem> getAssortList() {
		return assortList;
	}
}
