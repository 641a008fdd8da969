package com.mirono.epg.corelib.model.transscreen;

import java.util.List;

/** The resume points of one title, the most recently played episode first. */
public class ResumePlay {
	private List<ResumeInfo> resumeInfoList;

	public ResumePlay(List<ResumeInfo> resumeInfoList) {
		this.resumeInfoList = resumeInfoList;
	}

	public List<ResumeInfo> getResumeInfoList() {
		return resumeInfoList;
	}
}
