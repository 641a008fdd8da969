/*
 * Callbacks to which a player passes MediaPlayer completion, error, info, prepared and
 * seek-complete events, surface destruction, and video start and stop. The same interface answers
 * queries for fee state, the int values from jumpHead and getStartPosition, and the URL for a
 * DefinitionType.
 */
package com.calmelia.tv.player.play;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.calmelia.tv.logger.entity.DefinitionType;

/**
 * 播放回调接口.
 */
public interface PlayCallback {
    public boolean isFee();

    public void onCompletion(MediaPlayer mp);

    public void onError(MediaPlayer mp,int code,int msg);

    public boolean onInfo(MediaPlayer mp,int what,int count);

    public void onPrepared(MediaPlayer mp);

    public void playFeeVideo();

    public void onSeekComplete(MediaPlayer mp);

    public int jumpHead();
    public void surfaceDestroyed(SurfaceHolder holder);
    public int getStartPosition();
    public void onVideoStop();
    public void onVideoStart();

    public String getCurrentDefinitionUrl(DefinitionType type);
}
