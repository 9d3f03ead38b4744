/*
 * Collects WeChat profile fields into a login request through setters: openid, unionid, nickname,
 * avatar URL, sex, province and country. Every value is a String except sex, and none can be read
 * back from this class.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 微信登录用户信息
 */
public class ReqWechatLoginEntity extends BaseEnitity {
	private String openid;
	private String unionid;
	private String nickName;
	private String headimgUrl;
	/**
	 * Defaults to 0 if it is never set.
	 */
	private int sex;
	private String province;
	private String country;

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setHeadimgUrl(String headimgUrl) {
		this.headimgUrl = headimgUrl;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
