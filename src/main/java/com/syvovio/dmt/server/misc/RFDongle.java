package com.syvovio.dmt.server.misc;

import android.content.Context;
import android.util.Log;

/**
 * Lazily created singleton wrapping the native chhidrccom library for an RF dongle addressed by a
 * hidraw device name.
 */
public class RFDongle {
	static {
		try {
			System.loadLibrary("chhidrccom");
		} catch (UnsatisfiedLinkError ule) {
			System.err.println("cannot load library chhidrccom:"
					+ ule.toString());
		}
	}
	private static String TAG = "WG_RFDongle";
	private static RFDongle rfDongle = null;
	/**
	 * Every status call is skipped until setHidName provides a name that starts with "hidraw".
	 */
	private String _hidName = "";

	private RFDongle(Context context) {
		int bRet = -1;
		try {
			bRet = startRegister();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "------------------------------------RFDongle ret = " + bRet);
	}
	
	public void setHidName(String hidName){
		if(hidName != null){
			_hidName = hidName;
		}
	}

	/**
	 * Not synchronized, so concurrent first calls can construct more than one instance, and each
	 * one runs startRegister().
	 */
	public static RFDongle getInstance(Context context) {
		Log.d(TAG, "------------------------------------getInstance");
		if (rfDongle == null) {
			Log.d(TAG, "-------------------------------real-----getInstance");
			rfDongle = new RFDongle(context);
		}
		return rfDongle;
	}

	/**
	 * true calls getCurrentStatus and false calls getCurrentStatusPerSec. Returns 0 when no valid
	 * hid name is set or the call throws.
	 */
	public final int getRFStatus(boolean connect) {
		int status = 0;
		try {
			if (_hidName != null && !_hidName.equals("")
					&& _hidName.startsWith("hidraw")) {
				if (connect) {
					status = getCurrentStatus(_hidName, 0);
				} else {
					status = getCurrentStatusPerSec(_hidName, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns -1 when no valid hid name is set. doRFUIDReset returns 0 in that case instead.
	 */
	public int setRFStatus(int status) {
		int bRet = -1;
		try {
			if (_hidName != null && !_hidName.equals("")
					&& _hidName.startsWith("hidraw")) {
				bRet = setCurrentStatus(_hidName, 0, status);
			}else{
				Log.d(TAG, "-----_hidName is empty set function failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	public int doRFUIDReset(int flag){
		int bRet = 0;
		try {
			if (_hidName != null && !_hidName.equals("")
					&& _hidName.startsWith("hidraw")) {
				bRet = doUIDReset(_hidName, flag);
			}else{
				Log.d(TAG, "doRFUIDReset-----_hidName is empty set function failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public final native int getCurrentStatus(String hidName, int type);

	public final native int getCurrentStatusPerSec(String hidName, int type);

	public native int startRegister();

	public native int setCurrentStatus(String hidName, int type, int status);

	public final native int doUIDReset(String hidName, int flag);
}
