/*
 * Converts between the app's 3D display format enum and the TV platform's 3D type enum, and
 * applies or reads the format through the platform's ThreeDimensionManager. setDisplayFormat maps
 * the requested format to a platform type and passes it to enable3d. In auto mode it first turns
 * on format detection and uses the type detected on the main window. getDisplayFormat maps the
 * platform's current format back. Both methods print and swallow TvCommonException;
 * setDisplayFormat then returns false, and getDisplayFormat returns EN_TCL_3D_NONE.
 */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tvmanager.vo.EnTCL3DVideoDisplayFormat;
import com.tvos.common.ThreeDimensionManager;
import com.tvos.common.TvManager;
import com.tvos.common.exception.TvCommonException;
import com.tvos.common.vo.TvOsType;

public class TTv3DManager {
	private static final String TAG = "TTv3DManager";
	private static TTv3DManager sInstance = null;
	private Context mContext;

	private TTv3DManager(Context context) {
		mContext = context;		
	}

	/**
	 * Only the first call's context is kept; later calls return that same instance whatever
	 * context they pass.
	 */
	public static TTv3DManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (TTv3DManager.class) {
				// The second null check inside the lock stops two threads that both passed the
				// outer check from each building an instance.
				if (sInstance == null) {
					sInstance = new TTv3DManager(context);
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Set display format while in 3D environment
	 *
	 * <p> For EN_TCL_3D_AUTO the format is detected from the main window source <p>
	 *
	 * @param enTCL3DVideoDisplayFormat	3D format to set
	 * @return 				true if successfully adjust the 3D parameter
	 */
	public boolean setDisplayFormat(EnTCL3DVideoDisplayFormat enTCL3DVideoDisplayFormat) {
		ThreeDimensionManager t3dm = TvManager.getThreeDimensionManager();
		// Starts as EN_3D_NONE, so a failed or refused auto detection still reaches enable3d with
		// the none type and turns 3D off.
		TvOsType.Enum3dType t3dtype = TvOsType.Enum3dType.EN_3D_NONE;
		// Stays false if enable3d throws.
		boolean ret = false;
		
		switch(enTCL3DVideoDisplayFormat){
		case EN_TCL_3D_NONE :
			t3dtype = TvOsType.Enum3dType.EN_3D_NONE;
			Log.d(TAG, "robin____EN_TCL_3D_NONE::");
			break;
			
		case EN_TCL_3D_SIDE_BY_SIDE:
			t3dtype = TvOsType.Enum3dType.EN_3D_SIDE_BY_SIDE_HALF;
			Log.d(TAG, "robin____ EN_3D_SIDE_BY_SIDE_HALF:");
			break;
			
		case EN_TCL_3D_TOP_BOTTOM:
			t3dtype = TvOsType.Enum3dType.EN_3D_TOP_BOTTOM;
			Log.d(TAG, "robin____ EN_3D_TOP_BOTTOM");
			break;
			
		case EN_TCL_3D_FRAME_PACKING:
			t3dtype = TvOsType.Enum3dType.EN_3D_FRAME_PACKING_1080P;
			Log.d(TAG, "robin____ EN_3D_FRAME_PACKING_1080P");
			break;
			
		case EN_TCL_3D_LINE_ALTERNATIVE:
			t3dtype = TvOsType.Enum3dType.EN_3D_LINE_ALTERNATIVE;
			Log.d(TAG, "robin____ EN_3D_LINE_ALTERNATIVE");
			break;
		
		case EN_TCL_3D_2DTO3D:
			t3dtype = TvOsType.Enum3dType.EN_3D_2DTO3D;
			Log.d(TAG, "robin____ EN_3D_2DTO3D");
			break;
			
		case EN_TCL_3D_CHECK_BOARD:
			t3dtype = TvOsType.Enum3dType.EN_3D_CHECK_BORAD;
			Log.d(TAG, "robin____EN_TCL_3D_NONE::");
			break;
		
		case EN_TCL_3D_PIXEL_ALTERNATIVE:
			t3dtype = TvOsType.Enum3dType.EN_3D_PIXEL_ALTERNATIVE;
			Log.d(TAG, "robin____ EN_3D_PIXEL_ALTERNATIVE");
			break;
			
		case EN_TCL_3D_ALTERNATIVE:
			t3dtype = TvOsType.Enum3dType.EN_3D_FRAME_ALTERNATIVE;
			Log.d(TAG, "robin____ EN_3D_FRAME_ALTERNATIVE");
			break;
			
		// The detection flag must be set first. Only when set3dFormatDetectFlag returns true is
		// the main window's detected type used. If it returns false or throws, t3dtype is still
		// EN_3D_NONE.
		case EN_TCL_3D_AUTO:
			try {
				if(t3dm.set3dFormatDetectFlag(true)){
					t3dtype = t3dm.detect3dFormat(TvOsType.EnumScalerWindow.E_MAIN_WINDOW);
					Log.d(TAG, "robin____ EN_TCL_3D_AUTO");
				}
			} catch (TvCommonException e) {
				e.printStackTrace();
			}
            break;
            
		// Any format not listed above falls back to no 3D.
		default :
			t3dtype = TvOsType.Enum3dType.EN_3D_NONE;
			Log.d(TAG, "robin____default:");
			break;
		}
		
		
		//do set function here
		try {
			// Runs for every branch, auto included, so exactly one enable3d call applies the
			// chosen type.
			ret = t3dm.enable3d(t3dtype);
			Log.d(TAG, "robin____ret = :" + ret);
		} catch (TvCommonException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * Get current 3D display format
	 *
	 * @return             current 3D format
	 */
	public EnTCL3DVideoDisplayFormat getDisplayFormat(){
		// Auto is never returned. After setDisplayFormat(EN_TCL_3D_AUTO) detects, say, top-bottom,
		// this method reports EN_TCL_3D_TOP_BOTTOM.
		EnTCL3DVideoDisplayFormat ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE;
		TvOsType.Enum3dType t3dtype = TvOsType.Enum3dType.EN_3D_NONE;
		ThreeDimensionManager t3dm = TvManager.getThreeDimensionManager();
		
		// If this throws, t3dtype stays EN_3D_NONE, and the method returns EN_TCL_3D_NONE.
		try {
			t3dtype = t3dm.getCurrent3dFormat();
		} catch (TvCommonException e) {
			e.printStackTrace();
		}
		
		// Reverse of the mapping in setDisplayFormat, case for case, except auto, which has no
		// platform counterpart.
		switch (t3dtype){
		case EN_3D_NONE:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE;
			Log.d(TAG, "getDisplayFormat____EN_TCL_3D_NONE:");
			break;
		
		case EN_3D_SIDE_BY_SIDE_HALF:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_SIDE_BY_SIDE;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_SIDE_BY_SIDE:");
			break;
			
		case EN_3D_TOP_BOTTOM:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_TOP_BOTTOM;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_TOP_BOTTOM;");
			break;
			
		case EN_3D_FRAME_PACKING_1080P:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_FRAME_PACKING;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_FRAME_PACKING;");
			break;
			
		case EN_3D_LINE_ALTERNATIVE:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_LINE_ALTERNATIVE;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_LINE_ALTERNATIVE;");
			break;
			
		case EN_3D_2DTO3D:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_2DTO3D;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_2DTO3D;");
			break;
			
		case EN_3D_CHECK_BORAD:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_CHECK_BOARD;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_CHECK_BOARD;");
			break;
			
		case EN_3D_PIXEL_ALTERNATIVE:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_PIXEL_ALTERNATIVE;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_PIXEL_ALTERNATIVE;");
			break;
			
		case EN_3D_FRAME_ALTERNATIVE:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_ALTERNATIVE;
			Log.d(TAG, "getDisplayFormat____ EN_TCL_3D_ALTERNATIVE;");
			break;
			
		// Any platform type not matched above is reported as none, and its raw value is logged.
		default:
			ret = EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE;
			Log.d(TAG, "getDisplayFormat____default: "+t3dtype);
			break;
		}
		
		return ret;
	}

}
