/*
 * Checked exception for a failed request, carrying the HTTP status, or -1 from HttpClientHelper
 * when no status was received, plus the reason as its message.
 */
package com.draratra.frame.controller.network;

/**
 * 失败的请求: HTTP状态码(连不上服务器时为-1)与原因
 * 
 */
public class HttpError extends Exception {

	private static final long serialVersionUID = 1L;
	private final int status;

	public HttpError(int status, String message) {
		super(message);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
