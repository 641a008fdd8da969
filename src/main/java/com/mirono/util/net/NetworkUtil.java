/*
 * Runs HTTP reachability checks on background threads and reports the results to a Handler as
 * message codes. Each check first posts a delayed failure message. On an HTTP 200 it cancels that
 * message and sends the success code, so the caller gets the failure only if no success arrives
 * within TIMEOUT.
 */
package com.mirono.util.net;

import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
	
	public static final int NETWORK_AVALIBLE = 200;
	public static final int NETWORK_ERROR = 404;
	public static final int NETWORK_AVALIBLE_PID = 20016;
	public static final int NETWORK_ERROR_PID = 40416;
	
	/**
	 * Milliseconds before the pre-posted failure message is delivered.
	 */
	private static final int TIMEOUT = 15000;
	
	public static void checkDomain(final Handler handler){
		handler.sendEmptyMessageDelayed(NETWORK_ERROR, TIMEOUT);
		Thread thread = new Thread(){
			public void run() {
				HttpURLConnection connect = null;
				// Up to five attempts, each with up to 2 s to connect, 2 s to read and a 2 s
				// pause, can take 30 s. That is past TIMEOUT, so a late success may follow a
				// NETWORK_ERROR already delivered.
				for (int i = 0; i < 5; i++) {
				try {
					URL dataUrl = new URL("http://www.baidu.com");
					connect = (HttpURLConnection) dataUrl.openConnection();
					connect.setConnectTimeout(2000);
					connect.setReadTimeout(2000);
					int responseCode = connect.getResponseCode();
					if (responseCode==HttpURLConnection.HTTP_OK) {
						handler.removeMessages(NETWORK_ERROR);
						handler.sendEmptyMessage(NETWORK_AVALIBLE);
						return;
					}
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Thread.sleep(2000);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} finally {
					if (connect!=null) {
						connect.disconnect();
						connect =null;
					}
				}
				}
				
			};
		};
		thread.start();
	}

	public static void checkPid(final Handler handler,final String url) {
		// A single attempt with 5 s timeouts; a non-200 response or an exception leaves
		// NETWORK_ERROR_PID to fire after TIMEOUT.
		handler.sendEmptyMessageDelayed(NETWORK_ERROR_PID, TIMEOUT);
		Thread thread = new Thread(){
			public void run() {
				HttpURLConnection connect = null;
				try {
					URL dataUrl = new URL(url);
					connect = (HttpURLConnection) dataUrl.openConnection();
					connect.setConnectTimeout(5000);
					connect.setReadTimeout(5000);
					int responseCode = connect.getResponseCode();
					if (responseCode==HttpURLConnection.HTTP_OK) {
						handler.removeMessages(NETWORK_ERROR_PID);
						handler.sendEmptyMessage(NETWORK_AVALIBLE_PID);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connect!=null) {
						connect.disconnect();
					}
				}
				
			};
		};
		thread.start();
	}

	/**
	 * Fire-and-forget request: on a 200 the response stream is opened but never read, and no
	 * result is reported.
	 */
	public static void accessUrl(final String url) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				HttpURLConnection httpConnect = null;
				try {
					URL data = new URL(url);
					httpConnect = (HttpURLConnection) data.openConnection();
					int responseCode = httpConnect.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						httpConnect.getInputStream();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (httpConnect != null) {
						httpConnect.disconnect();
					}
				}
			}
			
		};
		thread.start();
	}

}
