package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

/**
 * ClassName: IAdPlayer
 * Description: 广告播放器接口
 */
public interface IAdPlayer {

    /**
     * 获取当前播放位置
     *
     * @return 当前播放位置（毫秒）
     */
    public abstract int originalGetCurrentPosition();


    /**
     * 获取有效的数据内容的总时长
     * @return 总时长（毫秒）
     */
    public abstract int originalGetDuration();

    /**
     * 播放器是否会在内部自动推送播放进度，如果是，就不需要调用originalGetCurrentPosition()来获取播放位置了
     * @return 播放器是否会自动推送播放进度
     */
    public abstract boolean isAutoPushCurrentPosition();

    /**
     * 原始播放器播放指定位置
     *
     * @param pos
     *            要播放的位置（毫秒）
     */
    public abstract void originalStart(int pos);

    /**
     * 原始播放器快进到指定位置播放
     *
     * @param pos
     *            要快进的位置（毫秒）
     */
    public abstract void originalSeek(int pos);

    /**
     * 原始播放器，从头开播
     */
    public abstract void originalStart();

    /**
     * 原始播放器，停止播放，恢复原始的状态
     */
    public abstract void originalStop();

    /**
     * 原始播放器，暂停播放
     */
    public abstract void originalPause();

    /**
     * 原始播放器重置
     */
    public abstract void originalReset();

    /**
     * 原始播放器初始化
     *
     * @param context
     *            Context 上下文
     * @param playerAdRunAblePlayer
     *            IAdPlayerOperationHandler 播放器操作
     * @param adPlayerEventListener
     *            IAdPlayerEventListener 播放器事件IAdPlayerEventListener监听器
     */
    public abstract void originalInit(Context context,
                                      IAdPlayerOperationHandler playerAdRunAblePlayer,
                                      IAdPlayerEventListener adPlayerEventListener);

    /**
     * 原始播放器准备播放
     *
     * @param url
     *            要播放的URL
     */
    public abstract void originalPrepare(String url);

}
