/*
 * Drives a complete speed test. speedTest appends fixed query parameters to the GET URL and starts
 * a MutliThread, which calls speedTestGet on a new instance. That call downloads the host-list
 * XML, tests each host, and uploads the results as XML to the POST URL. The list field carries the
 * tested hosts from speedTestGet to testDataUpload.
 */
package com.mirono.speedtest;

public class NetSpeedTest {

	private HostList list = null;
	private GetHostList get = null;
	private UploadData post = null;
	private PostXmlCreate xml = null;
	
	/**
	 * 默认conTimeOut, readTimeOut
	 * @param getUrl
	 * @param postUrl
	 */
	public void speedTest(String getUrl, String postUrl){
		if (getUrl == null || postUrl == null) {
			return;
		}
		
		// The defaults are 3000 ms to connect and 5000 ms to read.
		speedTest(3000, 5000, getUrl, postUrl);
	}
	
	
	/**
	 * 
	 * @param conTimeOut
	 * @param readTimeOut
	 * @param getUrl
	 * @param postUrl
	 */
	public void speedTest(int conTimeOut, int readTimeOut, String getUrl, String postUrl){
		
		if (getUrl == null || postUrl == null) {
			return;
		}
		
		// The appended parameters begin with an ampersand, so getUrl must already hold a query
		// string.
		getUrl += "&apptype=1&" + "format=1&" + "version=1.0";
		Logger.debug("===>getUrl:" + getUrl);
		Logger.debug("===>postUrl:" + postUrl);
		MutliThread thread = new MutliThread("speedTest", conTimeOut, readTimeOut, getUrl, postUrl);
		thread.start();			
	}
	
	public boolean speedTestGet(int conTimeOut, int readTimeOut, String getUrl, String postUrl){		
		boolean bFlag = false;
		
		get = new GetHostList();
		StringBuffer sb = get.getServerList(conTimeOut, readTimeOut, getUrl); 
		if (sb == null) {
			Logger.error("===>Server xml is null");
			return bFlag;
		} else
			Logger.debug("===>Server xml:" + sb.toString());
		
		list = get.hostListDownload(conTimeOut, readTimeOut, sb);
		if (list == null) {
			Logger.error("===>Download of the list failed");
			return bFlag;
		} 							
		
		testDataUpload(conTimeOut, readTimeOut, postUrl);												
		bFlag = true;
		return bFlag;
	}
	
	private void testDataUpload(int conTimeOut, int readTimeOut, String postUrl){
		
		if (postUrl == null || list == null) {
			return;
		}
		
		xml = new PostXmlCreate();
		String fileUploadName = xml.buildXmlFile(list);
		Logger.debug("===>Upload xml: " + fileUploadName);
		
		post = new UploadData();
		post.uploadData(conTimeOut, readTimeOut, postUrl, fileUploadName);
	}
}
