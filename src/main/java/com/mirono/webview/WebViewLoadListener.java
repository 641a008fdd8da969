/*
 * Callback interface that MironoWebView2_0 uses to forward page start and finish events.
 */
package com.mirono.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewLoadListener {
	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onPageFinished(WebView view, String url);
}
