package com.calmelia.tv.player.util.constant;

import android.content.Context;
import android.text.TextUtils;

import com.calmelia.tv.logger.entity.PlayData;
import com.calmelia.tv.logger.util.app.AppContextHolder;
import com.mirono.util.prop.PropertiesUtil;

/**
 * URLs of the SDK's video API. The API base is the build setting sdkApiBase (mirono.properties);
 * when it is set, the fixed stats and store hosts of the SDK go to that base too (onBase).
 */
public final class ApiUrls {
	public static final String appId = "tvplayer";
	public static final String appSecret = "tvplayer-secret";
	public static final String productCode = "tvplayer";
	private static final String DEFAULT_BASE = "http://api.tv.example";

	/** The configured base, or "" when none is set. */
	private static String configuredBase() {
		Context context = AppContextHolder.getInstance().getContext();
		String base = context == null ? "" : PropertiesUtil.getProperty(context, "sdkApiBase");
		return base == null ? "" : base.trim();
	}

	private static String base() {
		String base = configuredBase();
		return TextUtils.isEmpty(base) ? DEFAULT_BASE : base;
	}

	/** url with its scheme and host replaced by the configured base, if one is set. */
	public static String onBase(String url) {
		String base = configuredBase();
		int host = url.indexOf("://");
		int path = host < 0 ? -1 : url.indexOf('/', host + 3);
		if (TextUtils.isEmpty(base) || path < 0) {
			return url;
		}
		return base + url.substring(path);
	}

	public static String getSetListUrl(String sid, int page, int pageSize, String withFee, String cid, int orderType) {
		return base() + "/album/videos.json?sid=" + sid + "&page=" + page + "&page_size=" + pageSize
				+ "&with_fee=" + withFee + "&cid=" + cid + "&order=" + orderType + "&app_id=" + appId;
	}

	public static String getVideoPlayUrl(String vid, String cid, String sid, String site) {
		return base() + "/video/detail.json?vid=" + vid + "&cid=" + cid + "&sid=" + sid
				+ "&site=" + (site == null ? "" : site) + "&app_id=" + appId;
	}

	public static String getAdUrl(String prod, String cateCode, String pos, String sid, String site,
			String duration, String areaId, String clientId, String vid) {
		return base() + "/ad/oad.json?prod=" + prod + "&cat=" + cateCode + "&pos=" + pos + "&sid=" + sid
				+ "&site=" + site + "&du=" + duration + "&ar=" + areaId + "&c=" + clientId + "&vid=" + vid;
	}

	public static String getPlayInfoUrl(PlayData playData, String plat) {
		return base() + "/video/playinfo.json?vid=" + playData.getVid() + "&sid=" + playData.getSid()
				+ "&cid=" + playData.getCid() + "&plat=" + plat + "&app_id=" + appId;
	}
}
