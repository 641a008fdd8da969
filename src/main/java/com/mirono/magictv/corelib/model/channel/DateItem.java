package com.mirono.magictv.corelib.model.channel;

import java.util.ArrayList;
import java.util.List;

/** One day of a channel's programmes (callers cast the elements to ProgramItem). */
public class DateItem {
	@SuppressWarnings("rawtypes")
	List programList = new ArrayList<ProgramItem>();

	@SuppressWarnings("rawtypes")
	public List getProgramList() {
		return programList;
	}
}
