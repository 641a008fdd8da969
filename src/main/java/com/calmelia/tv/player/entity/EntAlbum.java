/*
 * Holds one album record as plain mutable fields, each with a getter and setter and no validation.
 * Entries are grouped in yms as EntItemList objects, each pairing a tv_year string with a list of
 * strings. Both classes are Serializable, so a whole album, including its nested lists, can be
 * written in a single stream. Any field never set keeps the Java default: null for strings and
 * lists, 0 for numbers.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;
import java.util.List;

public class EntAlbum implements Serializable {

	/**
	 * Java serialization checks this fixed value on read. Keeping it lets older streams load even
	 * after fields change; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6743058417749860429L;

	/**
	 * String fields are null until set, and their getters return null in that case rather than "".
	 */
	private String actor;
	private String area;
	private String cateCode;
	/**
	 * cid defaults to 0. EntAlbum has a getCid method like BaseMediaItemInfo but does not
	 * implement that interface, so it cannot be passed where a BaseMediaItemInfo is expected.
	 */
	private int cid;
	private String code;
	private String company;
	private String cup;
	private String cup_item;
	private String director;
	private String erpFilmName;
	private int erpVrsStatus;
	/**
	 * fee, isDownload, isTrailer and erpVrsStatus are ints stored without any range check, while
	 * isFeeMonth is a String despite its similar name. Setting an int flag from text means
	 * converting it first.
	 */
	private int fee;
	/**
	 * There are six separate picture strings (hor, ver and video, each in big and small), with no
	 * fallback between them. An unset one returns null even when another picture is present.
	 */
	private String hor_big_pic;
	private String hor_small_pic;
	private int ipLimit;
	private int isDownload;
	private String isFeeMonth;
	private int isTrailer;
	private String main_actor;
	private int mobileLimit;
	private String orgCode;
	private String s_url;
	private long sid;
	private String time_length;
	private String tvCopyCompany;
	private String tvCopyrightId;
	private String tvOnly;
	/**
	 * tvSets is stored independently, and nothing ties it to the number of entries held in yms.
	 */
	private int tvSets;
	private String tvSubName;
	private String tv_alias;
	/**
	 * Kept as a raw string and never parsed here.
	 */
	private String tv_application_time;
	private String tv_area_id;
	/**
	 * tv_category_id is an int while tv_area_id is a String, so each must be set with the matching
	 * type.
	 */
	private int tv_category_id;
	private String tv_cont_cats;
	private String tv_desc;
	private String tv_effective;
	private String tv_english_name;
	private String tv_name;
	private String tv_source;
	private String ver_big_pic;
	private String ver_small_pic;
	private String video_big_pic;
	private String video_small_pic;
	/**
	 * Year-grouped entries. EntItemList implements Serializable, so a non-null yms list is
	 * serialized along with the EntAlbum.
	 */
	private List<EntItemList> yms;

	public String getActor() {
		return actor;
	}

	public String getArea() {
		return area;
	}

	public String getCateCode() {
		return cateCode;
	}

	public int getCid() {
		return cid;
	}

	public String getCode() {
		return code;
	}

	public String getCompany() {
		return company;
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

	public String getErpFilmName() {
		return erpFilmName;
	}

	public int getErpVrsStatus() {
		return erpVrsStatus;
	}

	public int getFee() {
		return fee;
	}

	public String getHor_big_pic() {
		return hor_big_pic;
	}

	public String getHor_small_pic() {
		return hor_small_pic;
	}

	public int getIpLimit() {
		return ipLimit;
	}

	public int getIsDownload() {
		return isDownload;
	}

	public String getIsFeeMonth() {
		return isFeeMonth;
	}

	public int getIsTrailer() {
		return isTrailer;
	}

	public String getMain_actor() {
		return main_actor;
	}

	public int getMobileLimit() {
		return mobileLimit;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getS_url() {
		return s_url;
	}

	public long getSid() {
		return sid;
	}

	public String getTime_length() {
		return time_length;
	}

	public String getTvCopyCompany() {
		return tvCopyCompany;
	}

	public String getTvCopyrightId() {
		return tvCopyrightId;
	}

	public String getTvOnly() {
		return tvOnly;
	}

	public int getTvSets() {
		return tvSets;
	}

	public String getTvSubName() {
		return tvSubName;
	}

	public String getTv_alias() {
		return tv_alias;
	}

	public String getTv_application_time() {
		return tv_application_time;
	}

	public String getTv_area_id() {
		return tv_area_id;
	}

	public int getTv_category_id() {
		return tv_category_id;
	}

	public String getTv_cont_cats() {
		return tv_cont_cats;
	}

	public String getTv_desc() {
		return tv_desc;
	}

	public String getTv_effective() {
		return tv_effective;
	}

	public String getTv_english_name() {
		return tv_english_name;
	}

	public String getTv_name() {
		return tv_name;
	}

	public String getTv_source() {
		return tv_source;
	}

	public String getVer_big_pic() {
		return ver_big_pic;
	}

	public String getVer_small_pic() {
		return ver_small_pic;
	}

	public String getVideo_big_pic() {
		return video_big_pic;
	}

	public String getVideo_small_pic() {
		return video_small_pic;
	}

	/**
	 * Returns the stored list reference itself, so changes a caller makes to it change this
	 * album's entries too.
	 */
	public List<EntItemList> getYms() {
		return yms;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCup(String cup) {
		this.cup = cup;
	}

	public void setCup_item(String cup_item) {
		this.cup_item = cup_item;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setErpFilmName(String erpFilmName) {
		this.erpFilmName = erpFilmName;
	}

	public void setErpVrsStatus(int erpVrsStatus) {
		this.erpVrsStatus = erpVrsStatus;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setHor_big_pic(String hor_big_pic) {
		this.hor_big_pic = hor_big_pic;
	}

	public void setHor_small_pic(String hor_small_pic) {
		this.hor_small_pic = hor_small_pic;
	}

	public void setIpLimit(int ipLimit) {
		this.ipLimit = ipLimit;
	}

	public void setIsDownload(int isDownload) {
		this.isDownload = isDownload;
	}

	public void setIsFeeMonth(String isFeeMonth) {
		this.isFeeMonth = isFeeMonth;
	}

	public void setIsTrailer(int isTrailer) {
		this.isTrailer = isTrailer;
	}

	public void setMain_actor(String main_actor) {
		this.main_actor = main_actor;
	}

	public void setMobileLimit(int mobileLimit) {
		this.mobileLimit = mobileLimit;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setS_url(String s_url) {
		this.s_url = s_url;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	public void setTvCopyCompany(String tvCopyCompany) {
		this.tvCopyCompany = tvCopyCompany;
	}

	public void setTvCopyrightId(String tvCopyrightId) {
		this.tvCopyrightId = tvCopyrightId;
	}

	public void setTvOnly(String tvOnly) {
		this.tvOnly = tvOnly;
	}

	public void setTvSets(int tvSets) {
		this.tvSets = tvSets;
	}

	public void setTvSubName(String tvSubName) {
		this.tvSubName = tvSubName;
	}

	public void setTv_alias(String tv_alias) {
		this.tv_alias = tv_alias;
	}

	public void setTv_application_time(String tv_application_time) {
		this.tv_application_time = tv_application_time;
	}

	public void setTv_area_id(String tv_area_id) {
		this.tv_area_id = tv_area_id;
	}

	public void setTv_category_id(int tv_category_id) {
		this.tv_category_id = tv_category_id;
	}

	public void setTv_cont_cats(String tv_cont_cats) {
		this.tv_cont_cats = tv_cont_cats;
	}

	public void setTv_desc(String tv_desc) {
		this.tv_desc = tv_desc;
	}

	public void setTv_effective(String tv_effective) {
		this.tv_effective = tv_effective;
	}

	public void setTv_english_name(String tv_english_name) {
		this.tv_english_name = tv_english_name;
	}

	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}

	public void setTv_source(String tv_source) {
		this.tv_source = tv_source;
	}

	public void setVer_big_pic(String ver_big_pic) {
		this.ver_big_pic = ver_big_pic;
	}

	public void setVer_small_pic(String ver_small_pic) {
		this.ver_small_pic = ver_small_pic;
	}

	public void setVideo_big_pic(String video_big_pic) {
		this.video_big_pic = video_big_pic;
	}

	public void setVideo_small_pic(String video_small_pic) {
		this.video_small_pic = video_small_pic;
	}

	/**
	 * Stores the given reference as is, including null; getYms then returns null.
	 */
	public void setYms(List<EntItemList> yms) {
		this.yms = yms;
	}

	/**
	 * Declares no serialVersionUID, so Java computes one from the class's shape. Adding, removing
	 * or retyping a member changes that value, and streams written before the change then fail to
	 * load with InvalidClassException.
	 */
	public static class EntItemList implements Serializable {

		/**
		 * ms has no null or emptiness check and no enforced order. Like yms, it is stored and
		 * returned as the same reference.
		 */
		private List<String> ms;
		/**
		 * The year is kept as a string and not parsed. Nothing stops two EntItemList entries in
		 * one yms list from having the same tv_year.
		 */
		private String tv_year;

		public List<String> getMs() {
			return ms;
		}

		public String getTv_year() {
			return tv_year;
		}

		public void setMs(List<String> ms) {
			this.ms = ms;
		}

		public void setTv_year(String tv_year) {
			this.tv_year = tv_year;
		}

	}

}
