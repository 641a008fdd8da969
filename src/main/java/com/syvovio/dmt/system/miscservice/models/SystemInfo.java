/*
 * Lazily created singleton that forwards CPU, memory, kernel, storage, model-string and frame-tag
 * queries, plus one model-string setter, to the CHMiscManager given through setBinder. Each method
 * returns the manager's answer. When no manager is set or the call throws, it returns a fixed
 * fallback: 0 for the sizes and the setter, and fixed strings for the CPU, kernel, model and frame
 * tag. Because of this, callers cannot tell fallback values apart from real ones.
 */
package com.syvovio.dmt.system.miscservice.models;

import android.content.Context;

import com.syvovio.dmt.manager.CHMiscManager;

public class SystemInfo {
	/**
	 * Despite its name, this field holds the SystemInfo singleton.
	 */
	private static SystemInfo tvOption;
	private final static String TAG = "WG_SYSTEM_INFO_BINDER";

	private CHMiscManager mBinder;

	private SystemInfo(Context mContext){
		
		init();
	}


	private void init() {
		
	}

	
	public void setBinder(CHMiscManager binder){
		mBinder = binder;
	}
	/**
	 * Synchronized lazy creation; the Context is not stored.
	 */
	public static synchronized SystemInfo getInstance(Context context) {
		if(tvOption==null){
			tvOption = new SystemInfo(context);
		}
		return tvOption;
	}
	
	// 获取CPU硬件信息
	public String getCpuInfo() {
		try {
			if (mBinder != null) {
				// The start line is logged at error level only when a manager is present; the
				// catch logs a separate error line.
				WGUtil.LogE(TAG, "getCpuInfo start");
				return mBinder.getCpuInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			WGUtil.LogE(TAG, "getCpuInfo error");
		}
		// Returned when no manager is set or the call throws.
		return "arm";
	}

	
	// 获取系统总内存
	public int getRamTotal() {
		try {
			if (mBinder != null) {
				return mBinder.getRamTotal();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The memory and storage getters return 0 when no manager answers.
		return 0;
	}

	
	//获取系统可用内存
	public int getRamFree() {
		try {
			if (mBinder != null) {
				return mBinder.getRamFree();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	// 获取系统内核版本号
	public String getKernelVersion() {
		try {
			if (mBinder != null) {
				return mBinder.getKernelVersion();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "kernel version";
	}


	//获取系统userdata总空间
	public int getUserDataTotal() {
		try {
			if (mBinder != null) {
				return mBinder.getUserDataTotal();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}


	//获取系统userdata可用空间
	public int getUserDataFree() {
		try {
			if (mBinder != null) {
				return mBinder.getUserDataFree();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	//获取系统数据总空间
	public int getSysDataTotal() {
		try {
			if (mBinder != null) {
				return mBinder.getSysDataTotal();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}

	//获取系统数据可用空间
	public int getSysDataFree() {

		try {
			if (mBinder != null) {
				return mBinder.getSysDataFree();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	//获取系统型号
	public String getSysModelString() {

		try {
			if (mBinder != null) {
				return mBinder.getSysModelString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "syvovio";
	}


	//设置系统型号
	public int setSysModelString(String ModelString) {

		try {
			if (mBinder != null) {
				// Returns the manager's int result; 0 is returned when no manager is set or the
				// call throws.
				return mBinder.setSysModelString(ModelString);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	//获取系统frame标签
	public String getFrameTagString() {
		try {
			if (mBinder != null) {
				return mBinder.getFrameTagString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fixed fallback tag returned when no manager answers.
		return "CN5502ICS";
	}

}
