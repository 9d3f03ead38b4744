/*
 * Registration request that combines account data (mobile, username, password, verification code)
 * with an address. All fields are write-only strings.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 注册(020004)
 */
public class ReqRegisterEnitity extends BaseEnitity {
	private String mobile;
	private String username;
	private String password;
	private String verifyCode;
	/**
	 * Province, city and area are stored as names, unlike the code-based AddressEnitity.
	 */
	private String provinceName;
	private String cityName;
	private String areaName;
	private String dertailAddress;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setDertailAddress(String dertailAddress) {
		this.dertailAddress = dertailAddress;
	}
}
