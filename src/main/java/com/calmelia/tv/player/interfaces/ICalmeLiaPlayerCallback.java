package com.calmelia.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * 提供给第三方播放器的回调接口类
 */
public interface ICalmeLiaPlayerCallback {

	/**
	 * <p>surface创建
	 * 
	 * @param holder
	 */
	public void surfaceCreated(SurfaceHolder holder);

	/**
	 * <p>surface刷新
	 * 
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	/**
	 * <p>surface销毁
	 * 
	 * @param holder
	 */
	public void surfaceDestroyed(SurfaceHolder holder);

	/**
	 * <p>播放错误回调
	 * 
	 * @param mediaPlayer
	 * @param what
	 * @param extra
	 * @return
	 */
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra);

	/**
	 * <p>视频播放信息变化回调
	 * 
	 * @param mediaPlayer
	 * @param what
	 * @param extra
	 * @return
	 */
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);

	/**
	 * <p>跳转视频位置完毕回调
	 */
	public void OnSeekCompleteListener();

	/**
	 * <p>视频大小变化
	 * 
	 * @param mediaPlayer
	 * @param width
	 * @param height
	 */
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);

	/**
	 * <p>视频播放完成回调
	 * 
	 * @param mediaPlayer
	 */
	public void onCompletion(MediaPlayer mediaPlayer);

	/**
	 * <p>开始播放回调
	 * 
	 * @param mediaPlayer
	 */
	public void onPrepared(MediaPlayer mediaPlayer);

	/**
	 * <p>播放缓冲变化回调
	 * 
	 * @param mp
	 * @param percent
	 *            缓冲百分比
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent);

}
