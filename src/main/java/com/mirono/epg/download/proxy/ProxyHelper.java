/*
 * Builds command URLs for a local HTTP download proxy and turns each reply into a ProxyResult. The
 * query parameter "type" picks the command: downloadstart, downloadstop, downloadspeed, filestatus
 * or filedelete. The base address is read from VDownloader's proxy listener on every call, with a
 * loopback default. Each public method builds one URL, logs it and runs it through getResult. That
 * method returns null on any exception, so every caller must null-check the result.
 */
package com.mirono.epg.download.proxy;

import android.text.TextUtils;

import com.mirono.epg.download.VDownLoadItem;
import com.mirono.epg.download.VDownloader;
import com.mirono.tvutils.LogUtil;

public class ProxyHelper {

	private ProxyHelper()
	{
		
	}
	
	/**
	 * Eager singleton; the helper keeps no other state, so the shared instance can be reused
	 * freely.
	 */
	private static ProxyHelper instance=new ProxyHelper();
	
	public static ProxyHelper GetInstance()
	{
		return instance;
	}
	
	
	
	/**
	 * Returns null without sending a request when no play-url listener is registered, the same as
	 * a failed request.
	 */
	public ProxyResult start(VDownLoadItem item)
	{
		ProxyResult result=null;
		if(VDownloader.GetInstance().getPlayUrlListener()!=null)
		{
			String playUrl=VDownloader.GetInstance().getPlayUrlListener().getPlayUrl(item);
			// The play URL is inserted raw, wrapped in single quotes, with no encoding.
			String url=getStartUrl(playUrl);
			LogUtil.d("ProxyHelper-->start-->url-->"+url);
			result= getResult(url);
		}
		return result;
	}
	
	public ProxyResult finish()
	{
		String url=getFinishUrl();
		LogUtil.d("ProxyHelper-->finish-->url-->"+url);
		return getResult(url);
	}
	
	public ProxyResult getSpeed()
	{
		String url=getSpeedUrl();
		LogUtil.d("ProxyHelper-->getSpeed-->url-->"+url);
		return getResult(url);
	}
	
	public ProxyResult getStatus(String fid)
	{
		String url=getStatusUrl(fid);
		LogUtil.d("ProxyHelper-->getStatus-->url-->"+url);
		return getResult(url);
	}
	public ProxyResult deleteFile(String fid)
	{
		String url=getDeleteFileUrl(fid);
		LogUtil.d("ProxyHelper-->deleteFile-->url-->"+url);
		return getResult(url);
	}
	
	
	/**
	 * Any exception from building the parser or reading the reply is logged and swallowed, giving
	 * null. A reply the parser produced no result for also gives null.
	 */
	private ProxyResult getResult(String url)
	{
		ProxyResult proxyResult=null;
		try {
			ProxyResultParser parser=new ProxyResultParser();
			parser.setUrl(url);
			proxyResult=parser.getProxyResult();
		} catch (Exception e) {
			LogUtil.d("ProxyHelper-->Exception");
			LogUtil.d(e.toString());
		}
		return proxyResult;
	}
	
	private String getStartUrl(String playUrl)
	{
		return getProxyServer()+"/localm3u8?type=downloadstart&url='"+playUrl+"'";
	}
	
	private String getFinishUrl()
	{
		return getProxyServer()+"/localm3u8?type=downloadstop";
	}
	
	private String getSpeedUrl()
	{
		return getProxyServer()+"/localm3u8?type=downloadspeed";
	}
	
	private String getStatusUrl(String fid)
	{
		return getProxyServer()+"/localm3u8?type=filestatus&fid="+fid;
	}
	
	private String getDeleteFileUrl(String fid)
	{
		return getProxyServer()+"/localm3u8?type=filedelete&fid="+fid;
	}
	
	
	
	/**
	 * A missing listener, or a listener that returns null or an empty string, falls back to the
	 * loopback address below.
	 */
	private String getProxyServer()
	{
		if(VDownloader.GetInstance().getProxyListener()!=null)
		{
			String proxyServer= VDownloader.GetInstance().getProxyListener().getProxyServer();
			if(!TextUtils.isEmpty(proxyServer))
			{
				return proxyServer;
			}
		}
		return "http://127.0.0.1:5656";
	}
	
}
