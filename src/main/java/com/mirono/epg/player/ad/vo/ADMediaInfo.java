/*
 * Serializable holder for one ad media item, filled by ADResponse from a mediainfo element's
 * attributes and its source and reportvalue child tags; every field is a public string.
 */
package com.mirono.epg.player.ad.vo;

import java.io.Serializable;

/**
 * 广告信息
 */
public class ADMediaInfo implements Serializable {
    private static final long serialVersionUID = 711339072889086991L;
    /**
     * 广告位id
     */
    public String amid;
    /**
     * 宣传内容
     */
    public String content;
    /**
     * 物料格式
     */
    public String format;
    /**
     * 广告时长
     */
    public String length;
    /**
     * 广告类型
     */
    public String type;
    /**
     * 广告位顺序号
     */

    public String serialNo;

    public String hreflink;

    /**
     * Holds the mediainfo text when cdntype is set and is not 3, or a source child's text when the
     * item sits outside position 701.
     */
    public String data;

    public String name;

    public String reportvalue;

    public String source;

    @Override
    public String toString() {
        return "MediaInfo [amid=" + amid + ", type=" + type + ", format="
                + format + ", length=" + length + ", content=" + content
                + ",  hreflink=" + hreflink + ", data=" + data + "]";
    }

}
