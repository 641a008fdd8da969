/*
 * Parses an advert response from a JSONObject into a list of Advert holders. convert checks the
 * status field, then reads one of four layouts under "data": an "oad" string holding a JSON array
 * of entry arrays, each turned into an Advert by convertToAdvert, or a single "pad", "banner" or
 * "open" advert built from flat keys. The order of the checks sets precedence, so only the first
 * of oad, pad, banner and open that is present is used.
 */
package com.calmelia.tv.player.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容纳一次返回混合的（中插/暂停/开机）广告数据
 */
public class Advert {
	public static final String PAD_OPEN_POSCODE = "op_apad_1";

	public static final String PAD_BANNER_POSCODE = "ba_apad_1";

	public static final String PHONE_OPEN_POSCODE = "op_aphone_1";

	public static final String PHONE_BANNER_POSCODE = "ba_aphone_1";
	
	/**
	 * Value of "status" that convert accepts; any other value gives null.
	 */
	private static final int OK = 1;

	private String resUrl;
	private String delayTime;
	private String actionUrl;
	private String clickUrl;
	private String pinbackUrl;
	private String playDoneCountUrl;
	private String clickCountUrl;
	/**
	 * Set only from an oad entry; adverts from the other layouts keep 0.
	 */
	private int timeLength;

	/**
	 * 解析投放数据
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static List<Advert> convert(JSONObject json) throws JSONException {
		// Returns null for a null json or a status other than OK, an empty list when data has none
		// of the four keys, and otherwise the parsed adverts; a missing "status" or "data" key
		// throws JSONException.
		List<Advert> list = null;
		if (null != json && json.getInt("status") == OK) {
			JSONObject data = json.getJSONObject("data");
			if (null != data) {
				list = new ArrayList<Advert>();
				if(data.has("oad")){
					String oadStr= data.getString("oad");
					// The oad value is a string, not a nested array, so it is parsed again; an
					// entry that convertToAdvert rejects is skipped rather than ending the loop.
					JSONArray inserads = new JSONArray(oadStr);
					for (int i = 0; i < inserads.length(); i++) {
						Advert ad = convertToAdvert(inserads.getJSONArray(i));
						if (null != ad) {
							list.add(ad);
						}
					}
					return list;
				}else if(data.has("pad")){
					Advert ad = new Advert();
					
					if (data.has("pad")) {
						ad.setResUrl(data.getString("pad"));
					}
					if (data.has("padclickurl")) {
						ad.setClickUrl(data.getString("padclickurl"));
					}
					if (data.has("padpingback")) {
						ad.setPinbackUrl(data.getString("padpingback"));
					}
					list.add(ad);
				}else if(data.has("banner")){
					Advert ad = new Advert();
					
					if (data.has("banner")) {
						ad.setResUrl(data.getString("banner"));
					}
					if (data.has("bannerclickurl")) {
						ad.setClickUrl(data.getString("bannerclickurl"));
					}
					if (data.has("bannerpingback")) {
						ad.setPinbackUrl(data.getString("bannerpingback"));
					}
					list.add(ad);
				}else if(data.has("open")){
					Advert ad = new Advert();
					
					if (data.has("open")) {
						ad.setResUrl(data.getString("open"));
					}
					if (data.has("openclickurl")) {
						ad.setClickUrl(data.getString("openclickurl"));
					}
					if (data.has("openpingback")) {
						ad.setPinbackUrl(data.getString("openpingback"));
					}
					// Only the open layout carries a delay, kept as the raw string.
					if (data.has("opendelay")) {
						ad.setDelayTime(data.getString("opendelay"));
					}
					list.add(ad);
				}
				return list;
			}
		}
		return null;
	}

	/**
	 * 解析单条投放数据
	 * 
	 * @param jsonArray
	 * @return
	 */
	private static final Advert convertToAdvert(JSONArray jsonArray) {
		// Reads positions 0, 1, 2, 3 and 6 of the entry; position 1 must be a decimal string such
		// as "15", giving a time length of 15. A short array or a non-numeric length is caught and
		// turns the whole entry into null.
		Advert ad;
		try {
			ad = new Advert();
			ad.setResUrl(jsonArray.getString(0));
			ad.setTimeLength(Integer.valueOf(jsonArray.getString(1)));
			ad.setClickUrl(jsonArray.getString(2));
			ad.setPinbackUrl(jsonArray.getString(3));
			ad.setClickCountUrl(jsonArray.getString(6));
		} catch (Exception e) {
			ad = null;
			e.printStackTrace();
		}

		return ad;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getClickCountUrl() {
		return clickCountUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getDelayTime() {
		return delayTime;
	}

	public String getPinbackUrl() {
		return pinbackUrl;
	}

	public String getPlayDoneCountUrl() {
		return playDoneCountUrl;
	}

	public String getResUrl() {
		return resUrl;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setClickCountUrl(String clickCountUrl) {
		this.clickCountUrl = clickCountUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

	public void setPinbackUrl(String pinbackUrl) {
		this.pinbackUrl = pinbackUrl;
	}

	public void setPlayDoneCountUrl(String playDoneCountUrl) {
		this.playDoneCountUrl = playDoneCountUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
}
