package com.mirono.epg.ap;

import android.content.Context;

/**
 * The video proxy run from the app's assets, driven through the util.net.ProxyManager engine
 * (copy to the files dir, execute, /getpid, /finish, exit port /exit). ConfigProxy overrides the
 * names and ports from mirono.properties.
 */
public class StandardProxy implements IProxy {

	public String getProxyProt() {
		return "5656";
	}

	public String getProxyExitProt() {
		return "5655";
	}

	public String getProxyFileName() {
		return "videodaemon";
	}

	public String getP2pVodFileName() {
		return "p2pvod";
	}

	public String getP2pVodConfFileName() {
		return "p2pvod.conf";
	}

	/** The engine set to this proxy's names and ports; context may be null for the HTTP calls. */
	private com.mirono.util.net.ProxyManager engine(Context context) {
		com.mirono.util.net.ProxyManager engine = com.mirono.util.net.ProxyManager.GetInstance();
		engine.init(context);
		if (context != null) {
			engine.setFilePath(context.getFilesDir().getAbsolutePath());
		}
		engine.setProxyName(getProxyFileName());
		engine.setProxyPort(getProxyProt());
		engine.setProxyExitPort(getProxyExitProt());
		return engine;
	}

	@Override
	public String getProxyServer() {
		return "http://127.0.0.1:" + getProxyProt();
	}

	@Override
	public boolean isProxyRunning() {
		return engine(null).isProxyRuning();
	}

	@Override
	public void startProxy(Context context) {
		com.mirono.util.net.ProxyManager engine = engine(context);
		engine.copyProxyFile();
		engine.startProxy();
	}

	@Override
	public void exitProxy() {
		engine(null).exitProxy();
	}

	@Override
	public void finishPlay() {
		engine(null).finishProxy();
	}

	@Override
	public void deleteProxyFiles(Context context) {
		engine(context).deleteProxyFile();
	}
}
