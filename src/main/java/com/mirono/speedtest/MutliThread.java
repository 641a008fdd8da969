/*
 * Runs one full speed test on its own named thread. run creates a NetSpeedTest and calls
 * speedTestGet with the timeouts and URLs passed to the constructor, ignoring the boolean it
 * returns.
 */
package com.mirono.speedtest;

class MutliThread extends Thread {

	private int conTimeout ;
	private int readTimeout ;
	private String getUrl;
	private String postUrl;
	MutliThread(String threadName, int conTime, int readTime, String getUrl, String postUrl) {
		super(threadName);
		conTimeout = conTime;
		readTimeout = readTime;
		this.getUrl = getUrl;
		this.postUrl = postUrl;
	}
	
	@Override
	public void run() {
		NetSpeedTest speedTest = new NetSpeedTest();
		speedTest.speedTestGet(conTimeout, readTimeout, getUrl, postUrl);
	}
}
