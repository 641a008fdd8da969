/*
 * Holds one video's catalogue, playback, picture, fee and ordering fields as a serializable bean,
 * with a getter and setter per field. getScore is the only accessor that does any work: it rounds
 * the stored score string to one decimal each time it is read. Two pairs of accessors share one
 * field: getLastTitle and getLastestTitle both use lastTitle, and getVcount and getMobileVCount
 * both use mobileVCount. orderType starts as ASC_ORDER.
 */
package com.calmelia.tv.player.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Video implements Serializable {
	/**
	 * ASC_ORDER and DESC_ORDER are the two named values for orderType; nothing in this class
	 * checks that orderType holds one of them.
	 */
	public static final int ASC_ORDER = 0;
	public static final int DESC_ORDER = 1;
	
	private String categoryId;// 栏目ID
	private String categoryName;// 栏目名
	private String secLevelCateCode;// 视频二级三级分类编码
	private String topicId;// 专题ID
	private String subjectId;// 专辑ID
	private String id;// 视频ID
	/**
	 * Read and written through two accessor pairs (LastTitle and LastestTitle), so a value set
	 * through either name is returned by both.
	 */
	private String lastTitle;
	private String source;// 来源
	private String time;// 发布时间
	private String videoLength;// 视频长度
	/**
	 * Kept apart from the string videoLength; neither field is derived from the other, so a caller
	 * that sets one must set the other itself.
	 */
	private long timeLength;// 视频时长
	private String playNum;// 播放次数
	private String commend;// 序号（专辑中的顺序）
	/**
	 * Shared by getVcount/setVcount and getMobileVCount/setMobileVCount; the last setter called
	 * through either name wins.
	 */
	private int mobileVCount;// 专辑总数
	private int total;// 视频总量
	private String highUrl;// 高清flv地址
	private String lowUrl;// 普通flv地址
	private String mobileUrl;// 超清mp4地址
	private String smallPic;// 竖版小图
	private String bigPic;// 竖版大图
	private String verSmallPic;// 竖版小图
	private String verBigPic;// 竖版大图
	private String horBigPic;// 横版大图
	private String horSmallPic;// 横版小图
	private String keyword;// 关键字
	/**
	 * tvIsFee, feeMonth and tvIsFeeMonth are three independent ints; no accessor derives one from
	 * another.
	 */
	private int tvIsFee;// 是否付费
	private int tvYear;// 出品年份
	private String des;// 视频描述--综艺
	private String singer;// 演唱者--音乐
	private String area;// 地区--新闻、综艺、音乐
	private String year;// 年代
	private int type;// 类型
	private String typeName;// 类型名称
	private String majorActor;// 主演
	private String upTime;// 更新时间
	private int updateCount;// 更新集数
	private String direct;
	private String episode;// 选集
	/**
	 * Stored raw as given to setScore; only getScore reformats it.
	 */
	private String score;// 评分
	private String month;
	private String albumTitle;
	private String url;
	private String detailSubjectTitle;// 专题名字
	/**
	 * Initialised to ASC_ORDER (0), so a new Video reports ascending order until setOrderType is
	 * called.
	 */
	private int orderType = ASC_ORDER;
	private int playOrder;// 播放顺序
	/** <p>播放id*/
	private long playId;
	/** <p>专辑标题*/
	private String subjectTitle;
	/** <p>评论数*/
	private int commentNum;
	/**<p> 是否收费集数 */
	private int isvd;
	/** <p>是否限制IP 0:不限制;1:限制*/
	private int vIP_LIMIT;
	/** <p>是否可以下载 0:可以下载;1:不可以下载*/
	private int vTV_IS_DOWNLOAD;
	/** <p>历史播放位置*/
	private int startTime;
	private String ipadNot;
	/** <p>是否包月*/
	private int feeMonth;
	private int noFeePlayTime;
	/** 包月标识 0 不收费 1收费*/
	private int tvIsFeeMonth;
	/** 节目总长度*/
	private long fileSize;
	
	public String getAlbumTitle() {
		return albumTitle;
	}
	
	public String getArea() {
		return area;
	}
	
	public String getBigPic() {
		return bigPic;
	}
	
	public String getCategoryId() {
		return categoryId;
	}
	
	public String getCategoryName() {
		return categoryName;
	}
	
	public String getCommend() {
		return commend;
	}
	
	public int getCommentNum() {
		return commentNum;
	}
	
	public String getDes() {
		return des;
	}
	
	public String getDetailSubjectTitle() {
		return detailSubjectTitle;
	}
	
	public String getDirect() {
		return direct;
	}
	
	public String getEpisode() {
		return episode;
	}
	
	public int getFeeMonth() {
		return feeMonth;
	}
	
	public long getFileSize() {
		return fileSize;
	}
	
	public String getHighUrl() {
		return highUrl;
	}
	
	public String getHorBigPic() {
		return horBigPic;
	}
	
	public String getHorSmallPic() {
		return horSmallPic;
	}
	
	public String getId() {
		return id;
	}
	
	public String getIpadNot() {
		return ipadNot;
	}
	
	public int getIsvd() {
		return isvd;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	/**
	 * Returns the same field as getLastTitle; the two names are interchangeable.
	 */
	public String getLastestTitle() {
		return lastTitle;
	}
	
	public String getLastTitle() {
		return lastTitle;
	}
	
	public String getLowUrl() {
		return lowUrl;
	}
	
	public String getMajorActor() {
		return majorActor;
	}
	
	public String getMobileUrl() {
		return mobileUrl;
	}
	
	public int getMobileVCount() {
		return mobileVCount;
	}
	
	public String getMonth() {
		return month;
	}
	
	public int getNoFeePlayTime() {
		return noFeePlayTime;
	}
	
	public int getOrderType() {
		return orderType;
	}
	
	public long getPlayId() {
		return playId;
	}
	
	public String getPlayNum() {
		return playNum;
	}
	
	public int getPlayOrder() {
		return playOrder;
	}
	
	/**
	 * The result is rebuilt from the raw string on every call, so repeated calls give equal
	 * strings without changing score.
	 */
	public String getScore() {
		String formatScore = null;
		// A null or empty score skips formatting, so the method returns null rather than a number.
		if (score != null && score.length() > 0) {
			// A non-numeric string such as "n/a" makes Double.parseDouble throw
			// NumberFormatException out of this getter.
			double fscore = Double.parseDouble(score);
			// The BigDecimal is built from the double, so it carries the exact binary value:
			// "0.35" becomes 0.34999999999999997..., which rounds down to "0.3".
			BigDecimal bd = new BigDecimal(fscore);
			// HALF_UP to one place, then String.valueOf on a double: "8.25" gives "8.3", and "7"
			// gives "7.0" because a double always prints a decimal part.
			formatScore = String.valueOf(bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
		return formatScore;
	}
	
	public String getSecLevelCateCode() {
		return secLevelCateCode;
	}
	
	public String getSinger() {
		return singer;
	}
	
	public String getSmallPic() {
		return smallPic;
	}
	
	public String getSource() {
		return source;
	}
	
	public int getStartTime() {
		return startTime;
	}
	
	public String getSubjectId() {
		return subjectId;
	}
	
	public String getSubjectTitle() {
		return subjectTitle;
	}
	
	public String getTime() {
		return time;
	}
	
	public long getTimeLength() {
		return timeLength;
	}
	
	public String getTopicId() {
		return topicId;
	}
	
	public int getTotal() {
		return total;
	}
	
	public int getTvIsFee() {
		return tvIsFee;
	}
	
	public int getTvIsFeeMonth() {
		return tvIsFeeMonth;
	}
	
	public int getTvYear() {
		return tvYear;
	}
	
	public int getType() {
		return type;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public String getUpTime() {
		return upTime;
	}
	
	public int getUpdateCount() {
		return updateCount;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Another name for mobileVCount; returns the same value as getMobileVCount.
	 */
	public int getVcount() {
		return mobileVCount;
	}
	
	public String getVerBigPic() {
		return verBigPic;
	}
	
	public String getVerSmallPic() {
		return verSmallPic;
	}
	
	public String getVideoLength() {
		return videoLength;
	}
	
	public String getYear() {
		return year;
	}
	
	public int getvIP_LIMIT() {
		return vIP_LIMIT;
	}
	
	public int getvTV_IS_DOWNLOAD() {
		return vTV_IS_DOWNLOAD;
	}
	
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
	
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	public void setCommend(String commend) {
		this.commend = commend;
	}
	
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	
	public void setDes(String des) {
		this.des = des;
	}
	
	public void setDetailSubjectTitle(String detailSubjectTitle) {
		this.detailSubjectTitle = detailSubjectTitle;
	}
	
	public void setDirect(String direct) {
		this.direct = direct;
	}
	
	public void setEpisode(String episode) {
		this.episode = episode;
	}
	
	public void setFeeMonth(int feeMonth) {
		this.feeMonth = feeMonth;
	}
	
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public void setHighUrl(String highUrl) {
		this.highUrl = highUrl;
	}
	
	public void setHorBigPic(String horBigPic) {
		this.horBigPic = horBigPic;
	}
	
	public void setHorSmallPic(String horSmallPic) {
		this.horSmallPic = horSmallPic;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setIpadNot(String ipadNot) {
		this.ipadNot = ipadNot;
	}
	
	public void setIsvd(int isvd) {
		this.isvd = isvd;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * Writes lastTitle, the same field setLastTitle writes.
	 */
	public void setLastestTitle(String lastTitle) {
		this.lastTitle = lastTitle;
	}
	
	public void setLastTitle(String lastTitle) {
		this.lastTitle = lastTitle;
	}
	
	public void setLowUrl(String lowUrl) {
		this.lowUrl = lowUrl;
	}
	
	public void setMajorActor(String majorActor) {
		this.majorActor = majorActor;
	}
	
	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}
	
	public void setMobileVCount(int mobileVCount) {
		this.mobileVCount = mobileVCount;
	}
	
	public void setMonth(String month) {
		this.month = month;
	}
	
	public void setNoFeePlayTime(int noFeePlayTime) {
		this.noFeePlayTime = noFeePlayTime;
	}
	
	/**
	 * Any int is accepted, not only ASC_ORDER or DESC_ORDER.
	 */
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	
	public void setPlayId(long playId) {
		this.playId = playId;
	}
	
	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}
	
	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}
	
	/**
	 * Stores the string unchanged; the one-decimal rounding happens only when getScore reads it.
	 */
	public void setScore(String score) {
		this.score = score;
	}
	
	public void setSecLevelCateCode(String secLevelCateCode) {
		this.secLevelCateCode = secLevelCateCode;
	}
	
	public void setSinger(String singer) {
		this.singer = singer;
	}
	
	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	
	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}
	
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public void setTvIsFee(int tvIsFee) {
		this.tvIsFee = tvIsFee;
	}
	
	public void setTvIsFeeMonth(int tvIsFeeMonth) {
		this.tvIsFeeMonth = tvIsFeeMonth;
	}
	
	public void setTvYear(int tvYear) {
		this.tvYear = tvYear;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}
	
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Writes mobileVCount, the same field setMobileVCount writes.
	 */
	public void setVcount(int mobileVCount) {
		this.mobileVCount = mobileVCount;
	}
	
	public void setVerBigPic(String verBigPic) {
		this.verBigPic = verBigPic;
	}
	
	public void setVerSmallPic(String verSmallPic) {
		this.verSmallPic = verSmallPic;
	}
	
	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}
	
	public void setYear(String year) {
		this.year = year;
	}
	
	public void setvIP_LIMIT(int vIP_LIMIT) {
		this.vIP_LIMIT = vIP_LIMIT;
	}
	
	public void setvTV_IS_DOWNLOAD(int vTV_IS_DOWNLOAD) {
		this.vTV_IS_DOWNLOAD = vTV_IS_DOWNLOAD;
	}
	
	/**
	 * With a fixed serialVersionUID, Java serialization does not reject a stream whose class
	 * gained or lost fields; missing fields read back as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
}
