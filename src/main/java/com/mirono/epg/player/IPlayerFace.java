/*
 * Declares what the playback framework may ask of the player screen. This covers showing and
 * hiding the status, buffering, seek bar, timer, list, hint and menu views, and switching 3D mode.
 * It also hands back the activity, the main player and the IMironoMediaController.
 */
package com.mirono.epg.player;

import android.app.Activity;

/**
 * 播放层面向播放框架的方法
 * 
 */
public interface IPlayerFace {

	/**
	 * 更新界面播放状态
	 */
	public abstract void updatePlayStatus();

	/**
	 * 显示当前播放状态视图
	 * 
	 * @param playStatus
	 */
	public abstract boolean showStatusView(PlayStatus playStatus);

	/**
	 * Counterpart of showStatusView.
	 */
	public abstract void hideStatusView();

	/**
	 * 开始进度条计时器
	 */
	public abstract void beginPlayerTimer();

	/**
	 * 点击菜单选项后取消Seekbar计时器
	 */
	public abstract void cancelSeekBarTimer();

	public abstract void hidePlayerTimer();

	public abstract void hidePlayerSeekbar();

	public abstract void hidePlayerList();

	/**
	 * 播放上一个，下一个的提示
	 * 
	 * @param msg
	 */
	public abstract void showHintMsg(String msg);

	public abstract void hideHintMsg();

	public abstract void showMenu();

	public abstract void showPlayerList();

	/**
	 * 缓冲页是否可见
	 */
	public abstract boolean isBufferViewVisible();

	public abstract void showPlayerSeekbar();

	/**
	 * 返回Seekbar的可见状态
	 */
	public abstract int getVisibleSeekbar();

	/**
	 * Takes the film name as input despite the get prefix, and returns nothing.
	 */
	public abstract void getFilmName(String filmName);
	
	/**
	 * 获取主播放器对象
	 */
	public abstract IMediaPlayer getMediaController_2();

	/**
	 * 获取播放视图的Activity对象
	 */
	public abstract Activity getPlayActivity();

	/**
	 * 获取播放View的尺寸用于重载大小
	 * @param mVideoWidth
	 * @param mVideoHeight
	 */
	public abstract void getVideoScreenSize(int mVideoWidth, int mVideoHeight);
	
	/**
	 * 3D菜单到播放层的接口，切换3D
	 */
	public abstract void set3Dmode();

	public abstract boolean isSupport3D();

	public abstract void reset3DConfig();

	/**
	 * Gives the framework the controller behind this face, through which it reaches the playlist
	 * and playback commands.
	 */
	public abstract IMironoMediaController getMironoMediaController();
	
	
}
