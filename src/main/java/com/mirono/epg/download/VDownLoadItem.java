/*
 * Holds the state of one download as a serializable record of public, mutable fields: identifiers,
 * file name, URL, sizes, speeds, status and timestamps. Three constructors fill growing sets of
 * these fields, and getDownPercent derives a display percentage from the two size fields.
 */
package com.mirono.epg.download;

import java.io.Serializable;
import java.text.NumberFormat;

public class VDownLoadItem implements Serializable {
	/**
	 * Status of the download; new items start as UNDOWN.
	 */
	public enum DownType {
		UNDOWN, DOWNLOADING, WAITING, FINISH, PAUSE, ERROR
	}

	/**
	 * Fixed at 1, so Java serialization uses this version instead of one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	public int id;
	public String downloadId;
	public String fid;
	public String fileName;
	public String sid;
	public String mid;
	public String playUrl;
	public String mtype;
	public double totalSize;
	public double currentSize;
	public double realSpeed;
	public double averSpeed;
	public int visibleSpeed;
	public int searchCode;
	public String errorMsg;
	public String errorMsgCode;

	public DownType downType = DownType.UNDOWN;
	public long createTime;
	/**
	 * 下载更新同步时间。
	 */
	public long updateTime;
	
	/**
	 * 解密已下载的文件的大小。
	 */
	public double cryptSize;
	/**
	 * 下载目录。
	 */
	public String downPath;
	

	public VDownLoadItem() {
		super();
	}

	/**
	 * 
	 * @param mfid
	 *            文件ID
	 * @param mmid
	 *            媒体ID
	 * @param msid
	 *            站点ID
	 * @param mediaType
	 *            媒体类型
	 * @param name
	 *            文件名称
	 * @param downlinkUrl
	 *            播放地址
	 * @param type
	 *            下载状态
	 * @param totalSize
	 *            下载总量
	 * @param currentSize
	 *            下载当前下载量
	 * @param realSpeed
	 *            实时速度
	 * @param averSpeed
	 *            平均速度
	 */
	public VDownLoadItem(String mfid, String mmid, String msid,
			String mediaType, String name, String downlinkUrl,
			DownType type, double totalSize, double currentSize,
			double realSpeed, double averSpeed) {
		// Fields not taken here keep Java defaults: updateTime and id are 0, cryptSize is 0.0, and
		// downPath and downloadId are null.
		super();
		this.fid = mfid;
		this.mid = mmid;
		this.sid = msid;
		this.mtype = mediaType;
		this.fileName = name;
		this.playUrl = downlinkUrl;
		downType = type;
		this.totalSize = totalSize;
		this.currentSize = currentSize;
		this.realSpeed = realSpeed;
		this.averSpeed = averSpeed;
	}

	public VDownLoadItem(String mfid, String mmid, String msid, String mediaType,
			String mfilename, String mdownlinkurl, DownType mdowntype,
			double mTotalSize, double mcurrentSize, double mRealSpeed,
			double mAverSpeed, long mUpdateTime) {
		// Same as the eleven-argument constructor plus updateTime; cryptSize and downPath stay at
		// 0.0 and null.
		super();
		this.fid = mfid;
		this.mid = mmid;
		this.sid = msid;
		this.mtype = mediaType;
		this.fileName = mfilename;
		this.playUrl = mdownlinkurl;
		this.downType = mdowntype;
		this.totalSize = mTotalSize;
		this.currentSize = mcurrentSize;
		this.realSpeed = mRealSpeed;
		this.averSpeed = mAverSpeed;
		this.updateTime = mUpdateTime;
	}
	
	public VDownLoadItem(String mfid, String mmid, String msid,
			String mediaType, String mfileName, String mdownLinkUrl,
			DownType mdownType, double mTotalSize, double mcurrentSize,
			double mRealSpeed, double mAverSpeed, long mUpdateTime,
			double mCryptSize, String mDownPath) {
		// The only constructor that also sets cryptSize and downPath.
		super();
		this.fid = mfid;
		this.mid = mmid;
		this.sid = msid;
		this.mtype = mediaType;
		this.fileName = mfileName;
		this.playUrl = mdownLinkUrl;
		this.downType = mdownType;
		this.totalSize = mTotalSize;
		this.currentSize = mcurrentSize;
		this.realSpeed = mRealSpeed;
		this.averSpeed = mAverSpeed;
		this.updateTime = mUpdateTime;
		this.cryptSize = mCryptSize;
		this.downPath = mDownPath;
	}
	
	public String getDownPercent()
	{
		String result = "";
		// When totalSize is zero or negative, "" is returned and no division happens.
		if(totalSize > 0){
			// Uses the default locale's percent format, which multiplies by 100 and rounds; for
			// example, currentSize 250 and totalSize 1000 give 0.25, shown as "25%" in an English
			// locale.
			NumberFormat num = NumberFormat.getPercentInstance();
			result = num.format(currentSize / totalSize);
		}
		return result;
	}

}
