/*
 * Saved shipping address that can only be filled through setters: id, receiver, mobile, address,
 * area text and a default flag. Unlike AddressEntity, it keeps the area as one areaInfo string
 * instead of separate codes and names.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 保存后的收货地址
 */
public class ResAddressEnitity extends BaseEnitity {
	private String pkId;
	private String receiver;
	private String mobile;
	private String address;
	private String areaInfo;
	private int isDefault;

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
