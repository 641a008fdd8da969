/*
 * Supplies the authentication settings that StandardAuth asks for: the port, the config file
 * names, the executable name and the MD5 port. Each one is read from the Config singleton, and a
 * built-in constant is used when the value is an empty string. deleteAuthFiles adds an optional
 * token removal before the base cleanup runs.
 */
package com.mirono.epg.auth;

import android.content.Context;

import com.mirono.epg.Config;
import com.mirono.epg.ap.StandardAuth;
import com.mirono.tvutils.LogUtil;

import java.io.File;

public class ConfigAuth extends StandardAuth {
	private static final String AUTH_PORT = "18080";
	private static final String AUTH_CONF_NAME = "vooleauth.conf";
	private static final String AUTH_CONF_RT_NAME = "voolert.conf";
	private static final String AUTH_FILE_NAME = "vooleauthd";
	private static final int AUTH_MD5_PORT = 18080;

	@Override
	public String getAuthProt() {
		// Only an empty string brings in the default; any other text is returned as is, with no
		// check that it is numeric.
		String auth_prot = Config.GetInstance().getAUTH_PORT();
		if (auth_prot.equals("")) {
			auth_prot = AUTH_PORT;
		}
		return auth_prot;
	}

	@Override
	public String getAuthConfName() {
		String authName = Config.GetInstance().getAUTH_CONF_NAME();
		LogUtil.d("authName------------>>>" + authName);
		if (authName.equals("")) {
			authName = AUTH_CONF_NAME;
		}
		return authName;
	}

	@Override
	public String getAuthConfRtName() {
		String confRtName = Config.GetInstance().getAUTH_CONF_RT_NAME();
		LogUtil.d("getAuthConfRtName------------>>>" + confRtName);
		if (confRtName.equals("")) {
			confRtName = AUTH_CONF_RT_NAME;
		}
		return confRtName;
	}
	
	@Override
	public String getAuthFileName() {
		String fileName = Config.GetInstance().getAUTH_FILE_NAME();
		if (fileName.equals("")) {
			fileName = AUTH_FILE_NAME;
		}
		return fileName;
	}
	
	@Override
	public void deleteAuthFiles(Context context) {
		LogUtil.d("AuthManager--->deleteAuthFiles");
		//清理鉴权token
		if ("1".equals(Config.GetInstance().getClearAuthToken())) {
			String moduletoken = getDir(context) + "/vooleauth.tkn";
			File token = new File(moduletoken);
			if (token.exists()) {// 存在则删除
				token.delete();
			}
		}
		super.deleteAuthFiles(context);
	}
	
	@Override
	public int getMd5Port() {
		// For example, "19090" returns 19090, while "abc" makes parseInt throw; the exception is
		// swallowed and 18080 is returned, the same as for "".
		String auth_md5_port = Config.GetInstance().getAUTH_MD5_PORT();
		if (!auth_md5_port.equals("")) {
			try {
				return Integer.parseInt(auth_md5_port);
			} catch (Exception e) {
			}
		}
		return AUTH_MD5_PORT;
	}
}
