package com.mirono.epg.corelib.model.transscreen;

import java.util.List;

/** One page of the play history; pageIndex counts from 1. */
public class ResumeAndPageInfo {
	private List<ResumeFilm> filmList;
	private int pageCount;
	private int pageIndex;

	public ResumeAndPageInfo(List<ResumeFilm> filmList, int pageIndex, int pageCount) {
		this.filmList = filmList;
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
	}

	public List<ResumeFilm> getFilmList() {
		return filmList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
