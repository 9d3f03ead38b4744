/*
 * Read-only shipping address. Province, city and area each come as both a code and a name,
 * alongside a receiver, a phone number, a detail line and a combined full address. The class has
 * getters only.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 收货地址(010015)
 */
public class AddressEntity extends BaseEnitity {
	private String pkId;
	private String memberReciever;
	private String recieverPhone;
	private String provinceCode;
	private String provinceName;
	private String cityCode;
	private String cityName;
	private String areaCode;
	private String areaName;
	private String detailAddress;
	/**
	 * fullAddress is stored rather than built from the parts here, so it can differ from the
	 * joined province, city, area and detail values.
	 */
	private String fullAddress;
	/**
	 * An int flag that is 0 when absent. This class does not define which value marks the default
	 * address.
	 */
	private int isDefaultAddress;

	public String getPkId() {
		return pkId;
	}

	public String getMemberReciever() {
		return memberReciever;
	}

	public String getRecieverPhone() {
		return recieverPhone;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public int getIsDefaultAddress() {
		return isDefaultAddress;
	}
}
