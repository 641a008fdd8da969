package com.mirono.android.client.UpAndAu.model;

public class DataResult {

	/** "0": there is an upgrade */
	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
