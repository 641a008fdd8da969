/*
 * A process-wide singleton that forwards proxy operations to one IProxy implementation, together
 * with the Context given at init. init must run first, either with a chosen IProxy or with
 * StandardProxy. Until then the forwarding methods dereference a null proxy. getProxyInfo queries
 * the proxy server's /info endpoint, and preDownloadUrl sends one request to start the proxy
 * fetching a URL.
 */
package com.mirono.epg.ap;

import android.content.Context;

import com.mirono.tvutils.LogUtil;

public class ProxyManager {
	private static ProxyManager instance = new ProxyManager();
	private IProxy proxy = null;
	private Context context = null;

	private ProxyManager() {
	}

	public static ProxyManager GetInstance() {
		return instance;
	}

	public void init(IProxy inProxy, Context inCon) {
		this.proxy = inProxy;
		this.context = inCon;
	}

	public void init(Context inCon) {
		init(new StandardProxy(), inCon);
	}

	/**
	 * 客户端 代理信息 获取
	 * 
	 * @return 返回 ProxyInfo
	 */
	public ProxyInfo getProxyInfo() {
		ProxyInfo proxyInfo = null;
		// Any failure, including a network or parse error, is only logged and leaves proxyInfo
		// null, so callers must handle a null result.
		String url = proxy.getProxyServer() + "/info";
		try {
			ProxyInfoParser proxyParser = new ProxyInfoParser();
			proxyParser.setUrl(url);
			proxyInfo = proxyParser.getProxy();
		} catch (Exception e) {
			LogUtil.d("getProxyInfo----->Exception");
		}
		return proxyInfo;
	}

	public void startProxy() {
		proxy.startProxy(context);
	}

	public void exitProxy() {
		proxy.exitProxy();
	}

	public boolean isProxyRunning() {
		return proxy.isProxyRunning();
	}

	public void finishPlay() {
		proxy.finishPlay();
	}
	
	public void deleteProxyFiles(){
		proxy.deleteProxyFiles(context);
	}

	public String getProxyServer() {
		return proxy.getProxyServer();
	}

	public IProxy getProxy() {
		return proxy;
	}

	/** Asks for a (live) play URL ahead of playback so the proxy starts fetching it. */
	public void preDownloadUrl(String url) {
		try {
			// getResponseCode sends the request and waits for the status. The body is never read,
			// and the connection is closed right away; errors are only logged.
			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			LogUtil.d("preDownloadUrl-->" + conn.getResponseCode());
			conn.disconnect();
		} catch (Exception e) {
			LogUtil.d("preDownloadUrl----->Exception");
		}
	}
}
