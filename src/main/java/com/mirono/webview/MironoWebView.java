/*
 * A WebView subclass that draws a progress bar over the page and shows JavaScript alert, confirm
 * and prompt as native dialogs. It also turns hardware keys into synthetic DOM keydown events
 * inside the page. Navigation to anything outside the bundled theme pages goes through
 * checkNetStatus, which probes the URL on a worker thread and posts the result to handler. handler
 * then loads the URL, or on failure loads the local error page. A failure starts
 * scheduleReconnectCheck, which re-probes the static URL after 10 s through mHandler and finishes
 * the Activity 5 s later if network is still false. The network, isError and isConnectAfterError
 * flags tie these paths together.
 */
package com.mirono.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MironoWebView extends WebView {

	/**
	 * Message what codes that checkNetStatus posts to handler; the values are also matched by
	 * mHandler's own cases only by coincidence of numbering.
	 */
	public static final int CHECK_SUCCESS = 0; // 连接成功
	public static final int CHECK_ERROR = 1; // 连接异常
	private static final String TAG = "MironoWebView";
	private Context mContext;
	/**
	 * Becomes true only when handler processes a successful probe; the exit timer and mHandler
	 * read it to decide whether to close the Activity.
	 */
	private boolean network = false;
	private ProgressBar mProgressBar;

	/**
	 * Passing true does nothing, so this can only hide the bar and never show it again.
	 */
	public void setProgressVisiable(boolean value) {
		if (mProgressBar != null && !value) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before any load, because the chrome client's onProgressChanged and onPageFinished
	 * dereference mProgressBar.
	 */
	private void initView() {
		View mLayers = inflate(mContext, R.layout.mirono_webview_process, null);
		mProgressBar = (ProgressBar) mLayers.findViewById(R.id.progressBar);
		addView(mLayers);
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		this.setWebChromeClient(new MironoWebChromeClient());
		this.setWebViewClient(new MironoWebViewClient());
		// Page scripts reach the JavaScriptInterface object through the global name Android.
		this.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");
		this.setBackgroundColor(0xFF);
		this.setScrollbarFadingEnabled(true);
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setSoundEffectsEnabled(false);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setPluginState(WebSettings.PluginState.ON);
		this.getSettings().setLoadWithOverviewMode(true);
		this.getSettings().setUseWideViewPort(true);
		this.getSettings().setSupportZoom(false);
		this.getSettings().setBuiltInZoomControls(false);
		this.getSettings().setDatabaseEnabled(true);
		this.getSettings().setDatabasePath(mContext.getDir("database", Context.MODE_PRIVATE).getPath());
		this.getSettings().setDomStorageEnabled(true);
		this.getSettings().setAppCacheEnabled(true);
		this.getSettings().setAppCachePath(mContext.getDir("cache", Context.MODE_PRIVATE).getPath());
		this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 8 * 1024 * 1024 = 8,388,608 bytes as the starting app cache limit;
		// onReachedMaxAppCacheSize raises it on demand.
		this.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		this.getSettings().setAllowFileAccess(true);
		this.requestFocus();
	}

	private WebViewLoadListener webViewLoadListener;

	public WebViewLoadListener getWebViewLoadListener() {
		return webViewLoadListener;
	}

	public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener) {
		this.webViewLoadListener = webViewLoadListener;
	}

	/**
	 * Every constructor sets mContext before initWebView, which needs it for getDir and the
	 * JavaScript interface.
	 */
	public MironoWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initWebView();
		initView();
	}

	public MironoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initWebView();
		initView();
	}

	public MironoWebView(Context context) {
		super(context);
		mContext = context;
		initWebView();
		initView();
	}

	private class MironoWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			mProgressBar.setProgress(progress);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et);
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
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
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示：");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示：");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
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
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the required storage in the same way: a 2 MB requirement gets a 4 MB quota.
			quotaUpdater.updateQuota(requiredStorage * 2);
		}
	}

	private class MironoWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i(TAG, "MironoWebView->onPageStarted:" + url);
			// Holds the start timestamp until onPageFinished replaces it with the elapsed time.
			pageTime = new Date().getTime();
			Log.d(TAG, "MironoWebView->onPageStarted:" + new Date().getTime());
			super.onPageStarted(view, url, favicon);
			if (webViewLoadListener != null) {
				webViewLoadListener.onPageStarted(view, url, favicon);
			}
		}

		private long pageTime = 0;

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, "MironoWebView->onPageFinished:" + new Date().getTime());
			// Start 1000 ms and finish 1450 ms leaves pageTime = 450, used only for logging.
			pageTime = new Date().getTime() - pageTime;
			Log.d(TAG, "MironoWebView->pageTime:" + pageTime);
			super.onPageFinished(view, url);
			// Hidden after the first finished page; nothing in this class makes it visible again.
			mProgressBar.setVisibility(GONE);
			if (webViewLoadListener != null) {
				webViewLoadListener.onPageFinished(view, url);
			}
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return false;
		}

		/**
		 * 网页链接点击处理
		 * 
		 * @param webView
		 * @param url
		 * @return
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Returning true stops WebView from navigating itself, and handler loads the page
			// later if the probe succeeds. Theme asset URLs skip the probe and load at once. URL
			// records the target so the reconnect cycle can probe it again.
			boolean flag = true;
			URL = url;
			if (!url.contains("file:///android_asset/themes/")) {
				checkNetStatus(url);
				flag = true;
			} else {
				loadUrl(url);
				flag = false;
			}
			return flag;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Sends the failing URL back through the same routing, so a remote error ends in a
			// fresh probe and then either a reload or the error page.
			shouldOverrideUrlLoading(view, failingUrl);
		}
	}

	/**
	 * True while a reconnect cycle is pending, so repeated failures do not schedule extra timers;
	 * a successful probe clears it.
	 */
	private boolean isError = false;

	/**
	 * 检查url是否可以连接
	 * 
	 * @param url
	 */
	private void checkNetStatus(final String url) {

		// 如果判断url连接的状态是否成功
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connect = null;
				try {
					// A malformed URL throws an IOException subclass and is reported as
					// CHECK_ERROR.
					connect = (HttpURLConnection) new URL(url).openConnection();
					// Only the connect phase is limited to 10 s; no read timeout is set here.
					connect.setConnectTimeout(10000);
					// Only 200, 301 and 302 count as reachable; any other status, such as 404,
					// posts CHECK_ERROR.
					if (connect.getResponseCode() == HttpURLConnection.HTTP_OK || connect.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connect.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
						Message msg = handler.obtainMessage();
						msg.what = CHECK_SUCCESS;
						// The URL travels in msg.obj so the UI-thread handler knows what to load.
						msg.obj = url;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(CHECK_ERROR);
					}
				} catch (IOException e) {
					Log.e(TAG, "checkNetStatus,url:" + url);
					handler.sendEmptyMessage(CHECK_ERROR);
					e.printStackTrace();
				} finally {
					if (connect != null) {
						connect.disconnect();
					}
				}
			}
		}.start();
	}

	private boolean isConnectAfterError;
	private Timer exitTimer;

	/**
	 * Created on the constructing thread, normally the UI thread, so loadUrl and Toast in here run
	 * there even though the probe thread posts the messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CHECK_SUCCESS: // 网址连接成功
					loadUrl(String.valueOf(msg.obj));
					Log.e(TAG, String.valueOf(msg.obj));
					network = true;
					// The reconnect toast appears only when an error came before this success.
					if (isConnectAfterError) {
						Toast.makeText(mContext.getApplicationContext(), "网络重连成功...", Toast.LENGTH_SHORT).show();
						isConnectAfterError = false;
					}
					// Cancels the pending 5-second exit check so a recovered connection does not
					// close the app.
					if (exitTimer != null) {
						exitTimer.cancel();
					}
					isError = false;
					break;
				case CHECK_ERROR: // 网址连接异常
					// This page sits under the themes path, so links clicked inside it load
					// directly without a probe.
					String errorUrl = "file:///android_asset/themes/error.html";
					loadUrl(errorUrl); // 加载本地错误页面
					network = false;
					isConnectAfterError = true;
					// Trace: a failure at t=0 schedules the cycle. The re-probe runs at t=10 s,
					// and if it fails isError is already true, so no new cycle starts and the exit
					// check fires at t=15 s.
					if (!isError) {
						isError = true;
						scheduleReconnectCheck();
					}
					break;
			}
		}
	};

	/**
	 * Static, so every instance shares the last URL routed through shouldOverrideUrlLoading.
	 */
	public static String URL = "";

	/**
	 * Case 1 is the exit check and case 2 is the delayed re-probe, both posted from
	 * scheduleReconnectCheck's timers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (!network) {
						Toast.makeText(mContext, "网络异常，应用程序退出...", Toast.LENGTH_SHORT).show();
						// The 2-second delay lets the toast appear before finishing; the cast
						// requires the view to have been built with an Activity context.
						new Timer().schedule(new TimerTask() {

							@Override
							public void run() {
								((Activity) mContext).finish();
							}
						}, 2000);

					}
					break;
				case 2:
					// The result goes back to handler like any other probe.
					checkNetStatus(URL);
					break;
			}
		}
	};

	/**
	 * 网络异常时，10秒后重新检查URL；再过5秒网络依旧不正常，则应用程序退出
	 */

	private void scheduleReconnectCheck() {
		// Nothing is scheduled once the network is known to be up.
		if (!network) {
			new Thread() {
				public void run() {
					super.run();
					Timer timer = new Timer();
					// 在指定延迟后执行一次任务
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// 网络重连，10秒后加载URL地址
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
							// Stored in the field so handler's success branch can cancel it before
							// it fires.
							exitTimer = new Timer();
							exitTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									// Reads network from the timer thread and posts only when it
									// is still false.
									if (!network) {
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
									}
								}
							}, 5000);
						}
					}, 10000);
				}
			}.start();
		}
	}

	/**
	 * Maps DOM Enter (13) to DPAD_CENTER and injects a down/up pair. Calling super.onKeyDown and
	 * super.onKeyUp skips this class's onKeyDown override, so the key does not loop back into the
	 * page as JavaScript.
	 */
	public void doSystemOnKeyDown(int keyCode) {
		switch (keyCode) {
			case 13: // JS回车键码
				keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
				break;
			default:
				break;
		}
		Log.d(TAG, "JavaScriptInterface->onKeydown->keyCode:" + keyCode);
		super.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		super.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys not listed below pass their Android key code through unchanged.
		int eventKeyCode = event.getKeyCode();
		switch (keyCode) {
			// These cases translate Android keys to DOM keyCode values: Back becomes 27 (Escape),
			// digits become 48–57, arrows 37–40, Enter 13, Delete 8 (Backspace) and the page keys
			// 33/34.
			case KeyEvent.KEYCODE_BACK:
				eventKeyCode = 27;
				break;
			case KeyEvent.KEYCODE_1:
				eventKeyCode = 49;
				break;
			case KeyEvent.KEYCODE_2:
				eventKeyCode = 50;
				break;
			case KeyEvent.KEYCODE_3:
				eventKeyCode = 51;
				break;
			case KeyEvent.KEYCODE_4:
				eventKeyCode = 52;
				break;
			case KeyEvent.KEYCODE_5:
				eventKeyCode = 53;
				break;
			case KeyEvent.KEYCODE_6:
				eventKeyCode = 54;
				break;
			case KeyEvent.KEYCODE_7:
				eventKeyCode = 55;
				break;
			case KeyEvent.KEYCODE_8:
				eventKeyCode = 56;
				break;
			case KeyEvent.KEYCODE_9:
				eventKeyCode = 57;
				break;
			case KeyEvent.KEYCODE_0:
				eventKeyCode = 48;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				eventKeyCode = 38;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				eventKeyCode = 40;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				eventKeyCode = 37;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				eventKeyCode = 39;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				eventKeyCode = 13;
				break;
			case KeyEvent.KEYCODE_DEL:
				eventKeyCode = 8;
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_PAGE_DOWN:
				eventKeyCode = 34;
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_PAGE_UP:
				eventKeyCode = 33;
				break;
			case KeyEvent.KEYCODE_MEDIA_CLOSE:
				eventKeyCode = 986;
				break;
			case KeyEvent.KEYCODE_MEDIA_EJECT:
				eventKeyCode = 989;
				break;
			case 666:
				eventKeyCode = 666;
				break;
			case 777:
				eventKeyCode = 777;
				break;
			case 888:
				eventKeyCode = 888;
				break;
			default:
				break;
		}
		loadKeydownUrl(eventKeyCode);
		// super is not called, so WebView's own key handling never runs, and false reports the
		// event as unhandled to whoever dispatched it.
		return false;
	}

	/**
	 * 按键事件
	 * 
	 * @param keyCode
	 */
	public void loadKeydownUrl(int keyCode) {
		Log.d(TAG, "onKeyDown->keyCode = " + keyCode);
		// The javascript: URL runs a function that creates a bubbling, cancelable Event of type
		// keydown on document with keyCode set; for example, 38 yields evt.keyCode = 38 for
		// document listeners.
		String execJavaScript = "javascript:(function d(el, type) {var evt = document.createEvent('Event');evt.initEvent(type,true,true);evt.keyCode = " + keyCode + ";el.dispatchEvent(evt);} )"
				+ "(document, 'keydown');";
		loadUrl(execJavaScript);
	}
}
