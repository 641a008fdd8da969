package com.mirono.magictv.corelib.model.channel;

/** One programme; times as "yyyy-MM-dd kk:mm:ss". */
public class ProgramItem {
	String programName;
	String startTime;
	String stopTime;

	public String getProgramName() {
		return programName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStopTime() {
		return stopTime;
	}
}
