/*
 * Lazily created singleton that forwards input-source, signal and mute queries, plus the mute
 * setter, to the CHMiscManager given through setBinder. The input-source and signal methods each
 * come as two overloads: one passes the caller's name through to the manager, and the other calls
 * the manager's no-argument form. Queries fall back to null or false when no manager is set or the
 * call throws. getInputSourceArray never consults the manager.
 */
package com.syvovio.dmt.system.miscservice.models;

import android.content.Context;

import com.syvovio.dmt.manager.CHMiscManager;

public class TVOption {
	private static TVOption tvOption;

	private CHMiscManager mBinder;

	private TVOption(Context mContext){
		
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
	public static synchronized TVOption getInstance(Context context) {
		if(tvOption==null){
			tvOption = new TVOption(context);
		}
		return tvOption;
	}

	//获取当前显示屏的信号输入源
	public String getCurrentInputSource(String Name){
		try {
			if ( mBinder != null )
				return mBinder.getCurrentInputSource(Name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means no manager answered.
		return null;
	}


	//获取当前显示屏的信号输入源
	public String getCurrentInputSource(){
		try {
			if ( mBinder != null )
				return mBinder.getCurrentInputSource();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//输入源名称列表，目前不提供
	public String[] getInputSourceArray(){
		// Always returns null, whatever the manager state.
		return null;
	}

	//判断显示屏是否有信号输入
	public boolean outputHasSignal(String output){
		try {
			if ( mBinder != null )
				return mBinder.outputHasSignal(output);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// false is returned both for "no signal" and when no manager answered.
		return false;
	}


	//判断显示屏是否有信号输入
	public boolean outputHasSignal(){
		try {
			if ( mBinder != null )
				return mBinder.outputHasSignal();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	//判断是否静音
	public boolean isMuted(){
		try {
			if ( mBinder != null )
				return mBinder.isMuted();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	//设置静音
	public  void setAudioMute(boolean mute){
		// Does nothing when no manager is set; an exception from the manager is only printed.
		try {
			if ( mBinder != null )
				mBinder.setAudioMute(mute);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
