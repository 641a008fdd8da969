/*
 * Fetches fee key data by POST and reads it with Gson into a FeeKeyData wrapped in a result map.
 */
package com.calmelia.tv.player.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.calmelia.tv.player.entity.FeeKeyData;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public final class FeeKeyLoader extends BaseLoader {
	
	public FeeKeyLoader(Context context, String url, Type responseType,
			int requestMode, List<NameValuePair> params) {
		// The requestMode argument is ignored and 1 is always passed, so this loader posts its
		// params.
		super(context, url, responseType, 1, params);
	}

	@Override
	protected final Map<String, Object> parseResponse(String responseStr,
			Type responseType) {
		if (responseStr == null||responseStr.indexOf('{')==-1){
			return PlayUtils.buildResultMap(3, null);
		}
		// Everything before the first brace is dropped, so a body like ab{"k":1} is read as
		// {"k":1}.
		String pareStr = responseStr.substring(responseStr.indexOf('{'));
		Gson gson = new Gson();
		FeeKeyData feekeydata = (FeeKeyData) gson.fromJson(pareStr,
				responseType);
		if (feekeydata == null) {
			return PlayUtils.buildResultMap(3, null);
		}

		return PlayUtils.buildResultMap(0, feekeydata);
	}
}
