/*
 * Holds one parsed search response: a count, the matching videos, and the categories the results
 * fall into, each a cid paired with a display name.
 */
package com.calmelia.tv.player.entity;

import java.util.List;

public class SearchData {

	private int count;

	private List<SearchVideo> videos;

	private List<CategoryId> cids;

	public List<CategoryId> getCids() {
		return cids;
	}

	public int getCount() {
		return count;
	}

	public List<SearchVideo> getVideos() {
		return videos;
	}

	public void setCids(List<CategoryId> cids) {
		this.cids = cids;
	}

	public static class CategoryId {

		private String cid;

		private String name;

		public String getCid() {
			return cid;
		}

		public String getName() {
			return name;
		}

	}

}
