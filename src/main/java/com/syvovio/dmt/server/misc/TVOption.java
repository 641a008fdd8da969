/*
 * Puts the TVManager services behind string-based calls. The source manager, TV player and sound
 * manager are fetched when the single instance is built and then serve input-source, signal, ATV
 * channel, mute and DTV clock requests. Input sources travel as short lowercase names, and mSrcMap
 * translates them to and from EnumInputSource. Calls that need the source manager return a default
 * when it could not be fetched, and most service failures are logged instead of thrown.
 */
package com.syvovio.dmt.server.misc;

import android.content.Context;
import android.os.Handler;
import android.os.SystemProperties;

import com.syvovio.tvos.atv.ATVChannelManager;
import com.syvovio.tvos.atv.IATVPlayer;
import com.syvovio.tvos.common.ISourceManager;
import com.syvovio.tvos.common.ITVPlayer;
import com.syvovio.tvos.common.MiscManager;
import com.syvovio.tvos.common.SoundManager;
import com.syvovio.tvos.common.TVManager;
import com.syvovio.tvos.common.exception.IllegalValueException;
import com.syvovio.tvos.common.exception.SourceNotFoundException;
import com.syvovio.tvos.common.exception.TVManagerNotInitException;
import com.syvovio.tvos.model.ChOsType;
import com.syvovio.tvos.model.EnumInputSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TVOption{
  
  private final String TAG = "WG_TVOption";
  private ISourceManager srcM;
  private SoundManager soundM;
  private ITVPlayer itvPlayer;
  /**
   * Filled once in init. Each enum value appears under one name only, so the reverse lookup in
   * convertEnumToString has a single answer.
   */
  private Map<String, EnumInputSource> mSrcMap;
  private Context mContext;
  private Handler mHandler;

  private static TVOption tvOption = null;
  private TVOption(Context context, Handler handler){
    mContext = context;
    mHandler = handler;
    init();
  }

  /**
   * Only the first call's context and handler are used; later calls return the same object and
   * ignore their arguments.
   */
  public static TVOption getInstance(Context context, Handler handler){
    if(tvOption == null){
      tvOption = new TVOption(context, handler);
    }
    return tvOption;
  }
  
  public boolean isBootComplete(){
    return !SystemProperties.get("sys.boot_completed" , "0").equals("0");
  }

  /**
   * If TVManager throws, the fields not yet assigned keep their previous values (null the first
   * time). Calling this again later retries the fetch.
   */
  public void startBindTvService(){
    Utils.LogD(TAG,"----startBindTvService");
    try {
        srcM = TVManager.getInstance(mContext).getSourceManager();
        itvPlayer = TVManager.getInstance(mContext).getTVPlayer();
    } catch (TVManagerNotInitException e) {
        e.printStackTrace();
    }
  }

  private void init(){
    startBindTvService();
    try {
        soundM = TVManager.getInstance(mContext).getSoundManager();
    } catch (TVManagerNotInitException e) {
        e.printStackTrace();
    }
    
    mSrcMap = new HashMap<String,EnumInputSource>();
    mSrcMap.put("atv", EnumInputSource.E_INPUT_SOURCE_ATV);
    mSrcMap.put("dtv", EnumInputSource.E_INPUT_SOURCE_DTV);
    mSrcMap.put("cvbs", EnumInputSource.E_INPUT_SOURCE_CVBS);
    mSrcMap.put("cvbs2", EnumInputSource.E_INPUT_SOURCE_CVBS2);
    mSrcMap.put("cvbs3", EnumInputSource.E_INPUT_SOURCE_CVBS3);
    mSrcMap.put("cvbs4", EnumInputSource.E_INPUT_SOURCE_CVBS4);
    mSrcMap.put("svideo", EnumInputSource.E_INPUT_SOURCE_SVIDEO);
    mSrcMap.put("svideo2", EnumInputSource.E_INPUT_SOURCE_SVIDEO2);
    mSrcMap.put("ypbpr", EnumInputSource.E_INPUT_SOURCE_YPBPR);
    mSrcMap.put("ypbpr2", EnumInputSource.E_INPUT_SOURCE_YPBPR2);
    mSrcMap.put("dvi", EnumInputSource.E_INPUT_SOURCE_DVI);
    mSrcMap.put("dvi2", EnumInputSource.E_INPUT_SOURCE_DVI2);
    mSrcMap.put("dvi3", EnumInputSource.E_INPUT_SOURCE_DVI3);
    mSrcMap.put("dvi4", EnumInputSource.E_INPUT_SOURCE_DVI4);
    mSrcMap.put("hdmi", EnumInputSource.E_INPUT_SOURCE_HDMI);
    mSrcMap.put("hdmi2", EnumInputSource.E_INPUT_SOURCE_HDMI2);
    mSrcMap.put("hdmi3", EnumInputSource.E_INPUT_SOURCE_HDMI3);
    mSrcMap.put("hdmi4", EnumInputSource.E_INPUT_SOURCE_HDMI4);
    mSrcMap.put("iptv", EnumInputSource.E_INPUT_SOURCE_IPTV);
    mSrcMap.put("mediaplayer", EnumInputSource.E_INPUT_SOURCE_MEDIAPLAYER);
    mSrcMap.put("netplayer", EnumInputSource.E_INPUT_SOURCE_NETPLAYER);
    mSrcMap.put("other", EnumInputSource.E_INPUT_SOURCE_OTHER);
    mSrcMap.put("none", EnumInputSource.E_INPUT_SOURCE_NONE);
  }

  /**
   * Reverse lookup by scanning every entry and comparing enum identity; a source with no entry
   * comes back as "none".
   */
  private String convertEnumToString(EnumInputSource src){
    Set<String> keys = mSrcMap.keySet();
    for(String s:keys){
      EnumInputSource enumObj = mSrcMap.get(s);
      if(enumObj == src){
        return s;
      }
    }
    return "none";
  }

  /**
   * Names not in the table map to E_INPUT_SOURCE_NONE.
   */
  private EnumInputSource convertStringToEnum(String src){
    return mSrcMap.containsKey(src) ? mSrcMap.get(src) : EnumInputSource.E_INPUT_SOURCE_NONE;
  }

  /**
   * "main" selects the main picture's source and any other name selects the sub picture's, e.g.
   * HDMI2 on main gives "hdmi2". Returns "" when the source manager is missing or any call throws,
   * including on a null outputName.
   */
  public String getCurrentInputSource(String outputName){
    try {
        Utils.LogD(TAG,"  getCurrentInputSource ");
        String ret = "";
        if (srcM != null) {
            ChOsType.EnumPipInputSource portNum;
            if (outputName.equals("main")) {//main screen
                portNum = ChOsType.EnumPipInputSource.E_MAIN_INPUT_SOURCE;
            } else {
                portNum = ChOsType.EnumPipInputSource.E_SUB_INPUT_SOURCE;
            }
            EnumInputSource curSrc = srcM.getCurInputSource(portNum);
            ret = convertEnumToString(curSrc);
        }
        return ret;
    } catch (Exception e) {
        e.printStackTrace();
    }

    return "";
  }

  /**
   * Same result as the overload given "main".
   */
  public String getCurrentInputSource() {
    try {
        if (srcM != null) {
            EnumInputSource curSrc = srcM.getCurInputSource(ChOsType.EnumPipInputSource.E_MAIN_INPUT_SOURCE);
            return convertEnumToString(curSrc);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    return "";
  }

  /**
   * Names keep the order of the manager's list. Returns null when the source manager is missing or
   * reports SourceNotFoundException.
   */
  public String[] getInputSourceArray(){
    if(srcM != null){
      try{
        List<EnumInputSource> srcs = srcM.getInputSourceList();
        String ss[] = new String[srcs.size()];
        int idx = 0;
        for (EnumInputSource src : srcs) {
                ss[idx++] = convertEnumToString(src);
        }
        return ss;
      }catch(SourceNotFoundException e){
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * outputName is not consulted; both overloads report whether the one TV player's signal is
   * stable.
   */
  public boolean outputHasSignal(String outputName){
    return itvPlayer.isSignalStable();
  }

  public boolean outputHasSignal(){
    return itvPlayer.isSignalStable();
  }

  /**
   * Returns 1 when the source manager is missing or TVManager is not initialised; otherwise it
   * asks the ATV channel manager.
   */
  public int getCurrentChannelNo(){
    int ret = 1;
    if(srcM != null){
      try {
            ATVChannelManager chM = TVManager.getInstance(mContext).getATVChannelManager();
            ret = chM.getCurChannelNum();
      } catch (TVManagerNotInitException e) {
            e.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * Skipped without the source manager; failures of the ATV player are only logged.
   */
  public void setCurrentChannelTo(int channel){
    if(srcM != null){
      try{
        IATVPlayer player = TVManager.getInstance(mContext).getATVPlayer();
        player.play(channel);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * A failed read reports not muted.
   */
  public boolean isMute(){
    boolean ret = false;
    try{
        ret = soundM.getMuteFlag();
    }catch(IllegalValueException e){
        e.printStackTrace();
    }
    return ret;
  }

  public void setAudioMute(boolean mute){
    try{
        soundM.setMuteFlag(mute);
    }catch(IllegalValueException e){
        e.printStackTrace();
    }
  }

  /**
   * Only logs the requested mode at warning level.
   */
  public void setVGASleepMode(boolean bVGAMode){
    Utils.LogW(TAG, " ---setVGASleepMode = "+bVGAMode);
  }

  /**
   * The DTV clock comes in seconds and is scaled to milliseconds, e.g. 1,400,000,000 s becomes
   * 1,400,000,000,000 ms. Any failure yields 0.
   */
  public long getDtvTimer() {
    long curTime = 0;
    try {
            MiscManager miscM = TVManager.getInstance(mContext).getMiscManager();
            curTime = miscM.getDTVTime();
            // seconds to milliseconds
            curTime = curTime * 1000;
    } catch (Exception e) {
            e.printStackTrace();
    }
    return curTime;
  }

  /**
   * Accepts only values above 10^12 ms, so the 0 from a failed getDtvTimer is rejected while
   * 1,400,000,000,000 passes.
   */
  public boolean isValidDTVTime(long timer) {
    return (timer > 1000000000000L) ? true : false;
  }
}
