/*
 * Holds the metadata for one playable item as a mutable, serializable bean: identifiers, titles,
 * timing values, per-definition file sizes, flags, and a map from UrlType to stream address. Most
 * members are plain field accessors with no checks. The URL map is the exception: putUrl drops
 * null or empty addresses, while getUrlmap and setUrlMap expose or replace the map object itself.
 * Nothing is synchronized, so an instance shared between threads needs outside locking.
 */
package com.calmelia.tv.logger.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;

/**
 * Java serialization writes every non-transient field here, so the objects held in eP and urlMap
 * must themselves be serializable or writeObject throws NotSerializableException.
 */
public class PlayData implements Serializable {
    /**
     * A code for the from field; setFrom accepts any int, so nothing here ties from to this value.
     */
    public static final int FROM_HTML5 = 1;
    /**
     * Fixed so that streams written by an earlier build still deserialize; changing it makes
     * reading those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2437788143003465545L;
    private String age;
    private String areaId;
    private int cid;
    /**
     * Stored as the caller's list reference; seteP and geteP pass it along without copying, so
     * changes to the list are seen by every holder.
     */
    private List<EP> eP;
    private String ent_month;
    private String ent_year;
    /**
     * One size per definition level, each 0 until its setter runs.
     */
    private long file_size_high;
    private long file_size_nor;
    private long file_size_ori;
    private long file_size_super;
    private int from;
    private String headAdUrl;
    private boolean isFee;
    private boolean isLive;
    private boolean isLocalPlay;
    private boolean isPlayAd;
    private boolean isTVRemote;
    private String liveChannelId;
    private String mainActor;
    private boolean mobileLimit;
    private int orderType;
    private String passport;
    private String picPath;
    private String pic_url;
    private String playDoneUrl;
    private int playOrder;
    private long sid;
    private int startTime;
    private int tvEndTime;
    private String tvRemotePlayUrl;
    private int tvStatTime;
    private long tvid;
    private String urlHtml5;
    private int vcount;
    private long vid;
    private int videoOrder;
    private String video_time;
    /**
     * EnumMap keeps keys in UrlType declaration order and rejects null keys on put, so
     * putUrl(null, nonEmpty) throws NullPointerException while getUrl(null) returns null.
     */
    private EnumMap<UrlType, String> urlMap = new EnumMap<>(UrlType.class);
    /**
     * Fields from here on start with non-null defaults (empty strings, false, 5), while the fields
     * above start as null, 0 or false.
     */
    private boolean isSingleLive = false;
    private String videoTitle = "";
    private String SubjectTitle = "";
    /**
     * getNoFeePlayTime returns 5 when setNoFeePlayTime is never called.
     */
    private int noFeePlayTime = 5;
    private String cateCode = "";
    private String duration = "";
    private boolean fromUpload = false;
    private String mChanelId = "";

    public PlayData() {
    }

    /**
     * Goes through setChanelId, so passing null replaces the empty-string default and getChanelId
     * then returns null.
     */
    public PlayData(String chanelId) {
        setChanelId(chanelId);
    }

    /**
     * Empties the map object in place; because getUrlmap returns that same object, any caller
     * still holding it sees it emptied too.
     */
    public void clearUrls() {
        this.urlMap.clear();
    }

    public String getAge() {
        return this.age;
    }

    public String getAreaId() {
        return this.areaId;
    }

    public String getCateCode() {
        return this.cateCode;
    }

    public String getChanelId() {
        return this.mChanelId;
    }

    public int getCid() {
        return this.cid;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getEnt_month() {
        return this.ent_month;
    }

    public String getEnt_year() {
        return this.ent_year;
    }

    public long getFile_size_high() {
        return this.file_size_high;
    }

    public long getFile_size_nor() {
        return this.file_size_nor;
    }

    public long getFile_size_ori() {
        return this.file_size_ori;
    }

    public long getFile_size_super() {
        return this.file_size_super;
    }

    public int getFrom() {
        return this.from;
    }

    public String getHeadAdUrl() {
        return this.headAdUrl;
    }

    public String getLiveChannelId() {
        return this.liveChannelId;
    }

    public String getMainActor() {
        return this.mainActor;
    }

    public int getNoFeePlayTime() {
        return this.noFeePlayTime;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public String getPassport() {
        return this.passport;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public String getPic_url() {
        return this.pic_url;
    }

    public String getPlayDoneUrl() {
        return this.playDoneUrl;
    }

    public int getPlayOrder() {
        return this.playOrder;
    }

    public long getSid() {
        return this.sid;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public String getSubjectTitle() {
        return this.SubjectTitle;
    }

    /**
     * Reads tvRemotePlayUrl, which only setTVRemoteUrl writes; the isTVRemote flag is separate and
     * is not checked here.
     */
    public String getTVRemoteUrl() {
        return this.tvRemotePlayUrl;
    }

    public int getTvEndTime() {
        return this.tvEndTime;
    }

    public int getTvStatTime() {
        return this.tvStatTime;
    }

    public long getTvid() {
        return this.tvid;
    }

    /**
     * Returns null for any type with no entry, including one whose only putUrl calls passed an
     * empty value.
     */
    public String getUrl(UrlType key) {
        return this.urlMap.get(key);
    }

    public String getUrlHtml5() {
        return this.urlHtml5;
    }

    /**
     * Counts stored entries only, so it is 0 after clearUrls or when every putUrl call was given
     * an empty value.
     */
    public int getUrlMapSize() {
        return this.urlMap.size();
    }

    /**
     * Hands out the live map, not a copy; a put through it bypasses the empty check in putUrl.
     */
    public EnumMap<UrlType, String> getUrlmap() {
        return this.urlMap;
    }

    public int getVcount() {
        return this.vcount;
    }

    public long getVid() {
        return this.vid;
    }

    public int getVideoOrder() {
        return this.videoOrder;
    }

    public String getVideoTitle() {
        return this.videoTitle;
    }

    public String getVideo_time() {
        return this.video_time;
    }

    public List<EP> geteP() {
        return this.eP;
    }

    public boolean isFee() {
        return this.isFee;
    }

    public boolean isFromUpload() {
        return this.fromUpload;
    }

    public boolean isLive() {
        return this.isLive;
    }

    public boolean isLocalPlay() {
        return this.isLocalPlay;
    }

    public boolean isMobileLimit() {
        return this.mobileLimit;
    }

    public boolean isPlayAd() {
        return this.isPlayAd;
    }

    public boolean isSingleLive() {
        return this.isSingleLive;
    }

    public boolean isTVRemote() {
        return this.isTVRemote;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so such values are dropped
     * and any earlier entry stays. For example, putUrl(k, "a") then putUrl(k, "") leaves "a" under
     * k, while putUrl(k, "b") would replace it.
     */
    public void putUrl(UrlType key, String value) {
        if (!TextUtils.isEmpty(value)) {
            this.urlMap.put(key, value);
        }
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    /**
     * Writes mChanelId, the field read by getChanelId; null is stored as is.
     */
    public void setChanelId(String channelId) {
        this.mChanelId = channelId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnt_month(String ent_month) {
        this.ent_month = ent_month;
    }

    public void setEnt_year(String ent_year) {
        this.ent_year = ent_year;
    }

    /**
     * Writes isFee, the value returned by isFee().
     */
    public void setFee(boolean isFee) {
        this.isFee = isFee;
    }

    public void setFile_size_high(long file_size_high) {
        this.file_size_high = file_size_high;
    }

    public void setFile_size_nor(long file_size_nor) {
        this.file_size_nor = file_size_nor;
    }

    public void setFile_size_ori(long file_size_ori) {
        this.file_size_ori = file_size_ori;
    }

    public void setFile_size_super(long file_size_super) {
        this.file_size_super = file_size_super;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFromUpload(boolean fromUpload) {
        this.fromUpload = fromUpload;
    }

    public void setHeadAdUrl(String headAdUrl) {
        this.headAdUrl = headAdUrl;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setLiveChannelId(String liveChannelId) {
        this.liveChannelId = liveChannelId;
    }

    public void setLocalPlay(boolean isLocalPlay) {
        this.isLocalPlay = isLocalPlay;
    }

    public void setMainActor(String mainActor) {
        this.mainActor = mainActor;
    }

    public void setMobileLimit(boolean mobileLimit) {
        this.mobileLimit = mobileLimit;
    }

    /**
     * No range check: 0 or a negative value is stored unchanged.
     */
    public void setNoFeePlayTime(int noFeePlayTime) {
        this.noFeePlayTime = noFeePlayTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPlayAd(boolean isPlayAd) {
        this.isPlayAd = isPlayAd;
    }

    public void setPlayDoneUrl(String playDoneUrl) {
        this.playDoneUrl = playDoneUrl;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSingleLive(boolean isSingleLive) {
        this.isSingleLive = isSingleLive;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores into the field SubjectTitle, read back by getSubjectTitle.
     */
    public void setSubjectTitle(String subjectTitle) {
        this.SubjectTitle = subjectTitle;
    }

    public void setTVRemote(boolean isTVRemote) {
        this.isTVRemote = isTVRemote;
    }

    public void setTVRemoteUrl(String tvRemotePlayUrl) {
        this.tvRemotePlayUrl = tvRemotePlayUrl;
    }

    public void setTvEndTime(int tvEndTime) {
        this.tvEndTime = tvEndTime;
    }

    /**
     * Stored in tvStatTime and read by getTvStatTime; no relation to tvEndTime is checked.
     */
    public void setTvStatTime(int tvStatTime) {
        this.tvStatTime = tvStatTime;
    }

    public void setTvid(long tvid) {
        this.tvid = tvid;
    }

    public void setUrlHtml5(String urlHtml5) {
        this.urlHtml5 = urlHtml5;
    }

    /**
     * Replaces the map reference itself, so later changes the caller makes to that map show up
     * here. The map must be non-null, since getUrl, putUrl, clearUrls and getUrlMapSize all call
     * methods on it.
     */
    public void setUrlMap(EnumMap<UrlType, String> urlMap) {
        this.urlMap = urlMap;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setVideoOrder(int videoOrder) {
        this.videoOrder = videoOrder;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    /**
     * Keeps the list reference as given; null is accepted, and geteP then returns null.
     */
    public void seteP(List<EP> eP) {
        this.eP = eP;
    }
}
