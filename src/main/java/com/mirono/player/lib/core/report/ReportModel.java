package com.mirono.player.lib.core.report;

/**
 * One play report as BaseReport fills it; sent as JSON (Gson field names).
 */
public class ReportModel {
	private String type;
	private String name;
	private Player player;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public static class Player {
		private String sessionid;
		private String width;
		private String height;
		private String dpi;
		private String authcode;
		private String seqno;
		private String playtime;

		public void setSessionid(String sessionid) {
			this.sessionid = sessionid;
		}

		public void setWidth(String width) {
			this.width = width;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public void setDpi(String dpi) {
			this.dpi = dpi;
		}

		public void setAuthcode(String authcode) {
			this.authcode = authcode;
		}

		public void setSeqno(String seqno) {
			this.seqno = seqno;
		}

		public void setPlaytime(String playtime) {
			this.playtime = playtime;
		}
	}
}
