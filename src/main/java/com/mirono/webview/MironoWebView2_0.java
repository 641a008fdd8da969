/*
 * Wraps a WebView so that web URLs load only after a background HTTP probe succeeds. When the
 * probe fails, the view shows a bundled error page and retries on a timer, and it finishes the
 * host activity if the network stays down. Navigation goes through
 * MironoWebViewClient.shouldOverrideUrlLoading, which records the URL and hands it to
 * checkNetStatus. The probe thread posts CHECK_SUCCESS or CHECK_ERROR to handler, which loads
 * either the page or the error page. The first error starts scheduleReconnectCheck, whose timers
 * drive mHandler to probe again or to exit. Hardware keys become DOM keydown events in the page,
 * and JavaScript dialogs appear as native AlertDialogs.
 */
package com.mirono.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MironoWebView2_0 extends WebView {
	private static final String		TAG					= "MironoWebView";
	private Context					mContext;
	/**
	 * True only after the latest probe succeeded; the reconnect timers read it to decide whether
	 * to exit.
	 */
	private boolean					network				= false;
	/**
	 * Set by the first CHECK_ERROR of a failure run so that later errors schedule no further
	 * reconnect timers; cleared on success.
	 */
	private boolean					isError				= false;
	/**
	 * Set on every error so that the next successful probe shows the reconnect toast once.
	 */
	private boolean					isConnectAfterError;

	/**
	 * Holds the latest exit countdown so that a successful probe can cancel it; each reconnect
	 * attempt replaces it.
	 */
	private Timer					exitTimer;
	/**
	 * Static, so every instance shares it: the last URL routed through shouldOverrideUrlLoading,
	 * which the reconnect retry probes again.
	 */
	public static String			URL					= "";

	private WebViewLoadListener		webViewLoadListener;

	/** 检查网络状态成功 */
	public static final int			CHECK_SUCCESS		= 0x00000000;
	/** 检查网络状态失败 */
	public static final int			CHECK_ERROR			= 0x00000001;

	/**
	 * Receives probe results from the background thread; the no-argument Handler binds to the
	 * looper of the thread that builds the view, so loadUrl runs there. Success loads the probed
	 * URL and cancels any pending exit.
	 */
	Handler							handler				= new Handler() {
															public void handleMessage(Message msg) {
																switch (msg.what) {
																case CHECK_SUCCESS:
																	loadUrl(String.valueOf(msg.obj));
																	Log
																			.e(
																					TAG,
																					String
																							.valueOf(msg.obj));
																	network = true;
																	if (isConnectAfterError) {
																		Toast
																				.makeText(
																						mContext
																								.getApplicationContext(),
																						"网络重连成功...",
																						Toast.LENGTH_SHORT)
																				.show();
																		isConnectAfterError = false;
																	}
																	if (exitTimer != null)
																		exitTimer
																				.cancel();
																	isError = false;
																	break;
																case CHECK_ERROR:
																	// The error page replaces the current page and stays
																	// until a later probe succeeds.
																	loadUrl("file:///android_asset/themes/error.html");
																	network = false;
																	isConnectAfterError = true;
																	// Only the first failure of a run starts the retry
																	// chain; a failed retry arrives with isError already
																	// true, so the exit timer that is already running
																	// decides what happens.
																	if (!isError) {
																		isError = true;
																		scheduleReconnectCheck();
																	}
																	break;
																default:
																	break;
																}
															};
														};

	/**
	 * Message 1 ends the activity if the network is still down; message 2 probes URL again.
	 */
	private Handler					mHandler			= new Handler() {
															public void handleMessage(
																	android.os.Message msg) {
																super
																		.handleMessage(msg);
																switch (msg.what) {
																case 1:
																	if (!network) {
																		Toast
																				.makeText(
																						mContext,
																						"网络异常，应用程序退出...",
																						Toast.LENGTH_SHORT)
																				.show();
																		// The finish comes 2 s later so the toast is seen
																		// first; it casts mContext, so the view must be
																		// built with an Activity context.
																		new Timer()
																				.schedule(
																						new TimerTask() {

																							@Override
																							public void run() {
																								((Activity) mContext)
																										.finish();
																							}
																						},
																						2000);
																	}
																	break;
																case 2:
																	checkNetStatus(URL);
																	break;
																}
															};
														};

	public MironoWebView2_0(Context context) {
		super(context);
		this.mContext = context;
		initWebView();
	}

	public MironoWebView2_0(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initWebView();
	}

	public MironoWebView2_0(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initWebView();
	}

	/**
	 * Shared by all constructors: installs both clients and the JavaScript object named "Android",
	 * hides the scrollbars, enables JavaScript, DOM storage, database and app cache in app-private
	 * directories from getDir, and fits pages to the screen width with zoom off.
	 */
	private void initWebView() {
		this.setWebChromeClient(new MironoWebChromeClient());
		this.setWebViewClient(new MironoWebViewClient());
		this.addJavascriptInterface(new JavaScriptInterface(mContext),
				"Android");
		this.setBackgroundColor(0x000000ff);
		this.setScrollbarFadingEnabled(true);
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setSoundEffectsEnabled(false);
		/** 设置支持 javascript */
		this.getSettings().setJavaScriptEnabled(true);
		/** 设置支持 插件 */
		this.getSettings().setPluginState(WebSettings.PluginState.ON);
		/** 设置页面适应屏幕，不支持缩放 */
		this.getSettings().setLoadWithOverviewMode(true);
		this.getSettings().setUseWideViewPort(true);
		this.getSettings().setSupportZoom(false);
		this.getSettings().setBuiltInZoomControls(false);
		this.getSettings().setDatabaseEnabled(true);
		this.getSettings().setDatabasePath(
				mContext.getDir("database", Context.MODE_PRIVATE)
						.getPath());
		this.getSettings().setDomStorageEnabled(true);
		this.getSettings().setAppCacheEnabled(true);
		this.getSettings().setAppCachePath(
				mContext.getDir("cache", Context.MODE_PRIVATE).getPath());
		this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		this.getSettings().setAppCacheMaxSize(8388608L);
		this.getSettings().setAllowFileAccess(true);
		this.requestFocus();

	}

	public WebViewLoadListener getWebViewLoadListener() {
		return webViewLoadListener;
	}

	public void setWebViewLoadListener(
			WebViewLoadListener webViewLoadListener) {
		this.webViewLoadListener = webViewLoadListener;
	}

	/**
	 * 检查网络状态
	 * 
	 * @param url
	 *            需要检查合法性的url
	 */
	private void checkNetStatus(String url) {
		// A non-empty URL that is not http or https is dropped with no message, so the view keeps
		// what it shows; an empty URL skips this filter and is probed as it is.
		if (!TextUtils.isEmpty(url)) {
			String urlstr = url.trim();
			if (!(urlstr.startsWith("http:") || urlstr.startsWith("HTTP:")
					|| urlstr.startsWith("https:") || urlstr.startsWith("HTTPS:"))) {
				Log.e(TAG, "checkNetStatus url " + url);
				return;
			}
		}

		// The probe runs on its own thread because opening the connection blocks; its only output
		// is a message to handler.
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connect = null;
				try {
					// The untrimmed url is opened, and the same string is sent back for loading on
					// success.
					connect = (HttpURLConnection) new URL(url).openConnection();
					connect.setConnectTimeout(10 * 1000);
					// Codes 200, 301 and 302 count as reachable; a 404 or 500, for example, is
					// logged and reported as CHECK_ERROR, as is any IOException, such as a failure
					// to connect within the 10 s timeout.
					if ((connect.getResponseCode() == HttpURLConnection.HTTP_OK)
							|| (connect.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM)
							|| (connect.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP)) {
						Message msg = handler.obtainMessage();
						msg.what = CHECK_SUCCESS;
						msg.obj = url;
						handler.sendMessage(msg);
					} else {
						Log.e(TAG, "MironoWebViewClient.checkNetStatus --> url -> " + url + ", responsecode -> " + connect.getResponseCode());
						handler.sendEmptyMessage(CHECK_ERROR);
					}
				} catch (IOException e) {
					Log.e(TAG, "checkNetStatus,url"+ ":" + url);
					handler.sendEmptyMessage(CHECK_ERROR);
					e.printStackTrace();
				} finally {
					// The disconnect runs on every path, so the connection is released whatever
					// the outcome.
					if (connect != null)
						connect.disconnect();
				}
			}
		}.start();
	}

	/**
	 * 网络错误时的处理函数2
	 */
	private void scheduleReconnectCheck() {
		// Timeline from the first error: at 10 s, message 2 probes URL again and starts exitTimer;
		// at 15 s, if network is still false, message 1 shows the exit toast and the activity
		// finishes about 2 s later. A success before then cancels exitTimer.
		if (!network) {
			new Thread() {

				@Override
				public void run() {
					super.run();
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
							exitTimer = new Timer();
							exitTimer.schedule(new TimerTask() {

								@Override
								public void run() {
									if (!network) {
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
									}
								}
							}, 5000);

						}
					}, 10000L);
				}

			}.start();
		}
	}
	/**
	 * 处理安卓按键
	 * 
	 * @param keyCode
	 *            安卓按键码，13 按确认键处理
	 */
	public void doSystemOnKeyDown(int keyCode) {
		// Key 13 coming from the page becomes the centre D-pad key; other codes pass through
		// unchanged as Android key codes.
		switch (keyCode) {
		case 13:
			keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
			break;
		}
		Log.d(TAG, "JavaScriptInterface->onKeydown->keyCode:" + keyCode);
		// Calls the WebView's own key handling directly and skips this class's onKeyDown, so the
		// key acts natively instead of going back to the page as a keydown event; a down and an up
		// are sent as a pair.
		super.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		super.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press becomes a DOM keydown in the page, and the WebView's own key handling is
		// skipped; returning false reports the key as unconsumed to the framework.
		loadKeydownUrl(getWebViewKey(event));
		return false;
	}

	/**
	 * 执行按键动作
	 * 
	 * @param keyCode
	 *            派发给页面的 keydown 键码
	 */
	public void loadKeydownUrl(int keyCode) {
		Log.d(TAG, "loadKeydownUrl->keyCode = " + keyCode);
		String eventType = "keydown";
		// Builds a javascript: URL that creates a bubbling, cancelable generic Event of type
		// keydown with keyCode set and dispatches it on document; for keyCode 38 the script
		// contains evt.keyCode = 38;.
		String execJavaScript = "javascript:(function d(el, type) {"
				+ "var evt = document.createEvent('Event');"
				+ "evt.initEvent(type,true,true);" + "evt.keyCode = "
				+ keyCode + ";" + "el.dispatchEvent(evt);"
				+ "} )(document, '" + eventType + "');";
		loadUrl(execJavaScript);
	}

	/**
	 * KeyEvent 转自定义Key码
	 */
	private int getWebViewKey(KeyEvent event) {
		// Maps Android key codes to browser keyCode values (13 Enter, 27 Escape, 37 to 40 arrows,
		// 8 Backspace, 33 and 34 paging); codes without a case come back unchanged.
		int vKey = event.getKeyCode();
		switch (vKey) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			vKey = 13;
			break;
		case KeyEvent.KEYCODE_BACK:
			vKey = 27;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			vKey = 38;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			vKey = 40;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			vKey = 37;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			vKey = 39;
			break;
		case KeyEvent.KEYCODE_DEL:
			vKey = 8;
			break;
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
			// Digits become their character codes: KEYCODE_5 is 12, so 12 + 48 - 7 = 53, the code
			// for '5'.
			vKey = vKey + 48 - KeyEvent.KEYCODE_0;
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_PAGE_UP:
			vKey = 33;
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			vKey = 34;
			break;
		case KeyEvent.KEYCODE_MEDIA_CLOSE:
			vKey = 986;
			break;
		case KeyEvent.KEYCODE_MEDIA_EJECT:
			vKey = 989;
			break;
		case 666:
			vKey = 666;
			break;
		case 777:
			vKey = 777;
			break;
		case 888:
			vKey = 888;
			break;
		}
		return vKey;
	}

	/**
	 * WebViewClient
	 * 
	 */
	private class MironoWebViewClient extends WebViewClient {
		/**
		 * Holds the start time in ms while a page loads and the elapsed time after onPageFinished;
		 * overlapping loads share this one field.
		 */
		private long	pageTime	= 0;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i(TAG, "MironoWebView->onPageStarted:" + url);
			pageTime = new Date().getTime();
			super.onPageStarted(view, url, favicon);
			if (webViewLoadListener != null) {
				webViewLoadListener.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageTime = new Date().getTime() - pageTime;
			Log.d(TAG, "MironoWebView->pageTime:" + pageTime);
			super.onPageFinished(view, url);
			if (webViewLoadListener != null) {
				webViewLoadListener.onPageFinished(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			Log.e(TAG, "MironoWebViewClient.onReceivedError --> failingUrl -> " + failingUrl);
			// Sends the failing URL back through the override, so a web URL is recorded in URL and
			// probed again, ending on the page or on the error page according to the probe result.
			shouldOverrideUrlLoading(webView, failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL that passes here is recorded, so a later retry probes whichever was
			// requested last.
			URL = url;
			// Bundled theme pages skip the probe and load at once.
			if (url.contains("file:///android_asset/themes/")) {
				MironoWebView2_0.this.loadUrl(url);
				return false;
			}
			Log.e(TAG, "MironoWebViewClient.shouldOverrideUrlLoading --> url -> " + url);
			// Web URLs are not loaded here: returning true stops the WebView, and the page loads
			// only when the probe reports CHECK_SUCCESS.
			checkNetStatus(url);
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			// Returning true keeps the WebView from handling any key itself, which leaves keys to
			// onKeyDown.
			return true;
		}
	}

	/**
	 * WebChromeClient
	 * 
	 */
	private class MironoWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		
		/**
		 * The dialog cannot be dismissed without a button, so the JsPromptResult is always either
		 * confirmed with the typed text or cancelled; returning true marks the prompt as handled
		 * here.
		 */
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et);
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							result.confirm(et.getText().toString());
						}
					}).setNeutralButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// A dialog that cannot be cancelled means the page's alert is always released through
			// result.confirm.
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
			localBuilder.setTitle("提示：");
			localBuilder.setMessage(message);
			localBuilder.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			localBuilder.setCancelable(false);
			localBuilder.create();
			localBuilder.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK maps to confirm and Cancel to cancel, which gives the page's confirm call true or
			// false.
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(mContext);
			localBuilder.setTitle("提示：");
			localBuilder.setMessage(message);
			localBuilder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			localBuilder.setNegativeButton(android.R.string.cancel,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			localBuilder.setCancelable(false);
			localBuilder.create();
			localBuilder.show();
			return true;
		}

		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB gives a 10 MB
			// quota.
			quotaUpdater.updateQuota(2 * estimatedSize);
		}

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage,
				long quota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the storage the app cache asks for; for example, 3 MB required gives a
			// 6 MB quota.
			quotaUpdater.updateQuota(requiredStorage * 2);
		}
	}
}
