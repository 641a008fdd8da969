package com.calmelia.tv.player.util.network;

import com.calmelia.tv.logger.util.HashUtil;
import com.calmelia.tv.player.util.play.PlayUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The SDK's shared HTTP client (pooled, loaders run at the same time) and its GET helper.
 */
public final class HttpHelper {
	private static DefaultHttpClient httpClient;

	/** The shared client, with params as its parameters from now on. */
	public static synchronized DefaultHttpClient getHttpClient(HttpParams params) {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		} else {
			httpClient.setParams(params);
		}
		return httpClient;
	}

	/** Body of the reply (UTF-8) for status 200, else "". */
	public static String fetch(HttpGet request, PlayUtils callback) throws Exception {
		DefaultHttpClient client;
		synchronized (HttpHelper.class) {
			client = httpClient != null ? httpClient : new DefaultHttpClient();
		}
		HttpResponse response = client.execute(request);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			EntityUtils.consume(response.getEntity());
			return "";
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public static String md5(String text) {
		return HashUtil.hash(text);
	}
}
