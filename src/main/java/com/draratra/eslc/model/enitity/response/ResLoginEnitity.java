/*
 * Login result holding the user id, name, mobile, avatar and session token. They are exposed
 * through getters only and cannot be changed once filled.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 登录结果(020001/020018)
 */
public class ResLoginEnitity extends BaseEnitity {
	private String userId;
	private String userName;
	private String mobile;
	private String avatar;
	private String token;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getToken() {
		return token;
	}
}
