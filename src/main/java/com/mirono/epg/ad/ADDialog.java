/*
 * Full-screen dialog that hosts a web view, loads an ad page into it and exposes a JavaScript
 * bridge object to that page; AdManager creates one per ad and closes it through dismissDialog.
 */
package com.mirono.epg.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.mirono.webview.MironoWebView;

/**
 * Suppresses lint's API-level check, which would otherwise flag getRealMetrics below.
 */
@SuppressLint("NewApi")
public class ADDialog extends Dialog {

	private Activity context;
	/**
	 * Default theme that the one-argument constructor passes on.
	 */
	private static int theme=R.style.Transparent;	
	private View adinteractiveView;
	MironoWebView webView;
	private OnDismissListener listener;
	
	public ADDialog (Activity context,int theme) {
		super(context,theme);
		init(context);
		
	}

	public ADDialog(Activity context) {
		this(context,theme);
		init(context);
	}
	
	
	
	private void init(Activity context){
		this.context=context;
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		context.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;  
		int height = displayMetrics.heightPixels; 
		
		adinteractiveView = View.inflate(context, R.layout.cs_ad_epg, null);
		// The inflated layout is set to MATCH_PARENT in both directions so the ad fills the dialog
		// window.
		setContentView(adinteractiveView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public Activity getActivity(){
		return this.context;
	}
	
	/**
	 * Does nothing if the activity is finishing or the dialog is already showing. The bridge is
	 * registered as "Android" before loadUrl so the page can call it once loaded; a null listener
	 * leaves any earlier dismiss listener in place.
	 */
	public void showAdDialog(String adUrl, OnDismissListener listener) {
		this.listener = listener;
		if (!context.isFinishing()&&!isShowing()) {
			show();
			webView = (MironoWebView) adinteractiveView.findViewById(R.id.webView);  
			// Uses software layering for the web view from API 11 on, where setLayerType exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			webView.setVisibility(View.VISIBLE);
			
			WebSettings wSettings=webView.getSettings();
			wSettings.setUseWideViewPort(true);
			MironoADJavaScriptInterface mironoWebJavaScriptInterface = new MironoADJavaScriptInterface(this);
			webView.addJavascriptInterface(mironoWebJavaScriptInterface, "Android");
			webView.setProgressVisiable(false);
			webView.loadUrl(adUrl);
			if (listener!=null) {
				setOnDismissListener(this.listener); 
			}
		
		
		}
	}
	
	public MironoWebView getMironoWebView(){
		return webView;
	}
	
	
}
