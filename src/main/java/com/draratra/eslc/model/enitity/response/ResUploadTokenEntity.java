/*
 * Upload credential: the base URL, key and token come back read-only, while extName and length
 * only have setters, so the client can record the extension and size of the file it uploads.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 七牛上传凭证(001014)
 */
public class ResUploadTokenEntity extends BaseEnitity {
	private String baseurl;
	private String key;
	private String token;
	private String extName;
	/**
	 * Held as a long so file sizes above the int range fit.
	 */
	private long length;

	public String getBaseurl() {
		return baseurl;
	}

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
