package com.mirono.player.lib.core;

import com.mirono.player.lib.core.ad.AdEvent;

/**
 * Player callbacks. MironoMediaPlayer calls onError itself when the play URL request fails, and it
 * passes the listener to every player it creates.
 */
public interface MironoMediaPlayerListener {
    public void onPrepared(boolean isAd,int adCount);
    
    public void onBufferingUpdate(int percent);

    public void onCompletion();

    /**
     * @param errorCode
     * @param httpStatusCode
     * @param errorDesc
     * @return
     */
    public boolean onError(int errorCode, int httpStatusCode, String errorDesc,String httpErrorCode,String httpErrorDesc);
    
    /**
     * @param infoCode
     * @param infoDesc
     * @return
     */
    public boolean onInfo(int infoCode,int infoDesc);
    
    public void onSeekComplete();
    
    public void onExit();
    
    public void canExit(boolean isAd);
    
    public void canSeek(boolean isAd);
    
    public void onSeek(int seek);
    
    public void onAdEvent(AdEvent event);
}
