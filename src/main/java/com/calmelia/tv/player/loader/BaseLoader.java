/*
 * Fetches a URL in the background by GET or POST and turns the body into a result map built by
 * PlayUtils.buildResultMap. loadInBackground does the request, hands a non-empty body to
 * parseResponse, which subclasses override for other formats, and tags the map with the MD5 of the
 * URL.
 */
package com.calmelia.tv.player.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calmelia.tv.player.entity.OpenAPIResponse;
import com.calmelia.tv.player.util.loader.AsyncDataLoader;
import com.calmelia.tv.player.util.network.HttpHelper;
import com.calmelia.tv.player.util.play.PlayUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 数据加载基类
 */
public class BaseLoader extends AsyncDataLoader {
	private final Type responseType;
	/**
	 * The application context is kept for POST requests, so the loader holds no reference to a
	 * shorter-lived context passed in.
	 */
	private final Context appContext;
	private List<NameValuePair> params;
	private String url = "";
	// 0 为 GET，其他为 POST
	private int requestMode = 0;

	public BaseLoader(Context context, String url, Type responseType) {
		super(context);
		this.appContext = context.getApplicationContext();
		this.url = url;
		this.responseType = responseType;
	}

	public BaseLoader(Context context, String url, Type responseType,
			int requestMode, List<NameValuePair> params) {
		super(context);
		this.appContext = context.getApplicationContext();
		this.url = url;
		this.responseType = responseType;
		this.requestMode = requestMode;
		this.params = params;
	}

	/**
	 * 解析数据
	 * 
	 * @param responseStr
	 * @param responseType
	 *            必须继承自OpenAPIResponse类
	 * @return
	 */
	protected Map<String, Object> parseResponse(String responseStr,
			Type responseType) {
		Map<String, Object> result;
		Gson gson = new Gson();
		try {
			OpenAPIResponse openapi = gson.fromJson(responseStr, responseType);
			// A status other than 200 counts as failure even if data is present.
			if (openapi.getStatus() != 200) {
				// 返回不为成功
				return PlayUtils.buildResultMap(2, null);
			}
			Object data = openapi.getData();
			if (data == null) {
				// 服务器端返回成功时居然Data为空
				return PlayUtils.buildResultMap(3, null);
			}
			result = PlayUtils.buildResultMap(0, data);
		} catch (Exception e) {
			Log.i("AsyncTaskLoaderPaseException", "responseType = " + responseType.toString());
			e.printStackTrace();
			return PlayUtils.buildResultMap(3, null);
		}
		return result;
	}

	@Override
	public Object loadInBackground() {
		if (TextUtils.isEmpty(url)) {
			// An empty URL returns code 3 with no request made and no URL key added.
			return PlayUtils.buildResultMap(3, null);
		}
		String logMessage = "loadInBackground url = " + url;
		Map<String, Object> map;
		String responseStr = requestMode == 0 ? PlayUtils
				.httpGet(url, 30000, null) : PlayUtils
				.postRequest(appContext, url, params);

		if (TextUtils.isEmpty(responseStr)) {
			map = PlayUtils.buildResultMap(2, null);
		} else {
			// parseResponse must return a mutable map, because the URL key is added to whatever it
			// returns; an empty body skips parsing and gets code 2 without that key.
			map = parseResponse(responseStr, responseType);
			//构造返回URL地址的MD5数据
			map.put("REQ_result_url_key", HttpHelper.md5(url));
		}
		return map;
	}
}
