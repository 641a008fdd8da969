package com.mirono.epg.ap;

import java.io.File;

import android.content.Context;

import com.brivirel.BriviRel;
import com.mirono.tvutils.LogUtil;
import com.mirono.util.exec.ExecUtil;

/**
 * The auth daemon run from the app's assets: startAuth copies the daemon and its two conf files
 * into getDir() and executes it through BriviRel; the daemon then answers on
 * http://127.0.0.1:getAuthProt(). ConfigAuth overrides the names and ports from mirono.properties.
 */
public class StandardAuth implements IAuth {

	public String getAuthProt() {
		return "18080";
	}

	public String getAuthConfName() {
		return "vooleauth.conf";
	}

	public String getAuthConfRtName() {
		return "voolert.conf";
	}

	public String getAuthFileName() {
		return "vooleauthd";
	}

	public String getDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	@Override
	public String getAuthServer() {
		return "http://127.0.0.1:" + getAuthProt();
	}

	@Override
	public String getAuthPort() {
		return getAuthProt();
	}

	@Override
	public int getMd5Port() {
		return Integer.parseInt(getAuthProt());
	}

	@Override
	public User getUser() {
		try {
			UserParser parser = new UserParser();
			parser.setUrl(getAuthServer() + "/user");
			return parser.getUser();
		} catch (Exception e) {
			LogUtil.d("StandardAuth-->getUser-->Exception " + e);
			return null;
		}
	}

	@Override
	public boolean isAuthRunning(Context context) {
		return BriviRel.isExeRunning(getAuthFileName()) > 0;
	}

	@Override
	public void startAuth(Context context) {
		String dir = getDir(context);
		ExecUtil.getAssetsFile(context, getAuthConfName(), dir + "/" + getAuthConfName());
		ExecUtil.getAssetsFile(context, getAuthConfRtName(), dir + "/" + getAuthConfRtName());
		String daemon = dir + "/" + getAuthFileName();
		if (ExecUtil.getAssetsFile(context, getAuthFileName(), daemon) == 0) {
			LogUtil.d("StandardAuth-->startAuth--> no asset " + getAuthFileName());
			return;
		}
		new File(daemon).setExecutable(true, false);
		BriviRel.execute(daemon);
	}

	@Override
	public void exitAuth() {
		BriviRel.killExe(getAuthFileName());
	}

	@Override
	public void deleteAuthFiles(Context context) {
		String dir = getDir(context);
		new File(dir, getAuthFileName()).delete();
		new File(dir, getAuthConfName()).delete();
		new File(dir, getAuthConfRtName()).delete();
	}
}
