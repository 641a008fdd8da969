/*
 * Describes one video hit from a search and adapts it to the BaseMediaItemInfo interface that the
 * player works with. Most fields are plain data read through getters. Several interface methods
 * read fields under other names: getName reads tv_name, getMediaId reads vid, getTime reads tip,
 * getDescription reads bottomDescription and getNameColor reads the styled name. getVcount and
 * getPosterUrl compute their result from a set value with a fallback field. Objects are
 * Serializable, but the styled name is transient and does not survive a serialization round trip.
 */
package com.calmelia.tv.player.entity;

import android.text.SpannableString;

import java.io.Serializable;

public class SearchVideo implements BaseMediaItemInfo, Serializable {

	/**
	 * Fixed so that previously serialized instances still deserialize; changing it makes Java
	 * serialization reject those streams.
	 */
	private static final long serialVersionUID = 1L;

	private String actionUrl;

	private String albumTitle;

	private String area;

	private String cateCode;

	private int cid;

	private String bottomName;

	private String bottomDescription;

	@Override
	public String getDescription() {
		// Reads bottomDescription, which only setDescription writes; it is independent of tv_desc
		// and setTv_desc.
		return bottomDescription;
	}

	private String code;

	private String cup;

	private String cup_item;

	private String director;

	private String downloadurl;

	private String fee;

	private String fee_month;

	private String fee_rule_id;

	private String file_size_mobile;

	// 水平大图
	private String hor_big_pic;

	// 水平小图
	private String hor_small_pic;

	private int id;

	private String ipLimit;

	private String isDownload;

	private int isNative;

	private String keyWord;

	private String main_actor;

	@Override
	public String getMediaId() {
		// vid backs both this and getVid, so setVid changes the media id seen through the
		// interface as well.
		return vid;
	}

	private String mobileLimit;

	@Override
	public String getName() {
		// tv_name is written by setTvName and also returned by getTv_name.
		return tv_name;
	}

	@Override
	public String getTime() {
		// Returns the same tip field as getTip.
		return tip;
	}

	@Override
	public SpannableString getNameColor() {
		// Null until setBottomNameWithColor is called, and null again on any deserialized copy
		// because the field is transient.
		return bottomNameWithColor;
	}

	private String only;

	private String orgCode;

	private int pid;

	@Override
	public int getOrder() {
		// Always 0; tv_play_order is not consulted here.
		return 0;
	}

	@Override
	public int getCid() {
		return cid;
	}

	// Falls back to the vertical big picture when no poster URL was set
	@Override
	public String getPosterUrl() {
		// Only null triggers the fallback, so an empty poster URL is returned as is; if both
		// fields are null the result is null.
		return poster_url == null ? ver_big_pic : poster_url;
	}

	private int priority;

	public String getActionUrl() {
		return actionUrl;
	}

	public String getAlbumTitle() {
		return albumTitle;
	}

	@Override
	public String getAlbumName() {
		// Delegates to getAlbumTitle, so both always report the same albumTitle value.
		return getAlbumTitle();
	}

	public String getArea() {
		return area;
	}

	public String getCateCode() {
		return cateCode;
	}

	public String getCode() {
		return code;
	}

	public String getCup() {
		return cup;
	}

	public String getCup_item() {
		return cup_item;
	}

	public String getDirector() {
		return director;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getFee() {
		return fee;
	}

	public String getFee_month() {
		return fee_month;
	}

	public String getFee_rule_id() {
		return fee_rule_id;
	}

	public String getFile_size_mobile() {
		return file_size_mobile;
	}

	public String getHor_big_pic() {
		return hor_big_pic;
	}

	public String getHor_small_pic() {
		return hor_small_pic;
	}

	public int getId() {
		return id;
	}

	public String getIpLimit() {
		return ipLimit;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public int getIsNative() {
		return isNative;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getMain_actor() {
		return main_actor;
	}

	public String getMobileLimit() {
		return mobileLimit;
	}

	public String getOnly() {
		return only;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public int getPid() {
		return pid;
	}

	public int getPriority() {
		return priority;
	}

	public String getS_url() {
		return s_url;
	}

	public String getSid() {
		return sid;
	}

	public int getStatus() {
		return status;
	}

	public String getSub_title() {
		return sub_title;
	}

	@Override
	public String getTimeOrTotalSet() {
		return timeOrTotalSet;
	}

	public String getTime_length() {
		return time_length;
	}

	public String getTip() {
		return tip;
	}

	public String getTip_num() {
		return tip_num;
	}

	public String getTopicId() {
		return topicId;
	}

	public int getTotalSet() {
		return totalSet;
	}

	public String getTsCategory() {
		return tsCategory;
	}

	public String getTv_application_time() {
		return tv_application_time;
	}

	public String getTv_cont_cats() {
		return tv_cont_cats;
	}

	public String getTv_desc() {
		return tv_desc;
	}

	public String getTv_name() {
		return tv_name;
	}

	public String getTv_play_count() {
		return tv_play_count;
	}

	public int getTv_play_order() {
		return tv_play_order;
	}

	public float getTv_score() {
		return tv_score;
	}

	public String getTv_score_count() {
		return tv_score_count;
	}

	public String getTv_source() {
		return tv_source;
	}

	public String getTv_source_pic() {
		return tv_source_pic;
	}

	public String getTv_url() {
		return tv_url;
	}

	public String getTv_year() {
		return tv_year;
	}

	public String getType() {
		return type;
	}

	public String getUrl_high() {
		return url_high;
	}

	// Prefers the explicitly set count, then the parsed string count, else 1
	public int getVcount() {
		// Example: Vcount 0 and vcount "12" give 12; Vcount 0 and vcount null give 1; Vcount 5
		// gives 5 whatever vcount holds. A non-numeric vcount such as "" makes Integer.valueOf
		// throw NumberFormatException.
		return Vcount != 0 ? Vcount : vcount == null ? 1 : Integer
				.valueOf(vcount);
	}

	public String getVer_big_pic() {
		return ver_big_pic;
	}

	public String getVer_small_pic() {
		return ver_small_pic;
	}

	public String getVer_tv_pic() {
		return ver_tv_pic;
	}

	public String getVid() {
		return vid;
	}

	public String getVideoTvType() {
		return videoTvType;
	}

	public String getVideo_big_pic() {
		return video_big_pic;
	}

	public String getVideo_big_pic_foc() {
		return video_big_pic_foc;
	}

	public String getVideo_middle_pic_foc() {
		return video_middle_pic_foc;
	}

	public String getVideo_small_pic() {
		return video_small_pic;
	}

	public String getVideo_small_pic_foc() {
		return video_small_pic_foc;
	}

	public String getVideo_url() {
		return video_url;
	}

	/**
	 * Flag stored only through setBind; within this class it is read only here and by toString.
	 */
	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	private String s_url;

	private String sid;

	private int status;

	private String sub_title;

	private String timeOrTotalSet;

	private String time_length;

	private String tip;

	private String tip_num;

	private String topicId;

	private int totalSet;

	/**
	 * Skipped by Java serialization, so getNameColor returns null after deserialization until the
	 * name is set again.
	 */
	private transient SpannableString bottomNameWithColor;

	private String tsCategory;

	private String tv_application_time;

	private String tv_cont_cats;

	private String tv_desc;

	private String tv_name;

	private String tv_play_count;

	private int tv_play_order;

	private float tv_score;

	private String tv_score_count;

	private String tv_source;

	private String tv_source_pic;

	private String tv_url;

	private String tv_year;

	private String type;

	private String url_high;

	/**
	 * String count that is parsed by getVcount only when the int Vcount is 0; it is distinct from
	 * Vcount, which differs only in case.
	 */
	private String vcount;

	private String ver_big_pic;

	private String ver_small_pic;

	private String ver_tv_pic;

	private String vid;

	private String videoTvType;

	private String video_big_pic;

	private String video_small_pic;

	private String video_url;

	private boolean isBind;

	private String video_big_pic_foc;

	private String video_middle_pic_foc;

	private String video_small_pic_foc;

	/**
	 * Written only by setVcount; getVcount treats 0 as unset and falls back to the string vcount.
	 */
	private int Vcount;
	
	/**
	 * While null, getPosterUrl returns ver_big_pic instead.
	 */
	private String poster_url = null;

	public void setBottomName(String bottomName) {
		this.bottomName = bottomName;
	}

	/**
	 * Passing 0 does not force a count of 0; getVcount then falls back to the string vcount or to
	 * 1.
	 */
	public void setVcount(int count) {
		Vcount = count;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVideo_big_pic_foc(String video_big_pic_foc) {
		this.video_big_pic_foc = video_big_pic_foc;
	}

	public void setVideo_middle_pic_foc(String video_middle_pic_foc) {
		this.video_middle_pic_foc = video_middle_pic_foc;
	}

	public void setVideo_small_pic_foc(String video_small_pic_foc) {
		this.video_small_pic_foc = video_small_pic_foc;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public void setBottomNameWithColor(SpannableString bottomNameWithColor) {
		this.bottomNameWithColor = bottomNameWithColor;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public void setFile_size_mobile(String file_size_mobile) {
		this.file_size_mobile = file_size_mobile;
	}

	/**
	 * Writes tv_name, the field behind both getName and getTv_name.
	 */
	public void setTvName(String tv_name) {
		this.tv_name = tv_name;
	}

	public void setTimeOrTotalSet(String timeOrTotalSet) {
		this.timeOrTotalSet = timeOrTotalSet;
	}
	
	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	/**
	 * Writes bottomDescription, the value getDescription returns; tv_desc is left untouched.
	 */
	public void setDescription(String bottomCont) {
		this.bottomDescription = bottomCont;
	}

	public void setTv_desc(String tv_desc) {
		this.tv_desc = tv_desc;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setTv_application_time(String tv_application_time) {
		this.tv_application_time = tv_application_time;
	}

	public void setTv_cont_cats(String tv_cont_cats) {
		this.tv_cont_cats = tv_cont_cats;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}
	
	/**
	 * Passing null makes getPosterUrl fall back to ver_big_pic again.
	 */
	public void setPosterUrl(String poster_url){
		this.poster_url = poster_url;
	}

	@Override
	public String toString() {
		// Prints the raw Vcount and vcount fields, not the getVcount result. bottomName,
		// bottomDescription, timeOrTotalSet, poster_url, bottomNameWithColor, ver_tv_pic and the
		// three *_foc pictures are not printed, so new fields have to be added here by hand.
		return "SearchVideo [Vcount=" + Vcount + ", actionUrl=" + actionUrl
				+ ", albumTitle=" + albumTitle + ", area=" + area
				+ ", cateCode=" + cateCode + ", cid=" + cid + ", code=" + code
				+ ", cup=" + cup + ", cup_item=" + cup_item + ", director="
				+ director + ", downloadurl=" + downloadurl + ", fee=" + fee
				+ ", fee_month=" + fee_month + ", fee_rule_id=" + fee_rule_id
				+ ", file_size_mobile=" + file_size_mobile + ", hor_big_pic="
				+ hor_big_pic + ", hor_small_pic=" + hor_small_pic + ", id="
				+ id + ", ipLimit=" + ipLimit + ", isBind=" + isBind
				+ ", isDownload=" + isDownload + ", isNative=" + isNative
				+ ", keyWord=" + keyWord + ", main_actor=" + main_actor
				+ ", mobileLimit=" + mobileLimit + ", only=" + only
				+ ", orgCode=" + orgCode + ", pid=" + pid + ", priority="
				+ priority + ", s_url=" + s_url + ", sid=" + sid + ", status="
				+ status + ", sub_title=" + sub_title + ", time_length="
				+ time_length + ", tip=" + tip + ", tip_num=" + tip_num
				+ ", topicId=" + topicId + ", totalSet=" + totalSet
				+ ", tsCategory=" + tsCategory + ", tv_application_time="
				+ tv_application_time + ", tv_cont_cats=" + tv_cont_cats
				+ ", tv_desc=" + tv_desc + ", tv_name=" + tv_name
				+ ", tv_play_count=" + tv_play_count + ", tv_play_order="
				+ tv_play_order + ", tv_score=" + tv_score + ", tv_score_count="
				+ tv_score_count + ", tv_source=" + tv_source
				+ ", tv_source_pic=" + tv_source_pic + ", tv_url=" + tv_url
				+ ", tv_year=" + tv_year + ", type=" + type + ", url_high="
				+ url_high + ", vcount=" + vcount + ", ver_big_pic="
				+ ver_big_pic + ", ver_small_pic=" + ver_small_pic + ", vid="
				+ vid + ", videoTvType=" + videoTvType + ", video_big_pic="
				+ video_big_pic + ", video_small_pic=" + video_small_pic
				+ ", video_url=" + video_url + "]";
	}
}
