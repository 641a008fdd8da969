package com.mirono.magictv.corelib.model.time;

/** The current time the live guide is read against (this device's clock). */
public class TimeManager {
	private static TimeManager instance = null;

	public static synchronized TimeManager GetInstance() {
		if (instance == null) {
			instance = new TimeManager();
		}
		return instance;
	}

	public long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
