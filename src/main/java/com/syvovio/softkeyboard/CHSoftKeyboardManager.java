/*
 * Gives callers a handle on the "softkeyboard" system service. getInstance keeps one shared
 * manager. Each call fetches the binder proxy through getService, which caches it in a static
 * field shared by all instances, and forwards the call's arguments unchanged. A RemoteException is
 * logged and the query methods then return false or 0. The int constants name values that callers
 * pass through to the service.
 */
package com.syvovio.softkeyboard;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class CHSoftKeyboardManager {

	private final Context mContext;
    private final Handler mHandler;
    private static String TAG = "CHSoftKeyboardManager";
    
	/**
	 * Created by getInstance, but the public constructors can still make further instances.
	 */
	private static CHSoftKeyboardManager softkeyboardManager = null;
	/**
	 * Static, so every instance shares one proxy. It is set by the two-argument constructor or by
	 * the first successful lookup in getService.
	 */
	private static ICHSoftKeyboardService sService = null;

	public static CHSoftKeyboardManager getInstance(Context context){
		
		// The lock makes the null check and creation atomic, so concurrent first calls build one
		// manager. Later calls get that manager with the first caller's context, whatever context
		// they pass.
		synchronized (CHSoftKeyboardManager.class) {
	            if (softkeyboardManager == null) {
	                Log.d(TAG, "Create CHSoftKeyboardManager");
	                softkeyboardManager = new CHSoftKeyboardManager(context);
	            }
	     }
	     Log.d(TAG, "got an CHSoftKeyboardManager instance " + softkeyboardManager);
	     return softkeyboardManager;
	}
	
	/**
     * {@hide}
     * purpose: constructor.
     */
    public CHSoftKeyboardManager(Context context) {
        mContext = context;
        mHandler = new Handler(context.getMainLooper());  
    }

    /**
     * {@hide}
     * purpose: constructor.
     */
    public CHSoftKeyboardManager(Context context, ICHSoftKeyboardService service) {
        mContext = context;
        // Overwrites the shared static proxy, so every manager instance uses this service from now
        // on.
        sService = service;
        mHandler = new Handler(context.getMainLooper());  
    }

	private static ICHSoftKeyboardService getService() {
	        // A cached proxy is reused without checking whether the remote side is still alive.
	        if (sService != null) {
	            return sService;
	        }
	        IBinder b = ServiceManager.getService("softkeyboard");
	        // If "softkeyboard" is not registered, the binder is null and so is the proxy. The
	        // field stays null, and the next call tries the lookup again.
	        sService = ICHSoftKeyboardService.Stub.asInterface(b);
	        return sService;
    	}
    	
	public void processNumberKeyPanel(int apkType, int postFlag){
	        ICHSoftKeyboardService service = getService();
	        try {
	        	   // Arguments go by position, so the service's first parameter, named flag there,
	        	   // receives apkType.
	        	   service.processNumberKeyPanel(apkType, postFlag);
	        } catch (RemoteException e) {
            	Log.e(TAG, "Dead object in processNumberKeyPanel", e);
	        }
	    }

        public void processNumberKeyPanel2(int keyId, int postFlag, int isSend){
        ICHSoftKeyboardService service = getService();
            // Only this method checks for a missing service; the others call through the proxy
            // directly.
            if (service == null) {
                Log.e(TAG, " --------------------- service = null ----------------------");
            } else {
                try {
                    service.processNumberKeyPanel2(keyId, postFlag, isSend);
                } catch (RemoteException e) {
                    Log.e(TAG, "Dead object in processNumberKeyPanel", e);
                }
            }
        }

	public boolean isPanelOnShow(){
		 ICHSoftKeyboardService service = getService();
		 // Returned as-is when the remote call throws, so a failure reads as "not showing".
		 boolean tmp = false;
		 try {
                     tmp = service.isPanelOnShow();
		 } catch (RemoteException e) {
                     Log.e(TAG, "Dead object in processNumberKeyPanel111", e);
		 }
		 return tmp;
	}

	public int virtualKeyNeedToSend(){
		 ICHSoftKeyboardService service = getService();
		 // Stays 0 when the remote call fails.
		 int tmp = 0;
		 try {
                     tmp = service.virtualKeyNeedToSend();
		 } catch (RemoteException e) {
                     Log.e(TAG, "Dead object in processNumberKeyPanel222", e);
		 }
		 return tmp;
	}
	
	public boolean isValidPosition(int posX, int posY){
		 ICHSoftKeyboardService service = getService();
		 // A failed remote call reports the position as not valid.
		 boolean tmp = false;
		 try {
                     tmp = service.isValidPosition(posX, posY);
		 } catch (RemoteException e) {
                     Log.e(TAG, "Dead object in processNumberKeyPanel333", e);
		 }
		 return tmp;
	}

    public static final int PROMPT_ONLY_ONE_RC_GSENSOR_ON = 0;
    public static final int PROMPT_ONLY_ONE_RC_GSENSOR_OFF = 1;
    public static final int PROMPT_G1_ON_G2_ON = 2;
    public static final int PROMPT_G1_ON_G2_OFF = 3;
    public static final int PROMPT_G1_OFF_G2_ON = 4;
    public static final int PROMPT_G1_OFF_G2_OFF = 5;
	public void showPressKeyPrompt(boolean show, int postFlag){//air mouse mode swtich hint msg tip
		Log.d(TAG, "-------------showPressKeyPrompt111--------------");        
		ICHSoftKeyboardService service = getService(); 	
            try {
                // On the service side, postFlag arrives as its position argument and is handed to
                // NumberKeyPanel.showPressKeyPrompt.
                service.showPressKeyPrompt(show,postFlag);
            } catch (RemoteException e) {			
                Log.e(TAG, "Dead object in showOrHideAirMouseKeyPrompt", e);
            }
	        
	}
	
    public static final int POS_DEFAULT = 0;
    public static final int POS_TOP_LEFT = 1;
    public static final int POS_TOP_CENTER = 2;
    public static final int POS_TOP_RIGHT = 3;
    public static final int POS_BOTTOM_LEFT = 4;
    public static final int POS_BOTTOM_CENTER = 5;
    public static final int POS_BOTTOM_RIGHT = 6;
    public static final int POS_CENTER_LEFT = 7;
    public static final int POS_CENTER_RIGHT = 8;


}
