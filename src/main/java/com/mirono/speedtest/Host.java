package com.mirono.speedtest;

/**
 * One test server of the host list, with the results of its timed download.
 */
public class Host {

	private String id;
	private String servicepath;
	private long avg;
	private long size;
	private long time;
	private int status;
	private int code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServicepath() {
		return servicepath;
	}

	public void setServicepath(String servicepath) {
		this.servicepath = servicepath;
	}

	public long getAvg() {
		return avg;
	}

	public void setAvg(long avg) {
		this.avg = avg;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
