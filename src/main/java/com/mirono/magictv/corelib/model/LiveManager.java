package com.mirono.magictv.corelib.model;

import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.magictv.corelib.model.channel.TodayProgramInfo;
import com.mirono.magictv.corelib.model.channel.TodayProgramParser;

/**
 * Today's live programme guide from the EPG server (its /live path next to Recommend).
 */
public class LiveManager {
	private static LiveManager instance = null;

	public static synchronized LiveManager GetInstance() {
		if (instance == null) {
			instance = new LiveManager();
		}
		return instance;
	}

	/** Null when the URL list is missing or the request fails. */
	public TodayProgramInfo getTodayProgramInfo(String type) {
		TodayProgramParser parser = new TodayProgramParser();
		if (MovieManager.load(parser, MovieManager.getEpgUrl("/live?type=" + type))) {
			return parser.getTodayProgramInfo();
		}
		return null;
	}
}
