/*
 * Holds one video record as plain mutable fields, each with a getter and setter that store or
 * return the value unchanged, with no validation or derived values. Instances are Serializable
 * under a fixed serialVersionUID. AlbumVideoListData.AlbumVideoWrapper wraps one instance and
 * reads tv_name, tvIssue, video_order, video_big_pic and update_time from it to present the record
 * as a BaseMediaItemInfo. Callers fill an instance through the setters, and any field never set
 * keeps the Java default: null for strings and lists, 0 for numbers.
 */
package com.calmelia.tv.player.entity;

import com.calmelia.tv.logger.entity.EP;

import java.io.Serializable;
import java.util.List;

public class AlbumVideo implements Serializable {

	/**
	 * Java serialization checks this value when reading. Keeping it fixed lets streams written
	 * before a field was added or removed still load, with absent fields left at their defaults.
	 * Changing it makes those older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1224325219397870126L;

	/**
	 * String fields start as null, and every String getter returns null until its setter has run.
	 * Nothing here turns a missing value into an empty string.
	 */
	private String downloadurl;
	/**
	 * Times are kept as raw strings and never parsed here; update_time is later passed to
	 * PlayUtils.formatDateCompact by the wrapper's getTime.
	 */
	private String end_time;
	/**
	 * Each size is a long that defaults to 0, so an unset size looks the same as a size that was
	 * explicitly set to 0.
	 */
	private long file_size_high;
	private long file_size_mobile;
	private long file_size_nor;
	private long file_size_ori;
	private long file_size_super;
	/**
	 * ipLimit and mobileLimit are stored exactly as given, with no range check.
	 */
	private int ipLimit;
	private String issue_time;
	private int mobileLimit;
	private long nid;
	private long pid;
	private long play_list_id;
	private String start_time;
	private String subject_name;
	private String time_length;
	private String tvGuest;
	private String tvPresenter;
	private String tv_desc;
	private String tv_id;
	private String tv_name;
	private String tv_source;
	private String tv_url;
	private long tv_ver_id;
	private String update_time;
	/**
	 * Each variant keeps its own URL, and there is no fallback between them. For example, if only
	 * url_nor was set, getUrl_high still returns null.
	 */
	private String url_high;
	private String url_high_mp4;
	private String url_html5;
	private String url_nor;
	private String url_nor_mp4;
	private String url_ori;
	private String url_ori_mp4;
	private String url_super;
	private String url_super_mp4;
	private long vid;
	private String video_big_pic;
	/**
	 * The wrapper's getOrder returns this value, and it also returns 0 when no AlbumVideo is
	 * wrapped, so the two cases look alike to callers.
	 */
	private int video_order;
	private String video_version;
	/**
	 * The wrapper's getDescription reads this field, not tv_desc.
	 */
	private String tvIssue;
	/**
	 * Null until seteP runs. The setter stores the caller's list reference and geteP returns that
	 * same reference, so changes made through either are seen by every holder of this object.
	 */
	private List<EP> eP;

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getEnd_time() {
		return end_time;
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

	public int getIpLimit() {
		return ipLimit;
	}

	public String getIssue_time() {
		return issue_time;
	}

	public int getMobileLimit() {
		return mobileLimit;
	}

	public long getNid() {
		return nid;
	}

	public long getPid() {
		return pid;
	}

	public long getPlay_list_id() {
		return play_list_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public String getTime_length() {
		return time_length;
	}

	public String getTvGuest() {
		return tvGuest;
	}

	public String getTvPresenter() {
		return tvPresenter;
	}

	public String getTv_desc() {
		return tv_desc;
	}

	public String getTv_id() {
		return tv_id;
	}

	public String getTv_name() {
		return tv_name;
	}

	public String getTv_source() {
		return tv_source;
	}

	public String getTv_url() {
		return tv_url;
	}

	public long getTv_ver_id() {
		return tv_ver_id;
	}

	public String getUpdate_time() {
		return update_time;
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

	public String getUrl_ori_mp4() {
		return url_ori_mp4;
	}

	public String getUrl_super() {
		return url_super;
	}

	public String getUrl_super_mp4() {
		return url_super_mp4;
	}

	public long getVid() {
		return vid;
	}

	public String getVideo_big_pic() {
		return video_big_pic;
	}

	public int getVideo_order() {
		return video_order;
	}

	public String getVideo_version() {
		return video_version;
	}

	public List<EP> geteP() {
		return eP;
	}

	/**
	 * AlbumVideoListData.AlbumVideoWrapper.getDescription calls this accessor by name, so renaming
	 * it means changing that call too.
	 */
	public String gettvIssue() {
		return tvIssue;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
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

	public void setIpLimit(int ipLimit) {
		this.ipLimit = ipLimit;
	}

	public void setIssue_time(String issue_time) {
		this.issue_time = issue_time;
	}

	public void setMobileLimit(int mobileLimit) {
		this.mobileLimit = mobileLimit;
	}

	public void setNid(long nid) {
		this.nid = nid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public void setPlay_list_id(long play_list_id) {
		this.play_list_id = play_list_id;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	public void setTvGuest(String tvGuest) {
		this.tvGuest = tvGuest;
	}

	public void setTvPresenter(String tvPresenter) {
		this.tvPresenter = tvPresenter;
	}

	public void setTv_desc(String tv_desc) {
		this.tv_desc = tv_desc;
	}

	public void setTv_id(String tv_id) {
		this.tv_id = tv_id;
	}

	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}

	public void setTv_source(String tv_source) {
		this.tv_source = tv_source;
	}

	public void setTv_url(String tv_url) {
		this.tv_url = tv_url;
	}

	public void setTv_ver_id(long tv_ver_id) {
		this.tv_ver_id = tv_ver_id;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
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

	public void setUrl_ori_mp4(String url_ori_mp4) {
		this.url_ori_mp4 = url_ori_mp4;
	}

	public void setUrl_super(String url_super) {
		this.url_super = url_super;
	}

	public void setUrl_super_mp4(String url_super_mp4) {
		this.url_super_mp4 = url_super_mp4;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public void setVideo_big_pic(String video_big_pic) {
		this.video_big_pic = video_big_pic;
	}

	public void setVideo_order(int video_order) {
		this.video_order = video_order;
	}

	public void setVideo_version(String video_version) {
		this.video_version = video_version;
	}

	public void seteP(List<EP> eP) {
		this.eP = eP;
	}

	public void settvIssue(String tvIssue) {
		this.tvIssue = tvIssue;
	}

}
