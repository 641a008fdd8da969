/*
 * Holds playback details as plain mutable fields, each with a getter and setter that store or
 * return the value unchanged, with no validation or derived values. Many field names match
 * AlbumVideo, but this class adds fee, free_play_time, totalDuration and tv_application_time, and
 * has no url_ori_mp4. Any field never set keeps the Java default: null for strings and lists, 0
 * for numbers.
 */
package com.calmelia.tv.player.entity;

import com.calmelia.tv.logger.entity.EP;

import java.util.List;

/**
 * Unlike AlbumVideo, this class does not implement Serializable, so writing an instance with
 * ObjectOutputStream throws NotSerializableException.
 */
public class PlayDetail {

	private String downloadurl;
	private String end_time;
	/**
	 * fee defaults to 0, so an unset fee looks the same as one that was explicitly set to 0.
	 */
	private int fee;
	private long file_size_high;
	private long file_size_mobile;
	private long file_size_nor;
	private long file_size_ori;
	private long file_size_super;
	/**
	 * free_play_time is stored as given, with no range check and no unit enforced here. An unset
	 * value reads as 0.
	 */
	private int free_play_time;
	private int mobileLimit;
	private String start_time;
	/**
	 * totalDuration is a string that is stored as set; it is not computed from start_time and
	 * end_time.
	 */
	private String totalDuration;
	private String tv_application_time;
	private String tv_name;
	/**
	 * Each URL is independent and there is no fallback between them. Only the original quality
	 * lacks an mp4 variant here, so a caller wanting one must look elsewhere.
	 */
	private String url_high;
	private String url_high_mp4;
	private String url_html5;
	private String url_nor;
	private String url_nor_mp4;
	private String url_ori;
	private String url_super;
	private String url_super_mp4;
	/**
	 * Null until seteP runs. The setter and getter pass the same list reference, so mutations are
	 * shared with whoever supplied the list.
	 */
	private List<EP> eP;

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getFee() {
		return fee;
	}

	public long getFile_size_high() {
		return file_size_high;
	}

	public long getFile_size_mobile() {
		return file_size_mobile;
	}

	public long getFile_size_nor() {
		return file_size_nor;
	}

	public long getFile_size_ori() {
		return file_size_ori;
	}

	public long getFile_size_super() {
		return file_size_super;
	}

	public int getFree_play_time() {
		return free_play_time;
	}

	public int getMobileLimit() {
		return mobileLimit;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTotalDuration() {
		return totalDuration;
	}

	public String getTv_application_time() {
		return tv_application_time;
	}

	public String getTv_name() {
		return tv_name;
	}

	public String getUrl_high() {
		return url_high;
	}

	public String getUrl_high_mp4() {
		return url_high_mp4;
	}

	public String getUrl_html5() {
		return url_html5;
	}

	public String getUrl_nor() {
		return url_nor;
	}

	public String getUrl_nor_mp4() {
		return url_nor_mp4;
	}

	public String getUrl_ori() {
		return url_ori;
	}

	public String getUrl_super() {
		return url_super;
	}

	public String getUrl_super_mp4() {
		return url_super_mp4;
	}

	public List<EP> geteP() {
		return eP;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setFile_size_high(long file_size_high) {
		this.file_size_high = file_size_high;
	}

	public void setFile_size_mobile(long file_size_mobile) {
		this.file_size_mobile = file_size_mobile;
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

	public void setFree_play_time(int free_play_time) {
		this.free_play_time = free_play_time;
	}

	public void setMobileLimit(int mobileLimit) {
		this.mobileLimit = mobileLimit;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}

	public void setTv_application_time(String tv_application_time) {
		this.tv_application_time = tv_application_time;
	}

	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}

	public void setUrl_high(String url_high) {
		this.url_high = url_high;
	}

	public void setUrl_high_mp4(String url_high_mp4) {
		this.url_high_mp4 = url_high_mp4;
	}

	public void setUrl_html5(String url_html5) {
		this.url_html5 = url_html5;
	}

	public void setUrl_nor(String url_nor) {
		this.url_nor = url_nor;
	}

	public void setUrl_nor_mp4(String url_nor_mp4) {
		this.url_nor_mp4 = url_nor_mp4;
	}

	public void setUrl_ori(String url_ori) {
		this.url_ori = url_ori;
	}

	public void setUrl_super(String url_super) {
		this.url_super = url_super;
	}

	public void setUrl_super_mp4(String url_super_mp4) {
		this.url_super_mp4 = url_super_mp4;
	}

	public void seteP(List<EP> eP) {
		this.eP = eP;
	}

}
