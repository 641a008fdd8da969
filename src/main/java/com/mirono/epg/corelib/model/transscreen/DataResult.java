package com.mirono.epg.corelib.model.transscreen;

/**
 * Outcome of a favourite or history change: resultCode "0" is success, anything else a failure
 * described by resultText.
 */
public class DataResult {
	public String resultCode;
	public String resultText;

	public DataResult(String resultCode, String resultText) {
		this.resultCode = resultCode;
		this.resultText = resultText;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getResultText() {
		return resultText;
	}
}
