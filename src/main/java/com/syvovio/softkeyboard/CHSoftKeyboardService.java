/*
 * Implements the binder side of the soft-keyboard service around one NumberKeyPanel, which is
 * built when the service is constructed. Each remote call from the manager is delegated straight
 * to that panel, so all clients share the panel's state.
 */
package com.syvovio.softkeyboard;

import android.content.Context;
import android.util.Log;
import android.util.Slog;
import android.view.NumberKeyPanel;

public class CHSoftKeyboardService extends ICHSoftKeyboardService.Stub{

	private static final String TAG = "CHSoftKeyboardService";
	private Context mContext;
    private NumberKeyPanel mNumberKeyPanel;
	
	public CHSoftKeyboardService(Context context) {
		Slog.d(TAG,"-------------------CHSoftKeyboardService onCreate");
		mContext = context;
		mNumberKeyPanel = new NumberKeyPanel(context);
		Slog.d(TAG,"-------------------CHSoftKeyboardService onCreate");
	}

	public void processNumberKeyPanel(int flag, int apkType){
        // The two-argument postStateChanged receives the manager's apkType as flag and its
        // postFlag as apkType.
        mNumberKeyPanel.postStateChanged(flag,apkType);
	}

        public void processNumberKeyPanel2(int keyId, int postFlag, int isSend){
        // Uses the three-argument postStateChanged, unlike processNumberKeyPanel.
        mNumberKeyPanel.postStateChanged(keyId, postFlag, isSend);
        }

	public boolean isPanelOnShow(){
		return mNumberKeyPanel.isPanelOnShow();
	}

	public int virtualKeyNeedToSend(){
		return mNumberKeyPanel.virtualKeyNeedToSend();
	}
	
	public boolean isValidPosition(int posX, int posY){
		return mNumberKeyPanel.isValidPosition(posX, posY);
	}

	public void showPressKeyPrompt(boolean show, int position){//air mouse mode swtich hint msg tip
     	Log.d(TAG, "-------------showPressKeyPrompt222--------------");		
     	// Whatever value the client passed as postFlag is used here as the prompt position.
     	mNumberKeyPanel.showPressKeyPrompt(show, position);
	}
}
