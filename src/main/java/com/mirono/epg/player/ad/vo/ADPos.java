/*
 * Serializable holder for one adpos element; ADResponse creates it from the element's attributes
 * and appends each nested media item to its lists.
 */
package com.mirono.epg.player.ad.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位
 */
public class ADPos implements Serializable {
    private static final long serialVersionUID = -6356013259021407843L;

    /**
     * 广告数量
     */
    public String adcount;
    /**
     * 广告播放位置
     */
    public String pos;

    /**
     * 开始时间
     */
    public String starttime;

    /**
     * 总时间
     */
    public String alllength;

    // 用来保存表示广告是否纠正
    public boolean isCorrected;

    /**
     * 广告媒体信息
     */
    public List<ADMediaInfo> mediaInfos;

    /**
     * Created only for position 701, where it receives the same media objects as mediaInfos; for
     * every other position it stays null.
     */
    public List<ADMediaInfo> adMediaInfos;

    @Override
    public String toString() {
        return "AdPos [adcount=" + adcount + ", pos=" + pos + ", starttime="
                + starttime + ", alllength=" + alllength + ", mediaInfos="
                + mediaInfos + "]";
    }

}
