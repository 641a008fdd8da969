/*
 * Holds the descriptive and licensing fields of one album as a plain serializable bean, with a
 * getter and setter per field and no logic of its own. Every field is a String or a primitive, so
 * default Java serialization writes the whole state without custom hooks.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;

public class Album implements Serializable {
	/**
	 * Fixed so that instances serialized before a compatible change to the field list can still be
	 * read.
	 */
	private static final long serialVersionUID = -1372225092492409601L;
	private int ipLimit;
	private int fee;
	private int isDownload;
	/**
	 * Kept as text rather than a number, so it must be parsed before any arithmetic.
	 */
	private String time_length;
	private int tvSets;
	private int isFeeMonth;
	private String cateCode;
	/**
	 * A long, unlike the int identifiers in this class.
	 */
	private long sid;
	private String code;
	private String orgCode;
	/**
	 * Separate from the language field further down; each has its own accessor and nothing here
	 * keeps them in step.
	 */
	private String tvLanguage;
	private String tv_application_time;
	private String tv_alias;
	private String tv_name;
	private String area;
	private String ver_small_pic;
	private String hor_small_pic;
	private String ver_big_pic;
	private String hor_big_pic;
	private String video_small_pic;
	private String video_big_pic;
	private String tv_cont_cats;
	private int tv_area_id;
	private int tv_category_id;
	private int tv_effective;
	private String tv_english_name;
	private String actor;
	/**
	 * Also a String, so values are stored as given with no range check.
	 */
	private String tv_year;
	private String tvCopyrightId;
	private String director;
	private String main_actor;
	private String tv_desc;
	private String language;

	/**
	 * The only field with a non-zero default: a new Album reports -1 here until setMobileLimit is
	 * called, while every other numeric field starts at 0.
	 */
	private int mobileLimit = -1;

	/**
	 * Getters return the stored values directly; String fields are null until their setter runs.
	 */
	public String getActor() {
		return actor;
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

	public String getDirector() {
		return director;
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

	public int getIsFeeMonth() {
		return isFeeMonth;
	}

	public String getLanguage() {
		return language;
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

	public long getSid() {
		return sid;
	}

	/**
	 * Returns the raw text stored by setTime_length, or null if it was never set.
	 */
	public String getTime_length() {
		return time_length;
	}

	public String getTvCopyrightId() {
		return tvCopyrightId;
	}

	public String getTvLanguage() {
		return tvLanguage;
	}

	public int getTvSets() {
		return tvSets;
	}

	public String getTv_alias() {
		return tv_alias;
	}

	public String getTv_application_time() {
		return tv_application_time;
	}

	public int getTv_area_id() {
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

	public int getTv_effective() {
		return tv_effective;
	}

	public String getTv_english_name() {
		return tv_english_name;
	}

	public String getTv_name() {
		return tv_name;
	}

	public String getTv_year() {
		return tv_year;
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
	 * Setters assign without validation, so null, empty or negative values are stored as they are.
	 */
	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCateCode(String cateCode) {
		this.cateCode = cateCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDirector(String director) {
		this.director = director;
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

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMain_actor(String main_actor) {
		this.main_actor = main_actor;
	}

	/**
	 * Passing -1 restores the initial default of mobileLimit.
	 */
	public void setMobileLimit(int mobileLimit) {
		this.mobileLimit = mobileLimit;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	public void setTvCopyrightId(String tvCopyrightId) {
		this.tvCopyrightId = tvCopyrightId;
	}

	public void setTvLanguage(String tvLanguage) {
		this.tvLanguage = tvLanguage;
	}

	public void setTvSets(int tvSets) {
		this.tvSets = tvSets;
	}

	public void setTv_alias(String tv_alias) {
		this.tv_alias = tv_alias;
	}

	public void setTv_application_time(String tv_application_time) {
		this.tv_application_time = tv_application_time;
	}

	public void setTv_area_id(int tv_area_id) {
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

	public void setTv_effective(int tv_effective) {
		this.tv_effective = tv_effective;
	}

	public void setTv_english_name(String tv_english_name) {
		this.tv_english_name = tv_english_name;
	}

	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}

	public void setTv_year(String tv_year) {
		this.tv_year = tv_year;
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
}
