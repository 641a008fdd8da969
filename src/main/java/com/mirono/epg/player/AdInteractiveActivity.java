/*
 * Shows an ad interaction page in a WebView. The page address is built from five ids passed as
 * intent extras, and the activity hands result code 10 back to the activity that started it when
 * it closes.
 */
package com.mirono.epg.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class AdInteractiveActivity extends Activity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs_player_adinteractive_player);
		webView = (WebView) findViewById(R.id.webView);
		Intent intent = getIntent();
		String oemid = intent.getStringExtra("oemid");
		String uid = intent.getStringExtra("uid");
		String hid = intent.getStringExtra("hid");
		String amid = intent.getStringExtra("amid");
		String pos = intent.getStringExtra("pos");

		// An extra that is missing is concatenated as the text null.
		webView.loadUrl("http://ads.example:8090/interface_adInteractionPage.action?oemid="+oemid+"&uid="+uid+"&hid="+hid+"&amid="+amid+"&pos="+pos);
	}

	@Override
	public void finish() {
		// Runs on the back key as well as on explicit finish calls.
		setResult(10);
		super.finish();
	}

	
}
