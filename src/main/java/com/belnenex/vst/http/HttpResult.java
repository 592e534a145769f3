package com.belnenex.vst.http;

import java.io.UnsupportedEncodingException;

/** The answer to one request: its status code and body. */
public class HttpResult {
	private final int statusCode;
	private final byte[] response;

	HttpResult(int statusCode, byte[] response) {
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatuCode() {
		return statusCode;
	}

	public byte[] getResponse() {
		return response;
	}

	/** The body as UTF-8 text. */
	public String getHtml() {
		try {
			return new String(response, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
