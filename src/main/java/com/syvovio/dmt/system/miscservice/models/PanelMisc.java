/*
 * Lazily created singleton that forwards panel, version, barcode, factory-mode, reset, virtual
 * input, TV ID and fastboot calls to the CHMiscManager given through setBinder. Each call returns
 * a per-method fallback when no manager is set or the call throws. Methods added in later service
 * versions first compare CHMiscServiceBinder.ServerCode with a minimum (1.10, 1.13, 1.14, 1.16 or
 * 1.17). When ServerCode is lower they only log an error and return the fallback, so nothing
 * reaches the service until CHMiscServiceBinder has parsed a high enough version. getOnPowerTimes
 * is the only method that bypasses the manager.
 */
package com.syvovio.dmt.system.miscservice.models;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.syvovio.dmt.manager.CHMiscManager;
import com.syvovio.dmt.system.miscservice.CHMiscServiceBinder;

/*
 * 该类主要用来获取面板相关的信息
 */
public class PanelMisc {
	private static PanelMisc panelMisc = null;
	private static final String TAG = "WG_PanelMisc";
	/**
	 * Kept only so getOnPowerTimes can reach the content resolver.
	 */
	private Context mContext;

	private CHMiscManager mBinder;

	private PanelMisc(Context context) {
		mContext = context;
	}
	
	
	/**
	 * Synchronized lazy creation; only the first Context is stored.
	 */
	public synchronized static PanelMisc getInstance(Context context) {
		if (panelMisc == null) {
			panelMisc  = new PanelMisc(context);
		}
		return panelMisc;
	}

	public void setBinder(CHMiscManager binder){
		mBinder = binder;
	}

	// 获取面板高度
	public int getPanelHeight() {
		// -1 marks an unavailable dimension, since a real height is never negative.
		try {
			if ( mBinder != null )
				return mBinder.getPanelHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	//获取面板宽度
	public int getPanelWidth() {
		try {
			if ( mBinder != null )
				return mBinder.getPanelWidth();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	//获取面板型号索引
	public int getPanelIdx() {
		try {
			if ( mBinder != null ) 
				return mBinder.getPanelIdx();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}


	// 获取面板类型
	public int getPanelType() {
		try {
			if ( mBinder != null ) 
				return mBinder.getPanelType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Here the fallback is 0 rather than the -1 used by the other panel getters.
		return 0;
	}

	// 获取软件版本号
	public String getSWVersion() {
		try {
			if ( mBinder != null ) 
				return mBinder.getSWVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty string when no manager is set or the call fails.
		return "";
	}


	// 获取产品商家名字
	public String getProductString() {
		try {
			if ( mBinder != null ) 
				return mBinder.getProductString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	//获取电视开机次数
	public int getOnPowerTimes(){
		// Reads Settings.Secure directly with default 0, so it works before setBinder and returns
		// 0 when the key was never written.
		return  Settings.Secure.getInt(mContext.getContentResolver(), 
				"system_onPower_times", 0);
	}

	
	// 获取MAC地址
	public String getMacAddress()
	{
		try {
			if ( mBinder != null )
				return mBinder.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null here, while most other string getters in this class fall back to "" or
		// "unknown".
		return null;
	}

	
	// 获取条形码的状态
	public int getBarCodeStatus() {
		try {
			if ( mBinder != null ) 
				return mBinder.getBarCodeStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	// 获取系统完整的条形码
	public String getBarCodeString() {
		try {
			if ( mBinder != null )
				return mBinder.getBarCodeString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	
	// 判断是否处于工厂模式
	public boolean isInFactoryMode() {
		try {
			if ( mBinder != null )
				return mBinder.isInFactoryMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 获取AQ版本号
	public String getAQVersion() {
		try {
			if ( mBinder != null )  
				return mBinder.getAQVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "unknown" is the fallback both here and for the PQ version and the panel name.
		return "unknown";
	}


	// 获取PQ版本号
	public String getPQVersion() {
		try {
			if ( mBinder != null ) 
				return mBinder.getPQVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknown";
	}


	// 获取面板size
	public int getPanelSize() {
		try {
			if ( mBinder != null ) 
				return mBinder.getPanelSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	// 获取面板名字
	public String getPanelName() {
		try {
			if ( mBinder != null )
				return mBinder.getPanelName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknown";
	}
	
	
	// 获取应用商店产品编号
	public int getAppStoreProduct() {
		try {
			if ( mBinder != null ) 
				return mBinder.getAppStoreProduct();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 is the "no product" fallback, unlike the 0 used by getPanelSize.
		return -1;
	}
	
	
	// 恢复出厂设置
	public int doUserReset(int ResetOption){
		try {
			if (mBinder != null) {
				// ResetOption is passed through unchanged; 0 is returned when no manager is set or
				// the call throws.
				return mBinder.doUserReset(ResetOption);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
	public int sendVirtualKey(int KeyValue){
		
		// The comparison is strict: ServerCode 1.09 logs and returns 0, while 1.10 or higher
		// forwards the key. The default ServerCode of 0 always blocks.
		if(CHMiscServiceBinder.ServerCode<1.10){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.10");
		}else{
			try {
				if (mBinder != null) {
					return mBinder.sendVirtualKey(KeyValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	
	
	public int sendVirtualMouse(int action, int x, int y){
		
		// The mouse action and coordinates are forwarded unchanged only when ServerCode is at
		// least 1.13; otherwise the method returns 0.
		if(CHMiscServiceBinder.ServerCode<1.13){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.13");
		}else{
			try {
				if (mBinder != null) {
					return mBinder.sendVirtualMouse(action, x, y);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return 0;
	}
	
	
	
	
	public String getUserTVID(int times){
		
		// Requires ServerCode of at least 1.14; the times argument is forwarded unchanged and ""
		// is returned when the call is blocked or fails.
		if(CHMiscServiceBinder.ServerCode<1.14){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.14");
		}else{
			try {
				if (mBinder != null) {
					return mBinder.getUserTVID(times);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";	
	}
	
	public boolean setUserTVID(String keyString){
		// Shares the 1.14 gate with getUserTVID; false means the call was blocked, had no manager
		// or threw.
		if(CHMiscServiceBinder.ServerCode<1.14){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.14");
		}else{
			try {
				if (mBinder != null) {
					return mBinder.setUserTVID(keyString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;	
	}
	
	
	// 获取屏密码
	public String getUserTVKeyID(int times){
		
		// Gated at 1.16; ServerCode 1.15 still returns "".
		if(CHMiscServiceBinder.ServerCode<1.16){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.15");
		}else{
			try {
				if (mBinder != null) {
					return mBinder.getUserTVKeyID(times);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";	
	}
	
	// 设置屏密码
	public boolean setUserTVKeyID(String keyString){
		// Same 1.16 gate as getUserTVKeyID; false covers a blocked call, a missing manager or an
		// exception.
		if(CHMiscServiceBinder.ServerCode<1.16){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.15");
		}else{
			try {
				if (mBinder != null) {
					return mBinder.setUserTVKeyID(keyString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;	
	}

	
	// 获取当前开关机的模式
	public int getFastbootOption(int Option)
	{
		// The get and set fastboot methods both require ServerCode of at least 1.17; a blocked get
		// returns 0.
		if(CHMiscServiceBinder.ServerCode<1.17){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.17");
		}else{
			
			try {
				if (mBinder != null) {
					return mBinder.getFastbootOption(Option);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;	
	}
	
	// 设置开关机模式
	public boolean setFastbootOption(int Option)
	{
		// A blocked or failed set returns false.
		if(CHMiscServiceBinder.ServerCode<1.17){
			Log.e(TAG, "----the server version is too old ,current is "+
Double.toString(CHMiscServiceBinder.ServerCode) +" should larger than 1.17");
		}else{
			
			try {
				if (mBinder != null) {
					return mBinder.setFastbootOption(Option);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return false;	
	}


}
