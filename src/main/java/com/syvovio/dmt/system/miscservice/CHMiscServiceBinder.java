/*
 * Builds one shared CHMiscManager from a Context and hands it to the panel, network, schedule, TV
 * option, USB and system info singletons through setBinder, then exposes those objects through
 * getters. The models only forward calls once setBinder has run, and that happens in this
 * constructor. The constructor also reads the service version string and parses it into the static
 * ServerCode. PanelMisc compares ServerCode against a minimum before calling newer service
 * methods. The binder itself is created lazily on the first getInstance call.
 */
package com.syvovio.dmt.system.miscservice;

import android.content.Context;

import com.syvovio.dmt.manager.CHMiscManager;
import com.syvovio.dmt.system.miscservice.models.NetWork;
import com.syvovio.dmt.system.miscservice.models.PanelMisc;
import com.syvovio.dmt.system.miscservice.models.ScheduleService;
import com.syvovio.dmt.system.miscservice.models.SystemInfo;
import com.syvovio.dmt.system.miscservice.models.TVOption;
import com.syvovio.dmt.system.miscservice.models.UsbDevices;
import com.syvovio.dmt.system.miscservice.models.WGUtil;

public class CHMiscServiceBinder {

	private final String TAG = "WG_CHMiscServiceBinder";

	private CHMiscManager miscManager = null;
	private PanelMisc  panelMisc = null;
	private NetWork netWork = null;
	private ScheduleService sService;
	private TVOption tvOption;
	private UsbDevices usbDevices;
	private SystemInfo sysInfo;
	
	/**
	 * Parsed from ServerString; stays 0 if parsing fails, so every version gate in PanelMisc (for
	 * example ServerCode < 1.10) then treats the service as too old.
	 */
	public static double ServerCode = 0;
	public static String ServerString = "";
	/**
	 * This wrapper's own version, returned by getVersion; it is separate from the service version
	 * held in ServerString.
	 */
	private static final String VersionString = "1.19";

	
	private static CHMiscServiceBinder sBinder ;

	/**
	 * The manager must be obtained first because every setBinder call receives it and
	 * getServiceVersion at the end reads it.
	 */
	protected CHMiscServiceBinder(Context mContext) {
		miscManager = CHMiscManager.getInstance(mContext);
		
		panelMisc = PanelMisc.getInstance(mContext);
		panelMisc.setBinder(miscManager);
		
		netWork = NetWork.getInstance(mContext);
		netWork.setBinder(miscManager);
		
		sService = ScheduleService.getInstance(mContext);
		sService.setBinder(miscManager);
		
		tvOption = TVOption.getInstance(mContext);
		tvOption.setBinder(miscManager);
		
		usbDevices= UsbDevices.getInstance(mContext);
		usbDevices.setBinder(miscManager);
		
		sysInfo = SystemInfo.getInstance(mContext);
		sysInfo.setBinder(miscManager);
		
	    // For example "1.17" parses to 1.17; a non-numeric string throws, the exception is printed
	    // and ServerCode keeps its previous value while ServerString keeps the raw text.
	    ServerString = getServiceVersion();
		try {
			ServerCode = Double.parseDouble(ServerString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Only the first caller's Context is used; later calls return the same binder whatever Context
	 * they pass.
	 */
	public static CHMiscServiceBinder getInstance(Context context){
		if(sBinder==null){
			sBinder = new CHMiscServiceBinder(context);
		}
		return sBinder;
	}
	
	public String getVersion(){
		return VersionString;
	}

	public String getServiceVersion(){
		if ( miscManager != null ){
			return miscManager.getServiceVersion();
		} else {
			// "0.00" parses to 0.0, which fails every PanelMisc version gate.
			return "0.00";
		}
	}
	
	
	public ScheduleService getScheduleService(){
		return sService;
	}
	
	
	public NetWork getNetWork(){
		return netWork;
	}
	
	
	public PanelMisc getPanelMisc(){
		return panelMisc;
	}
	
	public TVOption getTVOption(){
		return tvOption;
	}
	
	public SystemInfo getSystemInfo(){
		return sysInfo;
	}
	
	public UsbDevices getUsbDevices(){
		WGUtil.LogD(TAG, "-----getUsbDevices "+usbDevices);
		return usbDevices;
	}

	
	
}
