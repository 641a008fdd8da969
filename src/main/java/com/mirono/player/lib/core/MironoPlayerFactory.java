package com.mirono.player.lib.core;

import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.report.BaseReport;
import com.mirono.player.lib.core.system.SystemPlayer;

/**
 * Picks the player and the play report for a player type. Every type plays on the MediaPlayer
 * based SystemPlayer (EPG_SOHU's engine, SohuPlayer, is not in the build).
 */
public class MironoPlayerFactory {
	public enum PlayerType {
		NORMAL, EPG_MIRONO, LIVE_MIRONO, PLAYBACK_MIRONO, EPG_SOHU
	}

	public static IPlayer getPlayer(PlayerType type) {
		return new SystemPlayer(type == PlayerType.LIVE_MIRONO);
	}

	public static IPlayReport getPlayReport(PlayerType type) {
		return new PlayReport(type);
	}

	/** The report of one player type: the type names the report's actions. */
	private static class PlayReport extends BaseReport {
		private final String name;

		PlayReport(PlayerType type) {
			name = type.name().toLowerCase();
		}

		@Override
		public String getPlayState() {
			return name + "_state";
		}

		@Override
		public String getReportVersion() {
			return "1.0";
		}

		@Override
		public String getSessionAction() {
			return name + "_session";
		}

		@Override
		public String getHeartBeatAction() {
			return name + "_heartbeat";
		}
	}
}
