package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;

import java.util.List;

/**
 * ClassName: IAdController
 * Description: 广告播放控制器接口
 */
public interface IAdController {

    /**
     * 默认播放类型
     */
    public static final int PLAY_TYPE_EPG = 1;

    /**
     * 直播播放类型
     */
    public static final int PLAY_TYPE_LIVE = 2;

    /**
     * 初始化自由广告
     *
     * @param context
     *            Context 上下文
     * @param player
     *            IAdPlayer 自由广告播放器
     * @param playerAdUIController
     *            IAdPlayerUIController 自由广告UI控制器
     */
    void initPlayerAd(int playType, Context context, IAdPlayer player,
                      IAdPlayerUIController playerAdUIController);

    /**
     * 点播获取AD接囗
     */
    IAdEpgOperationHandler getEpgOperationHandler();

    /**
     * 获首页AD接囗
     */
    IAdHomeEpgOperationHandler getHomeEpgOperationHandler();

    /**
     * 获取动态插件版本
     * @return
     */
    String getAdVersion();

    /**
     * 释放广告资源
     */
    void release();

    /**
     * 初始化广告控制器
     */
    boolean register(String markey);

    /**
     * Overload of register that also takes an app id and a hardware id alongside the market key.
     */
    boolean register(String markey, String appid, String hwuuid);

    /**
     * Opens the given media with a context and a mid; the mid passed here is separate from the mid
     * held in MediaInfo.
     */
    void open(MediaInfo media, Context ctx,String mid);

    /**
     * 显示开机广告
     *
     * @param adContainer
     *            广告View容器
     * @param listener
     *            开机广告监听器
     * @param isFirstStartup
     *            是否是第一次启动
     * @return 是否可以显示开机广告
     */
    boolean showApkStartAd(ViewGroup adContainer, IAdStartupListener listener, boolean isFirstStartup);

    /**
     * 获取自由广告总信息
     *
     * @param mediaId
     *            媒资id
     * @param mediaName
     *            媒资名称
     * @param sourceId
     *            媒体源id
     * @param categoryIds
     *            栏目id
     * @param videoType
     *            媒资类型（电视剧、电影等等）
     * @param playType
     *            播放类型（点播、直播）
     * @return 广告信息列表, 返回Null表示播放失败
     */
    List<AdPos> getAdInfos(String mediaId, String mediaName, String sourceId,
                           String categoryIds, String videoType, String playType);

    /**
     * Looks up ad positions by a registered property key only, without any media or category
     * details.
     */
    List<AdPos> getAdInfos(String propKeyCode);

    /***
     *
     * @param propKeyCode
     *            属性模式key，该key需要注册
     * @param parent
     *            View容器
     * @param mediaId
     *            媒资id
     * @param mediaName
     *            媒资名称
     * @param sourceId
     *            媒体源id
     * @param categoryIds
     *            栏目id
     */
    void showAd(String propKeyCode, ViewGroup parent, String mediaId,
                String mediaName, String sourceId, String categoryIds);
    /**
     * 获取播放器的自由广告缓存文件
     * 在调用initPlayerAd方法后调用本方法
     * @param playType
     *            播放类型 (epg or live)
     * @param mediaId
     *            媒资id
     * @param mediaName
     *            媒资名称
     * @param sourceId
     *            媒体源id
     * @param categoryIds
     *            栏目id
     * @return 缓存文件
     */
    String getPlayerAdUrl(int playType, String mediaId, String mediaName,
                          String sourceId, String categoryIds);

    /**
     * 释放播放器自由广告资源
     */
    void releasePlayerAd();

    /***
     * 升级Apk重新注册广告
     * @param ctx
     */
    void updateApkStartAd(Context ctx);
}
