package com.mirono.epg.cooperation.haier;

/**
 * Plain holder filled by WidgetFilmParser. Every field stays a String exactly as read from XML,
 * with no numeric conversion, so callers compare values such as ShowType as text. A field is null
 * when the source had no matching attribute or child element.
 */
public class WidgetFilm {

	/**
	 * Fields up to Interval come from attributes on the Film element; ClassName onward come from
	 * the text of its child elements.
	 */
	private String FilmID;
	private String FilmSize;
	private String ContentCount;
	private String SourceID;
	private String Area;
	private String FilmFormat;
	private String ImgUrl;
	private String ImgUrlB;
	private String Language;
	private String SourceName;
	private String SourceUrl;
	private String LongTime;
	private String Mark;
	private String FilmType;
	private String Hd;
	private String Year;
	/**
	 * Filled from the attribute spelled "Mtype", not "MType".
	 */
	private String MType;
	private String Mid;
	private String DeskType;
	/**
	 * Read by HaierManager: "0" selects recommended films and "1" favorites.
	 */
	private String ShowType;
	private String Interval;
	private String ClassName;
	private String FilmName;
	private String Actor;
	private String Description;
	private String Director;
	private String WatchFocus;
	private String Introduction;
	/**
	 * @return the filmID
	 */
	public String getFilmID() {
		return FilmID;
	}
	/**
	 * @param filmID the filmID to set
	 */
	public void setFilmID(String filmID) {
		FilmID = filmID;
	}
	/**
	 * @return the filmSize
	 */
	public String getFilmSize() {
		return FilmSize;
	}
	/**
	 * @param filmSize the filmSize to set
	 */
	public void setFilmSize(String filmSize) {
		FilmSize = filmSize;
	}
	/**
	 * @return the contentCount
	 */
	public String getContentCount() {
		return ContentCount;
	}
	/**
	 * @param contentCount the contentCount to set
	 */
	public void setContentCount(String contentCount) {
		ContentCount = contentCount;
	}
	/**
	 * @return the sourceID
	 */
	public String getSourceID() {
		return SourceID;
	}
	/**
	 * @param sourceID the sourceID to set
	 */
	public void setSourceID(String sourceID) {
		SourceID = sourceID;
	}
	/**
	 * @return the area
	 */
	public String getArea() {
		return Area;
	}
	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		Area = area;
	}
	/**
	 * @return the filmFormat
	 */
	public String getFilmFormat() {
		return FilmFormat;
	}
	/**
	 * @param filmFormat the filmFormat to set
	 */
	public void setFilmFormat(String filmFormat) {
		FilmFormat = filmFormat;
	}
	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return ImgUrl;
	}
	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	/**
	 * @return the imgUrlB
	 */
	public String getImgUrlB() {
		return ImgUrlB;
	}
	/**
	 * @param imgUrlB the imgUrlB to set
	 */
	public void setImgUrlB(String imgUrlB) {
		ImgUrlB = imgUrlB;
	}
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return Language;
	}
	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		Language = language;
	}
	/**
	 * @return the sourceName
	 */
	public String getSourceName() {
		return SourceName;
	}
	/**
	 * @param sourceName the sourceName to set
	 */
	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}
	/**
	 * @return the sourceUrl
	 */
	public String getSourceUrl() {
		return SourceUrl;
	}
	/**
	 * @param sourceUrl the sourceUrl to set
	 */
	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}
	/**
	 * @return the longTime
	 */
	public String getLongTime() {
		return LongTime;
	}
	/**
	 * @param longTime the longTime to set
	 */
	public void setLongTime(String longTime) {
		LongTime = longTime;
	}
	/**
	 * @return the mark
	 */
	public String getMark() {
		return Mark;
	}
	/**
	 * @param mark the mark to set
	 */
	public void setMark(String mark) {
		Mark = mark;
	}
	/**
	 * @return the filmType
	 */
	public String getFilmType() {
		return FilmType;
	}
	/**
	 * @param filmType the filmType to set
	 */
	public void setFilmType(String filmType) {
		FilmType = filmType;
	}
	/**
	 * @return the hd
	 */
	public String getHd() {
		return Hd;
	}
	/**
	 * @param hd the hd to set
	 */
	public void setHd(String hd) {
		Hd = hd;
	}
	/**
	 * @return the year
	 */
	public String getYear() {
		return Year;
	}
	/**
	 * @param year the year to set
	 */
	public void setYear(String year) {
		Year = year;
	}
	/**
	 * @return the mType
	 */
	public String getMType() {
		return MType;
	}
	/**
	 * @param mType the mType to set
	 */
	public void setMType(String mType) {
		MType = mType;
	}
	/**
	 * @return the mid
	 */
	public String getMid() {
		return Mid;
	}
	/**
	 * @param mid the mid to set
	 */
	public void setMid(String mid) {
		Mid = mid;
	}
	/**
	 * @return the deskType
	 */
	public String getDeskType() {
		return DeskType;
	}
	/**
	 * @param deskType the deskType to set
	 */
	public void setDeskType(String deskType) {
		DeskType = deskType;
	}
	/**
	 * @return the showType
	 */
	public String getShowType() {
		return ShowType;
	}
	/**
	 * @param showType the showType to set
	 */
	public void setShowType(String showType) {
		ShowType = showType;
	}
	/**
	 * @return the interval
	 */
	public String getInterval() {
		return Interval;
	}
	/**
	 * @param interval the interval to set
	 */
	public void setInterval(String interval) {
		Interval = interval;
	}
	/**
	 * @return the className
	 */
	public String getClassName() {
		return ClassName;
	}
	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		ClassName = className;
	}
	/**
	 * @return the filmName
	 */
	public String getFilmName() {
		return FilmName;
	}
	/**
	 * @param filmName the filmName to set
	 */
	public void setFilmName(String filmName) {
		FilmName = filmName;
	}
	/**
	 * @return the actor
	 */
	public String getActor() {
		return Actor;
	}
	/**
	 * @param actor the actor to set
	 */
	public void setActor(String actor) {
		Actor = actor;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}
	/**
	 * @return the director
	 */
	public String getDirector() {
		return Director;
	}
	/**
	 * @param director the director to set
	 */
	public void setDirector(String director) {
		Director = director;
	}
	/**
	 * @return the watchFocus
	 */
	public String getWatchFocus() {
		return WatchFocus;
	}
	/**
	 * @param watchFocus the watchFocus to set
	 */
	public void setWatchFocus(String watchFocus) {
		WatchFocus = watchFocus;
	}
	/**
	 * @return the introduction
	 */
	public String getIntroduction() {
		return Introduction;
	}
	/**
	 * @param introduction the introduction to set
	 */
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	
	
	
}
