package com.calmelia.tv.player.entity;

/**
 * Envelope of every video API reply: status 200 means success, data holds the payload.
 */
public class OpenAPIResponse<T> {
	private int status;
	private T data;

	public int getStatus() {
		return status;
	}

	public T getData() {
		return data;
	}
}
