/*
 * Singleton that turns page catcodes into ad dialogs. init stores a base ad URL built from epgid
 * and spid, then fetches the ad-location map from the auth server's query endpoint, either inline
 * or on a new thread. showAdDialogByCateCode looks up the catcode, appends its position and
 * catcode to the base URL and opens a new ADDialog. dismissDialog closes the latest one and
 * destroys its web view.
 */
package com.mirono.epg.ad;

import android.app.Activity;
import android.content.DialogInterface;

import com.mirono.epg.ap.AuthManager;
import com.mirono.tvutils.LogUtil;
import com.mirono.webview.MironoWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AdManager {
	
	
	private AdManager() {
		
	}
	
	private static final AdManager INSTANCE = new AdManager();
	
	private ADDialog adDialog;
	
	private String mBaseAdUrl = null;
	
	public static AdManager getInstance(){
		return INSTANCE;
	}
	
	
	/**
	 * Null until initAdResponse assigns it, so with asynchronous init a lookup made before the
	 * fetch ends finds nothing and shows no ad.
	 */
	private Map<String, AdLoction> admMap;
	
	public void init(final String epgid,final String spid, final String baseUrl) {
		init(epgid, spid, baseUrl,false);
	}
	
	/**
	 * The base URL is set before the fetch starts, so it is already in place whenever admMap
	 * becomes non-null.
	 */
	public void init(final String epgid,final String spid, final String baseUrl,boolean isAsyn) {
		setBaseAdUrl(baseUrl,epgid,spid);
		if (isAsyn) {
			new Thread(){
				public void run() {
					initAdResponse(epgid);
				};
			}.start();
		}else {
			initAdResponse(epgid);
		}
	}

	private void initAdResponse(final String epgid) {
		try {
			String initUrl = getInitUrl(epgid);
			AdLocationParser parser = new AdLocationParser();
			parser.setUrl(initUrl);
			// Any exception while building the URL or fetching is only logged and leaves admMap as
			// it was.
			admMap = parser.getInfo();
		} catch (Exception e) {
			LogUtil.d("AdManager-->initAdResponse-->Exception");
			LogUtil.d(e.toString());
		}
	}


	
	private AdLoction getAdLoctionByCatcode(String catcode){
		return admMap!=null?admMap.get(catcode):null;
	}
	
	/**
	 * Does nothing for a catcode that has no entry in the map.
	 */
	public void showAdDialogByCateCode(Activity context,String catcode){
		AdLoction adLoction = getAdLoctionByCatcode(catcode);
		if (adLoction!=null) {
			showAdDialog(context,getCurrentAdUrl(adLoction.catcode, adLoction.pos));
		}
	}
	
	private void showAdDialog(Activity context,String adUrl){
		showAdDialog_(context, adUrl, null);
	}
	
	private void showAdDialog_(Activity context,String adUrl,DialogInterface.OnDismissListener listener){
		if(!context.isFinishing()){
			 // A new dialog replaces the stored reference on each call, so dismissDialog only
			 // reaches the most recent one.
			 adDialog = new ADDialog(context);
			 adDialog.showAdDialog(adUrl, listener);
		}else {
			LogUtil.d("this activity is about to finish cannot show dialog!!");
		}
	}
	
	private String getInitUrl(String epgid){
		String initUrl=null;
		try {
			initUrl=AuthManager.GetInstance().getAuthServer();
			StringBuilder paramStrBuilder = new StringBuilder();
			// The payload, together with the trailing output, callback and rand parameters, is
			// URL-encoded as one reqinfo value. The current time in milliseconds is appended after
			// encoding, so each request URL differs. If the charset is rejected, the bare auth
			// server address is returned.
			paramStrBuilder.append("<xml version='1.0' encoding='utf-8'>");
			paramStrBuilder.append("<req>");
			paramStrBuilder.append("<data><![CDATA[{'action':'adinfo','epgid':'").append(epgid).append("'}]]></data>");
			paramStrBuilder.append("</req>");
			paramStrBuilder.append("&output=xml&callback=&rand=");
			initUrl = initUrl+"/query?reqinfo="+ URLEncoder.encode(paramStrBuilder.toString() , "UTF-8")+System.currentTimeMillis();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.d("getInitUrl -->"+initUrl+"   epgid=  "+epgid);
		return initUrl;
	}
	
	private void setBaseAdUrl(String baseAdurl,String epgid,String spid){
		// baseAdurl must be non-null; for a base B, spid S and epgid E the result is
		// B&ispid=S&epgid=E followed by the fixed parameters.
		StringBuilder sb = new StringBuilder(baseAdurl);
		sb.append("&ispid=").append(spid);
		sb.append("&epgid=").append(epgid);
		sb.append("&apptype=1&adclass=6&version=1.0&inftype=2&areacode=1234");
		mBaseAdUrl = sb.toString();
		LogUtil.d("setBaseAdUrl -->"+mBaseAdUrl+"   epgid="+epgid+"   spid="+spid);
	}
	
	/**
	 * Appends the position and then the catcode to the base, e.g. pos 2 and catcode C give
	 * base&adpos=2&catcode=C.
	 */
	private String getCurrentAdUrl(String catcode,String pos){
		StringBuilder sb = new StringBuilder(mBaseAdUrl);
		sb.append("&adpos=").append(pos);
		sb.append("&catcode=").append(catcode);
		LogUtil.d("getCurrentAdUrl -->"+sb.toString());
		return sb.toString();
	}

	/**
	 * Acts only when the latest dialog is showing; after dismissing it, the web view's children
	 * are removed and the view is destroyed, so that dialog cannot load content again.
	 */
	public void dismissDialog() {
		if (adDialog!=null&&adDialog.isShowing()) {
			adDialog.dismiss();
			MironoWebView mironoWebView = adDialog.getMironoWebView();
			if (mironoWebView!=null) {
				mironoWebView.removeAllViews();
				mironoWebView.destroy();
			}
		}
	}
}
