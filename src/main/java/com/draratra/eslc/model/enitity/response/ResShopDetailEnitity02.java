/*
 * Full store profile: id, name, description, logo, three labels, QQ, WeChat and phone contacts, a
 * detail address, coordinates and a code URL. All fields are read-only strings.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 店铺详情(010012)
 */
public class ResShopDetailEnitity02 extends BaseEnitity {
	private String fkStoreId;
	private String storeName;
	private String storeDesc;
	private String storeLogo;
	private String storeLabel1;
	private String storeLabel2;
	private String storeLabel3;
	private String qq;
	private String weixin;
	private String phone;
	private String detailAddress;
	/**
	 * The coordinates are strings, so callers must parse them, e.g. Double.parseDouble("31.23"). A
	 * null value makes that parse throw a NullPointerException, and a non-numeric one throws a
	 * NumberFormatException.
	 */
	private String storeLatitude;
	private String storeLongitude;
	/**
	 * Returned as stored, with no URL checking in this class.
	 */
	private String codeUrl;

	public String getFkStoreId() {
		return fkStoreId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreDesc() {
		return storeDesc;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public String getStoreLabel1() {
		return storeLabel1;
	}

	public String getStoreLabel2() {
		return storeLabel2;
	}

	public String getStoreLabel3() {
		return storeLabel3;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getPhone() {
		return phone;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getStoreLatitude() {
		return storeLatitude;
	}

	public String getStoreLongitude() {
		return storeLongitude;
	}

	public String getCodeUrl() {
		return codeUrl;
	}
}
