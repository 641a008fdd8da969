package com.mirono.epg.ap;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses the auth daemon hands out after sign-in (read by UrlListParser). A name the
 * reply does not hold reads as "".
 */
public class UrlList {
	final Map<String, String> urls = new HashMap<String, String>();

	private String get(String name) {
		String value = urls.get(name);
		return value == null ? "" : value;
	}

	public String getAdversion() {
		return get("Adversion");
	}

	public String getEpgAdUrl() {
		return get("EpgAdUrl");
	}

	public String getGuideDownload() {
		return get("GuideDownload");
	}

	public String getInteractionAdUrl() {
		return get("InteractionAdUrl");
	}

	public String getKaraokeDownload() {
		return get("KaraokeDownload");
	}

	public String getOttPlateAuthPolicy() {
		return get("OttPlateAuthPolicy");
	}

	public String getOttPlateAuthUrl() {
		return get("OttPlateAuthUrl");
	}

	public String getPayList() {
		return get("PayList");
	}

	public String getPlayReport() {
		return get("PlayReport");
	}

	public String getRecommend() {
		return get("Recommend");
	}

	public String getRemoteDownload() {
		return get("RemoteDownload");
	}

	public String getReport() {
		return get("Report");
	}

	public String getReportAdUrl() {
		return get("ReportAdUrl");
	}

	public String getSohulogo() {
		return get("Sohulogo");
	}

	public String getTerminalInfoStat() {
		return get("TerminalInfoStat");
	}

	public String getUpgradeCheck() {
		return get("UpgradeCheck");
	}
}
