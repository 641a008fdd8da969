/*
 * Integer codes for the player's ad positions; ADResponse compares the adpos pos attribute with
 * the string 701, the value of AD_START, and treats the others alike.
 */
package com.mirono.epg.player.ad.vo;

public class AdType {

    /**
     * 开场广告位
     */
    public final static int AD_START = 701;
    /**
     * 片尾广告位
     */
    public final static int AD_END = 702;

    /**
     * 中段广告位
     */
    public final static int AD_MID = 703;

    /**
     * 缓冲广告位
     */
    public final static int AD_BUFFERING = 704;

    /**
     * 场景广告位
     */
    public final static int AD_SCENE = 705;

    /**
     * 暂停广告位
     */
    public final static int AD_PAUSE = 706;

    /**
     * 退出广告位
     */
    public final static int AD_EXIT = 707;

}
