/*
 * Loads advert data through BaseLoader and turns the body into a result map holding a List of
 * Advert.
 */
package com.calmelia.tv.player.loader;

import android.content.Context;
import android.text.TextUtils;

import com.calmelia.tv.player.entity.Advert;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告获取
 */
public final class AdvertLoader extends BaseLoader{

	public AdvertLoader(Context context, String url, Type responseType) {
		// responseType is dropped and null passed on, since parsing here goes through
		// Advert.convert instead of Gson.
		super(context, url, null);
	}
	/**
	 * 解析广告数据
	 */
	@Override
	protected final Map<String, Object> parseResponse(String responseStr, Type responseType) {
		if (TextUtils.isEmpty(responseStr)) {
			return PlayUtils.buildResultMap(2, null);
		}
		List<Advert> adList = null;
		try{
			adList = Advert.convert(new JSONObject(responseStr));
		}catch(JSONException e){
			
		}
		// A JSONException leaves adList null, so bad JSON and a response with no adverts both give
		// code 3.
		if (null == adList || adList.size() == 0) {
			return PlayUtils.buildResultMap(3, null);
		}
		return PlayUtils.buildResultMap(0, adList);
	}
}
