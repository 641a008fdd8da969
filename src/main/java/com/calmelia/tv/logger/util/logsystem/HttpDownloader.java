/*
 * Sends GET requests through one lazily built, shared Apache HttpClient and reports only the
 * status code. downloadFromOffset calls executeGet with no range, no form data and no keep-alive
 * header. executeGet normalizes the URL, gets the client from getHttpClient, drains and discards a
 * 200 or 206 body, and turns every thrown exception into -1.
 */
package com.calmelia.tv.logger.util.logsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpDownloader {
	/**
	 * Synchronized so that concurrent first calls build only one client, which every later call
	 * reuses. The pool allows two connections in total and waits up to 4000 ms to lease one;
	 * connect and read timeouts are 8000 ms each. Only http on port 80 and https on port 443 are
	 * registered, so a request with any other scheme throws and becomes -1.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			BasicHttpParams basicHttpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(basicHttpParams, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(basicHttpParams, true);

			HttpProtocolParams.setHttpElementCharset(basicHttpParams,
					"UTF-8");

			ConnManagerParams.setTimeout(basicHttpParams, 4000L);
			ConnManagerParams.setMaxTotalConnections(basicHttpParams, 2);

			HttpConnectionParams.setConnectionTimeout(basicHttpParams, 8000);
			HttpConnectionParams.setSoTimeout(basicHttpParams, 8000);

			SchemeRegistry supportedSchemes = new SchemeRegistry();

			supportedSchemes.register(new Scheme(
					"http", PlainSocketFactory.getSocketFactory(), 80));

			supportedSchemes.register(new Scheme(
					"https", SSLSocketFactory.getSocketFactory(), 443));

			ThreadSafeClientConnManager tscclientConnectionManager = new ThreadSafeClientConnManager(
					basicHttpParams, supportedSchemes);

			httpClient = new DefaultHttpClient(tscclientConnectionManager,
					basicHttpParams);
		}

		return httpClient;
	}


	/**
	 * 对指定地址发起GET请求并读完响应内容。
	 *
	 * @param url        请求地址
	 * @param fileLength 未使用
	 * @param forEnding  未使用
	 * @return 成功时为0，响应码不是200或206时为该响应码，出错时为-1
	 */

	public static int downloadFromOffset(String url, int fileLength,
										 boolean forEnding) {

		// The file length and ending flag are ignored. The result is executeGet's status code, so
		// a successful request yields 200 or 206.
		return executeGet(true, url, -1, null, false);
	}



	/**
	 * Returns the HTTP status code, or -1 if anything throws. Only 200 and 206 responses have
	 * their body read; any other code aborts the request at once and is returned as-is, so a 404
	 * returns 404 without touching the entity.
	 */
	private static int executeGet(boolean isDownloadRequest, String uri,
								  int rangeStartIndex, NameValuePair[] postData, boolean keepAlive) {

		InputStream in = null;
		int RESPONSE_OK = 200;
		int RESPONSE_PARTIAL_CONTENT = 206;

		int responseCode = 0;

		long start = System.currentTimeMillis();
		List<NameValuePair> multipartData = new ArrayList<NameValuePair>();

		if (rangeStartIndex > 0) {
			multipartData.add(new BasicNameValuePair("Range",					rangeStartIndex + "-"));
		}
		String uriModify = normalizeUrl(uri);

		String requestMsg = "execute, uri:" + uriModify;

		try {


			UrlEncodedFormEntity dataEntity = new UrlEncodedFormEntity(
					multipartData);
			HttpUriRequest uriRequest;

			uriRequest = new HttpGet(uriModify);
			if (keepAlive)
				uriRequest.setHeader("Connection", "Keep-Alive");

			HttpResponse httpResponse = getHttpClient().execute(uriRequest);

			responseCode = httpResponse.getStatusLine().getStatusCode();

			String responseMsg = "resCode:" + responseCode + ", ok:200, pc:206";


			// Aborting releases the connection without reading the unwanted body.
			if (responseCode != RESPONSE_OK && responseCode != RESPONSE_PARTIAL_CONTENT) {
				uriRequest.abort();
				return responseCode;
			}

			HttpEntity entity = httpResponse.getEntity();

			in = entity.getContent();

			// Reading until -1 consumes the entity completely, which lets the connection manager
			// reuse the connection. A null entity throws at getContent, and the catch below turns
			// that into -1.
			byte[] buffer = new byte[1024];
			int len = 0;
			// read and discard the response body
			do {
				len = in.read(buffer, 0, buffer.length);
				if (len == -1) {
					break;
				}

			} while (true);


		} catch (ConnectTimeoutException ex) {
			ex.toString();
			responseCode = -1;
		} catch (UnsupportedEncodingException ex) {
			ex.toString();
			responseCode = -1;
		} catch (ClientProtocolException ex) {
			ex.toString();
			responseCode = -1;
		} catch (IOException ex) {
			ex.toString();
			responseCode = -1;
		} catch (Exception ex) {
			ex.toString();
			responseCode = -1;
		} finally {
			// The stream is closed on every path that opened it; the early abort return never
			// opened it, so in is still null there.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.toString();
				}
			}
		}


		long totalTime = System.currentTimeMillis() - start;
		String elapsedMsg = "execute elapsed " + totalTime + " ms";
		return responseCode;
	}

	private static HttpClient httpClient;

	private static String normalizeUrl(String uri) {
		URL urlOrig = null;
		URI uriNew = null;
		try {
			urlOrig = new URL(uri);
			// A port of -1 from getPort means no port and is left out of the rebuilt URI.
			uriNew = new URI(urlOrig.getProtocol(), urlOrig.getUserInfo(),
					urlOrig.getHost(), urlOrig.getPort(), urlOrig.getPath(),
					urlOrig.getQuery(), urlOrig.getRef());

			urlOrig = uriNew.toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (urlOrig != null) {
			return urlOrig.toString();
		}
		return uri;
	}


}
