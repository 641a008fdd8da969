/*
 * Collects device and app facts as short strings for log reports. It reads them from the shared
 * AppStateMonitor, the telephony service and NetworkUtils, and it maps a report type to a stats
 * endpoint that is passed through ApiUrls.onBase. Every method is static.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calmelia.tv.logger.util.app.AppStateMonitor;
import com.calmelia.tv.logger.util.network.NetworkUtils;
import com.calmelia.tv.player.util.constant.ApiUrls;

public final class DeviceInfo {
	private static boolean initialized = false;

	public static String getSimStatus() {
		TelephonyManager telephonyManager = (TelephonyManager) AppStateMonitor.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// SIM_STATE_UNKNOWN maps to "-1", SIM_STATE_ABSENT maps to "0", and every other state,
		// including not-ready or locked, maps to "1".
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN ? "-1" : (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT ? "0" : "1");
	}

	public static String getStatsUrl(int type) {
		String url = "";
		switch (type) {
		case 0:
			url = "http://pv.stats.example/mcc/mc.gif?";
			break;
		case 1:
			url = "http://pv.stats.example/mvv/mvv.gif?";
			break;
		case 2:
			url = "http://qc.stats.example/caton/video/?";
			break;
		case 3:
			url = "http://pv.stats.example/mcc/action.gif?";
			break;
		// A type outside 0 to 3 leaves the URL empty before it is passed to ApiUrls.onBase.
		default:
			break;
		}
		return ApiUrls.onBase(url);
	}

	public static String getNetworkFlag() {
		return AppStateMonitor.getInstance().isNetworkEnabled() ? "1" : "0";
	}

	public static String getIspName() {
		int networkType = AppStateMonitor.getInstance().getNetworkType();
		String name = NetworkUtils.getNetworkName(networkType);
		// When the network name is "None" it is reported as empty here, whereas
		// getIspNameOrUnknown reports it as "Unknown".
		if ("None".equals(name)) {
			name = "";
		}
		return name;
	}
	
	public static String getIspNameOrUnknown() {
		int networkType = AppStateMonitor.getInstance().getNetworkType();
		String name = NetworkUtils.getNetworkName(networkType);
		if ("None".equals(name)) {
			name = "Unknown";
		}
		return name;
	}

	public static String getClientId() {
		String channel = AppStateMonitor.getInstance().getChannel();
		// A null or empty channel is reported as "0".
		if (TextUtils.isEmpty(channel)) {
			channel = "0";
		}
		return channel;
	}

	public static String getAppVersion() {
		return AppStateMonitor.getInstance().getAppVersion();
	}
}
