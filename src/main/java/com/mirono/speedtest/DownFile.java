/*
 * Measures download speed for each host in a parsed host list. listDownload parses the server XML
 * into a HostList and calls downFile, one host after another, for each host with a non-null
 * service path. downFile streams the body into a buffer, stops early on the list's speed bounds or
 * time limit, and writes speed, size, seconds, status and code back into that Host. getFileSize
 * reads Content-Length from a HEAD request.
 */
package com.mirono.speedtest;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.List;

public class DownFile {

	/**
	 * 下载文件，并测速
	 * @param conTimeout
	 * @param readTimeout
	 * @param hostList
	 * @param stHost
	 * @return 已下载的字节数，参数为空时返回 -1
	 */
	private long downFile(int conTimeout, int readTimeout, HostList hostList, Host stHost){
		
		// -1 is returned only for the null-argument early exits; once a download is attempted the
		// return is the byte count, which stays 0 if it fails.
		long iFileLen = -1;
		
		long elapsedMillis = 0;
		long gLenAll =0;
		long speed = 0;
		// Outcomes: stat 0 with code 200 after a full read or a speed-bound exit; 1 and 1 on the
		// time limit or any exception except MalformedURLException; stat 2 with the HTTP status as
		// code for a non-200 reply; 2 and 2 for a malformed URL.
		int stat = 0;
		int code = 0;
		int gBytesRead = 0;
		
		if (hostList == null) {
			return iFileLen;
		}
		
		if (stHost == null) {
			return iFileLen;
		}
		
		HttpURLConnection con = null;
		long start = System.currentTimeMillis();
		ConnServer server = new ConnServer(conTimeout, readTimeout);
		try {
			String url = stHost.getServicepath();
			con = server.prepareConn(url);
			con.connect();
			code = con.getResponseCode();
			if (con.getResponseCode() == 200) {
				InputStream input = con.getInputStream();
				byte[] buf = new byte[1024];
				// read returns -1 at end of stream, which ends the loop; a zero-byte read adds
				// nothing but still refreshes elapsedMillis.
				while ((gBytesRead = input.read(buf, 0, 1024)) >= 0) {
					if (gBytesRead > 0) 
					{
						gLenAll += gBytesRead;
					}
					
					elapsedMillis = System.currentTimeMillis() - start;
					// The speed bound is checked only when a read lands exactly on a whole second,
					// so many seconds may pass unchecked. Example: 2,097,152 bytes at elapsedMillis=2000
					// gives 2048/(2+1)*8 = 5456.
					if (elapsedMillis / 1000 != 0 && elapsedMillis % 1000 == 0){
						/**
						 * kb/s转化bit/s
						 * 1 byte =  8 bit, 1 KByte = 1024 byte, Bps  = 8*KBps
						 */
						speed = (gLenAll / 1024) / (elapsedMillis / 1000 +1) *8;
						if (speed >= hostList.getMaxspeed() || speed <= hostList.getMinspeed()) {
							break;
						}
					}	
					
					// maxtime is in whole seconds, so with maxtime 10 the loop stops at the first
					// read once elapsedMillis reaches 10000.
					if (elapsedMillis / 1000 >= hostList.getMaxtime()) {
						stat = 1;
						code = 1;
						break;
					}
					
				}
				input.close();
			} else {
				stat = 2;
			}
			// 以最后一次读取时的耗时计算平均速度
			speed = (gLenAll / 1024) / (elapsedMillis / 1000 +1) *8;
		}catch (MalformedURLException e) {			
			e.printStackTrace();
			code = 2;
			stat = 2;
		} catch (Exception e) {
			e.printStackTrace();
			code = 1;
			stat = 1;
		}finally{
			server.closeConn(con);
		}
		
		// The reported time is measured again after disconnecting, so it can exceed the
		// elapsedMillis used for speed. A negative value caused by a clock change is clamped to 0,
		// and the value is stored truncated, so 2999 ms becomes 2.
		elapsedMillis = System.currentTimeMillis() - start;
		
		if (elapsedMillis < 0) {
			elapsedMillis = 0;
		} 
		
		stHost.setAvg(speed);
		stHost.setSize(gLenAll);
		stHost.setTime(elapsedMillis / 1000);
		stHost.setStatus(stat);
		stHost.setCode(code);
		return gLenAll;
	}
	
	/**
	 * 获取远程文件大小
	 * @param conTimeout
	 * @param readTimeout
	 * @param getUrl
	 * @return
	 */
	public long getFileSize(int conTimeout, int readTimeout, String getUrl){
		String sURL = getUrl;
        HttpURLConnection httpConnection = null;
        long iFileLen = -1;
        ConnServer server = new ConnServer(conTimeout, readTimeout);
        try {
            httpConnection = server.prepareConn(sURL);
            httpConnection.setRequestMethod("HEAD");
            httpConnection.setRequestProperty("User-Agent", "V/C");
            httpConnection.connect();
            int respcode = httpConnection.getResponseCode();
            // Any status of 400 or more is logged and returns -1, and the finally block still
            // disconnects.
            if (respcode >= 400) {
            	Logger.error("==>Error code:" + respcode);
                return -1;
            }
            int i = 1;
            // Starts at index 1 because index 0 may be the status line, whose key is null and
            // would end the loop at once; keys are matched case-insensitively.
            for (;; i++) {
                String header = httpConnection.getHeaderFieldKey(i);
                if (header == null) {
                    break;
                }
                if (header.equalsIgnoreCase("Content-Length")) {
                    iFileLen = Integer.parseInt(httpConnection.getHeaderField(header));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            server.closeConn(httpConnection);
        }
       return iFileLen;
    }
	
	/**
	 * 
	 * 下载临时文件并依次测速
	 * @param conTimeout
	 * @param readTimeout
	 * @param sBuffer
	 * @return
	 */
	public HostList listDownload(int conTimeout, int readTimeout, StringBuffer sBuffer){
		HostList hostList = null;
		
		if (sBuffer == null) {
			return hostList;
		}
		GetXmlParser getXmlParser = new GetXmlParser();
		try {
			hostList = getXmlParser.getHostList(sBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		if (hostList == null) {
			return hostList;
		}						
		
		List<Host> hosts = hostList.hosts;	
		Host stHost = null;
		for (int i = 0; i < hosts.size(); i++) {
			stHost = hosts.get(i);
			String getUrl = stHost.getServicepath();
			if (getUrl != null) {
				downFile(conTimeout, readTimeout, hostList, stHost);								
			}						
		}			
		return hostList;
	}
	
	public static long localFileSize(String path)
	{ 
	    File f = new File(path); 	     
	    return f.length();
	}
}
