/*
 * Fetches the host-list XML as text and hands it to DownFile for testing. getServerList reads the
 * response as UTF-8 lines and returns null on an I/O failure or a non-200 status. hostListDownload
 * returns null for a null buffer, and otherwise returns the tested HostList.
 */
package com.mirono.speedtest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class GetHostList {

	/**
	 * 下载server List
	 * @param conTimeout
	 * @param readTimeout
	 * @param getUrl
	 * @return
	 */
	public StringBuffer getServerList(int conTimeout, int readTimeout, String getUrl){
		
		StringBuffer sBuffer = null;
		
		HttpURLConnection con = null;
		ConnServer server = new ConnServer(conTimeout, readTimeout);
		try {			
			con = server.prepareConn(getUrl);
			BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			if (con.getResponseCode() == 200) {
				String line;
				sBuffer = new StringBuffer();
				// Lines are appended without newlines, so any line break inside text content is
				// lost.
				while ((line = input.readLine()) != null) {
					sBuffer.append(line);
				}
			}			
			input.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			server.closeConn(con);
		}	
		return sBuffer;
	}
	
	public HostList hostListDownload(int conTimeout, int readTimeout, StringBuffer sBuffer){
		HostList hostList = null;
		if (sBuffer != null) {
			DownFile downFile = new DownFile();
			hostList = downFile.listDownload(conTimeout, readTimeout, sBuffer);
		}
		return hostList;
	}
}
