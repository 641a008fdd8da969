/*
 * Carries a list of album videos together with a separately stored count. Each AlbumVideoWrapper
 * holds one AlbumVideo and exposes it through BaseMediaItemInfo so it can be shown as a media
 * item. The wrapper's getters read from the wrapped AlbumVideo and fall back to "" or 0 when none
 * is present.
 */
package com.calmelia.tv.player.entity;

import android.text.SpannableString;

import com.calmelia.tv.player.util.play.PlayUtils;

import java.io.Serializable;
import java.util.List;

public class AlbumVideoListData implements Serializable {

	private static final long serialVersionUID = -2991734013052390697L;
	/**
	 * count is stored on its own, and nothing here keeps it equal to videos.size().
	 */
	private int count;
	private List<AlbumVideoWrapper> videos;

	public int getCount() {
		return count;
	}

	public List<AlbumVideoWrapper> getVideos() {
		return videos;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setVideos(List<AlbumVideoWrapper> videos) {
		this.videos = videos;
	}

	public static class AlbumVideoWrapper implements BaseMediaItemInfo, Serializable {

		private static final long serialVersionUID = 4469405896167724489L;

		private int cid;
		/**
		 * No setter for map is declared here. The getters guard against a null map, but not
		 * against null fields inside it: with a map whose tv_name is unset, getName returns null
		 * rather than "".
		 */
		private AlbumVideo map;

		@Override
		public String getAlbumName() {
			return null;
		}

		@Override
		public int getCid() {
			return cid;
		}

		@Override
		public String getDescription() {
			return map == null ? "" : map.gettvIssue();
		}

		public AlbumVideo getMap() {
			return map;
		}

		@Override
		public String getMediaId() {
			return null;
		}

		@Override
		public String getName() {
			return map == null ? "" : map.getTv_name();
		}

		@Override
		public SpannableString getNameColor() {
			return null;
		}

		@Override
		public int getOrder() {
			return map == null ? 0 : map.getVideo_order();
		}

		@Override
		public String getPosterUrl() {
			return map == null ? "" : map.getVideo_big_pic();
		}

		@Override
		public String getTime() {
			return map == null ? "" : PlayUtils.formatDateCompact(map.getUpdate_time());
		}

		@Override
		public String getTimeOrTotalSet() {
			return null;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

	}

}
