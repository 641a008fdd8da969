/*
 * Lazily created singleton that forwards network queries and the network-mode setter to the
 * CHMiscManager given through setBinder. Each method returns the manager's result. When no manager
 * is set, or the call throws (the exception is printed), it returns a fixed fallback: null for
 * addresses, "ETHERNET" and "dhcp" for the modes, 0 for the status codes, false for the dongle
 * check and the setter, and true for both connectivity checks. The Context passed to the
 * constructor is not stored.
 */
package com.syvovio.dmt.system.miscservice.models;

import android.content.Context;

import com.syvovio.dmt.manager.CHMiscManager;

public class NetWork {
	private static String TAG = "WG_NetWork_Binder";

	/**
	 * Null until setBinder runs; every forwarding method checks it and returns its fallback while
	 * it is null.
	 */
	private CHMiscManager mBinder;

	private static NetWork network = null;
	private NetWork(Context context) {
	}

	/**
	 * Synchronized lazy creation; the first Context wins and later ones are ignored.
	 */
	public synchronized static NetWork getInstance(Context context) {
		if (network == null) {
			network  = new NetWork(context);
		}
		return network;
	}

	public void setBinder(CHMiscManager binder){
		mBinder = binder;
	}

	// 获得IP地址
	public String getIpAddress()  {
		// The entry, success and error lines are all logged; the "error" line is also logged when
		// mBinder is null and nothing was thrown.
		try {
			WGUtil.LogD(TAG, "----Binder getIpAddress");
			if ( mBinder != null ) {
				WGUtil.LogD(TAG, "----Binder getIpAddress ok");
				return mBinder.getIpAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		WGUtil.LogD(TAG, "----Binder getIpAddress error");
		return null;
	}

	// 获取本地Mask地址
	public String getMaskAddress() {
		try {
			if ( mBinder != null ) {
				return mBinder.getMaskAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获得本地GateWay
	public String getGateWay() {
		try {
			if ( mBinder != null ) {
				return mBinder.getGateWay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获得本地Dns1
	public String getDns1() {
		try {
			if ( mBinder != null ) {
			    return mBinder.getDns1();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获得本地Dns2
	public String getDns2() {
		try {
			if ( mBinder != null ) {
				return mBinder.getDns2();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 获取网络连接方式
	public String getNetWorkMode() {
		try {
			if ( mBinder != null ) {
			   return mBinder.getNetWorkMode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers cannot tell this default from a real ETHERNET answer.
		return "ETHERNET";
	}

	// 获取IP设置方式
	public String getIPSetMode() {
		try {
			if ( mBinder != null ) 
				return mBinder.getIPSetMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers cannot tell this default from a real "dhcp" answer.
		return "dhcp";
	}

	// 获取Wifi状态
	public int getWifiState() {
		try {
			if ( mBinder != null ) { 
				return mBinder.getWifiState();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
		// 0 is returned both for a missing manager and for a failed call.
		return 0;
	}
	
	//判断是否存在 wifi dongle
	public boolean isWifiDongleExist() {
		try {
			if ( mBinder != null ) { 
				return mBinder.isWifiDongleExist();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
		return false;  // no wifi dongle exist
	}
	

	// 以太网或Wifi是否连接
	public boolean isNetWorkConnected() {
		try {
			if ( mBinder != null ) {
				return mBinder.isNetWorkConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to true, so a missing or failing manager reads as "connected" rather than
		// "disconnected".
		return true;	
	}

	
	// 设置网络连接方式
	public boolean setNetWorkMode(String modeStr) {
		try {
			if ( mBinder != null ) {
                return mBinder.setNetWorkMode(modeStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// false covers both a refused mode change and a call that never reached the manager.
		return false;
	}


	// 获取以太网硬件状态
	public int getEthernetHWStatus() {
		try {
			if ( mBinder != null ) {
				return mBinder.getEthernetHWStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 获取以太网连接的状态
	public int getEthernetConnectStatus() {
		try {
			if ( mBinder != null ) {
				return mBinder.getEthernetConnectStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;	
	}

	
    public boolean isInternetConnected(){
    	try {
    		if ( mBinder != null ) {
        		return mBinder.isInternetConnected();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Like isNetWorkConnected, a missing or failing manager yields true.
		return true;
    }


}
