/*
 * Enumerates the kinds of playback address, each constant fixing a definition level, a stream
 * format and a file type. The three parts go to the constructor in that order and are read back
 * through the final getters, so callers never need to parse constant names. StreamType and
 * VideoFileType are nested here and list the values the constants draw on.
 */
package com.calmelia.tv.logger.entity;

/**
 * 播放地址的分类类型
 *
 */
public enum UrlType {
    //类型，流格式，文件类型
    URL_FLUENCY_MPEG4_AULBUM_MUSIC(
            DefinitionType.FLUENCY,
            StreamType.AULBUM_MUSIC,
            VideoFileType.SINGLE_NET
            ),
    /**
     * Both local-file constants share FLUENCY and SINGLE_LOCAL_FILE and differ only in stream
     * type, which names the player: SOHUPLAYER_SUPPORT or SYSPLAYER_SUPPORT.
     */
    URL_FLUENCY_SOHUPLAYER_SUPPORT_LOCAL_FILE(
            DefinitionType.FLUENCY,
            StreamType.SOHUPLAYER_SUPPORT,
            VideoFileType.SINGLE_LOCAL_FILE
            ),
    URL_FLUENCY_SYSPLAYER_SUPPORT_LOCAL_FILE(
            DefinitionType.FLUENCY,
            StreamType.SYSPLAYER_SUPPORT,
            VideoFileType.SINGLE_LOCAL_FILE
            ),
    URL_FLUENCY_MPEG4_SINGLE_DOWNLOADED(
            DefinitionType.FLUENCY,
            StreamType.MPEG4,
            VideoFileType.SINGLE_DOWNLOADED
            ),
    URL_FLUENCY_MPEG4_SINGLE_NET(
            DefinitionType.FLUENCY,
            StreamType.MPEG4,
            VideoFileType.SINGLE_NET
            ),
    /**
     * Shares definition and file type with URL_FLUENCY_MPEG4_SINGLE_NET; only the stream format
     * tells the two apart.
     */
    URL_FLUENCY_M3U_NET(
            DefinitionType.FLUENCY,
            StreamType.M3U,
            VideoFileType.SINGLE_NET
            ),
    /**
     * Live entries exist only for FLUENCY and HIGH, and both use M3U.
     */
    URL_FLUENCY_M3U_LIVE(
            DefinitionType.FLUENCY,
            StreamType.M3U,
            VideoFileType.LIVE
            ),

    /**
     * The only constant with MULTI_NET, pairing high definition with MPEG4.
     */
    URL_HIGH_MPEG4_MULTI_NET(
            DefinitionType.HIGH,
            StreamType.MPEG4,
            VideoFileType.MULTI_NET
            ),
    URL_HIGH_M3U_NET(
            DefinitionType.HIGH,
            StreamType.M3U,
            VideoFileType.SINGLE_NET
            ),
    URL_HIGH_M3U_LIVE(
            DefinitionType.HIGH,
            StreamType.M3U,
            VideoFileType.LIVE
            ),

    /**
     * SUPER and ORIGINAL each have only an M3U single network entry, so looking up either
     * definition with any other format or file type finds no constant.
     */
    URL_SUPER_M3U_NET(
            DefinitionType.SUPER,
            StreamType.M3U,
            VideoFileType.SINGLE_NET
            ),

    URL_ORIGINAL_M3U_NET(
            DefinitionType.ORIGINAL,
            StreamType.M3U,
            VideoFileType.SINGLE_NET
            )
    ;

    /**
     * 流格式
     */
    private StreamType streamType;
    /**
     * 类型
     */
    private DefinitionType definitionType;
    /**
     * 文件类型
     */
    private VideoFileType videoFileType;

    /**
     * Parameters come in definition, stream, file order, matching each constant's argument list;
     * the three parameter types are distinct enums, so passing them in the wrong order fails to
     * compile.
     */
    UrlType(DefinitionType definitionType, StreamType streamType,
                   VideoFileType videoFileType) {
        this.streamType = streamType;
        this.definitionType = definitionType;
        this.videoFileType = videoFileType;
    }

    public final DefinitionType getDefinitionType() {
        return definitionType;
    }

    /**
     * 获得流格式
     *
     * @return 流格式
     */
    public final StreamType getStreamType() {
        return streamType;
    }

    public final VideoFileType getVideoFileType() {
        return videoFileType;
    }

    /**
     * 播放流格式
     *
     */
    public enum StreamType {

        /**
         * M3U格式
         */
        M3U,
        /**
         * MPEG4格式
         */
        MPEG4,
        /**
         * 用系统播放器播放
         */
        SYSPLAYER_SUPPORT,
        /**
         * 用SOHUPLAYER播放
         */
        SOHUPLAYER_SUPPORT,
        /**
         * 专辑中选中音乐播放
         */
        AULBUM_MUSIC
    }

    /**
     * 视频文件类型
     *
     */
    public enum VideoFileType {

        /**
         * 单个下载文件
         */
        SINGLE_DOWNLOADED,

        /**
         * 单个网络文件
         */
        SINGLE_NET,

        /**
         * 多个网络文件
         */
        MULTI_NET,

        /**
         * 直播
         */
        LIVE,

        /**
         * 本地文件
         */
        SINGLE_LOCAL_FILE
    }
}
