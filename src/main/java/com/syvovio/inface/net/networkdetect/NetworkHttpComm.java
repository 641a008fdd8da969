/*
 * Performs two connectivity checks without throwing. One is an HTTP GET that succeeds only on
 * status 200; the other runs an external DNS lookup command and scans its output. Each exception
 * path is logged and turned into false.
 */
package com.syvovio.inface.net.networkdetect;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkHttpComm {
	private Context mContext;
	/**
	 * Holds the outcome of the latest detectInternetHost call, which is also its return value.
	 */
	private boolean bConnectSuccess;
	public static final String CONST_TEST_URL1 = "www.baidu.com";
	public static final String CONST_TEST_URL2 = "www.sina.com.cn";
	public static final String CONST_TEST_URL3 = "www.cctv.com";

	public NetworkHttpComm(Context context) {
		mContext = context;
		bConnectSuccess = false;
	}

	public boolean detectInternetHost(String urlString) {
		int responseCode = 888;
		HttpResponse response = null;
		HttpGet httpGet = new HttpGet(urlString);
		Log.e("http", "++++++++++The Internet test server ip: " + urlString);

		// Create an HTTP client
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams();

		// A protocol or I/O failure gives false at once; a response with any status other than 200
		// also gives false below.
		try {
			response = httpClient.execute(httpGet);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			bConnectSuccess = false;

			return bConnectSuccess;
		} catch (IOException e1) {
			e1.printStackTrace();
			bConnectSuccess = false;
			return bConnectSuccess;
		}

		responseCode = response.getStatusLine().getStatusCode();
		Log.e("http", "++++++++++The response code: " + String.valueOf(responseCode));
		if (responseCode == 200) {
			bConnectSuccess = true;
		} else
			bConnectSuccess = false;

		return bConnectSuccess;
	}
	
	/**
	 * Reports true if any output line of the lookup contains "address"; no such line, or an
	 * IOException, gives false. The process exit code is not checked.
	 */
	public boolean detectDNSConnected(String dnsip){
		boolean bConnected = false;
		// Builds "getdns <dnsip> <host>"; Runtime.exec(String) splits on whitespace, so a dnsip
		// containing spaces becomes several arguments.
		String command = new String("/system/bin/getdns ");		
		command += dnsip;
		command += " ";
		command += CONST_TEST_URL1;
		Log.d("DNS", "++++++Command:" + command);
		try {
			Runtime runt = Runtime.getRuntime();
			Process proc = runt.exec(command);
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = null;
			while ((line=stdInput.readLine()) != null) {
				Log.e("NetworkDNS", line);
				if (line.contains("address")) {
					bConnected = true;
				}
			}
		} catch (IOException e) {
			Log.d("samba", "System call command failur!");
			e.printStackTrace();
		}

		return bConnected;		
	}
}
