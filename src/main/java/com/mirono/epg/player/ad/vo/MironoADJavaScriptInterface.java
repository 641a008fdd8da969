/*
 * Object for a WebView bridge: its two @JavascriptInterface methods let page script close the
 * dialog given at construction or show a short toast in that dialog's context; width and height
 * are plain stored values.
 */
package com.mirono.epg.player.ad.vo;

import android.app.Dialog;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.mirono.tvutils.LogUtil;

public class MironoADJavaScriptInterface {

	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	Dialog dialog;

	public MironoADJavaScriptInterface(Dialog dialog) {
		this.dialog = dialog;
	}

	@JavascriptInterface
	public void exit() {
		// Only a showing dialog is dismissed, so repeated calls do nothing.
		if (dialog != null && dialog.isShowing()) {
			LogUtil.d("MironoADJavaScriptInterface--------------------->exit()");
			dialog.dismiss();			
		}

	}

	@JavascriptInterface
	public void toast(String msg) {
		if (dialog != null) {
			Toast.makeText(dialog.getContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
