/*
 * Creates HttpURLConnection objects with the connect and read timeouts given at construction, and
 * disconnects them. prepareConn does not open the connection, so callers either call connect
 * themselves or let reading the response open it.
 */
package com.mirono.speedtest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnServer {

	private int conTimeOut;
	private int readTimeOut;
	
	public ConnServer(int conTimeOut, int readTimeOut){
		this.conTimeOut = conTimeOut;
		this.readTimeOut = readTimeOut;
	}
	
	public HttpURLConnection prepareConn(String url) throws IOException{
		HttpURLConnection con = null;
		try {
			URL urlc = new URL(url);
			con = (HttpURLConnection)urlc.openConnection();
			con.setConnectTimeout(conTimeOut);
			con.setReadTimeout(readTimeOut);
		} catch (IOException e) {			
			throw e;
		}			
		return con;
	}
	
	public void closeConn(HttpURLConnection con){
		if(con!=null){
			con.disconnect();
		}
	}
}
