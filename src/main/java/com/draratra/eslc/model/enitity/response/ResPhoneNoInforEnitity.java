/*
 * Exposes one read-only value, returned as stored and null when absent.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 手机号注册信息(020003),username非空即已注册
 */
public class ResPhoneNoInforEnitity extends BaseEnitity {
	private String username;

	public String getUsername() {
		return username;
	}
}
