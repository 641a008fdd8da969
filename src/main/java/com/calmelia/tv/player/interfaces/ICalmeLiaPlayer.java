package com.calmelia.tv.player.interfaces;

import android.view.SurfaceView;

import com.calmelia.tv.player.play.SohuMediaController;

/**
 * <p>
 * 提供给第三方播放的接口类
 */
public interface ICalmeLiaPlayer {

	/**
	 * <p>获取底层
	 * 播放器view
	 * 
	 * @return
	 */
	public SurfaceView getSurfaceView();

	/**
	 * <p>获取视频宽度
	 * 
	 * @return
	 */
	public int getVideoWidth();

	/**
	 * <p>获取视频高度
	 * 
	 * @return
	 */
	public int getVideoHeight();

	/**
	 * <p>获取视频当前播放位置
	 * 
	 * @return
	 */
	public int getCurrentPosition();

	/**
	 * <p>获取视频总时长
	 * 
	 * @return
	 */
	public int getDuration();

	/**
	 * <p>获取缓冲百分比
	 * 
	 * @return
	 */
	public int getBufferPercentage();

	/**
	 * <p>将底层播放器播放窗口最大化，设置的属性为：width ==
	 * ViewGroup.LayoutParams.MATCH_PARENT;height == ViewGroup
	 * .LayoutParams.MATCH_PARENT
	 */
	public void setDimeensionFullScreen();

	/**
	 * <p>获取底层播放器，根据窗口大小，自适应视频最大区域
	 */
	public void setDimeensionVideoBigest();

	/**
	 * <p>外部设置视频底层播放宽高
	 * 
	 * @param width
	 * @param height
	 */
	public void setDimeension(int width, int height);

	/**
	 * <p>设置播放控件--SohuMediaController
	 */
	public void setMediaController(SohuMediaController sohuMediaController,
			ISohuMediaControllerCallback callback);

	/**
	 * <p>设置一个播放器底层的监听器
	 */
	public void setPlayerCallback(ICalmeLiaPlayerCallback iPlayerCallback);

	/**
	 * <p>设置播放视频的一些配置参数以及一些回调
	 */
	public void setVideoParam(String param);

	/**
	 * <p>暂停 当前视频
	 */
	public void pause();

	/**
	 * <p>继续播放
	 */
	public void resume();

	/**
	 * <p>开始播放视频
	 */
	public void start();

	/**
	 * <p>跳转到指定时间播放，时间
	 * 
	 * @param msec
	 */
	public void seekTo(int msec);

	/**
	 * <p>检测当前是否在播放视频
	 * 
	 * @return
	 */
	public boolean isPlaying();

	/**
	 * <p>停止当前播放的视频（底层播放器）
	 */
	public void stop();

	/**
	 * 简化界面，隐藏播放器的顶部、底部、退出、轨道、清晰度等功能 传true代表隐藏，其他代表显示
	 * 
	 * @param isjump
	 */
	public void setJump(boolean isjump);

	/**
	 * <p>暂停当前播放的视频，并释放资源
	 */
	public void suspend();

	/**
	 * <p>设置播放视频的清晰度
	 * 
	 * @param definition
	 */
	public void setCurrentDefinition(int definition);

	/**
	 * <p>向下调整音量
	 */
	public void downVolume();

	/**
	 * <p>向上调整音量
	 */
	public void upVolume();

	/**
	 * <p>设置播放的音量
	 * 
	 * @param volume
	 */
	public void setVolume(int volume);

	/**
	 * <p>获取当前播放音量
	 * 
	 * @return
	 */
	public int getCurrentVolume();

	/**
	 * <p>获取最大播放音量
	 * 
	 * @return
	 */
	public int getMaxVolume();

}
