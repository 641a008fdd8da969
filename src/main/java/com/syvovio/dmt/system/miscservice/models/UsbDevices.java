/*
 * Wraps a CHMiscManager held in a process-wide singleton and exposes USB, RF dongle and microphone
 * queries to callers. setBinder must be called before any query, because every method returns a
 * fixed fallback while the binder is null. Each remote call is wrapped so that an exception prints
 * a stack trace and also yields the fallback. Some queries first compare
 * CHMiscServiceBinder.ServerCode with a minimum version and return the fallback without calling
 * the binder when it is lower.
 */
package com.syvovio.dmt.system.miscservice.models;

import android.content.Context;
import android.util.Log;

import com.syvovio.dmt.manager.CHMiscManager;
import com.syvovio.dmt.system.miscservice.CHMiscServiceBinder;

public class UsbDevices
{
	private String TAG = "WG_UsbDevices";
	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static UsbDevices usbDevices = null;
	private CHMiscManager mBinder;
  /**
   * The context is not stored, so only the first getInstance call decides nothing beyond creating
   * the instance.
   */
  private UsbDevices(Context context)
  {
  }

  public static synchronized UsbDevices getInstance(Context context)
  {
    if (usbDevices == null)
    {
      usbDevices = new UsbDevices(context);
    }
    return usbDevices;
  }
  
  /**
   * Replaces the binder for all later calls. Passing null makes every query return its fallback
   * again.
   */
  public void setBinder(CHMiscManager binder)
  {
	  mBinder = binder;
  }
  public boolean isRFDongleExist()
	{
    try
    {
      if (mBinder != null)
      {
        return mBinder.isRFDongleExist();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reached when there is no binder or the call threw, so false cannot tell "no dongle" apart
    // from "no service".
    return false;
  }
  
  public boolean isUvcVideoDeviceExist()
	{
    try
    {
      if (mBinder != null)
      {
        return mBinder.isUvcVideoDeviceExist();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public boolean isSndUsbAudioDeviceExist()
	{
    try
    {
      if (mBinder != null)
      {
        return mBinder.isSndUsbAudioDeviceExist();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
	/**
	 * Falls back to 0, the same value a service reporting no devices would give.
	 */
	public int getDeviceCount()
	{
	  WGUtil.LogD(TAG, "--------getDeviceCount");
    try {
      if (mBinder != null)
      {
    	 WGUtil.LogD(TAG, "--------getDeviceCount mBinder = "+mBinder);
    	  return mBinder.getDeviceCount();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  public int getRFStatus(){
	  try {
	      if (mBinder != null)
	      {
	        return mBinder.getRFStatus();
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return 0;
  }
  /**
   * Returns the service's result, or -1 when there is no binder or the call fails. getRFStatus
   * falls back to 0 instead.
   */
  public int setRFStatus(int index, int status){
	  try {
	      if (mBinder != null)
	      {
	        return mBinder.setRFStatus(index,status);
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return -1;
  }
	public int doRFDongleUIDReset(int force)
	{
    try {
      if (mBinder != null)
      {
        return mBinder.doRFDongleUIDReset(force);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
	/**
	 * Requires ServerCode of at least 1.11. For example, with ServerCode 1.10, 1.10 < 1.11 holds,
	 * so the method logs an error and returns false without touching the binder.
	 */
	public boolean isMicInExist()
	{
		if(CHMiscServiceBinder.ServerCode<1.11){
			Log.e(TAG, "----the server version is too old ,current is "+CHMiscServiceBinder.ServerCode+" should larger than 1.11");
			return false;
		}
		else{
			try {
				if (mBinder != null)
				{
					return mBinder.isMicInExist();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return false;
		}
	}
	public int getRFDongleDspID()
	{
		if(CHMiscServiceBinder.ServerCode<1.11){
			Log.e(TAG, "----the server version is too old ,current is "+CHMiscServiceBinder.ServerCode+" should larger than 1.11");
			return -1;
		}
		else{
			try {
				if (mBinder != null)
				{
					return mBinder.getRFDongleDspID();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return -1;
		}
	}
	public int getMicInDspID()
	{
		if(CHMiscServiceBinder.ServerCode<1.11){
			Log.e(TAG, "----the server version is too old ,current is "+CHMiscServiceBinder.ServerCode+" should larger than 1.11");
			return -1;
		}
		else{
			try {
				if (mBinder != null)
				{
					return mBinder.getMicInDspID();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return -1;
		}
	  } 
	/**
	 * Requires ServerCode of at least 1.12. A low version returns -1, but a missing binder or a
	 * failed call returns 0.
	 */
	public int getRFVID(){
		if(CHMiscServiceBinder.ServerCode<1.12){
			Log.e(TAG, "----the server version is too old ,current is "+CHMiscServiceBinder.ServerCode+" should larger than 1.12");
			return -1;
		}else{
			try {
				if (mBinder != null)
				{
					return mBinder.getRFVID();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return 0;
		}
	}

	/**
	 * Requires ServerCode of at least 1.19. A low version, a missing binder and a failed call all
	 * return 0.
	 */
	public int getDongleCount(){
		if(CHMiscServiceBinder.ServerCode<1.19){
			Log.e(TAG, "----the server version is too old ,current is "+CHMiscServiceBinder.ServerCode+" should larger than 1.19");
			return 0;
		}else{
			try {
				if (mBinder != null)
				{
					return mBinder.getDongleCount();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return 0;
		}
	}
	
}
