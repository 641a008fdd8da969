/*
 * Looks up this device's OTT authorization status. getOTTResult takes the auth URL from
 * AuthManager, adds the MAC address from getMacAddress and hands the request to CIBNParser. The
 * eagerly built singleton keeps the Context passed to init. The Wi-Fi fallback in getMacAddress
 * needs that Context, so init must run before a lookup on a device with no readable eth0 address.
 */
package com.mirono.epg.cooperation.cibn;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.LogUtil;

import java.io.File;
import java.io.FileInputStream;

public class CIBNManager {

	private static CIBNManager instance = new CIBNManager();
	private Context context;

	public static String status_wrong = "-1";
	public static String status_employed = "0";
	public static String status_normal = "1";
	public static String status_disable = "2";

	private CIBNManager() {
	}

	public static CIBNManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * return -1:请求信息失败 0:已使用，请收回 1:正常可用 2:禁用，请收回
	 * */
	public String getOTTResult() {
		// Returns null when no auth URL is configured or when the request or parse throws;
		// otherwise it returns whatever CIBNParser reports.
		String url = AuthManager.GetInstance().getUrlList().getOttPlateAuthUrl();
		if (!TextUtils.isEmpty(url)) {
			url += "&type=1&recordemode=1&addr=" + getMacAddress();
			
			LogUtil.d("getOTTResult----->"+url);
			
			CIBNParser parser = new CIBNParser();
			try {
				parser.setUrl(url);
				return parser.getResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getMacAddress() {
		String result = null;
		try {
			// The eth0 address file is read in one read of at most 8192 bytes, and the trim below
			// strips its trailing newline.
			String Mac_Name = "sys/class/net/eth0/address";
			File f_name = new File(Mac_Name);
			if (f_name.exists()) {
				FileInputStream fis_name = new FileInputStream(Mac_Name);
				byte[] buffer_name = new byte[8192];
				int byteCount_name = fis_name.read(buffer_name);
				fis_name.close();
				if (byteCount_name > 0) {
					result = new String(buffer_name, 0, byteCount_name, "utf-8");
				}
			}
			// Falls back to the Wi-Fi adapter when the file is missing or empty. If init was never
			// called, the null Context throws here, the exception is caught, and null is returned.
			if (TextUtils.isEmpty(result)) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				result = info.getMacAddress();
			} else {
				result = result.trim();
			}

		} catch (Exception io) {
			io.printStackTrace();
		}
		return result;
	}

}
