/*
 * Switches and reads the TV's input source, converting between the app's input source enum and the
 * platform's EnumInputSource in both directions. setInputSource converts the requested source and
 * applies a momentary mute for the two storage sources, unmuting for all others. It then asks the
 * platform to switch, passing a flag that says whether the source should be saved.
 * getCurrentInputSource asks the platform directly, while getLastestSavedSource reads a stored
 * source index from the user setting database through FactoryDB. Converting to ATV or DTV also
 * tunes to the first service of that type, so the conversion has side effects. Platform exceptions
 * are printed and swallowed, and default values are used instead.
 */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tvmanager.vo.EnTCLInputSource;
import com.tvos.common.AudioManager;
import com.tvos.common.ChannelManager;
import com.tvos.common.TvManager;
import com.tvos.common.exception.TvCommonException;
import com.tvos.common.vo.TvOsType;

/**
 * @ingroup Common
 *
 * <p> Get/Set input source of TV set. <p>
 */
public class TTvCommonManager {
	private static final String TAG = "TTvCommonManager";
	private static TTvCommonManager sInstance = null;
	
	private Context mContext;	
	/**
	 * Static and written only by getLastestSavedSource, so every instance sees the value read
	 * last.
	 */
	private static EnTCLInputSource savedInputSource = null;
	/**
	 * Fetched once when the instance is built; soundMute reuses it for every call.
	 */
	private AudioManager am = TvManager.getAudioManager(); 
	
	private TTvCommonManager(Context context) {
			mContext = context;
			
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance.
	 */
	public static TTvCommonManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (TTvCommonManager.class) {
				if (sInstance == null) {
					sInstance = new TTvCommonManager(context);
				}
			}
		}
		return sInstance;
	}// end get Instance
	
	private static void logd(String msg){
		Log.d(TAG, msg);
	}
	
	/** get current input source
	 *
	 * @return     the current input source of TV
	 */
	public EnTCLInputSource getCurrentInputSource(){
		// Default for when the platform call throws; it converts to EN_TCL_STORAGE.
		TvOsType.EnumInputSource iSource = TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE;	
		try {
			iSource = TvManager.getCurrentInputSource();
		} catch (TvCommonException e) {
			e.printStackTrace();
		}
		
		logd("robin______"+"getCurrentInputSource,got iSource:"+iSource);		
			
		EnTCLInputSource iReturn = InputSource_MstarToTcl(iSource);
		logd("++ get iReturn:"+iReturn);	
		return iReturn;	
	}
	
	
	/**
	 * Switch input source to specified source, and mute the sound if needed.
	 * Storage sources are not saved.
	 *
	 * @param eInputSrc     the input source to which to switch
	 */
	public void setInputSource(EnTCLInputSource eInputSrc){
		// Only EN_TCL_STORAGE and EN_TCL_STORAGE2 pass false; every other source, KTV included, is
		// saved.
		boolean bSave = true;
		if (eInputSrc == EnTCLInputSource.EN_TCL_STORAGE || eInputSrc == EnTCLInputSource.EN_TCL_STORAGE2){
			bSave = false;
		}
		setInputSource(eInputSrc, bSave);
	}
	
	/**
	 * Maps each app source to its platform source. The ATV and DTV cases also call
	 * changeToFirstService for that input type. If that call fails, the failure is printed and the
	 * mapped value is still returned.
	 */
	private TvOsType.EnumInputSource InputSource_TclToMstar(EnTCLInputSource iSource){
		
		TvOsType.EnumInputSource eInputSrc;  
		switch(iSource){	
		case EN_TCL_VGA:
			eInputSrc = TvOsType.EnumInputSource.E_INPUT_SOURCE_VGA;
			break;

		case EN_TCL_ATV:					
			eInputSrc = TvOsType.EnumInputSource.E_INPUT_SOURCE_ATV;  
			try {			
				 // Tunes to the first ATV service of the default type. setInputSource calls this
				 // conversion before its platform switch, so the tuning comes first.
				 TvManager.getChannelManager().changeToFirstService(ChannelManager.EnumFirstServiceInputType.E_FIRST_SERVICE_ATV, 
						 ChannelManager.EnumFirstServiceType.E_DEFAULT);
			} catch (TvCommonException e) {
				e.printStackTrace();
			}				
			break;

	   case EN_TCL_DTV:					
		   eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_DTV;
		   try {			
				 TvManager.getChannelManager().changeToFirstService(ChannelManager.
						 EnumFirstServiceInputType.E_FIRST_SERVICE_DTV, ChannelManager.EnumFirstServiceType.E_DEFAULT);
			 } catch (TvCommonException e) {			
				e.printStackTrace();
			 }	
		   break;

	  case EN_TCL_AV1:					 
	      	eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_CVBS;
			break;
	  case EN_TCL_AV2:					
		  eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_CVBS2;
		  break;
	  case EN_TCL_YPBPR:					
		  eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_YPBPR;
		  break;
	  case EN_TCL_YPBPR2:					
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_YPBPR2;
		 break;
		 
	  case EN_TCL_YPBPR3:										
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_YPBPR3;
		 break;
		 	  
	  case EN_TCL_DV:			
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_DVI;
		 break;
	  case EN_TCL_DV2:	
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_DVI2;
		 break;
	  case EN_TCL_DV3:			
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_DVI3;
		 break;

	  case EN_TCL_DV4:			
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_DVI4;
		 break;
		 
	  case EN_TCL_HDMI1:				
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_HDMI;
		 break;
	  case EN_TCL_HDMI2:			
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_HDMI2;
		 break;
	  case EN_TCL_HDMI3:				
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_HDMI3;
		 break;
	  case EN_TCL_HDMI4:	
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_HDMI4;
		 break;
	
	  case EN_TCL_STORAGE:			
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE;
		 break;
	  case EN_TCL_STORAGE2:			
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE2;
		 break;
	  case EN_TCL_KTV:					
		 eInputSrc =TvOsType.EnumInputSource.E_INPUT_SOURCE_KTV;
		 break;
 // Unlisted values fall back to the first storage source, which setInputSource then mutes.
 default:
	 eInputSrc = TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE ;
	 break;
		}//end switch
		return eInputSrc;	
	}

	
	/**
	 * @param isMute the status to be set
	 **/
	private void soundMute(boolean isMute){
		// Enable and disable both use E_MOMENT, so they act on the same mute. A failure in either
		// direction is printed and otherwise ignored.
		if (isMute){
			try {
				am.enableMute(AudioManager.EnumMuteType.E_MOMENT);
			} catch (TvCommonException e) {
				e.printStackTrace();
			}
		}else{
			try {
				am.disableMute(AudioManager.EnumMuteType.E_MOMENT);
			} catch (TvCommonException e) {			
				e.printStackTrace();
			}
		}
	}
	/**
	 * Switch input source to specified source, and mute the sound if needed.
	 *
	 * @param eInputSrc     the input source to which to switch
	 * @param bSave 		whether current input source should be saved, for future restore
	 */		
	public void setInputSource(EnTCLInputSource eInputSrc, boolean bSave){
		this.logd("setInputSource save curr inputsource !!! "+eInputSrc+",save?= "+bSave);
		// The conversion runs before the mute and switch; for ATV and DTV it has already tuned the
		// first service by this point.
		TvOsType.EnumInputSource eInputSrc_Mstar = InputSource_TclToMstar(eInputSrc);
		// storage sources are muted, all others are unmuted
		if( eInputSrc_Mstar == TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE ||eInputSrc_Mstar == TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE2 ){
			this.soundMute(true);			
		}else {
			this.soundMute(false);
		}
		
		logd("robin____setInputSource + eInputSrc:"+eInputSrc_Mstar);
		try {
			// bSave goes through unchanged as the second argument. If this call throws, the mute
			// state set above stays in place.
			TvManager.setInputSource(eInputSrc_Mstar, bSave, false, false);
		} catch (TvCommonException e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * Read the last saved input source from the user setting database.
	 *
	 * @return     the last saved input source of TV
	 */
	   public EnTCLInputSource getLastestSavedSource(){
			  // Opens, reads and closes the shared database in one sequence, so the handle is not
			  // left open after the read.
			  FactoryDB db = FactoryDB.getInstance();
			  db.openDB();
			  int index = db.queryCurInputSrc();
			  db.closeDB();
			  // The stored integer is used as an ordinal of EnumInputSource and must be within its
			  // range. An empty table gives 0, which selects the first constant.
			  TvOsType.EnumInputSource curInputSource= TvOsType.EnumInputSource.values()[index];
			  // Although written through this, the field is static, so the new value replaces the
			  // one seen by every instance.
			  this.savedInputSource = this.InputSource_MstarToTcl(curInputSource);
			  logd("robin____enter getLastestSavedSource. got savedInputSource:"+this.savedInputSource);
	          return this.savedInputSource;
	   }
	   
	   /**
	    * Inverse of InputSource_TclToMstar for every listed source, but without its tuning side
	    * effects.
	    */
	   private EnTCLInputSource InputSource_MstarToTcl(TvOsType.EnumInputSource iSource){
	    	EnTCLInputSource iReturn;
	    	switch(iSource){	    	
			case E_INPUT_SOURCE_VGA:	
				iReturn = EnTCLInputSource.EN_TCL_VGA;
				break;
				
			case E_INPUT_SOURCE_ATV:
				iReturn = EnTCLInputSource.EN_TCL_ATV;					
				break;

			case E_INPUT_SOURCE_DTV:
				iReturn = EnTCLInputSource.EN_TCL_DTV;
				break;

			case E_INPUT_SOURCE_CVBS:
				iReturn = EnTCLInputSource.EN_TCL_AV1;					
				break;
			case E_INPUT_SOURCE_CVBS2:  
				iReturn = EnTCLInputSource.EN_TCL_AV2;
				break;  
			case E_INPUT_SOURCE_YPBPR:  
				iReturn = EnTCLInputSource.EN_TCL_YPBPR;
				break;  
			case E_INPUT_SOURCE_YPBPR2:  
				iReturn = EnTCLInputSource.EN_TCL_YPBPR2;
				break;  
			case E_INPUT_SOURCE_YPBPR3:
				 iReturn = EnTCLInputSource.EN_TCL_YPBPR3;
				break;


			case E_INPUT_SOURCE_HDMI:  
				iReturn = EnTCLInputSource.EN_TCL_HDMI1;
				break;  
			case E_INPUT_SOURCE_HDMI2:
				iReturn = EnTCLInputSource.EN_TCL_HDMI2;
				break;  
			case E_INPUT_SOURCE_HDMI3:
				iReturn = EnTCLInputSource.EN_TCL_HDMI3;					
				break;
			case E_INPUT_SOURCE_HDMI4:
				iReturn = EnTCLInputSource.EN_TCL_HDMI4;
				break;
	     
			case E_INPUT_SOURCE_DVI:  
				iReturn = EnTCLInputSource.EN_TCL_DV;
				break;  
			case E_INPUT_SOURCE_DVI2:  
				iReturn = EnTCLInputSource.EN_TCL_DV2;
				break;	    
			case E_INPUT_SOURCE_DVI3:  
				iReturn = EnTCLInputSource.EN_TCL_DV3;
				break;	
			case E_INPUT_SOURCE_DVI4:  
				iReturn = EnTCLInputSource.EN_TCL_DV4;
				break;

			  
			case E_INPUT_SOURCE_STORAGE:
				iReturn = EnTCLInputSource.EN_TCL_STORAGE;
				break;
	                
			case E_INPUT_SOURCE_STORAGE2:
				iReturn = EnTCLInputSource.EN_TCL_STORAGE2;
				break;
		
			case E_INPUT_SOURCE_KTV:
				iReturn = EnTCLInputSource.EN_TCL_KTV;
				break;					      
			// Any platform source not listed, including one read from the database, reports as
			// EN_TCL_STORAGE to callers.
			default:
				iReturn = EnTCLInputSource.EN_TCL_STORAGE;
				break;
			}

	    	return iReturn;
	    
	    }// end InputSource_MstarToTcl

}
