/*
 * Supplies the StandardProxy base with proxy ports and executable and config file names. Each
 * getter reads its value from the Config singleton on every call and falls back to a built-in
 * constant when that value is an empty string.
 */
package com.mirono.epg.proxy;

import com.mirono.epg.Config;
import com.mirono.epg.ap.StandardProxy;

public class ConfigProxy extends StandardProxy {
	
	private static final String P2P_PROXY_CONF_FILE_NAME = "p2pvod.conf";
	private static final String P2P_PROXY_FILE_NAME = "p2pvod";
	/**
	 * Same default port as the one used by MironoPlayerUtil.getProxyPort, so keep the two in step.
	 */
	private static final String PROXY_PORT = "5656";
	/**
	 * Used by getProxyExitProt when Config gives an empty exit port.
	 */
	private static final String PROXY_EXIT_PORT = "5655";
	private static final String PROXY_FILE_NAME = "videodaemon";
	@Override
	public String getProxyProt() {
		String proxyport = Config.GetInstance().getPROXY_PORT();
		
		// Only an exact empty string selects the default; any other value, including blanks, is
		// returned as given.
		if(proxyport.equals(""))
		{
			proxyport = PROXY_PORT;
		}
		return proxyport;
	}
	@Override
	public String getProxyExitProt() {
		String proxyexitport = Config.GetInstance().getPROXY_EXIT_PORT();
		
		if(proxyexitport.equals(""))
		{
			proxyexitport = PROXY_EXIT_PORT;
		}
		return proxyexitport;
	}
	@Override
	public String getProxyFileName() {
		String proxyFileName = Config.GetInstance().getPROXY_FILE_NAME();
		
		if(proxyFileName.equals(""))
		{
			proxyFileName = PROXY_FILE_NAME;
		}
		return proxyFileName;
	}
	@Override
	public String getP2pVodFileName() {
		String proxyFileName = Config.GetInstance().getP2P_PROXY_FILE_NAME();
		
		if(proxyFileName.equals(""))
		{
			proxyFileName = P2P_PROXY_FILE_NAME;
		}
		return proxyFileName;
	}
	@Override
	public String getP2pVodConfFileName() {
		String proxyFileName = Config.GetInstance().getP2P_PROXY_CONF_FILE_NAME();
		
		if(proxyFileName.equals(""))
		{
			proxyFileName = P2P_PROXY_CONF_FILE_NAME;
		}
		return proxyFileName;
	}

}
