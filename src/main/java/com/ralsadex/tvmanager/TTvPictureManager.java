package com.ralsadex.tvmanager;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tvmanager.vo.EnTCLMsgToDBC;
import com.ralsadex.tvmanager.vo.EnTCLWindow;
import com.ralsadex.tvmanager.vo.VideoWindowRect;
import com.tvos.common.TvManager;
import com.tvos.common.exception.TvCommonException;
import com.tvos.common.vo.TvOsType;
import com.tvos.common.vo.VideoWindowType;

public class TTvPictureManager {
	/**
	 * The tag starts with a space, so log filters must match it as written.
	 */
	private static final String TAG = " TTvPictureManager";
	private static TTvPictureManager sInstance = null;
	private Context mContext;

	private TTvPictureManager(Context context) {
		mContext = context;		
	}

	public static TTvPictureManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (TTvPictureManager.class) {
				if (sInstance == null) {
					sInstance = new TTvPictureManager(context);
				}
			}
		}
		return sInstance;
	}
	
	private static void logd(String msg){
		Log.d(TAG, msg);
	}
	
	/**
	 * Set back light intensity of TV 
	 *
	 * @param iLevel  the back light intensity level to set.
	 */
	public void setBacklight(int iLevel){
		try {
			TvManager.getPictureManager().setBacklight(iLevel);
		} catch (TvCommonException e) {
			e.printStackTrace();
		}
	}
	
	public int getBacklight() {
		// This 50 is returned only when the query throws.
		int value = 50;
		try {
			value = TvManager.getPictureManager().getBacklight();
		} catch (TvCommonException e) {		
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Scale one window of the TV screen
	 *
	 * @param enTclwindow     enumerator to specify which window of screen to be scaled.
	 * @param tvideoWindowType    scale rectangle configuration of the specified window.
	 */
	public void scaleVideoWindow(EnTCLWindow enTclwindow , VideoWindowRect tvideoWindowType){
		TvOsType.EnumScalerWindow ewindow ;
		logd("robin____addon scaleVideoWindow.");
		logd("robin____enTclwindow:"+enTclwindow+",tvideoWindowType:"+tvideoWindowType);
		switch(enTclwindow){
		case EN_TCL_MAIN:
			ewindow = TvOsType.EnumScalerWindow.E_MAIN_WINDOW;
			break;
		case EN_TCL_SUB_WINDOW:
			ewindow = TvOsType.EnumScalerWindow.E_SUB_WINDOW;
			break;
		case EN_TCL_MAX_WINDOW:
			ewindow = TvOsType.EnumScalerWindow.E_MAX_WINDOW;
			break;	
			
		default :			
			// Unknown windows fall back to the main window.
			ewindow = TvOsType.EnumScalerWindow.E_MAIN_WINDOW;
			break;
			
		}
		 VideoWindowType mVideoWindowType = new VideoWindowType();
		 mVideoWindowType.x = tvideoWindowType.x;
		 mVideoWindowType.y= tvideoWindowType.y;
		 mVideoWindowType.width = tvideoWindowType.width;
		 mVideoWindowType.height = tvideoWindowType.height;
		 
		try {
			TvManager.getPictureManager().selectWindow(ewindow);			
			TvManager.getPictureManager().setDisplayWindow(mVideoWindowType);
			TvManager.getPictureManager().scaleWindow();
		} catch (TvCommonException e) {
			e.printStackTrace();
		}
		logd("robin____call scaleVideoWindow finish. result:");
	}
	
	
	/**
	 * Send commands to keypad MCU. Not supported; always returns false.
	 *
	 * @param enTCLMsgToDBC             	the message to send
	 * @see EnTCLMsgToDBC
	 * @return     always false
	 */
	public boolean sendMsgToDBC(EnTCLMsgToDBC enTCLMsgToDBC){
		return false;
	}
}
